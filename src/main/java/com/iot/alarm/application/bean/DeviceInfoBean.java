/*
 * Wraps either a gateway (JadeWifiDevice) or a Detector as one entry of a multi-type list, with
 * getItemType telling the adapter which kind it is. The constructor used fixes the type and leaves
 * the other field null. getDid, getGizWifiDevice and setGizWifiDevice branch on isDetector and
 * forward to whichever object is present.
 */
package com.iot.alarm.application.bean;

import android.support.annotation.NonNull;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.gizwits.gizwifisdk.api.GizWifiDevice;

public class DeviceInfoBean implements MultiItemEntity, Comparable<DeviceInfoBean> {
    private JadeWifiDevice jadeWifiDevice;
    private Detector detector;
    private int itemType;

    public static final int TYPE_GATE_WAY = 1;  // 父节点
    public static final int TYPE_DETECTOR = 2;  // 子节点


    public DeviceInfoBean(Detector detector) {
        this.detector = detector;
        itemType = TYPE_DETECTOR;
    }

    public DeviceInfoBean(JadeWifiDevice jadeWifiDevice) {
        this.jadeWifiDevice = jadeWifiDevice;
        itemType = TYPE_GATE_WAY;
    }


    @Override
    public int getItemType() {
        return itemType;
    }

    public JadeWifiDevice getJadeWifiDevice() {
        return jadeWifiDevice;
    }

    public void setJadeWifiDevice(JadeWifiDevice jadeWifiDevice) {
        this.jadeWifiDevice = jadeWifiDevice;
    }

    public Detector getDetector() {
        return detector;
    }

    public void setDetector(Detector detector) {
        this.detector = detector;
    }

    /**
     * 按类型排序，父节点在前
     * @param o
     * @return
     */
    @Override
    public int compareTo(@NonNull DeviceInfoBean o) {
        // Gateway (1) against detector (2) gives -1, so gateways sort first; equal types give 0,
        // so a stable sort keeps their existing order.
        return this.getItemType()- o.getItemType();
    }

    public boolean isDetector(){
        return itemType==TYPE_DETECTOR;
    }

    public String getDid() {
        String did;
        if (isDetector()) {
            // A detector's did is read from the Detector itself, which also holds it when it was
            // built without a GizWifiDevice.
            did = detector.getDid();
        } else {
            did = jadeWifiDevice.getGizWifiDevice().getDid();
        }
        return did;
    }

    public GizWifiDevice getGizWifiDevice() {
        GizWifiDevice gizWifiDevice;
        if (isDetector()) {
            // A detector copied from a DetectorSql record has no device, so this returns null for
            // it.
            gizWifiDevice = detector.getGizWifiDevice();
        } else {
            gizWifiDevice = jadeWifiDevice.getGizWifiDevice();
        }
        return gizWifiDevice;
    }

    public void setGizWifiDevice(GizWifiDevice gizWifiDevice) {
        if (isDetector()) {
            // For a detector this also resets its did and name from the new device.
            detector.setGizWifiDevice(gizWifiDevice);
        } else {
            jadeWifiDevice.setGizWifiDevice(gizWifiDevice);
        }
    }


    @Override
    public String toString() {
        return "DeviceInfoBean{" +
                "jadeWifiDevice=" + jadeWifiDevice +
                ", detector=" + detector +
                ", itemType=" + itemType +
                '}';
    }
}
