/*
 * The screen holds no state; it inflates activity_privacy and wires its single close action.
 */
package com.iot.alarm.application.activity.others;

import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.iot.alarm.application.R;
import com.iot.alarm.application.activity.BaseActivity;

/**
 * Shows the privacy text. The back label closes it.
 */
public class PrivacyActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature has to be requested before setContentView.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_privacy);
        findViewById(R.id.history_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                // Calling this right after finish makes the close use the back animations.
                overridePendingTransition(R.anim.anim_back_in, R.anim.anim_back_out);
            }
        });
    }
}
