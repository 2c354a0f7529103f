package com.iot.alarm.application.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.gizwits.gizwifisdk.enumration.GizWifiErrorCode;
import com.iot.alarm.application.MyApp;
import com.iot.alarm.application.R;

/**
 * Base of the app's screens: the "set" preferences, a loading dialog and the screen width.
 */
public class BaseActivity extends AppCompatActivity {
    public SharedPreferences spf;
    public ProgressDialog progressDialog;
    public int screenWidth;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        spf = getSharedPreferences("set", MODE_PRIVATE);
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.loadingtext));
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        if (MyApp.flag == -1) {
            protectApp();
        }
    }

    /**
     * The process was restarted behind this screen: the SDKs are not started, so the app starts
     * again from the splash.
     */
    protected void protectApp() {
        Intent intent = getPackageManager().getLaunchIntentForPackage(getPackageName());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    /** The message for an SDK error code: the string named after the code, else the code. */
    public String toastError(GizWifiErrorCode result) {
        int id = getResources().getIdentifier(result.name(), "string", getPackageName());
        return id == 0 ? result.name() : getString(id);
    }
}
