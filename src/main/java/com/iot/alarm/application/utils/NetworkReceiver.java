/*
 * A broadcast receiver that watches three network actions. Wi-Fi enable-state changes and Wi-Fi
 * connection changes are only logged. On a general connectivity change, a connected Wi-Fi or
 * mobile network posts an SDK_SET_LISTENER event on the default EventBus, and a lost network shows
 * an error toast only when no activity is registered in Utils.activities.
 */
package com.iot.alarm.application.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Parcelable;
import android.util.Log;

import com.iot.alarm.application.R;
import com.iot.alarm.application.bean.event.Event;

import de.greenrobot.event.EventBus;

public class NetworkReceiver extends BroadcastReceiver {
    public static final String TAG = NetworkReceiver.class.getSimpleName();

    public NetworkReceiver() {
    }

    /**
     * Returns a readable label for mobile or Wi-Fi types and an empty string for any other type,
     * so a log line then holds just the suffix.
     */
    private String getConnectionType(int type) {
        String connType = "";
        if (type == ConnectivityManager.TYPE_MOBILE) {
            connType = "3G网络数据";
        } else if (type == ConnectivityManager.TYPE_WIFI) {
            connType = "WIFI网络";
        }
        return connType;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (WifiManager.WIFI_STATE_CHANGED_ACTION.equals(intent.getAction())) {
            // Falls back to 0 when the extra is missing; every case below does nothing, so only
            // the log line has an effect.
            int wifiState = intent.getIntExtra(WifiManager.EXTRA_NEW_STATE, 0);
            Log.i(TAG, "wifiState = " + wifiState);
            switch (wifiState) {
                case WifiManager.WIFI_STATE_DISABLED:
                    break;
                case WifiManager.WIFI_STATE_DISABLING:
                    break;
                case WifiManager.WIFI_STATE_ENABLED:
                    break;
                case WifiManager.WIFI_STATE_ENABLING:
                    break;
                case WifiManager.WIFI_STATE_UNKNOWN:
                    break;
            }
        }

        if (WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(intent.getAction())) {
            // 监听网络连接，包括wifi和移动数据的打开和关闭,以及连接上可用的连接都会接到监听
            Parcelable parcelableExtra = intent
                    .getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
            if (null != parcelableExtra) {
                // 获取联网状态的NetWorkInfo对象
                NetworkInfo networkInfo = (NetworkInfo) parcelableExtra;
                // 获取的State对象则代表着连接成功与否等状态
                NetworkInfo.State state = networkInfo.getState();
                // 判断网络是否已经连接
                boolean isConnected = state == NetworkInfo.State.CONNECTED;
                Log.i(TAG, "isConnected:" + isConnected);
            }
        }

        // The three action checks are separate ifs on distinct actions, so each broadcast runs at
        // most one block.
        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            NetworkInfo info = intent.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);

            if (info != null) {
                //判断网络是否已经连接
                if (NetworkInfo.State.CONNECTED == info.getState() && info.isAvailable()) {
                    // A connected network of any other type is neither logged nor announced.
                    if (info.getType() == ConnectivityManager.TYPE_WIFI || info.getType() == ConnectivityManager.TYPE_MOBILE) {
                        Log.i(TAG, getConnectionType(info.getType()) + "连上");
                        EventBus.getDefault().post(new Event(Constant.SDK_SET_LISTENER));
                    }
                } else {
                    Log.i(TAG, getConnectionType(info.getType()) + "断开");
                    // The toast appears only while the shared activity list is empty.
                    if (Utils.activities.size() == 0) {
                        ToastUtil.showToast(context, R.string.net_error);
                    }

                }
            }
        }
    }
}
