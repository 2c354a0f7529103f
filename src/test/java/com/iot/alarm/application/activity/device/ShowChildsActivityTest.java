package com.iot.alarm.application.activity.device;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import com.gizwits.gizwifisdk.api.GizCloudStandIn;
import com.gizwits.gizwifisdk.api.GizWifiDevice;
import com.gizwits.gizwifisdk.api.GizWifiSDK;
import com.iot.alarm.application.MyApp;
import com.iot.alarm.application.R;
import com.iot.alarm.application.db.dao.DeviceDao;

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

import java.io.ByteArrayOutputStream;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The gateway's sub-devices: list from the 0x04 packets, detail, rename, settings and delete.
 */
@RunWith(RobolectricTestRunner.class)
public class ShowChildsActivityTest {
    private GizWifiDevice gw;

    @Before
    public void setUp() {
        MyApp.flag = 0;
        GizCloudStandIn.reset();
        GizCloudStandIn.addAccount("u", "p", "1");
        GizCloudStandIn.addDevice("u", "gw", "m", "YOUR_GIZWITS_PRODUCT_KEY", "Gateway", "Hall", true, true);
        GizWifiSDK.sharedInstance().userLogin("u", "p");
        gw = GizWifiSDK.sharedInstance().getDeviceList().get(0);
    }

    /** A 52-byte child record: IEEE ending in id, type code at 15-16, name at 17, state 49, settings 50. */
    static byte[] record(int id, int type, String name, int state, int set) {
        byte[] r = new byte[52];
        r[7] = (byte) id;
        r[15] = (byte) (type >> 8);
        r[16] = (byte) type;
        System.arraycopy(name.getBytes(), 0, r, 17, name.length());
        r[49] = (byte) state;
        r[50] = (byte) set;
        return r;
    }

