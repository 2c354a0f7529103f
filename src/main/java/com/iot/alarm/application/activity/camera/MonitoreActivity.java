package com.iot.alarm.application.activity.camera;

import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.iot.alarm.application.R;
import com.iot.alarm.application.activity.BaseActivity;
import com.iot.alarm.application.bean.Camera;
import com.iot.alarm.application.utils.ToastUtil;
import com.p2p.core.P2PHandler;

/**
 * Live view of the camera passed as the "Camera" parcelable. The P2P call is opened when the
 * screen is created and rejected when it is destroyed.
 */
public class MonitoreActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_monitore);
        findViewById(R.id.tv_back).setOnClickListener(this);
        Camera camera = getIntent().getParcelableExtra("Camera");
        if (!P2PHandler.getInstance().call(camera.getID(), camera.getPwd())) {
            ToastUtil.showToast(this, getString(R.string.cam_monitor_failed));
        }
    }

    @Override
    public void onClick(View v) {
        finish();
        overridePendingTransition(R.anim.anim_back_in, R.anim.anim_back_out);
    }

    @Override
    protected void onDestroy() {
        P2PHandler.getInstance().reject();
        super.onDestroy();
    }
}
