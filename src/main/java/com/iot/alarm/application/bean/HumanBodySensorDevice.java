/*
 * Supplies the motion sensor's list icon id and reads its localized name through the activity held
 * by BaseChildsDevice.
 */
package com.iot.alarm.application.bean;

import android.app.Activity;

import com.iot.alarm.application.R;

/**
 * A motion sensor (type code 0d 00).
 */
public class HumanBodySensorDevice extends BaseChildsDevice {

    public HumanBodySensorDevice(Activity activity) {
        super(activity);
    }

    public int getImage() {
        return R.drawable.item_hongwai;
    }

    public String getName() {
        return activity.getString(R.string.rtgyq);
    }
}
