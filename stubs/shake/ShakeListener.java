package shake;

import com.iot.alarm.application.bean.Camera;

/**
 * Stand-in for the camera SDK's LAN search listener.
 */
public interface ShakeListener {
    void onStart();

    void onNext(Camera device);

    void onError(Throwable e);

    void onCompleted();
}
