/*
 * Supplies the PGM output's list icon id and reads its localized name through the activity held by
 * BaseChildsDevice.
 */
package com.iot.alarm.application.bean;

import android.app.Activity;

import com.iot.alarm.application.R;

/**
 * A PGM output (type code bb 8b).
 */
public class PGMDevice extends BaseChildsDevice {

    public PGMDevice(Activity activity) {
        super(activity);
    }

    public int getImage() {
        return R.drawable.item_pgm;
    }

    public String getName() {
        return activity.getString(R.string.pgm);
    }
}
