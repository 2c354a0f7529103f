/*
 * Static helpers for the device screens: they turn device type codes, product keys, signal
 * readings and alarm flags into string and drawable resource ids, check whether the app process is
 * in the foreground and whether a network is usable, and keep a shared list of registered
 * activities. getDetectorImageId relies on ProductKeyUtils to recognize the detector product.
 */
package com.iot.alarm.application.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.util.Log;

import com.iot.alarm.application.R;
import com.iot.alarm.application.bean.JadeWifiDevice;

import java.util.ArrayList;
import java.util.List;

public class Utils {

    /**
     * Shared mutable list filled by addActivity and emptied by removeActivity; NetworkReceiver
     * shows its network-error toast only when this list is empty.
     */
    public static List<Activity> activities = new ArrayList<Activity>();

    //根据传过来的type显示设备的名称
    public static String getDeviceType(Context context, int type) {
        // Codes 0 to 9 each map to a localized name; any other code returns the empty string.
        String deviceType = "";
        switch (type) {
            case 0:
                deviceType = context.getString(R.string.mckg);
                break;
            case 1:
                deviceType = context.getString(R.string.rtgyq);
                break;
            case 2:
                deviceType = context.getString(R.string.ywcgq);
                break;
            case 3:
                deviceType = context.getString(R.string.qtcgq);
                break;
            case 4:
                deviceType = context.getString(R.string.jscgq);
                break;
            case 5:
                deviceType = context.getString(R.string.jjcgq);
                break;
            case 6:
                deviceType = context.getString(R.string.zdcgq);
                break;
            case 7:
                deviceType = context.getString(R.string.blpstcq);
                break;
            case 8:
                deviceType = context.getString(R.string.dzwl);
                break;
            case 9:
                deviceType = context.getString(R.string.hwds);
                break;
            default:
                break;
        }
        return deviceType;
    }

    /**
     * The product key picks the branch: the detector key uses type 0 to 9, the smoke key ignores
     * type, and the CO key uses type 10 or else the CO image. Each branch picks the online or gray
     * offline variant from isOnline. Keys that match no branch, and detector types outside 0 to 9,
     * return 0.
     */
    public static int getDetectorImageId(String pk, int type, boolean isOnline) {
        int imgId = 0;
        // detectorShow returns false for null, after which pk.equals throws, so pk must not be
        // null.
        if (ProductKeyUtils.detectorShow(pk)) {
            switch (type) {
                case 0:
                    //门磁
                    if (isOnline) {
                        imgId = R.drawable.item_menci;
                    } else {
                        imgId = R.drawable.item_menci_gray;
                    }
                    break;
                case 1:
                    //天然气
                    if (isOnline) {
                        imgId = R.drawable.ic_ranqi_type1_1;
                    } else {
                        imgId = R.drawable.ic_ranqi_type1_0;
                    }
                    break;
                case 2:
                    //can气
                    if (isOnline) {
                        imgId = R.drawable.ic_ranqi_type2_1;
                    } else {
                        imgId = R.drawable.ic_ranqi_type2_0;
                    }
                    break;
                case 3:
                    //燃气
                    if (isOnline) {
                        imgId = R.drawable.item_qigan;
                    } else {
                        imgId = R.drawable.item_qigan_gray;
                    }
                    break;
                case 4:
                    //感烟气
                    if (isOnline) {
                        imgId = R.drawable.ic_ranqi_type4_1;
                    } else {
                        imgId = R.drawable.ic_ranqi_type4_0;
                    }
                    break;
                case 5:
                    //sos
                    if (isOnline) {
                        imgId = R.drawable.item_sos;
                    } else {
                        imgId = R.drawable.item_sos_gray;
                    }
                    break;
                case 6:
                    //遥控器
                    if (isOnline) {
                        imgId = R.drawable.item_remot_red;
                    } else {
                        imgId = R.drawable.item_remot_gray;
                    }
                    break;
                case 7:
                    //玻璃破碎探测器
                    if (isOnline) {
                        imgId = R.drawable.boliposui1;
                    } else {
                        imgId = R.drawable.boliposui0;
                    }
                    break;
                case 8:
                    //电子围栏
                    if (isOnline) {
                        imgId = R.drawable.dianziweilan1;
                    } else {
                        imgId = R.drawable.dianziweilan0;
                    }
                    break;
                case 9:
                    //红外对射
                    if (isOnline) {
                        imgId = R.drawable.hongwaiduishe1;
                    } else {
                        imgId = R.drawable.hongwaiduishe0;
                    }
                    break;
                default:
                    break;
            }
        } else if (pk.equals("YOUR_SMOKE_PRODUCT_KEY")) {
            // Smoke product: one image pair whatever the type.
            if (isOnline) {
                imgId = R.drawable.item_yangan;
            } else {
                imgId = R.drawable.item_yangan_gray;
            }
        } else if (pk.equals("YOUR_CO_PRODUCT_KEY")) {
            // For example, type 10 online or offline gives ic_ranqi_type10_1, while type 3 offline
            // gives ic_item_co0.
            switch (type) {
                case 10:
                    //未加灰色图片
                    if (isOnline) {
                        imgId = R.drawable.ic_ranqi_type10_1;
                    } else {
                        imgId = R.drawable.ic_ranqi_type10_1;
                    }
                    break;
                default:
                    //co
                    if (isOnline) {
                        imgId = R.drawable.ic_item_co1;
                    } else {
                        imgId = R.drawable.ic_item_co0;
                    }
                    break;
            }
        }

        return imgId;
    }


