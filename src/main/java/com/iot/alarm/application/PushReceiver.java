package com.iot.alarm.application;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import org.json.JSONException;
import org.json.JSONObject;

import cn.jpush.android.api.JPushInterface;

/**
 * Receives the push service's notifications (the manifest lists the action).
 * An alarm push for a device carries the device's did under the key "did" in the EXTRA_EXTRA JSON:
 * the did is stored under "j_push_did" in the "set" preferences (the online list stops the sound
 * when that device is opened) and the alarm sound starts. Other pushes are left to the service.
 */
public class PushReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String extra = intent.getStringExtra(JPushInterface.EXTRA_EXTRA);
        if (extra == null) {
            return;
        }
        try {
            String did = new JSONObject(extra).getString("did");
            context.getSharedPreferences("set", Context.MODE_PRIVATE).edit().putString("j_push_did", did).commit();
            MyApp.timerManager.startTimer(context);
        } catch (JSONException e) {
            // Not an alarm push for a device.
        }
    }
}
