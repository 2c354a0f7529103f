package com.iot.alarm.application.activity.add;

import static com.iot.alarm.application.Steps.click;
import static com.iot.alarm.application.Steps.open;
import static com.iot.alarm.application.Steps.wifi;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.gizwits.gizwifisdk.api.GizCloudStandIn;
import com.gizwits.gizwifisdk.api.GizWifiDevice;
import com.gizwits.gizwifisdk.api.GizWifiSDK;
import com.iot.alarm.application.R;
import com.iot.alarm.application.Steps;
import com.iot.alarm.application.activity.device.MainActivity;
import com.iot.alarm.application.bean.event.Event;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import de.greenrobot.event.EventBus;

/**
 * Adding a gateway: instructions, Wi-Fi details, AirLink, SoftAP and binding the devices found,
 * with the account "ann" logged in.
 */
@RunWith(RobolectricTestRunner.class)
public class AddGatewayTest {
    /**
     * Filled by onEvent only while this test object is registered on the default EventBus, which
     * unBindListsAndBindsFoundDevice does around the bind click.
     */
    private final List<Event> events = new ArrayList<>();

    @Before
    public void setUp() {
        Steps.login(false);
        GizWifiSDK.sharedInstance().startWithAppInfo(RuntimeEnvironment.getApplication(), null, null, null, false);
    }

    /**
     * greenrobot EventBus delivers posts to public methods named onEvent by parameter type, so
     * this method must keep its name, visibility and signature to receive events.
     */
    public void onEvent(Event event) {
        events.add(event);
    }

    /**
     * setup() runs create, start, resume and makes the window visible, so views can be found and
     * clicked straight away.
     */
    private static <T extends Activity> T start(Class<T> c) {
        return Robolectric.buildActivity(c).setup().get();
    }

    /** Job: instructions, Wi-Fi details and AirLink with a device waiting end on the main screen,
     * which lists the new gateway. */
    @Test
    public void airLinkAddsWaitingGatewayAndOpensMainScreen() {
        GizCloudStandIn.waitForConfig("d1", "AA:BB", "pk", "Gateway");
        // The SSID is given with quotes, as Android reports it; the Wi-Fi screen shows it without
        // them.
        wifi("\"Home\"");
        AddAnimationActivity anim = start(AddAnimationActivity.class);
        // Next stays disabled until the confirm option is checked.
        assertFalse(anim.findViewById(R.id.tv_next).isEnabled());
        anim.findViewById(R.id.rb_confirm).performClick();
        assertTrue(anim.findViewById(R.id.tv_next).isEnabled());

        AddDeviceActivity wifi = open(AddDeviceActivity.class, click(anim, R.id.tv_next));
        assertEquals("Home", ((EditText) wifi.findViewById(R.id.etSSID)).getText().toString());
        ((EditText) wifi.findViewById(R.id.etPsw)).setText("secret");
        Intent next = click(wifi, R.id.tv_next);
        // Clicking Next stores the password in the screen's preferences under workSSIDPsw before
        // the AirLink screen is opened.
        assertEquals("secret", wifi.spf.getString("workSSIDPsw", null));

        AddDeviceActivity2 airlink = open(AddDeviceActivity2.class, next);
        ShadowLooper.idleMainLooper();
        MainActivity main = open(MainActivity.class, shadowOf(airlink).getNextStartedActivity());
        ShadowLooper.idleMainLooper();
        // The main list holds one row, the configured gateway.
        assertEquals(1, ((RecyclerView) main.findViewById(R.id.recycler_view)).getAdapter().getItemCount());
    }

