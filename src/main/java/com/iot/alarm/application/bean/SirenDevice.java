/*
 * Supplies the siren's list icon id and reads its localized name through the activity held by
 * BaseChildsDevice.
 */
package com.iot.alarm.application.bean;

import android.app.Activity;

import com.iot.alarm.application.R;

/**
 * A siren (type code 25 02).
 */
public class SirenDevice extends BaseChildsDevice {

    public SirenDevice(Activity activity) {
        super(activity);
    }

    public int getImage() {
        return R.drawable.item_jh;
    }

    public String getName() {
        return activity.getString(R.string.jh);
    }
}
