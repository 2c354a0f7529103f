package com.iot.alarm.application.activity.camera;

import android.app.AlertDialog;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.iot.alarm.application.MyApp;
import com.iot.alarm.application.R;
import com.iot.alarm.application.Steps;
import com.iot.alarm.application.activity.add.ChooseChildsTypeActivity;
import com.iot.alarm.application.activity.device.ShowChildsActivity;
import com.iot.alarm.application.bean.Camera;
import com.iot.alarm.application.db.dao.DeviceDao;
import com.iot.alarm.application.utils.WifiTool;
import com.jwkj.device.soundwave.SoundWaveSender;
import com.p2p.core.CameraStandIn;
import com.p2p.core.P2PHandler;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowScanResult;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static com.iot.alarm.application.Steps.click;
import static com.iot.alarm.application.Steps.confirm;
import static com.iot.alarm.application.Steps.open;
import static com.iot.alarm.application.Steps.wifi;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CameraTest {
    /**
     * The Robolectric application, used as the context for system services, preferences and the
     * DAO.
     */
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        MyApp.flag = 0;
        CameraStandIn.reset();
        CameraStandIn.addCamera("7100001", "888", "127.0.0.1");
        // The P2P handler is set up with the app's listeners before any screen uses it.
        P2PHandler.getInstance().p2pInit(app, new P2PListener(), new SettingListener(app));
        // Registers a connected Wi-Fi network, so connectivity checks in the add screens see
        // Wi-Fi.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setNetworkInfo(
                ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                        ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        wifi("Home");
    }

    private WifiManager wifiManager() {
        return (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
    }

    /** From the gateway's "add camera" through the chosen way to the Wi-Fi details, submitted. */
    private Intent addCamera(int way, String devicePwd) {
        // The gateway, first in the fixture list, is passed as JadeDevice, as the gateway's screen
        // would pass it.
        Intent i = new Intent(app, ChooseChildsTypeActivity.class).putExtra("JadeDevice", Steps.login(true).get(0));
        i = click(open(ChooseChildsTypeActivity.class, i), R.id.ll_add_camera);
        // way is the id of the view clicked on the camera-adding chooser, which decides the screen
        // the final intent opens.
        i = click(open(AddCameraActivity.class, i), way);
        i = click(open(AddCameraActivity02.class, i), R.id.tv_next);
        AddCameraActivity03 a = open(AddCameraActivity03.class, i);
        ((EditText) a.findViewById(R.id.etPsw)).setText("secret");
        ((EditText) a.findViewById(R.id.et_device_password)).setText(devicePwd);
        // The returned intent targets CameraConnectionActivity for smart link and APWifiActivity
        // for AP mode, as the callers use it.
        return click(a, R.id.tv_next);
    }

    /** A datagram of little-endian ints to this machine's port 57521. */
    private static void send(int... ints) throws Exception {
        // Each int takes four little-endian bytes; b.position() after the loop is the number of
        // bytes written, which is the length sent.
        ByteBuffer b = ByteBuffer.allocate(ints.length * 4).order(ByteOrder.LITTLE_ENDIAN);
        for (int v : ints) {
            b.putInt(v);
        }
        // try-with-resources closes the socket even if send throws.
        try (DatagramSocket s = new DatagramSocket()) {
            s.send(new DatagramPacket(b.array(), b.position(), InetAddress.getByName("127.0.0.1"), 57521));
        }
    }

    @Test
    public void smartLinkWaitsForTheCameraAnswerThenSearchesTheLan() throws Exception {
        Intent i = addCamera(R.id.tv_smart_link, "");
        ActivityController<CameraConnectionActivity> c = Robolectric.buildActivity(CameraConnectionActivity.class, i).setup();
        // The datagram begins with UDPHelper.ANSWER and the camera's id.
        send(UDPHelper.ANSWER, 7100001, 0, 7, 3);
        Intent next = null;
        // Up to 100 rounds of 20 ms, about two seconds: the answer arrives on another thread and
        // reaches the main looper only after that, so the loop stops at the first started intent.
        for (int n = 0; n < 100 && next == null; n++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
            next = shadowOf(c.get()).getNextStartedActivity();
        }
        c.destroy();
        // Destroying the connection screen clears the sound wave sender's callback.
        assertNull(ReflectionHelpers.getField(SoundWaveSender.getInstance(), "callback"));
        assertEquals(AddWLANCameraActivity.class.getName(), next.getComponent().getClassName());
        // The gateway's id was stored as DID for the LAN search that follows.
        assertEquals("gw1", app.getSharedPreferences("set", 0).getString("DID", null));
    }

    /**
     * Types into the latest dialog's password field and confirms it.
     */
    private void pwDialog(String text) {
        ((EditText) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.et_add_phone)).setText(text);
        confirm();
    }

    @Test
    public void lanSearchAsksThePasswordAndBindsTheCameraToTheGateway() {
        // The LAN search binds cameras to the gateway whose id is stored as DID.
        app.getSharedPreferences("set", 0).edit().putString("DID", "gw1").commit();
        ActivityController<AddWLANCameraActivity> c = Robolectric.buildActivity(AddWLANCameraActivity.class).setup();
        // Lets the LAN search post its results to the list.
        ShadowLooper.idleMainLooper();
        ListView lv = c.get().findViewById(R.id.list_devices);
        View row = lv.getAdapter().getView(0, null, lv);
        assertEquals("ID:7100001", ((TextView) row.findViewById(R.id.tv_id)).getText().toString());
        lv.performItemClick(row, 0, 0);
        ShadowLooper.idleMainLooper();
        AlertDialog asked = ShadowAlertDialog.getLatestAlertDialog();
        pwDialog("");
        assertEquals(app.getString(R.string.no_empty_pw), ShadowToast.getTextOfLatestToast());
        AlertDialog again = ShadowAlertDialog.getLatestAlertDialog();
        // A rejected entry shows a new dialog, not the same one again.
        assertNotSame(asked, again);
        pwDialog("111");
        assertEquals(app.getString(R.string.pw_error), ShadowToast.getTextOfLatestToast());
        assertNotSame(again, ShadowAlertDialog.getLatestAlertDialog());
        pwDialog("888");
        assertEquals(app.getString(R.string.bound_successful), ShadowToast.getTextOfLatestToast());
        // The DAO keeps the camera's ID, password and IP under gw1, and findIP looks up the IP by
        // camera ID.
        Camera bound = new DeviceDao(app).findAllCamera("gw1").get(0);
        assertEquals("7100001 888 127.0.0.1", bound.getID() + " " + bound.getPwd() + " " + bound.getIP());
        assertEquals("127.0.0.1", new DeviceDao(app).findIP("7100001"));
        // The row is rebuilt from the adapter, because its status label changed after binding.
        row = lv.getAdapter().getView(0, null, lv);
        assertEquals(app.getString(R.string.camera_bind), ((TextView) row.findViewById(R.id.tv_item_bind)).getText().toString());
        c.destroy();
    }

    @Test
    public void defaultPasswordBindsWithoutAskingAfterAWrongEntryAndABoundCameraIsNotBoundAgain() {
        app.getSharedPreferences("set", 0).edit().putString("DID", "gw1").commit();
        ActivityController<AddWLANCameraActivity> c = Robolectric.buildActivity(AddWLANCameraActivity.class).setup();
        ShadowLooper.idleMainLooper();
        ListView lv = c.get().findViewById(R.id.list_devices);
        lv.performItemClick(lv.getAdapter().getView(0, null, lv), 0, 0);
        ShadowLooper.idleMainLooper();
        pwDialog("111");
        // A wrong password, then cancel, leaves the camera unbound.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        CameraStandIn.addCamera("7100001", "123", "127.0.0.1");
        // Two taps: the first binds without a password dialog, and the second finds the camera
        // already bound and shows camera_bind_ago.
        for (int n = 0; n < 2; n++) {
            lv.performItemClick(lv.getAdapter().getView(0, null, lv), 0, 0);
            ShadowLooper.idleMainLooper();
        }
        // The last dialog shown is a progress dialog, not another password prompt.
        assertTrue(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog);
        assertEquals(app.getString(R.string.camera_bind_ago), ShadowToast.getTextOfLatestToast());
        List<Camera> cameras = new DeviceDao(app).findAllCamera("gw1");
        assertEquals(1, cameras.size());
        // A single row is stored for gw1, holding the password 123.
        assertEquals("123", cameras.get(0).getPwd());
        c.destroy();
    }

    @Test
    public void apModeListsCameraHotspotsAndSendsTheWifiDetails() throws Exception {
        Intent i = addCamera(R.id.tv_ap_mode, "888");
        // Of the two scan results, only the one whose SSID starts with WifiTool.AP_PREFIX should
        // be listed.
        shadowOf(wifiManager()).setScanResults(Arrays.asList(
                ShadowScanResult.newInstance("Home", "02:00:00:00:00:01", "[WPA2-PSK-CCMP]", -40, 2412),
                ShadowScanResult.newInstance(WifiTool.AP_PREFIX + "7100001", "02:00:00:00:00:02", "[ESS]", -40, 2412)));
        ActivityController<APWifiActivity> c = Robolectric.buildActivity(APWifiActivity.class, i).setup();
        APWifiActivity a = c.get();
        // Polls until the send layout is visible, at most 100 rounds of 20 ms.
        for (int n = 0; n < 100 && a.layoutSend.getVisibility() != View.VISIBLE; n++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        RecyclerView rv = a.rvAPWifiList;
        // The RecyclerView only creates child views once it is measured and laid out, so
        // getChildAt needs both.
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 800);
        assertEquals(1, rv.getAdapter().getItemCount());
        // A newer scan with one more hotspot arrives; the row tapped before it is shown is still the first one.
        shadowOf(wifiManager()).setScanResults(Arrays.asList(
                ShadowScanResult.newInstance(WifiTool.AP_PREFIX + "7100002", "02:00:00:00:00:03", "[ESS]", -40, 2412),
                ShadowScanResult.newInstance(WifiTool.AP_PREFIX + "7100001", "02:00:00:00:00:02", "[ESS]", -40, 2412)));
        // The broadcast is delivered by hand and the looper is not idled afterwards, so the rows
        // on screen still come from the first scan.
        a.new WifiBroadcastReceiver().onReceive(app, new Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
        Thread.sleep(200);
        rv.getChildAt(0).performClick();
        assertEquals(WifiTool.AP_PREFIX + "7100001", a.selectWifi.getText().toString());
        // The phone reports being on the chosen camera hotspot before the details are sent.
        wifi(WifiTool.AP_PREFIX + "7100001");
        Intent next = click(a, R.id.btn_send);
        assertEquals(AddWLANCameraActivity.class.getName(), next.getComponent().getClassName());
        // Sending adds a configured network Home whose key is the entered password, both in quotes
        // as WifiConfiguration stores them.
        assertTrue(wifiManager().getConfiguredNetworks().stream().anyMatch(w -> w.SSID.equals("\"Home\"") && "\"secret\"".equals(w.preSharedKey)));
        c.destroy();
    }

    @Test
    public void cameraRowOpensTheLiveViewWhichHangsUpOnBack() {
        // A stored camera under gw1 makes the child list show it as row 0.
        new DeviceDao(app).add("7100001", "", "888", "", "127.0.0.1", "gw1", "1");
        ShowChildsActivity list = Robolectric.buildActivity(ShowChildsActivity.class,
                new Intent().putExtra("GizWifiDevice", Steps.login(true).get(0))).setup().get();
        ListView lv = list.findViewById(R.id.lv);
        lv.performItemClick(lv.getAdapter().getView(0, null, lv), 0, 0);
        Intent i = shadowOf(list).getNextStartedActivity();
        ActivityController<MonitoreActivity> c = Robolectric.buildActivity(MonitoreActivity.class, i).setup();
        // Opening the live view starts a call to the camera, which P2PHandler keeps in its callId
        // field.
        assertEquals("7100001", ReflectionHelpers.getField(P2PHandler.getInstance(), "callId"));
        c.get().findViewById(R.id.tv_back).performClick();
        assertTrue(c.get().isFinishing());
        // The rest of the lifecycle runs before callId is checked, so by the end of destroy the
        // call has been hung up.
        c.pause().stop().destroy();
        assertNull(ReflectionHelpers.getField(P2PHandler.getInstance(), "callId"));
    }
}
