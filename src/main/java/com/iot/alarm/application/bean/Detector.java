/*
 * Holds one detector's status flags (trigger, anti-tamper, low battery, alarm, arm, fault), its
 * devType, rssi and placeholder text, together with a device id and display name. It can be built
 * empty, from a GizWifiDevice that supplies did and name, or copied from a DetectorSql record,
 * which leaves gizWifiDevice null. As a Parcelable it carries gizWifiDevice and the status fields
 * but not did or name. The Parcel constructor assigns gizWifiDevice directly, so did and name stay
 * null after unparcelling.
 */
package com.iot.alarm.application.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.gizwits.gizwifisdk.api.GizWifiDevice;
import com.iot.alarm.application.greendao.bean.DetectorSql;

public class Detector implements Parcelable {
    private GizWifiDevice gizWifiDevice;
    private String did;
    private String name;

    boolean trig;
    boolean antiTamper;
    boolean lowBat;
    boolean alarm;
    /**
     * -1 until a DetectorSql copy, a Parcel or setDevType supplies a type.
     */
    int devType = -1;
    int rssi;
    boolean arm;
    boolean fault;
    String placeHold;


    public Detector() {
    }

    /**
     * Reads in the order writeToParcel writes and bypasses setGizWifiDevice, so did and name are
     * not filled in from the device.
     */
    protected Detector(Parcel in) {
        // The class loader lets readParcelable resolve GizWifiDevice from the class name
        // writeParcelable stored.
        gizWifiDevice = in.readParcelable(GizWifiDevice.class.getClassLoader());
        trig = in.readByte() != 0;
        antiTamper = in.readByte() != 0;
        lowBat = in.readByte() != 0;
        alarm = in.readByte() != 0;
        devType = in.readInt();
        rssi = in.readInt();
        arm = in.readByte() != 0;
        fault = in.readByte() != 0;
        placeHold = in.readString();
    }

    public static final Creator<Detector> CREATOR = new Creator<Detector>() {
        @Override
        public Detector createFromParcel(Parcel in) {
            return new Detector(in);
        }

        @Override
        public Detector[] newArray(int size) {
            return new Detector[size];
        }
    };


    public Detector(GizWifiDevice gizWifiDevice) {
        setGizWifiDevice(gizWifiDevice);
    }

    /**
     * Copies every field from the record; gizWifiDevice stays null, so getGizWifiDevice returns
     * null for a detector built this way.
     */
    public Detector(DetectorSql device) {
        this.did = device.getDid();
        this.trig = device.getTrig();
        this.name = device.getName();
        this.antiTamper = device.getAntiTamper();
        this.lowBat = device.getLowBat();
        this.alarm = device.getAlarm();
        this.devType = device.getDevType();
        this.rssi = device.getRssi();
        this.arm = device.getArm();
        this.fault = device.getFault();
        this.placeHold = device.getPlaceHold();
    }

    public GizWifiDevice getGizWifiDevice() {
        return gizWifiDevice;
    }

    /**
     * Also overwrites name with the device alias and did with its did, so an alias "Door" becomes
     * the name "Door"; a null argument throws NullPointerException.
     */
    public void setGizWifiDevice(GizWifiDevice gizWifiDevice) {
        this.gizWifiDevice = gizWifiDevice;
        name = gizWifiDevice.getAlias();
        did = gizWifiDevice.getDid();
    }

    public String getDid() {
        return did;
    }

    public void setDid(String did) {
        this.did = did;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isTrig() {
        return trig;
    }

    public void setTrig(boolean trig) {
        this.trig = trig;
    }

    public boolean isAntiTamper() {
        return antiTamper;
    }

    public void setAntiTamper(boolean antiTamper) {
        this.antiTamper = antiTamper;
    }

    public boolean isLowBat() {
        return lowBat;
    }

    public void setLowBat(boolean lowBat) {
        this.lowBat = lowBat;
    }

    public boolean isAlarm() {
        return alarm;
    }

    public void setAlarm(boolean alarm) {
        this.alarm = alarm;
    }

    public int getDevType() {
        return devType;
    }

    public void setDevType(int devType) {
        this.devType = devType;
    }

    public int getRssi() {
        return rssi;
    }

    public void setRssi(int rssi) {
        this.rssi = rssi;
    }

    public boolean isArm() {
        return arm;
    }

    public void setArm(boolean arm) {
        this.arm = arm;
    }

    public boolean isFault() {
        return fault;
    }

    public void setFault(boolean fault) {
        this.fault = fault;
    }

    public String getPlaceHold() {
        return placeHold;
    }

    public void setPlaceHold(String placeHold) {
        this.placeHold = placeHold;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the contract the Parcel constructor reads back; keep both in step when
        // adding fields.
        dest.writeParcelable(gizWifiDevice, flags);
        dest.writeByte((byte) (trig ? 1 : 0));
        dest.writeByte((byte) (antiTamper ? 1 : 0));
        dest.writeByte((byte) (lowBat ? 1 : 0));
        dest.writeByte((byte) (alarm ? 1 : 0));
        dest.writeInt(devType);
        dest.writeInt(rssi);
        dest.writeByte((byte) (arm ? 1 : 0));
        dest.writeByte((byte) (fault ? 1 : 0));
        dest.writeString(placeHold);
    }

    @Override
    public String toString() {
        // did and name are not included in this text.
        return "DetectorSql{" +
                "gizWifiDevice=" + gizWifiDevice +
                ", trig=" + trig +
                ", antiTamper=" + antiTamper +
                ", lowBat=" + lowBat +
                ", alarm=" + alarm +
                ", devType=" + devType +
                ", rssi=" + rssi +
                ", arm=" + arm +
                ", fault=" + fault +
                ", placeHold='" + placeHold + '\'' +
                '}';
    }
}
