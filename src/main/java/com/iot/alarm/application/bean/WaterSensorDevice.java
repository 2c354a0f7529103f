/*
 * Supplies the water leak sensor's list icon id and reads its localized name through the activity
 * held by BaseChildsDevice.
 */
package com.iot.alarm.application.bean;

import android.app.Activity;

import com.iot.alarm.application.R;

/**
 * A water leak sensor (type code 2a 00).
 */
public class WaterSensorDevice extends BaseChildsDevice {

    public WaterSensorDevice(Activity activity) {
        super(activity);
    }

    public int getImage() {
        return R.drawable.item_jscgq;
    }

    public String getName() {
        return activity.getString(R.string.jscgq);
    }
}
