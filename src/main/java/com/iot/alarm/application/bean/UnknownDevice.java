package com.iot.alarm.application.bean;

import android.app.Activity;

import com.iot.alarm.application.R;

/**
 * A sub-device of a type this app does not know.
 */
public class UnknownDevice extends BaseChildsDevice {

    public UnknownDevice(Activity activity) {
        super(activity);
    }

    public int getImage() {
        return R.drawable.item_unknow;
    }

    public String getName() {
        return activity.getString(R.string.unknow);
    }
}
