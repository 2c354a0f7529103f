// Stand-in for the camera configuration SDK's AP-mode progress callback.
package com.jwkj.device.apmode;

public interface ResultCallback {
    void onStart();

    void onStateChange(String deviceId, int stateCode);

    void onConfigPwdSuccess(String deviceId, int stateCode);

    void onError(Throwable throwable);
}