    /** Job: with no device waiting the countdown ends with retry, SoftAP and the failure dialog. */
    @Test
    public void airLinkTimeoutEnablesRetryAndSoftAp() {
        AddDeviceActivity2 airlink = start(AddDeviceActivity2.class);
        // Advancing 61 seconds of looper time lets the AirLink countdown run out with no device
        // found.
        ShadowLooper.idleMainLooper(61, TimeUnit.SECONDS);
        assertTrue(airlink.findViewById(R.id.bt_research).isEnabled() && airlink.findViewById(R.id.bt_goto).isEnabled());
        assertEquals(airlink.getString(R.string.reconnection), ((TextView) airlink.findViewById(R.id.tv_countdown)).getText().toString());
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        // startsWith because the toast text begins with configuration_failed but may carry more
        // after it.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith(airlink.getString(R.string.configuration_failed)));

        // Retry runs AirLink again: a device that waits now is configured.
        airlink.findViewById(R.id.bt_research).performClick();
        // Retry disables its own button while the new attempt runs.
        assertFalse(airlink.findViewById(R.id.bt_research).isEnabled());
        // The device is added after retry starts; it is still found, because the attempt only
        // completes when the looper runs.
        GizCloudStandIn.waitForConfig("d1", "AA:BB", "pk", "Gateway");
        ShadowLooper.idleMainLooper();
        assertEquals(MainActivity.class.getName(), shadowOf(airlink).getNextStartedActivity().getComponent().getClassName());
    }

    /** Job: SoftAP refuses off the device's hotspot, configures on it and opens the bind list. */
    @Test
    public void softApNeedsDeviceHotspot() {
        GizCloudStandIn.waitForConfig("d1", "AA:BB", "pk", "Gateway");
        wifi("\"Home\"");
        SoftAPActivity soft = start(SoftAPActivity.class);
        // A null intent means nothing was started: on the home network SoftAP refuses with a
        // dialog and adds no device.
        assertNull(click(soft, R.id.tv_soft_next));
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertTrue(GizWifiSDK.sharedInstance().getDeviceList().isEmpty());

        // This SSID is accepted as the device's hotspot, so the next click opens the bind list.
        wifi("\"XPG-GAgent-1a2b\"");
        assertEquals(UnBindActivity.class.getName(), click(soft, R.id.tv_soft_next).getComponent().getClassName());
        // The configured device is in the SDK's list but not yet bound.
        assertFalse(GizWifiSDK.sharedInstance().getDeviceList().get(0).isBind());
    }

    /** Job: the bind list shows online unbound devices; binding one drops it and posts the list. */
    @Test
    public void unBindListsAndBindsFoundDevice() {
        // Three devices: online and unbound, online and bound, offline and unbound; only the first
        // should reach the bind list.
        GizCloudStandIn.addDevice("ann", "d1", "AA:01", "pk", "Gateway", null, true, false);
        GizCloudStandIn.addDevice("ann", "d2", "AA:02", "pk", "Bound", null, true, true);
        GizCloudStandIn.addDevice("ann", "d3", "AA:03", "pk", "Offline", null, false, false);
        UnBindActivity unbind = start(UnBindActivity.class);
        ListView lv = (ListView) unbind.findViewById(R.id.lv_unbind);
        assertEquals(1, lv.getAdapter().getCount());
        EventBus.getDefault().register(this);
        // The bind button is clicked in a row view freshly built by the adapter, not one attached
        // to the list.
        lv.getAdapter().getView(0, null, lv).findViewById(R.id.bt_item_unbind).performClick();
        // Two seconds of looper time let the bind answer, the list refresh and the event post run.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        EventBus.getDefault().unregister(this);
        assertEquals(0, lv.getAdapter().getCount());
        assertEquals(unbind.getString(R.string.bind_success), ShadowToast.getTextOfLatestToast());
        assertEquals(7, events.get(0).getCode());
        // The posted list already shows the device as bound.
        assertTrue(((List<GizWifiDevice>) events.get(0).getData()).get(0).isBind());
    }

    /** An empty Wi-Fi name (none readable from the phone) is refused and nothing is stored. */
    @Test
    public void emptyWifiNameIsRefused() {
        AddDeviceActivity wifi = start(AddDeviceActivity.class);
        // No SSID has been set in this test, so the field starts empty.
        assertEquals("", ((EditText) wifi.findViewById(R.id.etSSID)).getText().toString());
        assertNull(click(wifi, R.id.tv_next));
        assertEquals(wifi.getString(R.string.wifi_name_empty), ShadowToast.getTextOfLatestToast());
        // Nothing is written under workSSID when the name is refused.
        assertNull(wifi.spf.getString("workSSID", null));
    }
}
