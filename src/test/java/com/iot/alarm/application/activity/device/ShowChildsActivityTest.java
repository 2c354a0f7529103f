package com.iot.alarm.application.activity.device;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcel;
import android.view.View;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import com.gizwits.gizwifisdk.api.GizCloudStandIn;
import com.gizwits.gizwifisdk.api.GizWifiDevice;
import com.iot.alarm.application.R;
import com.iot.alarm.application.Steps;
import com.iot.alarm.application.db.dao.DeviceDao;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.TimeUnit;

import static com.iot.alarm.application.Steps.confirm;
import static com.iot.alarm.application.Steps.join;
import static com.iot.alarm.application.Steps.record;
import static com.iot.alarm.application.Steps.text;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The gateway's sub-devices: list from the 0x04 packets, detail, rename, settings and delete.
 */
@RunWith(RobolectricTestRunner.class)
public class ShowChildsActivityTest {
    /**
     * Recreated before each test as the first device that Steps.login(true) returns; it is put
     * into every list intent.
     */
    private GizWifiDevice gw;

    @Before
    public void setUp() {
        gw = Steps.login(true).get(0);
    }

    /**
     * Returns the most recent frame written to gw1; it throws when nothing has been written,
     * because get(-1) is out of range.
     */
    private byte[] last() {
        List<byte[]> w = GizCloudStandIn.binaryWrites("gw1");
        return w.get(w.size() - 1);
    }

    /**
     * The reply is sent only after setup, once the screen has written its request; its header is
     * {4, 1, count}, so three records give {4, 1, 3} followed by the records. The two-second idle
     * lets delayed work on the main looper run.
     */
    private ActivityController<ShowChildsActivity> list(byte[]... records) {
        Intent intent = new Intent().putExtra("GizWifiDevice", gw);
        ActivityController<ShowChildsActivity> c = Robolectric.buildActivity(ShowChildsActivity.class, intent).setup();
        GizCloudStandIn.replyBinary("gw1", join(new byte[]{4, 1, (byte) records.length}, records));
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        return c;
    }

    /**
     * Lists a single record, clicks row 0 and builds the detail screen from the intent that click
     * started.
     */
    private ActivityController<ChildsDeciceActivity> detail(byte[] record) {
        ShowChildsActivity a = list(record).get();
        ListView lv = a.findViewById(R.id.lv);
        lv.performItemClick(lv.getAdapter().getView(0, null, lv), 0, 0);
        return Robolectric.buildActivity(ChildsDeciceActivity.class, shadowOf(a).getNextStartedActivity()).setup();
    }

    /**
     * Builds the row view from the adapter, so rows can be read whether or not the ListView has
     * laid them out.
     */
    private static String rowText(ListView lv, int row, int id) {
        return Steps.text(lv.getAdapter().getView(row, null, lv), id);
    }

    /** Clicks an entry of the detail screen's menu. */
    private static void menu(ChildsDeciceActivity d, int id) {
        d.findViewById(R.id.iv_gate_icon).performClick();
        // The icon click opens a popup, which is found as the application's latest popup window;
        // the entry is then clicked inside its content view.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(id).performClick();
    }

    @Test
    public void listShowsCamerasAndChildrenOfBothPackets() {
        // A camera stored for gateway gw1 shows as the first row, ahead of the sub-devices.
        DeviceDao dao = new DeviceDao(RuntimeEnvironment.getApplication());
        dao.add("3001", "Porch", "pw", "1", "127.0.0.1", "gw1", "true");
        // Records 1, 2 and 3 have types 0x2d00, 0x0d00 and 0x1500; the rows below show Door first,
        // then the nameless 0x0d00 record named by its type and marked Offline by state 0x40, then
        // 0x2d00 as Unknown device, so rows do not keep record order.
        ActivityController<ShowChildsActivity> c = list(record(1, 0x2d00, "", 0, 0), record(2, 0x0d00, "", 0x40, 0), record(3, 0x1500, "Door", 0, 0));
        ShowChildsActivity a = c.get();
        // Index 0 is the list request that the screen wrote when it started.
        assertArrayEquals(new byte[]{3, 1}, GizCloudStandIn.binaryWrites("gw1").get(0));
        ListView lv = a.findViewById(R.id.lv);
        assertEquals(4, lv.getAdapter().getCount());
        assertEquals("Porch", rowText(lv, 0, R.id.tv_item_camera_name));
        assertEquals("Camera", rowText(lv, 0, R.id.tvSticky));
        assertEquals("Door", rowText(lv, 1, R.id.tv_item_childs));
        assertEquals("Door sensor", rowText(lv, 1, R.id.tvSticky));
        assertEquals("Motion sensor", rowText(lv, 2, R.id.tv_item_childs));
        assertEquals("Offline", rowText(lv, 2, R.id.tv_child_onoff));
        assertEquals("Unknown device", rowText(lv, 3, R.id.tvSticky));

        // A second packet, {4, 2, 1}, adds to the list instead of replacing it: 4 rows become 5,
        // and the 0x1501 record appears at row 1, above Door.
        GizCloudStandIn.replyBinary("gw1", join(new byte[]{4, 2, 1}, record(4, 0x1501, "Key", 0, 0)));
        ShadowLooper.idleMainLooper();
        assertEquals(5, lv.getAdapter().getCount());
        assertEquals("Key", rowText(lv, 1, R.id.tv_item_childs));
        assertEquals("Remote control", rowText(lv, 1, R.id.tvSticky));

        // A camera added while another screen was open shows on return, before the gateway answers.
        dao.add("3002", "Yard", "pw", "1", "127.0.0.1", "gw1", "true");
        // Pausing and resuming makes the screen read the store again, so the new camera appears
        // with no new reply.
        c.pause().resume();
        ShadowLooper.idleMainLooper();
        assertEquals(6, lv.getCount());
        assertEquals("Yard", text(lv.getChildAt(1), R.id.tv_item_camera_name));
    }

