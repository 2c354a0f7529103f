package com.iot.alarm.application;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.view.View;
import android.widget.TextView;

import com.gizwits.gizwifisdk.api.GizCloudStandIn;
import com.gizwits.gizwifisdk.api.GizWifiDevice;
import com.gizwits.gizwifisdk.api.GizWifiSDK;
import com.gizwits.gizwifisdk.enumration.GizWifiErrorCode;
import com.gizwits.gizwifisdk.listener.GizWifiSDKListener;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWifiInfo;

import java.io.ByteArrayOutputStream;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Steps that the screen tests share. */
public class Steps {

    /**
     * Logs the cloud account "ann" in as the login screen leaves it (Uid and Token in the "set"
     * preferences), with, when devices is true, the online gateway gw1 "Hall", the online detector
     * d1 "Kitchen" (its true/false point "arm" seeded) and the offline gateway gw2 "Garage". Returns the account's devices.
     */
    public static List<GizWifiDevice> login(boolean devices) {
        MyApp.flag = 0;
        GizCloudStandIn.reset();
        GizCloudStandIn.addAccount("ann", "pw", "5550100");
        if (devices) {
            GizCloudStandIn.addDevice("ann", "gw1", "m1", "YOUR_GIZWITS_PRODUCT_KEY", "Gateway", "Hall", true, true);
            GizCloudStandIn.addDevice("ann", "d1", "m2", "YOUR_DETECTOR_PRODUCT_KEY", "Smoke", "Kitchen", true, true);
            GizCloudStandIn.addDevice("ann", "gw2", "m3", "YOUR_PRODUCT_KEY_5", "Gateway", "Garage", false, true);
            GizCloudStandIn.report("d1", "data", Collections.<String, Object>singletonMap("arm", false));
        }
        GizWifiSDK.sharedInstance().setListener(new GizWifiSDKListener() {
            @Override
            public void didUserLogin(GizWifiErrorCode result, String uid, String token) {
                RuntimeEnvironment.getApplication().getSharedPreferences("set", 0).edit()
                        .putString("Uid", uid).putString("Token", token).commit();
            }
        });
        GizWifiSDK.sharedInstance().userLogin("ann", "pw");
        // Subscribed, as the main list leaves them: only subscribed devices report.
        for (GizWifiDevice d : GizWifiSDK.sharedInstance().getDeviceList()) {
            d.setSubscribe(true);
        }
        ShadowLooper.idleMainLooper();
        return GizWifiSDK.sharedInstance().getDeviceList();
    }

    /** Clicks a view and lets the stand-ins answer; returns the screen started, or null. */
    public static Intent click(Activity a, int id) {
        a.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
        return shadowOf(a).getNextStartedActivity();
    }

    /** Starts the screen that the intent names, which must be c. */
    public static <T extends Activity> T open(Class<T> c, Intent intent) {
        assertEquals(c.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(c, intent).setup().get();
    }

    public static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** Confirms the latest dialog. */
    public static void confirm() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** The phone is on the Wi-Fi network ssid. */
    public static void wifi(String ssid) {
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID(ssid);
        shadowOf((WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
    }

    /** A 52-byte sub-device record: IEEE ending in id, type code at 15-16, name at 17, state 49, settings 50. */
    public static byte[] record(int id, int type, String name, int state, int set) {
        byte[] r = new byte[52];
        r[7] = (byte) id;
        r[15] = (byte) (type >> 8);
        r[16] = (byte) type;
        System.arraycopy(name.getBytes(), 0, r, 17, name.length());
        r[49] = (byte) state;
        r[50] = (byte) set;
        return r;
    }

    public static byte[] join(byte[] head, byte[]... records) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(head, 0, head.length);
        for (byte[] r : records) {
            out.write(r, 0, r.length);
        }
        return out.toByteArray();
    }
}
