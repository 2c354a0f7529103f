// Stand-in for the device-cloud SDK: how a new device is given the Wi-Fi network.
package com.gizwits.gizwifisdk.enumration;

public enum GizWifiConfigureMode {
    GizWifiAirLink, GizWifiSoftAP
}
