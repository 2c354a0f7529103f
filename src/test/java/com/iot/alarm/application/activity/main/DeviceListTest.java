package com.iot.alarm.application.activity.main;

import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.gizwits.gizwifisdk.api.GizCloudStandIn;
import com.gizwits.gizwifisdk.api.GizWifiSDK;
import com.gizwits.gizwifisdk.enumration.GizWifiErrorCode;
import com.gizwits.gizwifisdk.listener.GizWifiSDKListener;
import com.iot.alarm.application.MyApp;
import com.iot.alarm.application.R;
import com.iot.alarm.application.activity.device.MainActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DeviceListTest {
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    /** A logged-in account with an online gateway, an online detector and an offline gateway. */
    @Before
    public void setUp() {
        GizCloudStandIn.reset();
        GizCloudStandIn.addAccount("ann", "pw", "5550100");
        GizCloudStandIn.addDevice("ann", "gw1", "m1", "YOUR_PRODUCT_KEY_4", "Gateway", "Hall", true, true);
        GizCloudStandIn.addDevice("ann", "d1", "m2", "YOUR_DETECTOR_PRODUCT_KEY", "Smoke", "Kitchen", true, true);
        GizCloudStandIn.addDevice("ann", "gw2", "m3", "YOUR_PRODUCT_KEY_5", "Gateway", "Garage", false, true);
        GizWifiSDK.sharedInstance().setListener(new GizWifiSDKListener() {
            @Override
            public void didUserLogin(GizWifiErrorCode result, String uid, String token) {
                RuntimeEnvironment.getApplication().getSharedPreferences("set", 0).edit()
                        .putString("Uid", uid).putString("Token", token).commit();
            }
        });
        GizWifiSDK.sharedInstance().userLogin("ann", "pw");
        ShadowLooper.idleMainLooper();
        MyApp.flag = 0;
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        ShadowLooper.idleMainLooper();
    }

    /** Takes the screen off EventBus, which outlives the test. */
    @After
    public void tearDown() {
        controller.destroy();
    }

    private RecyclerView list(int page) {
        ShadowLooper.idleMainLooper();
        return activity.getSupportFragmentManager().getFragments().get(page).getView().findViewById(R.id.recycler_view);
    }

    private String text(RecyclerView rv, int row, int id) {
        return ((TextView) rv.getChildAt(row).findViewById(id)).getText().toString();
    }

    private void report(String did, String key, String point, Object value) {
        GizCloudStandIn.report(did, key, Collections.<String, Object>singletonMap(point, value));
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void onlineListShowsGatewayAndDetector() {
        RecyclerView rv = list(0);
        assertEquals(2, rv.getChildCount());
        assertEquals("Hall", text(rv, 0, R.id.item_name));
        assertEquals("Unknown", text(rv, 0, R.id.tv_item_defend));
        assertEquals("Sub-devices: 0", text(rv, 0, R.id.tv_childs));
        assertNotNull(rv.getChildAt(0).findViewById(R.id.iv_item_xh).getBackground());
        assertEquals("Kitchen", text(rv, 1, R.id.item_name));
        assertEquals("Normal", text(rv, 1, R.id.tv_childs));
        // Each gateway is asked for its sub-devices.
        assertEquals(1, GizCloudStandIn.binaryWrites("gw1").size());
    }

    @Test
    public void armButtonsWriteArmStateAndShowTheReport() {
        int[] buttons = {R.id.rb_outdefend, R.id.rb_indefend, R.id.rb_undefend};
        String[] shown = {"Away armed", "Home armed", "Disarmed"};
        for (int i = 0; i < buttons.length; i++) {
            list(0).getChildAt(0).findViewById(buttons[i]).performClick();
            ShadowLooper.idleMainLooper();
            assertEquals(shown[i], text(list(0), 0, R.id.tv_item_defend));
        }
    }

    @Test
    public void alarmReportBlinksTheRowAndToasts() {
        report("d1", "alerts", "alarm", true);
        View alarm = list(0).getChildAt(1).findViewById(R.id.iv_item_alarm);
        assertEquals(View.VISIBLE, alarm.getVisibility());
        assertNotNull(alarm.getAnimation());
        assertEquals("Smoke" + "Alarm!", ShadowToast.getTextOfLatestToast());
        // A later report that rebinds the rows leaves the alarming row blinking.
        report("gw1", "data", "armState", 1);
        assertNotNull(list(0).getChildAt(1).findViewById(R.id.iv_item_alarm).getAnimation());
        report("d1", "alerts", "alarm", false);
        assertNull(list(0).getChildAt(1).findViewById(R.id.iv_item_alarm).getAnimation());
    }

    @Test
    public void reportsArrivingTogetherEachReachTheirOwnRow() {
        GizCloudStandIn.report("d1", "alerts", Collections.<String, Object>singletonMap("alarm", true));
        GizCloudStandIn.report("gw1", "data", Collections.<String, Object>singletonMap("armState", 2));
        ShadowLooper.idleMainLooper();
        assertEquals("Away armed", text(list(0), 0, R.id.tv_item_defend));
        assertEquals("Alarm", text(list(0), 1, R.id.tv_childs));
    }

    @Test
    public void pullToRefreshReloadsTheListOrAsksForTheNetwork() {
        GizCloudStandIn.addDevice("ann", "gw3", "m4", "YOUR_PRODUCT_KEY_6", "Gateway", "Loft", true, true);
        SmartRefreshLayout refresh = activity.findViewById(R.id.refresh_layout);
        refresh.autoRefresh();
        ShadowLooper.idleMainLooper();
        assertEquals("Loft", text(list(0), 2, R.id.item_name));
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        refresh.autoRefresh();
        assertEquals("No network connection. Please check your network.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void detectorIsUnboundFromTheOnlineList() {
        list(0).getChildAt(1).findViewById(R.id.item_set).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("Device unbound", ShadowToast.getTextOfLatestToast());
        assertEquals(1, list(0).getChildCount());
        assertEquals(2, GizWifiSDK.sharedInstance().getDeviceList().size());
    }

    @Test
    public void offlineListUnbindsAfterTheConfirmDialog() {
        RecyclerView rv = list(1);
        assertEquals(1, rv.getChildCount());
        assertEquals("Garage", text(rv, 0, R.id.item_name));
        rv.getChildAt(0).findViewById(R.id.item_set).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("No offline devices", text(list(1), 0, R.id.tv_empty));
        assertEquals(2, GizWifiSDK.sharedInstance().getDeviceList().size());
    }
}
