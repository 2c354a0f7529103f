// Stand-in for the camera configuration SDK's Wi-Fi helper, over the platform WifiManager.
package com.jwkj.device.utils;

import android.content.Context;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;

import com.jwkj.device.entity.SSIDType;

public class WifiUtils {
    private static final WifiUtils INSTANCE = new WifiUtils();
    private WifiManager wifiManager;

    public static WifiUtils getInstance() {
        return INSTANCE;
    }

    public WifiUtils with(Context context) {
        wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        return this;
    }

    /**
     * Joins a network: open when the type is NONE or the password is empty, WPA-PSK otherwise.
     */
    public void connectWifi(String ssid, String pwd, SSIDType type) {
        WifiConfiguration config = new WifiConfiguration();
        config.SSID = "\"" + ssid + "\"";
        if (type == SSIDType.NONE || pwd.isEmpty()) {
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
        } else {
            config.preSharedKey = "\"" + pwd + "\"";
        }
        wifiManager.enableNetwork(wifiManager.addNetwork(config), true);
    }

    /** True when the phone is on the network ssid; false before any with(). */
    public boolean isConnectWifi(String ssid) {
        return wifiManager != null && ("\"" + ssid + "\"").equals(wifiManager.getConnectionInfo().getSSID());
    }
}
