/*
 * Offers two ways to add to the device passed in under "JadeDevice". A camera entry saves the
 * device id under "DID" and opens AddCameraActivity, and a second entry passes the device on to
 * SearchChildsDeciceActivity. Both start the next screen and then finish this one, and the
 * overridden finish gives every exit the back transition.
 */
package com.iot.alarm.application.activity.add;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gizwits.gizwifisdk.api.GizWifiDevice;
import com.iot.alarm.application.R;
import com.iot.alarm.application.activity.BaseActivity;
import com.iot.alarm.application.activity.camera.AddCameraActivity;
import com.iot.alarm.application.activity.device.SearchChildsDeciceActivity;
import com.iot.alarm.application.bean.JadeWifiDevice;

/**
 * 选择配件类型
 */

public class ChooseChildsTypeActivity02 extends BaseActivity{
    private GizWifiDevice device;
    private JadeWifiDevice jadeDevice;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_choose_type02);
        //设备
        Intent intent = getIntent();
        device = intent.getParcelableExtra("JadeDevice");

        // This runs in onCreate, so the intent must carry a device; the id is captured here for
        // the camera click.
        final String did = device.getDid();
        LinearLayout ll_add_camera = (LinearLayout) findViewById(R.id.ll_add_camera);
        LinearLayout ll_add_others= (LinearLayout) findViewById(R.id.ll_add_others);
        TextView back= (TextView) findViewById(R.id.back);

        ll_add_camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // AddCameraActivity starts without extras, so the id is handed over only through
                // this stored value.
                spf.edit().putString("DID",did).commit();
                Intent intent = new Intent(ChooseChildsTypeActivity02.this, AddCameraActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.anim_in, R.anim.anim_out);
                finish();
            }
        });

        ll_add_others.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ChooseChildsTypeActivity02.this, SearchChildsDeciceActivity.class);
                Bundle bundle = new Bundle();
                bundle.putParcelable("JadeDevice", device);
                intent.putExtras(bundle);
                startActivity(intent);
                overridePendingTransition(R.anim.anim_in, R.anim.anim_out);
                finish();
            }
        });

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No animation call is needed here, because the overridden finish applies the back
                // transition.
                finish();
            }
        });

    }

    @Override
    public void finish() {
        // This runs on every call to finish in this screen, including the two that follow a
        // startActivity and a forward transition.
        super.finish();
        overridePendingTransition(R.anim.anim_back_in, R.anim.anim_back_out);
    }
}
