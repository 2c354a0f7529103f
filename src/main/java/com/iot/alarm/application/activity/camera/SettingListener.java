package com.iot.alarm.application.activity.camera;

import android.content.Context;

import com.p2p.core.ISetting;

import de.greenrobot.event.EventBus;

/**
 * The camera SDK's settings listener. A password-check result is posted on the EventBus as an
 * Integer (9997 right, 9998 network error, 9999 wrong), for the onEvent(Object) of the camera
 * screens.
 */
public class SettingListener implements ISetting {

    public SettingListener(Context context) {
    }

    @Override
    public void onCheckPassword(int result) {
        EventBus.getDefault().post(Integer.valueOf(result));
    }
}
