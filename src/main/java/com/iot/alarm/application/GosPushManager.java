package com.iot.alarm.application;

import android.content.Context;
import android.content.SharedPreferences;

import com.gizwits.gizwifisdk.api.GizWifiSDK;

import cn.jpush.android.api.JPushInterface;

/**
 * Binds the push service's registration id to the cloud account, so that the cloud sends the
 * account's alarm pushes to this phone. The answer comes in the SDK listener's didChannelIDBind.
 */
public class GosPushManager {
    private static Context context;

    public GosPushManager(Context context, SharedPreferences spf) {
        GosPushManager.context = context.getApplicationContext();
    }

    public static void pushBindService(String token) {
        GizWifiSDK.sharedInstance().channelIDBind(token, JPushInterface.getRegistrationID(context));
    }
}