    //JadeWifiDevice type的显示
    public static int getJadeWifiTypeName(int type) {
        // Codes 0, 1 and 2 map to their own labels; every other code, including negatives, maps to
        // set_unknow.
        int typeStr;
        switch (type) {
            case 0:
                typeStr = R.string.set_cf;
                break;
            case 1:
                typeStr = R.string.set_in;
                break;
            case 2:
                typeStr = R.string.set_out;
                break;
            default:
                typeStr = R.string.set_unknow;
                break;
        }
        return typeStr;
    }

    public static int getJadeWifiTypeRssi(int type) {
        int typeImg = 0;
        // Values are bucketed in pairs into four icons, 0–1, 2–3, 4–5 and 6–7, so 5 gives
        // item_xh03; anything outside 0 to 7 returns 0.
        switch (type) {
            case 0:
            case 1:
                typeImg = R.drawable.item_xh01;
                break;
            case 2:
            case 3:
                typeImg = R.drawable.item_xh02;
                break;
            case 4:
            case 5:
                typeImg = R.drawable.item_xh03;
                break;
            case 6:
            case 7:
                typeImg = R.drawable.item_xh04;
                break;
            default:
                break;
        }
        return typeImg;
    }

    public static int getJadeWifiTypeGsm(JadeWifiDevice jadeWifiDevice) {
        int imgId = 0;
        // A SIM check value of 2 is required for any signal icon; any other value shows
        // item_gsm_no without reading the search or signal fields.
        if (jadeWifiDevice.getGsm_sim_check() == 2) {
            // A search-network value of 2 shows the plain item_gsm icon and skips the
            // signal-strength ranges.
            if (jadeWifiDevice.getGsm_search_network() == 2) {
                imgId = R.drawable.item_gsm;
            } else {
                int gsmStatus = jadeWifiDevice.getGsm_csq();
                // The csq reading is split into six ranges; 99 joins the lowest, and the chain
                // covers every int, so csq 10 gives item_gsm03 and csq 25 gives item_gsm05.
                if (gsmStatus <= 2 || gsmStatus == 99) {
                    imgId = R.drawable.item_gsm00;
                } else if (gsmStatus > 2 && gsmStatus < 5) {
                    imgId = R.drawable.item_gsm01;
                } else if (gsmStatus >= 5 && gsmStatus < 9) {
                    imgId = R.drawable.item_gsm02;
                } else if (gsmStatus >= 9 && gsmStatus < 14) {
                    imgId = R.drawable.item_gsm03;
                } else if (gsmStatus >= 14 && gsmStatus < 19) {
                    imgId = R.drawable.item_gsm04;
                } else if (gsmStatus >= 19) {
                    imgId = R.drawable.item_gsm05;
                }
            }
        } else {
            imgId = R.drawable.item_gsm_no;
        }
        return imgId;
    }

    public static int getTrigStr(int type, boolean alarm) {
        int trigStr;
        int noTrigStr;

        // Types 0 and 1 have their own triggered and idle pair; every other type uses the generic
        // alarm pair. When alarm is false the idle string replaces the triggered one, so type 1
        // with false gives no_people.
        switch (type) {
            case 0:
                trigStr = R.string.open_door;
                noTrigStr = R.string.close_door;
                break;
            case 1:
                trigStr = R.string.have_people;
                noTrigStr = R.string.no_people;
                break;
            default:
                trigStr = R.string.alarm;
                noTrigStr = R.string.untrigger;
                break;
        }
        if (!alarm) {
            trigStr = noTrigStr;
        }
        return trigStr;
    }

    /**
     * Checks whether this app's process is not in the foreground.
     */
    public static boolean isBackground(Context context) {
        // Scans running processes and decides on the first one whose name equals the package name:
        // true unless its importance is foreground. If no process matches, it returns false, the
        // same as foreground.
        ActivityManager am = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> appProcesses = am
                .getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            if (appProcess.processName.equals(context.getPackageName())) {
                Log.i(context.getPackageName(), "此appimportace ="
                        + appProcess.importance
                        + ",context.getClass().getName()="
                        + context.getClass().getName());
                // Any importance other than foreground, even a visible one, counts as background.
                if (appProcess.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    Log.i(context.getPackageName(), "处于后台" + appProcess.processName);
                    return true;
                } else {
                    Log.i(context.getPackageName(), "处于前台" + appProcess.processName);
                    return false;
                }
            }
        }
        return false;
    }

    public static boolean isCoProduct(String pk) {
        // TextUtils.equals accepts null, so a null key simply returns false.
        if (TextUtils.equals(pk, "YOUR_CO_PRODUCT_KEY")) {
            return true;
        } else {
            return false;
        }
    }

    public static boolean isNetworkConnected(Context context) {
        // A null context or no active network returns false; otherwise the result is the active
        // network's isAvailable flag, not its connected state.
        if (context != null) {
            ConnectivityManager mConnectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
            if (mNetworkInfo != null) {
                return mNetworkInfo.isAvailable();
            }
        }
        return false;
    }

    /**
     * Adds without checking for duplicates, so adding the same activity twice leaves two entries
     * and one removeActivity call drops only the first.
     */
    public static void addActivity(Activity activity) {
        activities.add(activity);
    }

    public static void removeActivity(Activity activity) {
        activities.remove(activity);
    }
}
