/*
 * Copies SDK device lists into lists of JadeWifiDevice wrappers, with one method each for bound,
 * found and offline devices, and all three follow the same steps.
 */
package com.iot.alarm.application.utils;

import com.gizwits.gizwifisdk.api.GizWifiDevice;
import com.iot.alarm.application.bean.JadeWifiDevice;

import java.util.ArrayList;

public class Giz2JadeUtil {
    public static void boundTransform(ArrayList<JadeWifiDevice> jadeBoundList, ArrayList<GizWifiDevice> boundDevicesList) {
        // Clearing and refilling keeps the caller's list object, so anything already holding that
        // list sees the new contents.
        if (jadeBoundList != null) {
            jadeBoundList.clear();
        } else {
            jadeBoundList = new ArrayList<>();
        }
        // Order is kept: the n-th source device becomes the n-th wrapper, each a new
        // JadeWifiDevice holding the SDK device. The source list must not be null.
        for (GizWifiDevice item : boundDevicesList) {
            JadeWifiDevice jadeWifiDevice = new JadeWifiDevice();
            jadeWifiDevice.setGizWifiDevice(item);
            jadeBoundList.add(jadeWifiDevice);
        }
    }

    public static void foundTransform(ArrayList<JadeWifiDevice> jadeFoundList, ArrayList<GizWifiDevice> foundDevicesList) {
        if (jadeFoundList != null) {
            jadeFoundList.clear();
        } else {
            jadeFoundList = new ArrayList<>();
        }
        // Same clear-and-wrap steps as boundTransform.
        for (GizWifiDevice item : foundDevicesList) {
            JadeWifiDevice jadeWifiDevice = new JadeWifiDevice();
            jadeWifiDevice.setGizWifiDevice(item);
            jadeFoundList.add(jadeWifiDevice);
        }
    }

    public static void offlineTransform(ArrayList<JadeWifiDevice> jadeOfflineList, ArrayList<GizWifiDevice> offlineDevicesList) {
        if (jadeOfflineList != null) {
            jadeOfflineList.clear();
        } else {
            jadeOfflineList = new ArrayList<>();
        }
        for (GizWifiDevice item : offlineDevicesList) {
            JadeWifiDevice jadeWifiDevice = new JadeWifiDevice();
            jadeWifiDevice.setGizWifiDevice(item);
            jadeOfflineList.add(jadeWifiDevice);
        }
    }
}
