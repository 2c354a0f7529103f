/*
 * Holds a list of Gizwits Wi-Fi devices with a notify flag, as a plain mutable event object.
 * Either field can be replaced through its setter. The list is kept by reference, not copied.
 */
package com.iot.alarm.application.bean.event;

import com.gizwits.gizwifisdk.api.GizWifiDevice;

import java.util.List;

public class DeviceListEvent {
    private boolean isNotify;
    List<GizWifiDevice> deviceList;

    public DeviceListEvent(boolean isNotify, List<GizWifiDevice> deviceList) {
        this.isNotify = isNotify;
        this.deviceList = deviceList;
    }

    /**
     * Leaves isNotify at its default of false, so only the two-argument constructor or setNotify
     * can make it true.
     */
    public DeviceListEvent(List<GizWifiDevice> deviceList) {
        this.deviceList = deviceList;
    }

    public boolean isNotify() {
        return this.isNotify;
    }

    public void setNotify(boolean notify) {
        this.isNotify = notify;
    }

    public List<GizWifiDevice> getDeviceList() {
        return this.deviceList;
    }

    public void setDeviceList(List<GizWifiDevice> deviceList) {
        this.deviceList = deviceList;
    }
}
