/*
 * Wraps a GizWifiDevice with gateway state: a type code, alarm flag, two child lists, a Camera,
 * the count of offline children, GSM status values, rssi and device_type. It travels through
 * Android Parcels, writing gizWifiDevice, TYPE, the alarm flag, childsDeviceList, offSize, the
 * three GSM values, rssi and device_type in that order. childsDeviceList02 and camera are not
 * parcelled, so a copy rebuilt from a Parcel has both null. toString delegates to the wrapped
 * device.
 */
package com.iot.alarm.application.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.gizwits.gizwifisdk.api.GizWifiDevice;

import java.util.List;

public class JadeWifiDevice implements Parcelable {
    private GizWifiDevice gizWifiDevice;//giz设备
    /**
     * -1 until setTYPE or a Parcel supplies a type.
     */
    private int TYPE = -1;    //设备类型

    private boolean isAlarm;  //是否报警
    private List<BaseChildsDevice> childsDeviceList;    // 子设备集合 场景 继电器
    private List<BaseChildsDevice> childsDeviceList02;    // 子设备集合 场景 继电器
    private Camera camera;//摄像头
    /**
     * Starts at 0 and changes only through setOffSize or a Parcel.
     */
    private int offSize = 0;    //离线状态的子设备数量
    private int gsm_sim_check = 0;
    private int gsm_search_network = 0;
    private int gsm_csq = 0;
    private int rssi = 0;
    private int device_type = 0;

    public JadeWifiDevice() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; a change to one needs the same
     * change to the other.
     */
    protected JadeWifiDevice(Parcel in) {
        gizWifiDevice = in.readParcelable(GizWifiDevice.class.getClassLoader());
        TYPE = in.readInt();
        isAlarm = in.readByte() != 0;
        // Each child is rebuilt through BaseChildsDevice.CREATOR, so its activity is null; a null
        // list written by writeTypedList reads back as null.
        childsDeviceList = in.createTypedArrayList(BaseChildsDevice.CREATOR);
        offSize= in.readInt();
        gsm_sim_check = in.readInt();
        gsm_search_network = in.readInt();
        gsm_csq = in.readInt();
        rssi = in.readInt();
        device_type = in.readInt();
    }

    public static final Creator<JadeWifiDevice> CREATOR = new Creator<JadeWifiDevice>() {
        @Override
        public JadeWifiDevice createFromParcel(Parcel in) {
            return new JadeWifiDevice(in);
        }

        @Override
        public JadeWifiDevice[] newArray(int size) {
            return new JadeWifiDevice[size];
        }
    };

    public JadeWifiDevice(GizWifiDevice gizWifiDevice) {
        this.gizWifiDevice = gizWifiDevice;
    }

    public Camera getCamera() {
        return camera;
    }

    public void setCamera(Camera camera) {
        this.camera = camera;
    }

    public GizWifiDevice getGizWifiDevice() {
        return gizWifiDevice;
    }

    public void setGizWifiDevice(GizWifiDevice gizWifiDevice) {
        this.gizWifiDevice = gizWifiDevice;
    }

    @Override
    public String toString() {
        // With no wrapped device set this throws NullPointerException.
        return getGizWifiDevice().toString();
    }

    
    public int getTYPE() {
        return TYPE;
    }

    public void setTYPE(int TYPE) {
        this.TYPE = TYPE;
    }


    public boolean isAlarm() {
        return isAlarm;
    }

    public void setAlarm(boolean alarm) {
        isAlarm = alarm;
    }

    public int getGsm_sim_check() {
        return gsm_sim_check;
    }

    public void setGsm_sim_check(int gsm_sim_check) {
        this.gsm_sim_check = gsm_sim_check;
    }

    public int getGsm_search_network() {
        return gsm_search_network;
    }

    public void setGsm_search_network(int gsm_search_network) {
        this.gsm_search_network = gsm_search_network;
    }

    public int getGsm_csq() {
        return gsm_csq;
    }

    public void setGsm_csq(int gsm_csq) {
        this.gsm_csq = gsm_csq;
    }

    public int getRssi() {
        return rssi;
    }

    public void setRssi(int rssi) {
        this.rssi = rssi;
    }

    public List<BaseChildsDevice> getChildsDeviceList() {
        return childsDeviceList;
    }

    public void setChildsDeviceList(List<BaseChildsDevice> childsDeviceList) {
        this.childsDeviceList = childsDeviceList;
    }

    public List<BaseChildsDevice> getChildsDeviceList02() {
        return childsDeviceList02;
    }

    public void setChildsDeviceList02(List<BaseChildsDevice> childsDeviceList02) {
        this.childsDeviceList02 = childsDeviceList02;
    }

    //离线子设备个数
    public int getOffSize() {
        return offSize;
    }

    public void setOffSize(int offSize) {
        this.offSize = offSize;
    }

    public int getDevice_type() {
        return device_type;
    }

    public void setDevice_type(int device_type) {
        this.device_type = device_type;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeParcelable(gizWifiDevice, i);
        parcel.writeInt(TYPE);
        parcel.writeByte((byte) (isAlarm ? 1 : 0));
        // Each child is written by its own writeToParcel.
        parcel.writeTypedList(childsDeviceList);
        parcel.writeInt(offSize);
        parcel.writeInt(gsm_sim_check);
        parcel.writeInt(gsm_search_network);
        parcel.writeInt(gsm_csq);
        parcel.writeInt(rssi);
        parcel.writeInt(device_type);

    }

}
