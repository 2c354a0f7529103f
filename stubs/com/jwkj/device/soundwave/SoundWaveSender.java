// Stand-in for the camera configuration SDK's sound-wave sender: sending plays no sound, so no
// camera hears it and onNext is never called; stopping a send in progress reports onStopSend.
package com.jwkj.device.soundwave;

import android.content.Context;

public class SoundWaveSender {
    private static final SoundWaveSender INSTANCE = new SoundWaveSender();
    /** The callback of the send in progress, null when none. */
    private ResultCallback callback;

    public static SoundWaveSender getInstance() {
        return INSTANCE;
    }

    public SoundWaveSender with(Context context) {
        return this;
    }

    public SoundWaveSender setWifiSet(String ssid, String pwd) {
        return this;
    }

    public void send(ResultCallback callback) {
        this.callback = callback;
    }

    public void stopSend() {
        ResultCallback stopped = callback;
        callback = null;
        if (stopped != null) {
            stopped.onStopSend();
        }
    }
}
