/*
 * About screen with three entries. Back closes the screen with the backward transition. The
 * privacy and version rows each open their own activity with the forward transition. One click
 * handler serves all three views and dispatches by view id.
 */
package com.iot.alarm.application.activity.others;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iot.alarm.application.R;
import com.iot.alarm.application.activity.BaseActivity;

public class AboutActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout ll_ab_privacy, ll_ab_version;
    private TextView history_back;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature has to be requested before setContentView adds content.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_about);
        ll_ab_privacy = (LinearLayout) findViewById(R.id.ll_ab_privacy);
        ll_ab_version = (LinearLayout) findViewById(R.id.ll_ab_version);


        history_back = (TextView) findViewById(R.id.history_back);


        ll_ab_privacy.setOnClickListener(this);

        ll_ab_version.setOnClickListener(this);

        history_back.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.history_back:
                finish();
                // The backward transition is applied right after finish so the closing screen uses
                // it instead of the default.
                overridePendingTransition(R.anim.anim_back_in, R.anim.anim_back_out);
                break;

            case R.id.ll_ab_privacy:
                Intent intent1 = new Intent(this, PrivacyActivity.class);
                startActivity(intent1);
                // The forward transition is paired with startActivity so the new screen slides in
                // the app's way.
                overridePendingTransition(R.anim.anim_in, R.anim.anim_out);
                break;
            case R.id.ll_ab_version:
                Intent intent2 = new Intent(this, VersionActivity.class);
                startActivity(intent2);
                overridePendingTransition(R.anim.anim_in, R.anim.anim_out);
                break;

        }
    }

}
