/*
 * Instruction page shown before adding a device: it plays a frame animation and moves on once the
 * user confirms. Checking the radio button enables Next. Next opens AddDeviceActivity and finishes
 * this page; Back finishes it with the reverse transition.
 */
package com.iot.alarm.application.activity.add;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.iot.alarm.application.R;
import com.iot.alarm.application.activity.BaseActivity;

/**
 * 添加设备前的动画说明页
 */
public class AddAnimationActivity extends BaseActivity implements View.OnClickListener {
    private ImageView animationIV;
    private AnimationDrawable an;
    private TextView tv_next;
    private RadioButton rb_confirm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_add_animation);
        animationIV = (ImageView) findViewById(R.id.animationIV);
        rb_confirm = (RadioButton) findViewById(R.id.rb_confirm);
        tv_next = (TextView) findViewById(R.id.tv_next);
        TextView back = (TextView) findViewById(R.id.back);
        tv_next.setOnClickListener(this);
        back.setOnClickListener(this);

        rb_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A RadioButton cannot be unchecked by tapping it again, so once Next is enabled
                // here, nothing on this page disables it.
                if (rb_confirm.isChecked()) {
                    tv_next.setEnabled(true);
                }
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The drawable is reloaded in onStart, so the animation restarts each time the page
        // becomes visible again.
        animationIV.setImageResource(R.drawable.animation_star);
        an = (AnimationDrawable) animationIV.getDrawable();
        an.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // an is assigned in onStart, which runs before onDestroy, so it is set when stop() is
        // called.
        an.stop();
        an = null;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                overridePendingTransition(R.anim.anim_back_in, R.anim.anim_back_out);
                break;

            case R.id.tv_next:
                Intent intent = new Intent(this, AddDeviceActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.anim_in,R.anim.anim_out);
                // Finishing after the start keeps this page off the back stack, so Back from
                // AddDeviceActivity skips it.
                finish();
                break;
        }
    }
}
