// Stand-in for the device-cloud SDK: the callbacks of account, device list, binding, onboarding and
// cloud service calls. Every callback does nothing unless overridden.
package com.gizwits.gizwifisdk.listener;

import com.gizwits.gizwifisdk.api.GizWifiDevice;
import com.gizwits.gizwifisdk.enumration.GizWifiErrorCode;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public abstract class GizWifiSDKListener {
    public void didUserLogin(GizWifiErrorCode result, String uid, String token) {
    }

    public void didRequestSendPhoneSMSCode(GizWifiErrorCode result, String token) {
    }

    /** Answers changeUserPassword and resetPassword. */
    public void didChangeUserPassword(GizWifiErrorCode result) {
    }

    public void didChannelIDBind(GizWifiErrorCode result) {
    }

    public void didDiscovered(GizWifiErrorCode result, List<GizWifiDevice> deviceList) {
    }

    public void didUnbindDevice(GizWifiErrorCode result, String did) {
    }

    public void didBindDevice(GizWifiErrorCode result, String did) {
    }

    public void didBindDevice(int error, String errorMessage, String did) {
    }

    public void didSetDeviceOnboarding(GizWifiErrorCode result, String mac, String did, String productKey) {
    }

    public void didGetCurrentCloudService(GizWifiErrorCode result, ConcurrentHashMap<String, String> cloudServiceInfo) {
    }
}