    static byte[] join(byte[] head, byte[]... records) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(head, 0, head.length);
        for (byte[] r : records) {
            out.write(r, 0, r.length);
        }
        return out.toByteArray();
    }

    private byte[] last() {
        List<byte[]> w = GizCloudStandIn.binaryWrites("gw");
        return w.get(w.size() - 1);
    }

    private ShowChildsActivity list(byte[]... records) {
        Intent intent = new Intent().putExtra("GizWifiDevice", gw);
        ShowChildsActivity a = Robolectric.buildActivity(ShowChildsActivity.class, intent).setup().get();
        GizCloudStandIn.replyBinary("gw", join(new byte[]{4, 1, (byte) records.length}, records));
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        return a;
    }

    private ActivityController<ChildsDeciceActivity> detail(byte[] record) {
        ShowChildsActivity a = list(record);
        ListView lv = a.findViewById(R.id.lv);
        lv.performItemClick(lv.getAdapter().getView(0, null, lv), 0, 0);
        return Robolectric.buildActivity(ChildsDeciceActivity.class, shadowOf(a).getNextStartedActivity()).setup();
    }

    private static String text(ListView lv, int row, int id) {
        return ((TextView) lv.getAdapter().getView(row, null, lv).findViewById(id)).getText().toString();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void listShowsCamerasAndChildrenOfBothPackets() {
        new DeviceDao(RuntimeEnvironment.getApplication()).add("3001", "Porch", "pw", "1", "127.0.0.1", "gw", "true");
        ShowChildsActivity a = list(record(1, 0x2d00, "", 0, 0), record(2, 0x0d00, "", 0x40, 0), record(3, 0x1500, "Door", 0, 0));
        assertArrayEquals(new byte[]{3, 1}, GizCloudStandIn.binaryWrites("gw").get(0));
        ListView lv = a.findViewById(R.id.lv);
        assertEquals(4, lv.getAdapter().getCount());
        assertEquals("Porch", text(lv, 0, R.id.tv_item_camera_name));
        assertEquals("Camera", text(lv, 0, R.id.tvSticky));
        assertEquals("Door", text(lv, 1, R.id.tv_item_childs));
        assertEquals("Door sensor", text(lv, 1, R.id.tvSticky));
        assertEquals("Motion sensor", text(lv, 2, R.id.tv_item_childs));
        assertEquals("Offline", text(lv, 2, R.id.tv_child_onoff));
        assertEquals("Unknown device", text(lv, 3, R.id.tvSticky));

        GizCloudStandIn.replyBinary("gw", join(new byte[]{4, 2, 1}, record(4, 0x1501, "Key", 0, 0)));
        ShadowLooper.idleMainLooper();
        assertEquals(5, lv.getAdapter().getCount());
        assertEquals("Key", text(lv, 1, R.id.tv_item_childs));
        assertEquals("Remote control", text(lv, 1, R.id.tvSticky));
    }

    @Test
    public void childDetailShowsStateBits() {
        ActivityController<ChildsDeciceActivity> c = detail(record(5, 0x1500, "Door", 0xc7, 0));
        assertArrayEquals(join(new byte[]{5}, record(5, 0x1500, "Door", 0x47, 0)), GizCloudStandIn.binaryWrites("gw").get(1));
        ChildsDeciceActivity d = c.get();
        assertEquals("Door", text(d, R.id.tv_child_name));
        assertEquals("Door sensor", text(d, R.id.tv_child_style));
        assertEquals("Offline", text(d, R.id.tv_child_state01));
        assertEquals("Alarm", text(d, R.id.tv_child_state02));
        assertEquals("Low battery", text(d, R.id.tv_child_state03));
        assertEquals("Tampered", text(d, R.id.tv_child_state04));
        assertEquals("Hall", text(d, R.id.tv_child_gat));
        c.destroy();
    }

    @Test
    public void renameWritesTheNameAndSavesIt() {
        ActivityController<ChildsDeciceActivity> c = detail(record(6, 0x0d00, "Old", 0, 0));
        c.get().findViewById(R.id.rl_ch_name).performClick();
        ChildsRenameActivity r = Robolectric.buildActivity(ChildsRenameActivity.class,
                shadowOf(c.get()).getNextStartedActivity()).setup().get();
        ((TextView) r.findViewById(R.id.cet_rename)).setText("Kitchen");
        r.findViewById(R.id.tv_save).performClick();
        assertArrayEquals(join(new byte[]{5}, record(6, 0x0d00, "Kitchen", 0, 0)), last());
        assertEquals("Kitchen", new DeviceDao(r).findValue("gw00 00 00 00 00 00 00 06", "ieee", "name", "subDevices"));
        c.destroy();
    }

    @Test
    public void settingsSaveTheSwitchesAndShowSavedOnReply() {
        ActivityController<ChildsDeciceActivity> c = detail(record(7, 0x1500, "Door", 0, 0x81));
        c.get().findViewById(R.id.iv_gate_icon).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.ll_child_set).performClick();
        ChildsSettingActivity s = Robolectric.buildActivity(ChildsSettingActivity.class,
                shadowOf(c.get()).getNextStartedActivity()).setup().get();
        Switch sw2 = s.findViewById(R.id.sw_set_02);
        assertTrue(((Switch) s.findViewById(R.id.sw_set_01)).isChecked() && ((Switch) s.findViewById(R.id.sw_set_06)).isChecked());
        sw2.setChecked(true);
        s.findViewById(R.id.tv_save).performClick();
        assertArrayEquals(join(new byte[]{5}, record(7, 0x1500, "Door", 0, 0x83)), last());
        GizCloudStandIn.replyBinary("gw", join(new byte[]{6}, record(7, 0x1500, "Door", 0, 0x83)));
        ShadowLooper.idleMainLooper();
        assertEquals("Saved", ShadowToast.getTextOfLatestToast());
        c.destroy();
    }

    @Test
    public void deleteWritesTheDeleteFrame() {
        ActivityController<ChildsDeciceActivity> c = detail(record(8, 0x1500, "Door", 0, 0));
        c.get().findViewById(R.id.iv_gate_icon).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.ll_child_del).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertArrayEquals(new byte[]{2, 0, 0, 0, 0, 0, 0, 0, 8}, last());
        assertTrue(c.get().isFinishing());
        c.destroy();
    }
}
