/*
 * Supplies the panic button's list icon id and reads its localized name through the activity held
 * by BaseChildsDevice.
 */
package com.iot.alarm.application.bean;

import android.app.Activity;

import com.iot.alarm.application.R;

/**
 * A panic button (type code 2c 00).
 */
public class EmergencyButton extends BaseChildsDevice {

    public EmergencyButton(Activity activity) {
        super(activity);
    }

    public int getImage() {
        return R.drawable.item_sos;
    }

    public String getName() {
        return activity.getString(R.string.jjcgq);
    }
}
