/*
 * Handles the settings screen's three taps in one listener. Back finishes the screen with the back
 * animation. Each of the two rows starts another screen, followed by the forward animation.
 */
package com.iot.alarm.application.activity.others;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.iot.alarm.application.R;
import com.iot.alarm.application.activity.BaseActivity;

/**
 * Settings page from the side menu: opens the product information and the feedback pages.
 */
public class SettingsActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature is requested before setContentView because window features must be
        // set before any content is added.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_settings);
        findViewById(R.id.history_back).setOnClickListener(this);
        findViewById(R.id.ll_set_infor).setOnClickListener(this);
        findViewById(R.id.ll_set_feedback).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.history_back:
                finish();
                overridePendingTransition(R.anim.anim_back_in, R.anim.anim_back_out);
                // This returns rather than breaks, so the forward animation at the end is not
                // applied over the back animation just set.
                return;
            case R.id.ll_set_infor:
                startActivity(new Intent(this, JadeInforActivity.class));
                break;
            case R.id.ll_set_feedback:
                startActivity(new Intent(this, FeedbackActivity.class));
                break;
        }
        // Runs after either row's startActivity, so the new screen slides in with the forward
        // animation.
        overridePendingTransition(R.anim.anim_in, R.anim.anim_out);
    }
}
