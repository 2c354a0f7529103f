/*
 * Supplies the door sensor's list icon id and reads its localized name through the activity held
 * by BaseChildsDevice.
 */
package com.iot.alarm.application.bean;

import android.app.Activity;

import com.iot.alarm.application.R;

/**
 * A door sensor (type code 15 00).
 */
public class MagnetometerDevice extends BaseChildsDevice {

    public MagnetometerDevice(Activity activity) {
        super(activity);
    }

    public int getImage() {
        return R.drawable.item_menci;
    }

    public String getName() {
        return activity.getString(R.string.mckg);
    }
}
