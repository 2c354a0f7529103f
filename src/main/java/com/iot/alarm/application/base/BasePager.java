/*
 * Base for pages shown on the main screen. A subclass supplies the view, and the page sorts the
 * SDK device list into bound, found and offline lists, converts them into app device objects, and
 * wraps bound reachable devices of one product key as detectors. One Handler turns message codes
 * into screen launches, toasts and refresh stops, so callers post messages rather than touching
 * the UI directly. SDK device callbacks are forwarded to overridable hooks. CAMERA messages need
 * the dialog that initData creates, and CANCEL messages need refreshableView assigned by the
 * subclass.
 */
package com.iot.alarm.application.base;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.View;

import com.gizwits.gizwifisdk.api.GizWifiDevice;
import com.gizwits.gizwifisdk.enumration.GizWifiDeviceNetStatus;
import com.gizwits.gizwifisdk.enumration.GizWifiErrorCode;
import com.gizwits.gizwifisdk.listener.GizWifiDeviceListener;
import com.iot.alarm.application.R;
import com.iot.alarm.application.activity.HistoryActivity;
import com.iot.alarm.application.activity.camera.MonitoreActivity;
import com.iot.alarm.application.activity.device.GatewaySetActivity;
import com.iot.alarm.application.activity.device.ShowChildsActivity;
import com.iot.alarm.application.bean.Camera;
import com.iot.alarm.application.bean.Detector;
import com.iot.alarm.application.bean.JadeWifiDevice;
import com.iot.alarm.application.db.dao.DeviceDao;
import com.iot.alarm.application.utils.Giz2JadeUtil;
import com.iot.alarm.application.utils.ToastUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public abstract class BasePager {

    public View mRootView;// 当前页面的布局对象
    public Activity mActivity;//上下文
    public List<GizWifiDevice> deviceslist;
    public SharedPreferences spf;
    public List<JadeWifiDevice> jadeList;//转换成自己定义的list
    /**
     * These three lists are created once and filled on each upData, while the SDK device lists are
     * replaced with new ones on every call.
     */
    public ArrayList<JadeWifiDevice> jadeBoundList = new ArrayList<>();
    public ArrayList<JadeWifiDevice> jadeFoundList = new ArrayList<>();
    public ArrayList<JadeWifiDevice> jadeOfflineList = new ArrayList<>();
    public ArrayList<GizWifiDevice> boundDevicesList;
    public ArrayList<GizWifiDevice> foundDevicesList;
    public ArrayList<GizWifiDevice> offlineDevicesList;
    /**
     * These are the message codes understood by handler; each one selects a case in handleMessage.
     */
    public static final int NOTIFY=1;
    public static final  int TOCONTROL =2;
    public static final int TOAST=3;
    public static final int CANCEL = 4;
    public static final int HISTORY = 5;
    public static final int CAMERA = 6;
    public static final int TOCONTROL02 = 7;
    public List<String> productKeyList;
    public DeviceDao dao;
    public String uid;
    public String token;
    public long userid;
    public SwipeRefreshLayout refreshableView;
    public ProgressDialog progressDialog;
    public Intent intent;
    public List<Detector> onDetectorList;
    public List<Detector> offDetectorList;


    public BasePager(Activity activity, List<GizWifiDevice> deviceslist, SharedPreferences spf, List<String> productKeyList) {
        mActivity = activity;
        // initView runs before deviceslist, spf and productKeyList are assigned, and before the
        // subclass's own field initialisers run. A subclass's initView must not rely on any of
        // them.
        mRootView = initView();
        this.deviceslist = deviceslist;
        this.spf = spf;
        this.productKeyList = productKeyList;
    }

    /*子类定义各自不同的ｖｉｅｗ并传入*/
    public abstract View initView();

    /**
     * Devices must register this listener so their callbacks reach didReceiveData1 and
     * didSetSubscribe1.
     */
    public GizWifiDeviceListener getGizWifiDeviceListener() {
        return gizWifiDeviceListener;
    }

    /**
     * An empty hook; subclasses override it to handle data pushed by a device.
     */
    public void didReceiveData1(GizWifiErrorCode result, GizWifiDevice device, ConcurrentHashMap<String, Object> dataMap, int sn) {

    }
    public void didSetSubscribe1(GizWifiErrorCode result, GizWifiDevice device, boolean isSubscribed) {

    }

    /**
     * This is the default loading dialog; it cannot be dismissed by touching outside it.
     */
    public void setProgressDialog() {
        progressDialog = new ProgressDialog(mActivity);
        String loadingText = mActivity.getString(R.string.loadingtext);
        progressDialog.setMessage(loadingText);
        progressDialog.setCanceledOnTouchOutside(false);
    }

    public void setProgressDialog(String Message,boolean Cancelable,boolean CanceledOnTouchOutside) {
        progressDialog = new ProgressDialog(mActivity);
        progressDialog.setMessage(Message);
        progressDialog.setCancelable(Cancelable);
        progressDialog.setCanceledOnTouchOutside(CanceledOnTouchOutside);
    }

    /**
     * Creates the DAO and dialog and reads the stored credentials. A missing Uid or Token becomes
     * an empty string.
     */
    public void initData() {
        dao = new DeviceDao(mActivity);
        setProgressDialog();
        uid = spf.getString("Uid", "");
        token = spf.getString("Token", "");
    }

   /**
    * A hook run when a NOTIFY message reaches the handler.
    */
   public void setNotify(){

    }

    /**
     * Rebuilds the classification from deviceslist. Reachable means online or controlled, and it
     * is tested separately for each device.
     */
    public void upData() {
        boundDevicesList = new ArrayList<GizWifiDevice>();
        foundDevicesList = new ArrayList<GizWifiDevice>();
        offlineDevicesList = new ArrayList<GizWifiDevice>();
        List<GizWifiDevice> ondetectorGiz = new ArrayList<GizWifiDevice>();
        onDetectorList = new ArrayList<Detector>();
        for (GizWifiDevice gizWifiDevice : deviceslist) {
            // Devices with this product key go down the detector path, and all others are sorted
            // into bound, found or offline.
            if (!gizWifiDevice.getProductKey().equals("7138fa0fd7ff45b4b3d9c49d2da35caa")) {
                if (GizWifiDeviceNetStatus.GizDeviceOnline == gizWifiDevice.getNetStatus()||GizWifiDeviceNetStatus.GizDeviceControlled== gizWifiDevice.getNetStatus()) {
                    if (gizWifiDevice.isBind()) {
                        //绑定设备
                        boundDevicesList.add(gizWifiDevice);
                    } else {
                        foundDevicesList.add(gizWifiDevice);
                    }
                } else {
                  offlineDevicesList.add(gizWifiDevice);
                }
            }else{
                // On the detector path, reachable but unbound devices are dropped entirely.
                if (GizWifiDeviceNetStatus.GizDeviceOnline == gizWifiDevice.getNetStatus()||GizWifiDeviceNetStatus.GizDeviceControlled== gizWifiDevice.getNetStatus()) {
                    if (gizWifiDevice.isBind()) {
                        ondetectorGiz.add(gizWifiDevice);
                    }
                } else {
                    // Offline detector devices join the same offline list as the others.
                    offlineDevicesList.add(gizWifiDevice);
                }
            }
        }
        Giz2JadeUtil.boundTransform(jadeBoundList, boundDevicesList);
        Giz2JadeUtil.foundTransform(jadeFoundList, foundDevicesList);
        Giz2JadeUtil.offlineTransform(jadeOfflineList, offlineDevicesList);
        Log.i("MainActivity","转换成jade的已绑定的设备:"+jadeBoundList);
        Log.i("MainActivity","转换成jade的发现的设备:"+jadeFoundList);
        Log.i("MainActivity","转换成jade的离线的设备:"+jadeOfflineList);
        if (onDetectorList.size()!=0){
            onDetectorList.clear();
        }
        // Each bound reachable detector device is wrapped in its own Detector, in the order of
        // deviceslist.
        for (GizWifiDevice gizWifiDevice:ondetectorGiz){
            Detector detector = new Detector();
            detector.setGizWifiDevice(gizWifiDevice);
            onDetectorList.add(detector);
        }

    }
    /**
     * 设备排序从小到大
     */
    public void listCollections(List<Detector> list) {
        // Sorts in place, ascending by device type. For example, types 3, 1, 2 end up as 1, 2, 3.
        Collections.sort(list, new Comparator<Detector>() {
            @Override
            public int compare(Detector o1, Detector o2) {
                return o1.getDevType()>o2.getDevType()?1:(o1.getDevType()==o2.getDevType()?0:-1);

            }
        });
    }

    /**
     * The no-argument Handler binds to the Looper of the thread that builds the pager, so every
     * case runs on that thread.
     */
    public Handler handler=new Handler(){
        // This field is shared by the TOCONTROL and HISTORY cases and overwritten on each use.
        private Bundle bundle;
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case NOTIFY:
                   setNotify();
                    break;
                case TOCONTROL:
                    // TOCONTROL expects a JadeWifiDevice in obj. It forwards the SDK device, the
                    // stored credentials and the device type to the settings screen.
                    JadeWifiDevice jadeWifiDevice= (JadeWifiDevice) msg.obj;
                    intent = new Intent(mActivity, GatewaySetActivity.class);
                    bundle = new Bundle();
                    bundle.putParcelable("GizWifiDevice",jadeWifiDevice.getGizWifiDevice());
                    intent.putExtras(bundle);
                    intent.putExtra("Uid", spf.getString("Uid", ""));
                    intent.putExtra("Token", spf.getString("Token", ""));
                    intent.putExtra("DeviceType",jadeWifiDevice.getDevice_type());
                    mActivity.startActivity(intent);
                    mActivity.overridePendingTransition(R.anim.anim_in,R.anim.anim_out);
                    break;
                case TOAST:
                    // TOAST shows whatever obj's toString returns, so obj must not be null.
                    ToastUtil.showToast(mActivity,msg.obj.toString());
                    break;
                case CANCEL:
                    // Only stops the spinner if a refresh is running.
                    if(refreshableView.isRefreshing())
                        refreshableView.setRefreshing(false);
                    break;
                case HISTORY:
                    intent = new Intent(mActivity, HistoryActivity.class);
                    bundle = new Bundle();
                    // HISTORY expects a GizWifiDevice in obj.
                    bundle.putParcelable("GizWifiDevice",(GizWifiDevice)msg.obj);
                    intent.putExtras(bundle);
                    mActivity.startActivity(intent);
                    mActivity.overridePendingTransition(R.anim.anim_in,R.anim.anim_out);
                    break;
                case CAMERA:
                    // The loading dialog is cancelled before the monitor screen opens. The locals
                    // declared below hide the intent and bundle fields.
                    progressDialog.cancel();
                    Intent intent=new Intent(mActivity,MonitoreActivity.class);
                    Bundle bundle=new Bundle();
                    bundle.putParcelable("Camera",(Camera)msg.obj);
                    intent.putExtras(bundle);
                    mActivity.startActivity(intent);
                    mActivity.overridePendingTransition(R.anim.anim_in,R.anim.anim_out);
                    break;
                case TOCONTROL02:
                    // TOCONTROL02 opens the child list screen for the GizWifiDevice in obj.
                    Intent intent2=new Intent(mActivity,ShowChildsActivity.class);
                    Bundle bundle2=new Bundle();
                    bundle2.putParcelable("GizWifiDevice",(GizWifiDevice)msg.obj);
                    intent2.putExtras(bundle2);
                    mActivity.startActivity(intent2);
                    mActivity.overridePendingTransition(R.anim.anim_in,R.anim.anim_out);
                    break;
                default:
                    break;
            }

        }
    };
    /**
     * Passes each callback straight on to the matching hook, so subclasses never replace this
     * listener itself.
     */
    public GizWifiDeviceListener gizWifiDeviceListener = new GizWifiDeviceListener() {
        @Override
        public void didSetSubscribe(GizWifiErrorCode result, GizWifiDevice device, boolean isSubscribed) {
            didSetSubscribe1(result, device, isSubscribed);
        }

        @Override
        public void didReceiveData(GizWifiErrorCode result, GizWifiDevice device, ConcurrentHashMap<String, Object> dataMap, int sn) {
            didReceiveData1(result, device, dataMap, sn);
        }
    };

}
