package com.jwkj.device.soundwave;

import android.content.Context;

/**
 * Stand-in for the camera configuration SDK's sound-wave set-up: nothing to prepare.
 */
public class SoundWaveManager {
    public static void init(Context context) {
    }
}
