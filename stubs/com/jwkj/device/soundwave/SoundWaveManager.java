// Stand-in for the camera configuration SDK's sound-wave set-up: nothing to prepare.
package com.jwkj.device.soundwave;

import android.content.Context;

public class SoundWaveManager {
    public static void init(Context context) {
    }
}
