/*
 * Opens HistoryActivity for gw1, the first device of the logged-in account. GizCloudStandIn
 * records the binary writes the screen sends to gw1, and the tests answer them with hand-built
 * replies. The first test checks the opening requests, how each entry becomes a row with name,
 * icon and state text, and that reaching the end asks for the next page. The second checks that a
 * pull-down refresh asks for the first page again and replaces the list.
 */
package com.iot.alarm.application.activity;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;

import com.gizwits.gizwifisdk.api.GizCloudStandIn;
import com.iot.alarm.application.R;
import com.iot.alarm.application.Steps;
import com.iot.alarm.application.view.mylistview.RefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

import static com.iot.alarm.application.Steps.join;
import static com.iot.alarm.application.Steps.record;
import static com.iot.alarm.application.Steps.text;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HistoryActivityTest {
    private HistoryActivity a;
    private RefreshListView lv;
    private List<byte[]> writes;

    @Before
    public void setUp() {
        a = Robolectric.buildActivity(HistoryActivity.class, new Intent().putExtra("GizWifiDevice", Steps.login(true).get(0))).setup().get();
        lv = a.findViewById(R.id.lv_history);
        // Later writes show up in this list, so checks after further actions read its new entries.
        writes = GizCloudStandIn.binaryWrites("gw1");
    }

    /** A 0x08 reply; each entry is {type hi, type lo, state, change, alarm, ieee last byte}. */
    private static byte[] history(int[]... entries) {
        // A 4-byte head, with the reply code in byte 0 and the entry count in byte 3, then 22
        // bytes per entry: two entries give 48 bytes.
        byte[] b = new byte[4 + 22 * entries.length];
        b[0] = 0x08;
        b[3] = (byte) entries.length;
        for (int j = 0; j < entries.length; j++) {
            int[] e = entries[j];
            int o = 4 + 22 * j;
            // Byte 11 of an entry links it to a child by the last IEEE byte; bytes 17 to 21 hold
            // the five values in the order given.
            b[o + 11] = (byte) e[5];
            for (int k = 0; k < 5; k++) {
                b[o + 17 + k] = (byte) e[k];
            }
        }
        return b;
    }

    private void assertRow(int entry, String name, int icon, String state) {
        // Position 0 is the header view, so entry n is at n + 1.
        View v = lv.getAdapter().getView(entry + 1, null, lv);
        assertEquals(name, text(v, R.id.tv_item_history));
        assertEquals(icon, shadowOf(((ImageView) v.findViewById(R.id.iv_item_history)).getDrawable()).getCreatedFromResId());
        assertEquals(state, text(v, R.id.tv01));
    }

    @Test
    public void historyListsEntriesAndLoadsMore() {
        // On open the screen asks for the child list, then for the first history page; the last
        // two bytes are the page start, 1 here and 21 for the next page.
        assertArrayEquals(new byte[]{0x03, 0x01}, writes.get(0));
        assertArrayEquals(new byte[]{0x07, 0x00, 0x01}, writes.get(1));
        // The child list names the motion sensor with ieee ...07 "Hallway".
        GizCloudStandIn.replyBinary("gw1", join(new byte[]{4, 1, 1}, record(7, 0x0d00, "Hallway", 0, 0)));
        // The first entry matches child 7 and takes its name; the third has IEEE byte 9, which no
        // child has, so its row shows the type's name.
        GizCloudStandIn.replyBinary("gw1", history(new int[]{0x0d, 0, 1, 1, 0, 7},
                new int[]{0x00, 0x80, 1, 0, 0, 0}, new int[]{0x2a, 0, 1, 1, 1, 9}));
        ShadowLooper.idleMainLooper();
        // Three entries plus header and footer.
        assertEquals(5, lv.getAdapter().getCount());
        assertRow(0, "Hallway", R.drawable.item_hongwai, a.getString(R.string.someone));
        assertRow(1, a.getString(R.string.app), R.drawable.item_app, a.getString(R.string.set_in));
        assertRow(2, a.getString(R.string.jscgq), R.drawable.item_jscgq, a.getString(R.string.trigger) + "-" + a.getString(R.string.alarm));

        // Calls the scroll callback directly; the footer is in view, so this starts onLoadingMore.
        lv.onScrollStateChanged(lv, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        assertArrayEquals(new byte[]{0x07, 0x00, 21}, writes.get(writes.size() - 1));
        GizCloudStandIn.replyBinary("gw1", history(new int[]{0x28, 0, 0, 0, 1, 3}));
        ShadowLooper.idleMainLooper();
        // The next page adds its one entry to the five.
        assertEquals(6, lv.getAdapter().getCount());
    }

    @Test
    public void pullingDownReloadsTheFirstPageInPlaceOfTheList() {
        // A first page of one entry.
        GizCloudStandIn.replyBinary("gw1", history(new int[]{0x15, 0, 1, 1, 0, 1}));
        ShadowLooper.idleMainLooper();
        // One more page asked for; the gateway has no more.
        lv.onScrollStateChanged(lv, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        GizCloudStandIn.replyBinary("gw1", history());
        ShadowLooper.idleMainLooper();
        long t = SystemClock.uptimeMillis();
        // A 390 px downward drag reaches release state, so the up starts a refresh.
        for (int[] m : new int[][]{{MotionEvent.ACTION_DOWN, 10}, {MotionEvent.ACTION_MOVE, 400}, {MotionEvent.ACTION_UP, 400}}) {
            lv.dispatchTouchEvent(MotionEvent.obtain(t, t, m[0], 50, m[1], 0));
        }
        assertEquals(5, writes.size());
        // The refresh is the fifth write and asks for the first page again.
        assertArrayEquals(new byte[]{0x07, 0x00, 0x01}, writes.get(4));
        GizCloudStandIn.replyBinary("gw1", history(new int[]{0x15, 0, 0, 1, 0, 1}));
        ShadowLooper.idleMainLooper();
        // The reply replaces the list rather than adding to it: one entry plus header and footer.
        assertEquals(3, lv.getAdapter().getCount());
        assertRow(0, a.getString(R.string.mckg), R.drawable.item_menci, a.getString(R.string.close));
        // After the reload the next page is the second one again.
        lv.onScrollStateChanged(lv, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        // The sixth write starts at 21, so the reload reset the page position.
        assertArrayEquals(new byte[]{0x07, 0x00, 21}, writes.get(5));
    }
}
