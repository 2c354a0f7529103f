// Stand-in for the camera configuration SDK's sound-wave callback.
package com.jwkj.device.soundwave;

import com.jwkj.device.entity.LocalDevice;

public abstract class ResultCallback {
    public void onError(Throwable throwable) {
    }

    public abstract void onNext(LocalDevice device);

    public abstract void onStopSend();
}
