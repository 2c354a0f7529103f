/*
 * Runs the alarm path inside Robolectric. The test registers a clip for the default alarm URI and
 * logs in with devices. It then sends the push-received broadcast carrying a gateway id and checks
 * that the id is stored under j_push_did in the "set" preferences and that MyApp.player plays.
 * Last, it opens the main screen and clicks the first row.
 */
package com.iot.alarm.application;

import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.support.v7.widget.RecyclerView;

import com.iot.alarm.application.activity.device.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import cn.jpush.android.api.JPushInterface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PushReceiverTest {

    /** An alarm push sounds the alarm and names the gateway; opening that gateway silences it. */
    @Test
    public void alarmPushPlaysUntilTheGatewayIsOpened() {
        Context app = RuntimeEnvironment.getApplication();
        // A 1000 ms clip with no preparation delay lets the shadow player take that URI as a data
        // source and prepare.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM)),
                new ShadowMediaPlayer.MediaInfo(1000, 0));
        // Logs in with devices, so the main list has gateway rows to click.
        Steps.login(true);

        app.sendBroadcast(new Intent(JPushInterface.ACTION_NOTIFICATION_RECEIVED)
                .putExtra(JPushInterface.EXTRA_EXTRA, "{\"did\":\"gw1\"}"));
        // The broadcast is handled on the main looper, so it must run before the checks.
        ShadowLooper.idleMainLooper();
        assertEquals("gw1", app.getSharedPreferences("set", Context.MODE_PRIVATE).getString("j_push_did", ""));
        assertTrue(MyApp.player.isPlaying());

        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        ShadowLooper.idleMainLooper();
        RecyclerView rv = main.get().getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.recycler_view);
        // The first row is expected to be gw1, the gateway named in the push; clicking its item
        // view must stop and clear the player.
        rv.getChildAt(0).findViewById(R.id.item).performClick();
        assertNull(MyApp.player);
        main.destroy();
    }
}
