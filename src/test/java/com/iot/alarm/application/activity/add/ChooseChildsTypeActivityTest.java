package com.iot.alarm.application.activity.add;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.gizwits.gizwifisdk.api.GizCloudStandIn;
import com.gizwits.gizwifisdk.api.GizWifiDevice;
import com.iot.alarm.application.R;
import com.iot.alarm.application.Steps;
import com.iot.alarm.application.activity.device.SearchChildsDeciceActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Adding a sub-device: learn command and search, siren address and PGM id.
 */
@RunWith(RobolectricTestRunner.class)
public class ChooseChildsTypeActivityTest {
    private GizWifiDevice gw;

    @Before
    public void setUp() {
        // The first device in the logged-in fixture list is the gateway gw1.
        gw = Steps.login(true).get(0);
    }

    /**
     * The binary frames written to gw1 so far, in write order.
     */
    private List<byte[]> writes() {
        return GizCloudStandIn.binaryWrites("gw1");
    }

    @Test
    public void chosenTypeIsLearnedAndFoundRecordsListed() {
        ChooseChildsTypeActivity a = Robolectric.buildActivity(ChooseChildsTypeActivity.class,
                new Intent().putExtra("JadeDevice", gw)).setup().get();
        ListView types = a.findViewById(R.id.gd_type);
        // Clicks the type at position 2; the first write must be exactly the frame asserted below.
        types.performItemClick(types.getAdapter().getView(2, null, types), 2, 0);
        byte f = (byte) 0xff;
        assertArrayEquals(new byte[]{0x0d, f, f, f, f, f, f, f, f, 0x0d, 0x00}, writes().get(0));

        // Opened for a gateway that is not subscribed, the search starts once the subscription is answered.
        gw.setSubscribe(false);
        ShadowLooper.idleMainLooper();
        ActivityController<SearchChildsDeciceActivity> c = Robolectric.buildActivity(SearchChildsDeciceActivity.class,
                shadowOf(a).getNextStartedActivity()).setup();
        ShadowLooper.idleMainLooper();
        // The search sets the gateway's enrolling data point to 1.
        assertEquals(1, GizCloudStandIn.points("gw1").get("enrolling"));
        // The reply is one leading byte followed by two 49-byte records, each zero except for a
        // value at offset 15 that the screen turns into a type name.
        byte[] found = new byte[1 + 2 * 49];
        found[0] = 0x01;
        found[1 + 15] = 0x0d;
        found[1 + 49 + 15] = 0x2a;
        GizCloudStandIn.replyBinary("gw1", found);
        ShadowLooper.idleMainLooper();
        SearchChildsDeciceActivity s = c.get();
        // The count shows both records.
        assertEquals("2", ((TextView) s.findViewById(R.id.tv_number)).getText().toString());
        ListView lv = s.findViewById(R.id.lv_serach_childs);
        TextView row = lv.getAdapter().getView(1, null, lv).findViewById(R.id.tv_item_childs);
        assertEquals("Water leak sensor", row.getText().toString());
        // One more second of looper time lets the search end and report it.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals("Search finished", ShadowToast.getTextOfLatestToast());
        c.destroy();
    }

    /**
     * Opens the siren screen with Module 0 for a siren address or 1 for a PGM ID, types the text
     * and presses start; a valid entry writes a frame and finishes the screen.
     */
    private AddSirenActivity enter(int module, String text) {
        AddSirenActivity a = Robolectric.buildActivity(AddSirenActivity.class,
                new Intent().putExtra("JadeDevice", gw).putExtra("Module", module)).setup().get();
        ((TextView) a.findViewById(R.id.et_address)).setText(text);
        a.findViewById(R.id.bt_start).performClick();
        return a;
    }

    @Test
    public void sirenAddressAndPgmIdAreCheckedAndPacked() {
        // 70000 is above 65535, so it is refused and the screen stays open.
        assertFalse(enter(0, "70000").isFinishing());
        assertEquals("The siren address must be a number from 0 to 65535", ShadowToast.getTextOfLatestToast());
        // "G" is not a hex digit, so the PGM ID is refused.
        assertFalse(enter(1, "12345G").isFinishing());
        assertEquals("The PGM ID may only contain 0–9 and A–F", ShadowToast.getTextOfLatestToast());
        // Neither refused entry wrote anything.
        assertTrue(writes().isEmpty());

        // 4660 is 0x1234, which is written high byte first into bytes 1 and 2 of the frame.
        assertTrue(enter(0, "4660").isFinishing());
        assertArrayEquals(new byte[]{0x0d, 0x12, 0x34, 0, 0, 0, 0, 0, 0, 0x25, 0x02}, writes().get(0));
        // Mixed upper and lower case hex digits are accepted; this second valid entry adds the
        // second frame to the log.
        assertTrue(enter(1, "0A2b3C").isFinishing());
        assertArrayEquals(new byte[]{0x0d, (byte) 0xa2, (byte) 0xb3, (byte) 0xc0, 0, 0, 0, 0, 0, (byte) 0xbb, (byte) 0x8b}, writes().get(1));
    }
}
