// Stand-in for the camera SDK's LAN search listener.
package shake;

import com.iot.alarm.application.bean.Camera;

public interface ShakeListener {
    void onStart();

    void onNext(Camera device);

    void onError(Throwable e);

    void onCompleted();
}
