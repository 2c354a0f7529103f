package com.iot.alarm.application.activity.camera;

import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.iot.alarm.application.R;
import com.iot.alarm.application.activity.BaseActivity;

/**
 * First screen of adding a camera to the gateway whose did is stored under "DID": the user picks
 * sound wave / smart link or AP mode, and AddCameraActivity02 goes on with that type.
 */
public class AddCameraActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_add_camera);
        findViewById(R.id.tv_back).setOnClickListener(this);
        findViewById(R.id.tv_smart_link).setOnClickListener(this);
        findViewById(R.id.tv_ap_mode).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                finish();
                overridePendingTransition(R.anim.anim_back_in, R.anim.anim_back_out);
                break;
            case R.id.tv_smart_link:
                AddCameraActivity02.startAct(this, AddCameraActivity02.TYPE_JUMP_SMART_LINK);
                break;
            case R.id.tv_ap_mode:
                AddCameraActivity02.startAct(this, AddCameraActivity02.TYPE_JUMP_AP);
                break;
        }
    }
}
