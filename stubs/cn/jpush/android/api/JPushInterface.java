// Stand-in for the push service SDK: start-up, debug switch, a registration id made once and kept
// in memory, and the name of the notification broadcast and of the extra a push receiver reads.
package cn.jpush.android.api;

import android.content.Context;

import java.util.UUID;

public class JPushInterface {
    public static final String ACTION_NOTIFICATION_RECEIVED = "com.iot.alarm.application.push.NOTIFICATION";
    /** The JSON of the push's extras. */
    public static final String EXTRA_EXTRA = "push.extra";
    private static final String REGISTRATION_ID = UUID.randomUUID().toString().replace("-", "");

    public static void init(Context context) {
    }

    public static void setDebugMode(boolean debug) {
    }

    public static String getRegistrationID(Context context) {
        return REGISTRATION_ID;
    }
}
