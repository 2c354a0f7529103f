/*
 * Shows an animated setup-instruction screen in the camera-adding flow and passes the caller's
 * "type" extra on to AddCameraActivity03. The activity is entered through startAct, which closes
 * the caller, and it closes itself only on back. AddCameraActivity03 switches to AP mode when that
 * extra equals TYPE_JUMP_AP.
 */
package com.iot.alarm.application.activity.camera;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.iot.alarm.application.R;
import com.iot.alarm.application.activity.BaseActivity;

public class AddCameraActivity02 extends BaseActivity implements View.OnClickListener {

    /**
     * TYPE_JUMP and TYPE_JUMP_SMART_LINK share the value 100, so a receiver cannot tell them
     * apart. Only TYPE_JUMP_AP (200) changes behaviour downstream.
     */
    public static final int TYPE_JUMP = 100;
    public static final int TYPE_JUMP_SMART_LINK = 100;
    public static final int TYPE_JUMP_AP = 200;
    private AnimationDrawable animationDrawable;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window feature has to be requested before setContentView adds content to the window.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_add_camera03);

        TextView tv_back = (TextView) findViewById(R.id.tv_back);
        TextView tv_next = (TextView) findViewById(R.id.tv_next);

        ImageView animationIV = (ImageView) findViewById(R.id.animationIV);

        animationIV.setImageResource(R.drawable.animation_camera);
        // The cast holds only while animation_camera is an animation-list drawable. The frames run
        // until onDestroy stops them.
        animationDrawable = (AnimationDrawable) animationIV.getDrawable();
        animationDrawable.start();
        tv_back.setOnClickListener(this);
        tv_next.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                finish();
                overridePendingTransition(R.anim.anim_back_in, R.anim.anim_back_out);
                break;
            case R.id.tv_next:
                // The type is forwarded unchanged, with 0 when the extra is absent.
                // AddCameraActivity03.startAct then finishes this screen.
                AddCameraActivity03.startAct(this,getIntent().getIntExtra("type",0));
                break;
        }
    }

    @Override
    protected void onDestroy() {
        animationDrawable.stop();
        animationDrawable = null;
        super.onDestroy();
    }

    public static void startAct(Activity context, int type){
        Intent intent = new Intent(context, AddCameraActivity02.class);
        intent.putExtra("type",type);
        context.startActivity(intent);
        context.overridePendingTransition(R.anim.anim_in, R.anim.anim_out);
        // The caller is finished, so back from this screen does not return to it.
        context.finish();
    }

}
