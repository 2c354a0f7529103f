package com.iot.alarm.application.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;

import com.gizwits.gizwifisdk.api.GizCloudStandIn;
import com.iot.alarm.application.R;
import com.iot.alarm.application.activity.device.MainActivity;
import com.iot.alarm.application.activity.user.LoginActivity;
import com.libhttp.entity.LoginResult;
import com.p2p.core.CameraStandIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Before
    public void setUp() {
        GizCloudStandIn.reset();
        CameraStandIn.reset();
    }

    /**
     * Builds and resumes the splash, then runs looper tasks scheduled up to ten seconds ahead so
     * that delayed navigation fires; returns the next started intent, or null if none was started.
     */
    private Intent launch() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        return shadowOf(splash).getNextStartedActivity();
    }

    @Test
    public void firstLaunchOpensLogin() {
        assertEquals(LoginActivity.class.getName(), launch().getComponent().getClassName());
    }

    @Test
    public void storedCredentialsOpenMainAndRenewToken() {
        GizCloudStandIn.addAccount("alice", "secret", "5550100");
        CameraStandIn.addAccount("alice", "u100", 1, 2);
        SharedPreferences spf = RuntimeEnvironment.getApplication().getSharedPreferences("set", Context.MODE_PRIVATE);
        // With isRequestPermissions already true the splash goes straight to login or main;
        // commit() writes synchronously, so the values are in place before the activity is built.
        spf.edit().putBoolean("isRequestPermissions", true).putString("UserName", "alice")
                .putString("PassWord", "secret").putString("Token", "old").commit();
        assertEquals(MainActivity.class.getName(), launch().getComponent().getClassName());
        // A successful login replaces the stored token "old" with a renewed one.
        assertNotEquals("old", spf.getString("Token", ""));
    }

    /**
     * Unlike launch, this runs only tasks that are due now and takes one started intent per call,
     * so each assertion reads the screen opened by the step just before it.
     */
    private static String opened(SplashActivity splash) {
        ShadowLooper.idleMainLooper();
        return shadowOf(splash).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void failedCameraLoginOpensLogin() {
        RuntimeEnvironment.getApplication().getSharedPreferences("set", Context.MODE_PRIVATE).edit()
                .putBoolean("isRequestPermissions", true).putString("UserName", "alice")
                .putString("PassWord", "secret").putString("Token", "old").commit();
        // alice has no camera account: the camera login answers an error code.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(LoginActivity.class.getName(), opened(splash));
        // A camera connect that fails after a good answer, and a failed request, do the same.
        splash.subscriberListener.onNext(new LoginResult("0", "u9", "1", "2"));
        assertEquals(LoginActivity.class.getName(), opened(splash));
        splash.subscriberListener.onError("998", new Exception());
        assertEquals(LoginActivity.class.getName(), opened(splash));
    }

    @Test
    public void noNetworkShowsRetryDialog() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the splash see the phone as offline.
        shadowOf(cm).setActiveNetworkInfo(null);
        // The last screen asked for is the permission request: neither login nor main follows.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", launch().getAction());
        // The retry dialog's message is the please_check_net string.
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.please_check_net),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
    }
}
