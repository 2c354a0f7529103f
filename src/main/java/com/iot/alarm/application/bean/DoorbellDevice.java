/*
 * Supplies the doorbell's list icon id and reads its localized name through the activity held by
 * BaseChildsDevice.
 */
package com.iot.alarm.application.bean;

import android.app.Activity;

import com.iot.alarm.application.R;

/**
 * A wireless doorbell (type code aa 8a).
 */
public class DoorbellDevice extends BaseChildsDevice {

    public DoorbellDevice(Activity activity) {
        super(activity);
    }

    public int getImage() {
        return R.drawable.item_ml;
    }

    public String getName() {
        return activity.getString(R.string.ml);
    }
}
