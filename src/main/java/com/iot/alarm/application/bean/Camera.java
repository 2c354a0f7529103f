/*
 * Holds one camera's seven string fields and carries it between components as a Parcelable.
 * writeToParcel writes the fields in a fixed order. The Parcel constructor, reached through
 * CREATOR, reads them back in that same order.
 */
package com.iot.alarm.application.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A camera as stored in the newCamera table: its id, name, password, status, ip, the did of the
 * gateway it belongs to and whether it is bound.
 */
public class Camera implements Parcelable {
    private String ID;
    private String Name;
    private String Pwd;
    private String Status;
    private String IP;
    private String Did;
    private String IsBind;

    public Camera() {
    }

    /**
     * Reads must follow writeToParcel's order exactly: ID, Name, Pwd, Status, IP, Did, IsBind.
     * Swapping two reads would, for example, put the password into the name.
     */
    protected Camera(Parcel in) {
        ID = in.readString();
        Name = in.readString();
        Pwd = in.readString();
        Status = in.readString();
        IP = in.readString();
        Did = in.readString();
        IsBind = in.readString();
    }

    /**
     * Android rebuilds a Camera from a Parcel through this public static field named CREATOR.
     * newArray supplies the typed array for arrays of cameras.
     */
    public static final Creator<Camera> CREATOR = new Creator<Camera>() {
        @Override
        public Camera createFromParcel(Parcel in) {
            return new Camera(in);
        }

        @Override
        public Camera[] newArray(int size) {
            return new Camera[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A new field has to be written here and read in the Parcel constructor at the same
        // position.
        dest.writeString(ID);
        dest.writeString(Name);
        dest.writeString(Pwd);
        dest.writeString(Status);
        dest.writeString(IP);
        dest.writeString(Did);
        dest.writeString(IsBind);
    }

    @Override
    public int describeContents() {
        // 0 means no file descriptors are written.
        return 0;
    }

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getPwd() {
        return Pwd;
    }

    public void setPwd(String pwd) {
        Pwd = pwd;
    }

    public void setStatus(String status) {
        Status = status;
    }

    public String getIP() {
        return IP;
    }

    public void setIP(String IP) {
        this.IP = IP;
    }

    public void setDid(String did) {
        Did = did;
    }

    public String getIsBind() {
        return IsBind;
    }

    public void setIsBind(String isBind) {
        IsBind = isBind;
    }
}
