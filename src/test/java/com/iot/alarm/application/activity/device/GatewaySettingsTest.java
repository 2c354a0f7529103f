package com.iot.alarm.application.activity.device;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.gizwits.gizwifisdk.api.GizCloudStandIn;
import com.gizwits.gizwifisdk.api.GizWifiDevice;
import com.iot.alarm.application.R;
import com.iot.alarm.application.Steps;
import com.iot.alarm.application.bean.Detector;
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

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import static com.iot.alarm.application.Steps.confirm;
import static com.iot.alarm.application.Steps.text;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GatewaySettingsTest {
    private List<GizWifiDevice> devices;
    private GizWifiDevice gw;

    @Before
    public void setUp() {
        devices = Steps.login(true);
        gw = devices.get(0);
    }

    /**
     * Builds and resumes the screen, then runs posted tasks so its first query or load has already
     * happened.
     */
    private <T extends Activity> T start(Class<T> c, Intent i) {
        T a = Robolectric.buildActivity(c, i).setup().get();
        ShadowLooper.idleMainLooper();
        return a;
    }

    /** The extras that the gateway row gives the settings screen. */
    private Intent settings(int deviceType) {
        // Uid and Token are read from the preferences written at login, and DeviceType decides
        // whether the alarm phone row shows.
        SharedPreferences spf = RuntimeEnvironment.getApplication().getSharedPreferences("set", 0);
        return new Intent().putExtra("GizWifiDevice", gw).putExtra("Uid", spf.getString("Uid", ""))
                .putExtra("Token", spf.getString("Token", "")).putExtra("DeviceType", deviceType);
    }

    /** A 0x0b frame: slot, mode and the number zero-padded to 15 bytes. */
    private static byte[] frame(int slot, int mode, String number) {
        byte[] f = new byte[18];
        f[0] = 0x0b;
        f[1] = (byte) slot;
        f[2] = (byte) mode;
        // The number's bytes go from offset 3 and the rest stays zero; for example frame(2, 1,
        // "120") is 0x0b, 2, 1, '1', '2', '0', then twelve zero bytes. A number longer than 15
        // bytes would throw.
        System.arraycopy(number.getBytes(), 0, f, 3, number.length());
        return f;
    }

    /** The gateway's 0x0a answer to the 0x09 query: the count, then each frame's 17-byte record. */
    private static byte[] phones(byte[]... frames) {
        // Byte 1 is left zero and byte 2 holds the count; each record is a frame without its 0x0b
        // header, 17 bytes, so two frames make a 37-byte reply.
        byte[] reply = new byte[3 + frames.length * 17];
        reply[0] = 0x0a;
        reply[2] = (byte) frames.length;
        for (int i = 0; i < frames.length; i++) {
            System.arraycopy(frames[i], 1, reply, 3 + i * 17, 17);
        }
        return reply;
    }

    private static byte[] last(List<byte[]> l) {
        // Throws on an empty list; callers only use it after a write.
        return l.get(l.size() - 1);
    }

    @Test
    public void gatewaySettingsRenameLanguageAndUnbind() {
        // The language is reported before the screen opens, so it shows English straight away.
        GizCloudStandIn.report("gw1", "data", Collections.<String, Object>singletonMap("system_language", 0));
        // A camera stored under gw1; the rename field starts with its name Hall, and unbinding the
        // gateway must remove it.
        new DeviceDao(RuntimeEnvironment.getApplication()).add("cam1", "Hall", "1", "1", "127.0.0.1", "gw1", "true");
        ActivityController<GatewaySetActivity> c = Robolectric.buildActivity(GatewaySetActivity.class, settings(1)).setup();
        GatewaySetActivity a = c.get();
        ShadowLooper.idleMainLooper();
        assertEquals("English", text(a.getWindow().getDecorView(), R.id.tv_push_language));
        a.findViewById(R.id.ll_set_phone).performClick();
        assertEquals(SetPhoneActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        a.findViewById(R.id.ll_set_language).performClick();
        // The language row passes pushLanguageModule 1 to the next screen.
        assertEquals(1, shadowOf(a).getNextStartedActivity().getIntExtra("pushLanguageModule", -1));

        a.findViewById(R.id.ll_set_name).performClick();
        Intent rename = shadowOf(a).getNextStartedActivity();
        // Pausing the settings screen before the rename screen starts follows Android's order.
        c.pause();
        ActivityController<RenameActivity> rc = Robolectric.buildActivity(RenameActivity.class, rename).setup();
        RenameActivity r = rc.get();
        assertEquals("Hall", text(r.getWindow().getDecorView(), R.id.cet_rename));
        ((TextView) r.findViewById(R.id.cet_rename)).setText("Office");
        r.findViewById(R.id.tv_save).performClick();
        ShadowLooper.idleMainLooper();
        // Saving renames the gateway in the SDK.
        assertEquals("Office", gw.getAlias());
        rc.pause();
        // The rename result is passed back by hand, then the resume shows the new name.
        shadowOf(a).receiveResult(rename, Activity.RESULT_OK, shadowOf(r).getResultIntent());
        c.resume();
        rc.stop().destroy();
        assertEquals("Office", text(a.getWindow().getDecorView(), R.id.tv_name));
        // The gateway still answers the alarm phones screen opened after the rename.
        a.findViewById(R.id.ll_set_phone).performClick();
        SetPhoneActivity p = start(SetPhoneActivity.class, shadowOf(a).getNextStartedActivity());
        // The reply holds one phone, so the list has one row.
        GizCloudStandIn.replyBinary("gw1", phones(frame(1, 3, "10086")));
        ShadowLooper.idleMainLooper();
        assertEquals(1, ((ListView) p.findViewById(R.id.lv_alarm_phone)).getAdapter().getCount());

        a.findViewById(R.id.bt_unbind).performClick();
        confirm();
        assertFalse(gw.isBind());
        // Unbinding also drops the gateway's cameras from the DAO.
        assertTrue(new DeviceDao(a).findAllCamera("gw1").isEmpty());
        assertTrue(a.isFinishing());
    }

    @Test
    public void plainGatewayHasNoPhonesAndStaysOnUnbindFailure() {
        GatewaySetActivity a = start(GatewaySetActivity.class, settings(0).putExtra("Token", "stale"));
        assertEquals(View.GONE, a.findViewById(R.id.ll_set_phone).getVisibility());
        a.findViewById(R.id.bt_unbind).performClick();
        confirm();
        assertTrue(gw.isBind());
        assertEquals("Delete failed:The login has expired, please log in again", ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
    }

    /**
     * Opens the add-phone dialog, types the number and confirms it.
     */
    private void addPhone(SetPhoneActivity a, String number) {
        a.findViewById(R.id.ll_add_phone).performClick();
        ((TextView) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.et_add_phone)).setText(number);
        confirm();
    }

    @Test
    public void alarmPhonesListAddEditDelete() {
        SetPhoneActivity a = start(SetPhoneActivity.class, new Intent().putExtra("GizWifiDevice", gw));
        List<byte[]> writes = GizCloudStandIn.binaryWrites("gw1");
        // The screen's first write is the one-byte query 0x09.
        assertArrayEquals(new byte[]{0x09}, writes.get(0));
        GizCloudStandIn.replyBinary("gw1", phones(frame(1, 3, "10086"), frame(3, 2, "112")));
        ShadowLooper.idleMainLooper();
        ListView lv = a.findViewById(R.id.lv_alarm_phone);
        // Row 1 is the second record: slot 3, mode 2, number 112.
        View row = lv.getAdapter().getView(1, null, lv);
        assertEquals("112", text(row, R.id.tv_item_phone));

        addPhone(a, "");
        assertEquals(a.getString(R.string.phone_hint), ShadowToast.getTextOfLatestToast());
        // Sixteen digits are one more than the 15 that a frame holds.
        addPhone(a, "1234567890123456");
        assertEquals(a.getString(R.string.phone_tolong), ShadowToast.getTextOfLatestToast());
        // Only the query has been written, so neither refused entry reached the gateway.
        assertEquals(1, writes.size());
        addPhone(a, "120");
        // Slots 1 and 3 are taken, and the new number is written to slot 2 with mode 1.
        assertArrayEquals(frame(2, 1, "120"), last(writes));

        row.findViewById(R.id.cb_sms).performClick();
        // Toggling SMS on the slot 3 row writes it again with mode 3 instead of 2.
        assertArrayEquals(frame(3, 3, "112"), last(writes));
        row.findViewById(R.id.bt_delete).performClick();
        // Delete writes the slot with fifteen '1' characters in place of the number.
        assertArrayEquals(frame(3, 3, "111111111111111"), last(writes));
        row.findViewById(R.id.bt_edit).performClick();
        SetPhoneActivity02 e = start(SetPhoneActivity02.class, shadowOf(a).getNextStartedActivity());
        ((TextView) e.findViewById(R.id.cet_edit_phone)).setText("119");
        e.findViewById(R.id.tv_save).performClick();
        assertArrayEquals(frame(3, 3, "119"), last(writes));
    }

    @Test
    public void pushLanguageWritesTheRowAndReturnsIt() {
        SetPushLanguageActivity a = start(SetPushLanguageActivity.class,
                new Intent().putExtra("GizWifiDevice", gw).putExtra("pushLanguageModule", 1));
        // An ordinary status report is no answer to a write.
        GizCloudStandIn.report("gw1", "data", Collections.<String, Object>singletonMap("alarm", false));
        // One and a half seconds pass with no toast, because a plain report is not taken as the
        // answer to a write.
        ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
        assertEquals(0, ShadowToast.shownToastCount());
        ListView lv = a.findViewById(R.id.lv);
        // Choosing the first row writes it; the success toast appears once the write is answered.
        lv.performItemClick(null, 0, 0);
        ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
        assertEquals(a.getString(R.string.save_success), ShadowToast.getTextOfLatestToast());
        a.findViewById(R.id.tv_back).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        // Back returns RESULT_OK carrying the chosen row as PushLanguage.
        assertEquals(0, shadowOf(a).getResultIntent().getIntExtra("PushLanguage", -1));
        GatewaySetActivity s = start(GatewaySetActivity.class, settings(1));
        assertEquals("Chinese", text(s.getWindow().getDecorView(), R.id.tv_push_language));
    }

    @Test
    public void detectorDetailFollowsReportsAfterARename() {
        ActivityController<DetectorInformActivity> c = Robolectric.buildActivity(DetectorInformActivity.class,
                new Intent().putExtra("Detector", new Detector(devices.get(1)))).setup();
        // Renames the detector and comes back through the same pause, resume and destroy order a
        // real switch of screens would use.
        Intent rename = Steps.click(c.get(), R.id.rl_detector_name);
        c.pause();
        ActivityController<RenameActivity> r = Robolectric.buildActivity(RenameActivity.class, rename).setup();
        Steps.click(r.get(), R.id.tv_save);
        r.pause();
        c.resume();
        ShadowLooper.idleMainLooper();
        r.stop().destroy();
        // A report sent only after the rename screen is destroyed must still reach the detail
        // screen.
        GizCloudStandIn.report("d1", "data", Collections.<String, Object>singletonMap("lowBat", true));
        ShadowLooper.idleMainLooper();
        assertEquals(c.get().getString(R.string.low_power), text(c.get().getWindow().getDecorView(), R.id.tv_state_voltage));
    }

    @Test
    public void detectorDetailShowsStateRenamesAndUnbinds() {
        GizWifiDevice det = devices.get(1);
        // The three data points are reported before the screen opens, so it shows them at once.
        Map<String, Object> points = new HashMap<>();
        points.put("trig", true);
        points.put("lowBat", true);
        points.put("arm", true);
        GizCloudStandIn.report("d1", "data", points);
        DetectorInformActivity a = start(DetectorInformActivity.class, new Intent().putExtra("Detector", new Detector(det)));
        View v = a.getWindow().getDecorView();
        assertEquals(a.getString(R.string.alarm), text(v, R.id.tv_state_trigger));
        assertEquals(a.getString(R.string.low_power), text(v, R.id.tv_state_voltage));

        a.findViewById(R.id.rl_detector_name).performClick();
        Intent rename = shadowOf(a).getNextStartedActivity();
        assertEquals("Kitchen", rename.getStringExtra("DeviceName"));
        // The rename result is handed to the screen directly and shown without a reload.
        shadowOf(a).receiveResult(rename, Activity.RESULT_OK, new Intent().putExtra("RENAME", "Hall"));
        assertEquals("Hall", text(v, R.id.tv_detector_name));
        ShadowLooper.idleMainLooper();
        // Delete asks for confirmation, then unbinds the detector, shows a toast and finishes the
        // screen.
        a.findViewById(R.id.iv_delete).performClick();
        confirm();
        assertFalse(det.isBind());
        assertEquals(a.getString(R.string.delete_success), ShadowToast.getTextOfLatestToast());
        assertTrue(a.isFinishing());
    }
}
