package com.iot.alarm.application.activity.main;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.gizwits.gizwifisdk.api.GizCloudStandIn;
import com.gizwits.gizwifisdk.api.GizWifiDevice;
import com.gizwits.gizwifisdk.api.GizWifiSDK;
import com.iot.alarm.application.R;
import com.iot.alarm.application.Steps;
import com.iot.alarm.application.activity.device.DetectorInformActivity;
import com.iot.alarm.application.activity.device.GatewaySetActivity;
import com.iot.alarm.application.activity.device.MainActivity;
import com.iot.alarm.application.base.imp.OfflinePager;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import de.greenrobot.event.EventBus;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import static com.iot.alarm.application.Steps.confirm;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DeviceListTest {
    /**
     * Replaced when a test builds a new main screen; tearDown destroys whichever controller is
     * current.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    /** An online gateway, an online detector and an offline gateway on the main screen. */
    @Before
    public void setUp() {
        Steps.login(true);
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        // Runs the posted binding, so the lists have rows before any test reads them.
        ShadowLooper.idleMainLooper();
    }

    /** Takes the screen off EventBus, which outlives the test. */
    @After
    public void tearDown() {
        controller.destroy();
    }

    /**
     * Idles first so that pending reports are bound before the list is read; getChildAt on the
     * result counts only rows that have been laid out.
     */
    private RecyclerView list(int page) {
        ShadowLooper.idleMainLooper();
        return activity.getSupportFragmentManager().getFragments().get(page).getView().findViewById(R.id.recycler_view);
    }

    private String text(int page, int row, int id) {
        return Steps.text(list(page).getChildAt(row), id);
    }

    /**
     * Sends one data point as a single-entry map, then idles so that listeners update the rows.
     */
    private void report(String did, String key, String point, Object value) {
        GizCloudStandIn.report(did, key, Collections.<String, Object>singletonMap(point, value));
        ShadowLooper.idleMainLooper();
    }

    /** The rows show gateway and detector; the arm buttons write armState and show the report. */
    @Test
    public void onlineListShowsTheDevicesAndArms() {
        // The online page holds the gateway Hall at row 0 and the detector Kitchen at row 1; the
        // offline gateway is on page 1.
        assertEquals(2, list(0).getChildCount());
        assertEquals("Hall", text(0, 0, R.id.item_name));
        // Unknown is shown until an armState value is known.
        assertEquals("Unknown", text(0, 0, R.id.tv_item_defend));
        assertEquals("Sub-devices: 0", text(0, 0, R.id.tv_childs));
        assertNotNull(list(0).getChildAt(0).findViewById(R.id.iv_item_xh).getBackground());
        assertEquals("Kitchen", text(0, 1, R.id.item_name));
        assertEquals("Normal", text(0, 1, R.id.tv_childs));
        // Each gateway is asked for its sub-devices.
        assertEquals(1, GizCloudStandIn.binaryWrites("gw1").size());
        // The buttons and texts are paired by index, and the row is read again after each click,
        // so a text left over from the previous button would fail.
        int[] buttons = {R.id.rb_outdefend, R.id.rb_indefend, R.id.rb_undefend};
        String[] shown = {"Away armed", "Home armed", "Disarmed"};
        for (int i = 0; i < buttons.length; i++) {
            list(0).getChildAt(0).findViewById(buttons[i]).performClick();
            assertEquals(shown[i], text(0, 0, R.id.tv_item_defend));
        }
    }

    /** After a log-in nothing is subscribed: the gateway is asked once its subscription is answered. */
    @Test
    public void freshLogInAsksTheOnlineGatewayForItsSubDevices() {
        // The screen from setUp is destroyed first so that two main screens are never registered
        // at once.
        controller.destroy();
        // Logs in again and clears each device's subscription before the screen is built.
        for (GizWifiDevice d : Steps.login(true)) {
            d.setSubscribe(false);
        }
        ShadowLooper.idleMainLooper();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        ShadowLooper.idleMainLooper();
        // Exactly one frame, {3, 1}, goes to the gateway gw1, and nothing goes to the detector d1.
        assertEquals(1, GizCloudStandIn.binaryWrites("gw1").size());
        assertArrayEquals(new byte[]{3, 1}, GizCloudStandIn.binaryWrites("gw1").get(0));
        assertEquals(0, GizCloudStandIn.binaryWrites("d1").size());
    }

    @Test
    public void alarmReportBlinksTheRowAndToasts() {
        // The alarm arrives as a data point under the key alerts.
        report("d1", "alerts", "alarm", true);
        View alarm = list(0).getChildAt(1).findViewById(R.id.iv_item_alarm);
        assertEquals(View.VISIBLE, alarm.getVisibility());
        assertNotNull(alarm.getAnimation());
        // The toast is the two parts joined with no space between them.
        assertEquals("Smoke" + "Alarm!", ShadowToast.getTextOfLatestToast());
        // A later report that rebinds the rows leaves the alarming row blinking.
        report("gw1", "data", "armState", 1);
        assertNotNull(list(0).getChildAt(1).findViewById(R.id.iv_item_alarm).getAnimation());
        report("d1", "alerts", "alarm", false);
        // A report with alarm false stops the animation.
        assertNull(list(0).getChildAt(1).findViewById(R.id.iv_item_alarm).getAnimation());
    }

    @Test
    public void reportsArrivingTogetherEachReachTheirOwnRow() {
        // Both reports are queued before a single idle, so they are handled in one pass; armState
        // 2 on gw1 shows Away armed at row 0, and the alarm on d1 shows Alarm at row 1.
        GizCloudStandIn.report("d1", "alerts", Collections.<String, Object>singletonMap("alarm", true));
        GizCloudStandIn.report("gw1", "data", Collections.<String, Object>singletonMap("armState", 2));
        ShadowLooper.idleMainLooper();
        assertEquals("Away armed", text(0, 0, R.id.tv_item_defend));
        assertEquals("Alarm", text(0, 1, R.id.tv_childs));
    }

    @Test
    public void pullToRefreshReloadsTheListOrAsksForTheNetwork() {
        // Adds a third online gateway, Loft, which is expected at row 2 after the refresh.
        GizCloudStandIn.addDevice("ann", "gw3", "m4", "YOUR_PRODUCT_KEY_6", "Gateway", "Loft", true, true);
        SmartRefreshLayout refresh = activity.findViewById(R.id.refresh_layout);
        refresh.autoRefresh();
        ShadowLooper.idleMainLooper();
        assertEquals("Loft", text(0, 2, R.id.item_name));
        // With no active network a refresh shows the network toast instead of reloading.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        refresh.autoRefresh();
        assertEquals("No network connection. Please check your network.", ShadowToast.getTextOfLatestToast());
    }

    /** Opens the screen that the last click started, there presses back, and returns to the list. */
    private void visit(Class<? extends Activity> c) {
        // The main screen is paused before the next screen is built, and resumed before that
        // screen is stopped and destroyed, following the order of a real return.
        ShadowLooper.idleMainLooper();
        controller.pause();
        ActivityController<? extends Activity> screen = Robolectric.buildActivity(c, shadowOf(activity).getNextStartedActivity()).setup();
        screen.get().onBackPressed();
        screen.pause();
        controller.resume();
        screen.stop().destroy();
    }

    @Test
    public void rowsFollowReportsAfterGatewaySettingsAndDetectorDetailClose() {
        // The settings button on the gateway row starts GatewaySetActivity; the detector row
        // itself starts DetectorInformActivity.
        list(0).getChildAt(0).findViewById(R.id.rb_set).performClick();
        visit(GatewaySetActivity.class);
        list(0).getChildAt(1).findViewById(R.id.item).performClick();
        visit(DetectorInformActivity.class);
        // Reports sent after both screens have closed must still reach the rows.
        report("gw1", "data", "armState", 2);
        report("d1", "alerts", "alarm", true);
        assertEquals("Away armed", text(0, 0, R.id.tv_item_defend));
        assertEquals("Alarm", text(0, 1, R.id.tv_childs));
    }

    /**
     * Unbinding on the detector's detail rebuilds the lists from the SDK's new list, also when the
     * detector's row has moved up since it was clicked.
     */
    @Test
    public void detectorUnboundOnItsDetailLeavesTheLists() {
        list(0).getChildAt(1).findViewById(R.id.item).performClick();
        // The detail is kept open while the list changes underneath it.
        DetectorInformActivity detail = Steps.open(DetectorInformActivity.class, shadowOf(activity).getNextStartedActivity());
        ShadowLooper.idleMainLooper();
        // Meanwhile the gateway Hall goes offline and the cloud reports the list.
        GizCloudStandIn.addDevice("ann", "gw1", "m1", "YOUR_GIZWITS_PRODUCT_KEY", "Gateway", "Hall", false, true);
        SharedPreferences spf = activity.getSharedPreferences("set", 0);
        // Asking the SDK again with the stored Uid and Token delivers the new list; Hall now goes
        // offline, so the detector moves up from row 1 to row 0.
        GizWifiSDK.sharedInstance().getBoundDevices(spf.getString("Uid", ""), spf.getString("Token", ""));
        ShadowLooper.idleMainLooper();
        detail.findViewById(R.id.iv_delete).performClick();
        confirm();
        // Row 0 of the online page is now the empty-state view.
        assertEquals("No online devices", text(0, 0, R.id.tv_empty));
        OnlineDeviceFragment online = (OnlineDeviceFragment) activity.getSupportFragmentManager().getFragments().get(0);
        assertEquals(0, online.onLineDevicesList.size());
        // The offline page lists Hall and then Garage.
        assertEquals("Hall", text(1, 0, R.id.item_name));
        assertEquals("Garage", text(1, 1, R.id.item_name));
    }

    /** The older offline page, set up twice, keeps one camera observer. */
    @Test
    public void offlinePagerSetUpTwiceKeepsOneCameraObserver() {
        // Builds the pager by hand with a null last argument and runs initData twice, then
        // unregisters it from EventBus because nothing else will.
        OfflinePager pager = new OfflinePager(activity, GizWifiSDK.sharedInstance().getDeviceList(), activity.getSharedPreferences("set", 0), null);
        pager.initData();
        pager.initData();
        EventBus.getDefault().unregister(pager);
        // Two set-ups must still leave one observer on the camera content URI.
        assertEquals(1, shadowOf(activity.getContentResolver()).getContentObservers(Uri.parse("content://com.device.db/camera")).size());
    }

    /** The offline tab unbinds its device after the confirm dialog; so does a detector row online. */
    @Test
    public void offlineDeviceAndDetectorAreUnbound() {
        assertEquals(1, list(1).getChildCount());
        assertEquals("Garage", text(1, 0, R.id.item_name));
        // The settings icon on the offline row, followed by confirm, unbinds Garage.
        list(1).getChildAt(0).findViewById(R.id.item_set).performClick();
        confirm();
        assertEquals("No offline devices", text(1, 0, R.id.tv_empty));
        list(0).getChildAt(1).findViewById(R.id.item_set).performClick();
        confirm();
        assertEquals("Device unbound", ShadowToast.getTextOfLatestToast());
        assertEquals(1, list(0).getChildCount());
        // Two of the three devices are unbound, so the SDK's list goes from 3 to 1.
        assertEquals(1, GizWifiSDK.sharedInstance().getDeviceList().size());
    }
}
