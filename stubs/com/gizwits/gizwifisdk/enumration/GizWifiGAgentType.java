// Stand-in for the device-cloud SDK: the Wi-Fi module kinds an AirLink configuration targets.
package com.gizwits.gizwifisdk.enumration;

public enum GizWifiGAgentType {
    GizGAgentESP, GizGAgentRTK
}
