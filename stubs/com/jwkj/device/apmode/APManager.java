// Stand-in for the camera configuration SDK's AP mode: hands the home network to the camera whose
// hotspot the phone joined. The camera is one known to CameraStandIn; it takes the network
// when the device password is its own, otherwise no camera answers.
package com.jwkj.device.apmode;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.jwkj.device.entity.APDeviceConfig;
import com.p2p.core.CameraStandIn;

public class APManager {
    private static final APManager INSTANCE = new APManager();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private APDeviceConfig config;

    public static APManager getInstance() {
        return INSTANCE;
    }

    public APManager with(Context context) {
        return this;
    }

    public APManager setApDeviceConfig(APDeviceConfig config) {
        this.config = config;
        return this;
    }

    /** Reports on the main looper. */
    public void send(final ResultCallback callback) {
        final String id = config.getDeviceID();
        String[] camera = CameraStandIn.CAMERAS.get(id);
        final boolean taken = camera != null && camera[0].equals(config.getDevicePwd());
        handler.post(() -> {
            callback.onStart();
            if (taken) {
                callback.onStateChange(id, 0);
                callback.onConfigPwdSuccess(id, 0);
            } else {
                callback.onError(new Exception("no answer from device " + id));
            }
        });
    }

    /** Drops the reports not yet given. */
    public void stopSend() {
        handler.removeCallbacksAndMessages(null);
    }
}
