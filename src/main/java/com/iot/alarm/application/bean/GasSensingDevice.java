/*
 * Supplies the gas detector's list icon id and reads its localized name through the activity held
 * by BaseChildsDevice.
 */
package com.iot.alarm.application.bean;

import android.app.Activity;

import com.iot.alarm.application.R;

/**
 * A gas detector (type code 2b 00).
 */
public class GasSensingDevice extends BaseChildsDevice {

    public GasSensingDevice(Activity activity) {
        super(activity);
    }

    public int getImage() {
        return R.drawable.item_qigan;
    }

    public String getName() {
        return activity.getString(R.string.qtcgq);
    }
}