    /** The detail shows the state bits; rename writes the 0x05 frame and saves the name; delete writes 0x02. */
    @Test
    public void childDetailRenameAndDelete() {
        // The record arrives with state 0xc7, but the frame written at index 1 (after the {3, 1}
        // request) carries 0x47, which is 0xc7 with the 0x80 bit cleared.
        ActivityController<ChildsDeciceActivity> c = detail(record(5, 0x1500, "Door", 0xc7, 0));
        assertArrayEquals(join(new byte[]{5}, record(5, 0x1500, "Door", 0x47, 0)), GizCloudStandIn.binaryWrites("gw1").get(1));
        ChildsDeciceActivity d = c.get();
        View v = d.getWindow().getDecorView();
        assertEquals("Door", text(v, R.id.tv_child_name));
        assertEquals("Door sensor", text(v, R.id.tv_child_style));
        assertEquals("Offline", text(v, R.id.tv_child_state01));
        assertEquals("Alarm", text(v, R.id.tv_child_state02));
        assertEquals("Low battery", text(v, R.id.tv_child_state03));
        assertEquals("Tampered", text(v, R.id.tv_child_state04));
        // tv_child_gat shows the parent gateway's name, Hall.
        assertEquals("Hall", text(v, R.id.tv_child_gat));

        d.findViewById(R.id.rl_ch_name).performClick();
        ChildsRenameActivity r = Robolectric.buildActivity(ChildsRenameActivity.class,
                shadowOf(d).getNextStartedActivity()).setup().get();
        ((TextView) r.findViewById(R.id.cet_rename)).setText("Kitchen");
        r.findViewById(R.id.tv_save).performClick();
        // The rename frame keeps the 0x47 state and changes only the name.
        assertArrayEquals(join(new byte[]{5}, record(5, 0x1500, "Kitchen", 0x47, 0)), last());
        // The sub-device is found by its ieee column, which is gw1 followed by eight bytes in hex,
        // the last one 05 as in record 5.
        assertEquals("Kitchen", new DeviceDao(r).findValue("gw100 00 00 00 00 00 00 05", "ieee", "name", "subDevices"));

        menu(d, R.id.ll_child_del);
        confirm();
        // The delete frame is 0x02 followed by the same eight address bytes, ending in 5; after
        // the confirm dialog the detail screen finishes.
        assertArrayEquals(new byte[]{2, 0, 0, 0, 0, 0, 0, 0, 5}, last());
        assertTrue(d.isFinishing());
        c.destroy();
    }

    /** The next screen's intent passed through a Parcel, as a device hands it over. */
    private static Intent parcelled(Activity a) {
        Parcel p = Parcel.obtain();
        shadowOf(a).getNextStartedActivity().writeToParcel(p, 0);
        // The read position is set back to 0 so that createFromParcel reads from the start of the
        // data just written.
        p.setDataPosition(0);
        Intent intent = Intent.CREATOR.createFromParcel(p);
        // Recycled only after the intent has been read out of the parcel.
        p.recycle();
        return intent;
    }

    /** Settings opened after a rename save the switches with the new name. */
    @Test
    public void settingsAfterARenameSaveTheSwitchesAndShowSavedOnReply() {
        // The last record byte, 0x81, is shown by the settings screen as switches 01 and 06 turned
        // on.
        ActivityController<ChildsDeciceActivity> c = detail(record(7, 0x1500, "Door", 0, 0x81));
        c.get().findViewById(R.id.rl_ch_name).performClick();
        // The detail is paused while the rename screen runs and resumed after the save, as when
        // moving between real screens.
        c.pause();
        ChildsRenameActivity r = Robolectric.buildActivity(ChildsRenameActivity.class, parcelled(c.get())).setup().get();
        ((TextView) r.findViewById(R.id.cet_rename)).setText("Gate");
        r.findViewById(R.id.tv_save).performClick();
        c.resume();
        // The reply carries the new name, so the settings opened next write Gate in their frame.
        GizCloudStandIn.replyBinary("gw1", join(new byte[]{4, 1, 1}, record(7, 0x1500, "Gate", 0, 0x81)));
        ShadowLooper.idleMainLooper();
        menu(c.get(), R.id.ll_child_set);
        ChildsSettingActivity s = Robolectric.buildActivity(ChildsSettingActivity.class, parcelled(c.get())).setup().get();
        Switch sw2 = s.findViewById(R.id.sw_set_02);
        assertTrue(((Switch) s.findViewById(R.id.sw_set_01)).isChecked() && ((Switch) s.findViewById(R.id.sw_set_06)).isChecked());
        sw2.setChecked(true);
        s.findViewById(R.id.tv_save).performClick();
        // Turning on switch 02 adds 0x02 to the byte: 0x81 | 0x02 = 0x83.
        assertArrayEquals(join(new byte[]{5}, record(7, 0x1500, "Gate", 0, 0x83)), last());
        // A 0x06 frame that echoes the saved record makes the settings screen show the Saved
        // toast.
        GizCloudStandIn.replyBinary("gw1", join(new byte[]{6}, record(7, 0x1500, "Gate", 0, 0x83)));
        ShadowLooper.idleMainLooper();
        assertEquals("Saved", ShadowToast.getTextOfLatestToast());
        c.destroy();
    }
}
