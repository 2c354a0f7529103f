// Stand-in for the camera configuration SDK's AP-mode settings: the home network to hand on, the
// camera's hotspot, the camera's password and id. The stand-in camera only needs its password and id.
package com.jwkj.device.entity;

public class APDeviceConfig {
    private final String devicePwd;
    private String deviceID;

    public APDeviceConfig(String wifiSSID, String wifiPwd, String apSSID, String devicePwd) {
        this.devicePwd = devicePwd;
    }

    public String getDevicePwd() {
        return devicePwd;
    }

    public String getDeviceID() {
        return deviceID;
    }

    public void setDeviceID(String deviceID) {
        this.deviceID = deviceID;
    }
}
