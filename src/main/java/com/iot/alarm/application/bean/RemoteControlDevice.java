/*
 * Supplies the remote control's list icon id and reads its localized name through the activity
 * held by BaseChildsDevice, for all three type codes.
 */
package com.iot.alarm.application.bean;

import android.app.Activity;

import com.iot.alarm.application.R;

/**
 * A wireless remote control (type codes 15 01, 0f 01, 1d 02).
 */
public class RemoteControlDevice extends BaseChildsDevice {

    public RemoteControlDevice(Activity activity) {
        super(activity);
    }

    public int getImage() {
        return R.drawable.item_remot;
    }

    public String getName() {
        return activity.getString(R.string.sbykq);
    }
}
