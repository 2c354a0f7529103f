/*
 * Supplies the smoke detector's list icon id and reads its localized name through the activity
 * held by BaseChildsDevice.
 */
package com.iot.alarm.application.bean;

import android.app.Activity;

import com.iot.alarm.application.R;

/**
 * A smoke detector (type code 28 00).
 */
public class FireSensorDevice extends BaseChildsDevice {

    public FireSensorDevice(Activity activity) {
        super(activity);
    }

    public int getImage() {
        return R.drawable.item_yangan;
    }

    public String getName() {
        return activity.getString(R.string.ywcgq);
    }
}
