/*
 * Fills the version label from the package manager's record of this app and wires the back label
 * to finish with the back animation.
 */
package com.iot.alarm.application.activity.others;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.iot.alarm.application.R;
import com.iot.alarm.application.activity.BaseActivity;

/**
 * Shows the app's version name from the package info. The back label closes it.
 */
public class VersionActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_version);
        findViewById(R.id.history_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(R.anim.anim_back_in, R.anim.anim_back_out);
            }
        });
        try {
            // Flag 0 asks for no extra package details, only the basic record that holds
            // versionName. The shown text is the localized version label, one space, then the
            // name.
            String name = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            ((TextView) findViewById(R.id.tv_version)).setText(getString(R.string.version) + " " + name);
        } catch (PackageManager.NameNotFoundException e) {
            // The app's own package is always installed.
        }
    }
}
