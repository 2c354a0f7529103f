/*
 * Lets the user rename a device: the device and its current name arrive as Intent extras, the text
 * field is prefilled, and Save sends the trimmed text to the device through setCustomInfo. The SDK
 * answers asynchronously in mListener, which is installed in onCreate. On success mListener posts
 * a RENAME_SUCCESS event, returns the new name to the caller and closes the screen. Every close
 * goes through finish, which unsubscribes the device and detaches the listener.
 */
package com.iot.alarm.application.activity.device;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.gizwits.gizwifisdk.api.GizWifiDevice;
import com.gizwits.gizwifisdk.enumration.GizWifiErrorCode;
import com.gizwits.gizwifisdk.listener.GizWifiDeviceListener;
import com.iot.alarm.application.R;
import com.iot.alarm.application.activity.BaseActivity;
import com.iot.alarm.application.bean.event.Event;
import com.iot.alarm.application.utils.Constant;
import com.iot.alarm.application.utils.ToastUtil;
import com.iot.alarm.application.view.ClearEditText;

import de.greenrobot.event.EventBus;

public class RenameActivity extends BaseActivity implements View.OnClickListener {

    private TextView tv_cancel;
    private TextView tv_save;
    private ClearEditText cet_rename;
    private GizWifiDevice device;
    private String deviceName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_rename);
        Intent intent = getIntent();
        // The RENAME key carries the device into this screen, while the result Intent later reuses
        // the same key for the new name as a String.
        device = intent.getParcelableExtra("RENAME");
        deviceName = intent.getStringExtra("DeviceName");
        // The listener has to be in place before any save, because the outcome of setCustomInfo
        // reaches this screen only through didSetCustomInfo.
        device.setListener(mListener);
        initView();
    }

    private void initView() {
        tv_cancel = (TextView) findViewById(R.id.tv_cancel);
        tv_save = (TextView) findViewById(R.id.tv_save);
        cet_rename = (ClearEditText) findViewById(R.id.cet_rename);
        cet_rename.setText(deviceName);
        tv_cancel.setOnClickListener(this);
        tv_save.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cancel:
                finish();
                overridePendingTransition(R.anim.anim_back_in, R.anim.anim_back_out);
                break;
            case R.id.tv_save:
                // The dialog stays up until didSetCustomInfo cancels it, whichever way the request
                // ends.
                progressDialog.show();
                String newname = cet_rename.getText().toString().trim();
                // The trimmed text goes in as the second argument, and nothing else happens here
                // until the SDK calls back.
                device.setCustomInfo("", newname);
                break;
            default:
                break;
        }
    }

    GizWifiDeviceListener mListener = new GizWifiDeviceListener() {

        /** 用于设备的备注名、别名的设置结果回调 */
        @Override
        public void didSetCustomInfo(GizWifiErrorCode result, GizWifiDevice device) {
            // The dialog is cancelled before the result is checked, so it closes on failure too.
            progressDialog.cancel();
            if (result == GizWifiErrorCode.GIZ_SDK_SUCCESS) {
                // On success the event bus listeners receive the device, and the caller receives
                // the name read again from the field. On failure only a toast is shown and the
                // screen stays open, so the user can save again.
                EventBus.getDefault().post(new Event<GizWifiDevice>(Constant.RENAME_SUCCESS, device));
                ToastUtil.showToast(RenameActivity.this,getString(R.string.reset_success));
                Intent intent = new Intent();
                intent.putExtra("RENAME",cet_rename.getText().toString().trim());
                setResult(RESULT_OK,intent);
                finish();
                overridePendingTransition(R.anim.anim_back_in,R.anim.anim_back_out);
            } else {
                ToastUtil.showToast(RenameActivity.this,getString(R.string.reset_default));
            }
        }
    };

    @Override
    public void finish() {
        super.finish();
        // After a process restart BaseActivity.onCreate closes the screen before device is read.
        if (device == null) {
            return;
        }
        // Unsubscribe and listener removal happen as the screen closes, before the screen under it
        // resumes; the unsubscribe only when the device is still subscribed.
        if (device.isSubscribed()){
            device.setSubscribe(false);
        }
        device.setListener(null);
    }
}
