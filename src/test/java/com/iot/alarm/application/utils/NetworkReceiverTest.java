/*
 * Sends connectivity broadcasts through the Robolectric application and checks what comes out: the
 * test registers itself on the default EventBus to collect event codes, sends a connected Wi-Fi
 * state and then a disconnected one, and reads the latest toast after each.
 */
package com.iot.alarm.application.utils;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.iot.alarm.application.R;
import com.iot.alarm.application.bean.event.Event;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class NetworkReceiverTest {
    private final List<Integer> codes = new ArrayList<>();

    /**
     * EventBus calls this by its method name for each Event posted while the test is registered,
     * and the codes are kept in the order they were posted.
     */
    public void onEvent(Event event) {
        codes.add(event.getCode());
    }

    private static void broadcast(NetworkInfo.State state) {
        NetworkInfo info = ShadowNetworkInfo.newInstance(null, ConnectivityManager.TYPE_WIFI, 0, true, state);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION)
                .putExtra(ConnectivityManager.EXTRA_NETWORK_INFO, info));
        // Runs the queued main-looper work, so the broadcast has been handled before the caller
        // asserts.
        ShadowLooper.idleMainLooper();
    }

    /** A connected Wi-Fi asks for the SDK listener again; a lost one toasts while no screen is listed. */
    @Test
    public void connectedPostsSdkSetListenerAndLostToasts() {
        // Registration has to come first, because EventBus delivers only to subscribers that are
        // present when the event is posted.
        EventBus.getDefault().register(this);
        broadcast(NetworkInfo.State.CONNECTED);
        EventBus.getDefault().unregister(this);
        assertEquals(Integer.valueOf(Constant.SDK_SET_LISTENER), codes.get(0));
        assertNull(ShadowToast.getTextOfLatestToast());
        // An empty screen list is what makes the disconnect case show the toast.
        Utils.activities.clear();
        broadcast(NetworkInfo.State.DISCONNECTED);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.net_error), ShadowToast.getTextOfLatestToast());
    }
}
