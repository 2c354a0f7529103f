/*
 * Holds one entry of a gateway's child list (see JadeWifiDevice.childsDeviceList): position, ieee
 * bytes, online, alarm and unknown flags, alias, extra inform bytes and an order value, and moves
 * it through Android Parcels. The Parcel constructor must read fields in exactly the order
 * writeToParcel writes them. activity and order are not written, so an instance rebuilt from a
 * Parcel has a null activity and order 0.
 */
package com.iot.alarm.application.bean;

import android.app.Activity;
import android.os.Parcel;
import android.os.Parcelable;

import com.iot.alarm.application.utils.InterceptArrayUtil;

public class BaseChildsDevice implements Parcelable {
    public int position;        //位置
    public byte[] ieee;        //ieee码
    public boolean isOnline;    //是否在线
    public String alias;        //别名
    public byte[] inform;        //其它信息
    public boolean isAlarm;
    /**
     * Set only by the public constructor and never parcelled.
     */
    public Activity activity;
    public int order;
    public boolean isUnknown;

    public BaseChildsDevice(Activity activity) {
        this.activity = activity;
    }

    /**
     * Reads in the same order writeToParcel writes; each boolean travels as one byte, and any
     * nonzero byte reads as true.
     */
    protected BaseChildsDevice(Parcel in) {
        alias = in.readString();
        isOnline = in.readByte() != 0;
        // A null array written by writeByteArray comes back as null from createByteArray, so ieee
        // and inform can be null here.
        ieee = in.createByteArray();
        position = in.readInt();
        inform = in.createByteArray();
        isAlarm = in.readByte() != 0;
        isUnknown = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(alias);
        dest.writeByte((byte) (isOnline ? 1 : 0));
        dest.writeByteArray(ieee);
        dest.writeInt(position);
        dest.writeByteArray(inform);
        dest.writeByte((byte) (isAlarm ? 1 : 0));
        dest.writeByte((byte) (isUnknown ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Required by Parcelable; JadeWifiDevice passes it to createTypedArrayList to rebuild its
     * child list.
     */
    public static final Creator<BaseChildsDevice> CREATOR = new Creator<BaseChildsDevice>() {
        @Override
        public BaseChildsDevice createFromParcel(Parcel in) {
            return new BaseChildsDevice(in);
        }

        @Override
        public BaseChildsDevice[] newArray(int size) {
            return new BaseChildsDevice[size];
        }
    };

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public byte[] getIeee() {
        return ieee;
    }

    public void setIeee(byte[] ieee) {
        this.ieee = ieee;
    }

    public boolean isOnline() {
        return isOnline;
    }

    public void setOnline(boolean online) {
        isOnline = online;
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public byte[] getInform() {
        return inform;
    }

    public void setInform(byte[] inform) {
        this.inform = inform;
    }

    public boolean isAlarm() {
        return isAlarm;
    }

    public void setAlarm(boolean alarm) {
        isAlarm = alarm;
    }

    public boolean isUnknown() {
        return isUnknown;
    }

    public void setUnknown(boolean unknown) {
        isUnknown = unknown;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    @Override
    public String toString() {
        // Byte arrays are printed as hex through InterceptArrayUtil.bytesToHex.
        return "IEEE:" + InterceptArrayUtil.bytesToHex(ieee) +
                ";inform:" + InterceptArrayUtil.bytesToHex(inform) +
                ";alias:" + alias +
                ";isOnline:" + isOnline +
                ";isAlarm:" + isAlarm +
                ";isUnknown" + isUnknown;
    }
}
