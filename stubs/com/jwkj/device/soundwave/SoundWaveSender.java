// Stand-in for the camera configuration SDK's sound-wave sender: sending plays no sound, so no
// camera hears it and the callback is never called.
package com.jwkj.device.soundwave;

import android.content.Context;

public class SoundWaveSender {
    private static final SoundWaveSender INSTANCE = new SoundWaveSender();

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
    }

    public void stopSend() {
    }
}
