// Stand-in for the camera SDK's LAN camera search: finds the cameras known to
// CameraStandIn, reported on the main looper; the search ends after the search time.
package shake;

import android.os.Handler;
import android.os.Looper;

import com.iot.alarm.application.bean.Camera;
import com.p2p.core.CameraStandIn;

import java.util.Map;

public class ShakeManager {
    private static final ShakeManager INSTANCE = new ShakeManager();
    private long searchTime;

    public static ShakeManager getInstance() {
        return INSTANCE;
    }

    public ShakeManager setSearchTime(long searchTime) {
        this.searchTime = searchTime;
        return this;
    }

    /** Repeats of the search; the stand-in's single search finds every camera at once. */
    public ShakeManager schedule(int times, long interval) {
        return this;
    }

    public void shaking(final ShakeListener listener) {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(() -> {
            listener.onStart();
            for (Map.Entry<String, String[]> e : CameraStandIn.CAMERAS.entrySet()) {
                Camera camera = new Camera();
                camera.setID(e.getKey());
                camera.setIP(e.getValue()[1]);
                listener.onNext(camera);
            }
        });
        handler.postDelayed(listener::onCompleted, searchTime);
    }
}
