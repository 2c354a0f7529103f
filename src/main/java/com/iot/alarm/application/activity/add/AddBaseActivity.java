package com.iot.alarm.application.activity.add;

import com.gizwits.gizwifisdk.api.GizWifiDevice;
import com.gizwits.gizwifisdk.api.GizWifiSDK;
import com.gizwits.gizwifisdk.enumration.GizWifiErrorCode;
import com.gizwits.gizwifisdk.listener.GizWifiSDKListener;
import com.iot.alarm.application.activity.BaseActivity;

import java.util.List;

/**
 * Forwards the SDK's onboarding and discovery callbacks to hooks that do nothing by default.
 * Subclasses override the hooks they need.
 */
public class AddBaseActivity extends BaseActivity {
    /**
     * 安信可 和 睿科讯 添加设备时 页面上的基类
     */

    //配置连接方式
    private GizWifiSDKListener gizWifiSDKListener = new GizWifiSDKListener() {

        @Override
        public void didSetDeviceOnboarding(GizWifiErrorCode result, String mac, String did, String productKey) {
            AddBaseActivity.this.didSetDeviceOnboarding(result, mac, did, productKey);
        }


        @Override
        public void didDiscovered(GizWifiErrorCode result, List<GizWifiDevice> deviceList) {
            AddBaseActivity.this.didDiscovered(result, deviceList);
        }
    };

    protected void didSetDeviceOnboarding(GizWifiErrorCode result, String mac, String did, String productKey) {

    }

    protected void didDiscovered(GizWifiErrorCode result, List<GizWifiDevice> deviceList) {

    }



    @Override
    protected void onResume() {
        super.onResume();
        // The listener is registered on every resume. This lets the page take the SDK callbacks
        // back after another screen has set its own listener.
        GizWifiSDK.sharedInstance().setListener(gizWifiSDKListener);
    }

    @Override
    public void finish() {
        super.finish();
        // Cleared as the page closes, before the screen under it resumes and may set its own, so
        // the SDK keeps no closed page.
        GizWifiSDK.sharedInstance().setListener(null);
    }

}
