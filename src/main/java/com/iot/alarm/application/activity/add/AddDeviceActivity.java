/*
 * Fills the Wi-Fi name from the phone's current connection, requires a non-empty name, saves both
 * fields and then replaces itself with AddDeviceActivity2. Nothing is saved until the next label
 * is tapped, so leaving with the back label changes no stored value.
 */
package com.iot.alarm.application.activity.add;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.EditText;

import com.iot.alarm.application.R;
import com.iot.alarm.application.activity.BaseActivity;
import com.iot.alarm.application.utils.ToastUtil;

/**
 * The home Wi-Fi's name (the phone's current one filled in) and password, kept in the "set"
 * preferences as workSSID and workSSIDPsw for AddDeviceActivity2 and SoftAPActivity.
 */
public class AddDeviceActivity extends BaseActivity implements View.OnClickListener {
    private EditText etSSID;
    private EditText etPsw;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature has to be requested before setContentView, or it does not take
        // effect.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_add_device);
        etSSID = (EditText) findViewById(R.id.etSSID);
        etPsw = (EditText) findViewById(R.id.etPsw);
        findViewById(R.id.tv_back).setOnClickListener(this);
        findViewById(R.id.tv_next).setOnClickListener(this);
        // getSSID gives the name in double quotes, or "<unknown ssid>" when none can be read.
        String ssid = ((WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE)).getConnectionInfo().getSSID();
        // When the name can't be read the field stays empty for the user to type. A readable name
        // such as "\"HomeNet\"" is shown as HomeNet once the quotes are stripped.
        if (!ssid.equals("<unknown ssid>")) {
            etSSID.setText(ssid.replace("\"", ""));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                finish();
                overridePendingTransition(R.anim.anim_back_in, R.anim.anim_back_out);
                break;
            case R.id.tv_next:
                // Only the name is trimmed and checked. The password is stored exactly as typed,
                // and an empty one is accepted.
                String ssid = etSSID.getText().toString().trim();
                if (TextUtils.isEmpty(ssid)) {
                    ToastUtil.showToast(this, getString(R.string.wifi_name_empty));
                    return;
                }
                // apply writes to disk in the background, but the new values are in the
                // preferences in memory at once, so the next screen reads them.
                spf.edit().putString("workSSID", ssid).putString("workSSIDPsw", etPsw.getText().toString()).apply();
                startActivity(new Intent(this, AddDeviceActivity2.class));
                overridePendingTransition(R.anim.anim_in, R.anim.anim_out);
                // Finishing after starting the next screen takes this one off the back stack.
                finish();
                break;
        }
    }
}
