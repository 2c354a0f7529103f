package com.iot.alarm.application.activity.main;

import com.gizwits.gizwifisdk.api.GizWifiDevice;
import com.gizwits.gizwifisdk.api.GizWifiSDK;
import com.gizwits.gizwifisdk.enumration.GizWifiErrorCode;
import com.gizwits.gizwifisdk.listener.GizWifiDeviceListener;
import com.gizwits.gizwifisdk.listener.GizWifiSDKListener;
import com.iot.alarm.application.bean.DeviceInfoBean;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A device list fed by the device cloud: the SDK's and the devices' callbacks reach the hooks
 * below. The list asks for the bound devices when it starts and takes the SDK's and its devices'
 * callbacks back whenever it is shown again.
 */
public abstract class GosDeviceModuleBaseFragment extends DeviceBaseFragment {

    protected GizWifiSDKListener gizWifiSDKListener = new GizWifiSDKListener() {
        @Override
        public void didDiscovered(GizWifiErrorCode result, List<GizWifiDevice> deviceList) {
            GosDeviceModuleBaseFragment.this.didDiscovered(result, deviceList);
        }

        @Override
        public void didUnbindDevice(GizWifiErrorCode result, String did) {
            GosDeviceModuleBaseFragment.this.didUnbindDevice(result, did);
        }

        @Override
        public void didBindDevice(GizWifiErrorCode result, String did) {
            GosDeviceModuleBaseFragment.this.didBindDevice(result, did);
        }
    };

    @Override
    public void init() {
        super.init();
        GizWifiSDK.sharedInstance().getBoundDevices(spf.getString("Uid", ""), spf.getString("Token", ""));
    }

    @Override
    public void onResume() {
        super.onResume();
        GizWifiSDK.sharedInstance().setListener(gizWifiSDKListener);
        // The device screens take or clear the devices' listeners and subscriptions.
        for (DeviceInfoBean deviceInfoBean : onLineDevicesList) {
            GizWifiDevice device = deviceInfoBean.getGizWifiDevice();
            device.setListener(getGizWifiDeviceListener(device));
            device.setSubscribe(true);
        }
    }

    /**
     * A listener for the device that hands its subscription answers to didSetSubscribe and its
     * data reports to didReceiveData.
     */
    protected GizWifiDeviceListener getGizWifiDeviceListener(GizWifiDevice device) {
        return new GizWifiDeviceListener() {
            @Override
            public void didSetSubscribe(GizWifiErrorCode result, GizWifiDevice device, boolean isSubscribed) {
                GosDeviceModuleBaseFragment.this.didSetSubscribe(result, device, isSubscribed);
            }

            @Override
            public void didReceiveData(GizWifiErrorCode result, GizWifiDevice device, ConcurrentHashMap<String, Object> dataMap, int sn) {
                GosDeviceModuleBaseFragment.this.didReceiveData(result, device, dataMap);
            }
        };
    }

    protected void didDiscovered(GizWifiErrorCode result, List<GizWifiDevice> deviceList) {
    }

    protected void didUnbindDevice(GizWifiErrorCode result, String did) {
    }

    protected void didBindDevice(GizWifiErrorCode result, String did) {
    }

    protected void didSetSubscribe(GizWifiErrorCode result, GizWifiDevice device, boolean isSubscribed) {
    }

    protected void didReceiveData(GizWifiErrorCode result, GizWifiDevice device, ConcurrentHashMap<String, Object> dataMap) {
    }
}
