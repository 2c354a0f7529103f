package com.iot.alarm.application.utils;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Finds the camera hotspots among the results of the latest Wi-Fi scan.
 */
public class WifiTool {
    /**
     * A camera hotspot is named this six-character prefix followed by the camera's id, e.g.
     * "GW_AP_7123456"; APWifiActivity cuts the prefix off to get the id.
     */
    public static final String AP_PREFIX = "GW_AP_";

    private WifiManager wifiManager;

    public WifiTool(Context context) {
        wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    /**
     * The SSIDs of the latest scan that start with AP_PREFIX, in scan order. It starts no scan.
     */
    public List<String> accordSsid() {
        List<String> ssids = new ArrayList<>();
        for (ScanResult result : wifiManager.getScanResults()) {
            if (result.SSID.startsWith(AP_PREFIX)) {
                ssids.add(result.SSID);
            }
        }
        return ssids;
    }
}
