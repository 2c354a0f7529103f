package com.iot.alarm.application.activity.camera;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Parcel;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.gizwits.gizwifisdk.api.GizWifiDevice;
import com.iot.alarm.application.MyApp;
import com.iot.alarm.application.R;
import com.iot.alarm.application.activity.add.ChooseChildsTypeActivity;
import com.iot.alarm.application.activity.device.ShowChildsActivity;
import com.iot.alarm.application.bean.Camera;
import com.iot.alarm.application.db.dao.DeviceDao;
import com.iot.alarm.application.utils.WifiTool;
import com.p2p.core.CameraStandIn;
import com.p2p.core.P2PHandler;
import com.p2p.core.P2PView;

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
import org.robolectric.shadows.ShadowWifiInfo;

import java.lang.reflect.Field;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CameraTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        MyApp.flag = 0;
        CameraStandIn.reset();
        CameraStandIn.addCamera("7100001", "888", "127.0.0.1");
        P2PHandler.getInstance().p2pInit(app, new P2PListener(), new SettingListener(app));
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setNetworkInfo(
                ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                        ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        join("Home");
    }

    private WifiManager wifi() {
        return (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
    }

    /** The phone is on the network ssid. */
    private void join(String ssid) {
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID(ssid);
        shadowOf(wifi()).setConnectionInfo(info);
    }

    private static Intent click(Activity a, int id) {
        a.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
        return shadowOf(a).getNextStartedActivity();
    }

    private GizWifiDevice gateway() {
        Parcel p = Parcel.obtain();
        p.writeStringArray(new String[]{"gw1", "mac1", "pk", "Gateway", "Gateway", null, "GizDeviceOnline"});
        p.writeInt(1);
        p.setDataPosition(0);
        return GizWifiDevice.CREATOR.createFromParcel(p);
    }

    /** From the gateway's "add camera" through the chosen way to the Wi-Fi details, submitted. */
    private Intent addCamera(int way, String devicePwd) {
        Intent i = new Intent(app, ChooseChildsTypeActivity.class).putExtra("JadeDevice", gateway());
        i = click(Robolectric.buildActivity(ChooseChildsTypeActivity.class, i).setup().get(), R.id.ll_add_camera);
        i = click(Robolectric.buildActivity(AddCameraActivity.class, i).setup().get(), way);
        i = click(Robolectric.buildActivity(AddCameraActivity02.class, i).setup().get(), R.id.tv_next);
        AddCameraActivity03 a = Robolectric.buildActivity(AddCameraActivity03.class, i).setup().get();
        ((EditText) a.findViewById(R.id.etPsw)).setText("secret");
        ((EditText) a.findViewById(R.id.et_device_password)).setText(devicePwd);
        return click(a, R.id.tv_next);
    }

    /** A datagram of little-endian ints to this machine's port 57521. */
    private static void send(int... ints) throws Exception {
        ByteBuffer b = ByteBuffer.allocate(ints.length * 4).order(ByteOrder.LITTLE_ENDIAN);
        for (int v : ints) {
            b.putInt(v);
        }
        try (DatagramSocket s = new DatagramSocket()) {
            s.send(new DatagramPacket(b.array(), b.position(), InetAddress.getByName("127.0.0.1"), 57521));
        }
    }

    @Test
    public void smartLinkWaitsForTheCameraAnswerThenSearchesTheLan() throws Exception {
        Intent i = addCamera(R.id.tv_smart_link, "");
        ActivityController<CameraConnectionActivity> c = Robolectric.buildActivity(CameraConnectionActivity.class, i).setup();
        send(UDPHelper.ANSWER, 7100001, 0, 7, 3);
        Intent next = null;
        for (int n = 0; n < 100 && next == null; n++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
            next = shadowOf(c.get()).getNextStartedActivity();
        }
        c.destroy();
        assertEquals(AddWLANCameraActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("gw1", app.getSharedPreferences("set", 0).getString("DID", null));
    }

    private void pwDialog(String text) {
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) d.findViewById(R.id.et_add_phone)).setText(text);
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void lanSearchAsksThePasswordAndBindsTheCameraToTheGateway() {
        app.getSharedPreferences("set", 0).edit().putString("DID", "gw1").commit();
        ActivityController<AddWLANCameraActivity> c = Robolectric.buildActivity(AddWLANCameraActivity.class).setup();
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
        assertNotSame(asked, again);
        pwDialog("111");
        assertEquals(app.getString(R.string.pw_error), ShadowToast.getTextOfLatestToast());
        assertNotSame(again, ShadowAlertDialog.getLatestAlertDialog());
        pwDialog("888");
        assertEquals(app.getString(R.string.bound_successful), ShadowToast.getTextOfLatestToast());
        Camera bound = new DeviceDao(app).findAllCamera("gw1").get(0);
        assertEquals("7100001 888 127.0.0.1", bound.getID() + " " + bound.getPwd() + " " + bound.getIP());
        row = lv.getAdapter().getView(0, null, lv);
        assertEquals(app.getString(R.string.camera_bind), ((TextView) row.findViewById(R.id.tv_item_bind)).getText().toString());
        c.destroy();
    }

    @Test
    public void defaultPasswordBindsWithoutAskingAndABoundCameraIsNotBoundAgain() {
        CameraStandIn.addCamera("7100001", "123", "127.0.0.1");
        app.getSharedPreferences("set", 0).edit().putString("DID", "gw1").commit();
        ActivityController<AddWLANCameraActivity> c = Robolectric.buildActivity(AddWLANCameraActivity.class).setup();
        ShadowLooper.idleMainLooper();
        ListView lv = c.get().findViewById(R.id.list_devices);
        for (int n = 0; n < 2; n++) {
            lv.performItemClick(lv.getAdapter().getView(0, null, lv), 0, 0);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog);
        assertEquals(app.getString(R.string.camera_bind_ago), ShadowToast.getTextOfLatestToast());
        List<Camera> cameras = new DeviceDao(app).findAllCamera("gw1");
        assertEquals(1, cameras.size());
        assertEquals("123", cameras.get(0).getPwd());
        c.destroy();
    }

    @Test
    public void apModeListsCameraHotspotsAndSendsTheWifiDetails() throws Exception {
        Intent i = addCamera(R.id.tv_ap_mode, "888");
        shadowOf(wifi()).setScanResults(Arrays.asList(
                ShadowScanResult.newInstance("Home", "02:00:00:00:00:01", "[WPA2-PSK-CCMP]", -40, 2412),
                ShadowScanResult.newInstance(WifiTool.AP_PREFIX + "7100001", "02:00:00:00:00:02", "[ESS]", -40, 2412)));
        ActivityController<APWifiActivity> c = Robolectric.buildActivity(APWifiActivity.class, i).setup();
        APWifiActivity a = c.get();
        for (int n = 0; n < 100 && a.layoutSend.getVisibility() != View.VISIBLE; n++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        RecyclerView rv = a.rvAPWifiList;
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 800);
        assertEquals(1, rv.getAdapter().getItemCount());
        rv.getChildAt(0).performClick();
        assertEquals(WifiTool.AP_PREFIX + "7100001", a.selectWifi.getText().toString());
        join(WifiTool.AP_PREFIX + "7100001");
        Intent next = click(a, R.id.btn_send);
        assertEquals(AddWLANCameraActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(wifi().getConfiguredNetworks().stream().anyMatch(w -> w.SSID.equals("\"Home\"")));
        c.destroy();
    }

    @Test
    public void cameraRowOpensTheLiveViewWhichHangsUpOnBack() throws Exception {
        new DeviceDao(app).add("7100001", "", "888", "", "127.0.0.1", "gw1", "1");
        ShowChildsActivity list = Robolectric.buildActivity(ShowChildsActivity.class,
                new Intent().putExtra("GizWifiDevice", gateway())).setup().get();
        ListView lv = list.findViewById(R.id.lv);
        lv.performItemClick(lv.getAdapter().getView(0, null, lv), 0, 0);
        Intent i = shadowOf(list).getNextStartedActivity();
        ActivityController<MonitoreActivity> c = Robolectric.buildActivity(MonitoreActivity.class, i).setup();
        assertTrue(c.get().findViewById(R.id.p2p_view) instanceof P2PView);
        Field call = P2PHandler.class.getDeclaredField("callId");
        call.setAccessible(true);
        assertEquals("7100001", call.get(P2PHandler.getInstance()));
        c.get().findViewById(R.id.tv_back).performClick();
        assertTrue(c.get().isFinishing());
        c.pause().stop().destroy();
        assertNull(call.get(P2PHandler.getInstance()));
    }

    @Test
    public void udpHelperReportsOnlyACameraAnswerAndABusyPort() throws Exception {
        final List<Message> got = new ArrayList<>();
        Handler h = new Handler(Looper.getMainLooper(), m -> got.add(Message.obtain(m)));
        UDPHelper helper = new UDPHelper(app, 57521);
        helper.setCallBack(h);
        helper.StartListen();
        UDPHelper busy = new UDPHelper(app, 57521);
        busy.setCallBack(h);
        busy.StartListen();
        send(UDPHelper.ANSWER, 7100001);
        send(5, 1, 1, 1, 1);
        send(UDPHelper.ANSWER, 7100001, 1, 7, 3);
        for (int n = 0; n < 100 && got.size() < 2; n++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        helper.StopListen();
        Bundle d = got.get(1).getData();
        assertEquals("1 2 7100001 1 127.0.0.1 7 3", got.get(0).what + " " + got.get(1).what + " " + d.getString("contactId")
                + " " + d.getString("frag") + " " + d.getString("ip") + " " + d.getInt("type") + " " + d.getInt("subType"));
    }
}
