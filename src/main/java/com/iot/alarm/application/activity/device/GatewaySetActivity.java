/*
 * Takes the gateway, account uid, token and device type from the intent. It sets its own device
 * listener and asks for the device status; the status report fills the push language row. The
 * rename and push language screens are opened for a result that updates their labels here.
 * Unbinding goes through a confirm dialog and the SDK, and the answer in didUnbindDevice either
 * clears the gateway locally and closes the screen or shows the error.
 */
package com.iot.alarm.application.activity.device;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.gizwits.gizwifisdk.api.GizWifiDevice;
import com.gizwits.gizwifisdk.api.GizWifiSDK;
import com.gizwits.gizwifisdk.enumration.GizWifiErrorCode;
import com.gizwits.gizwifisdk.listener.GizWifiDeviceListener;
import com.iot.alarm.application.R;
import com.iot.alarm.application.bean.event.Event;
import com.iot.alarm.application.db.dao.DeviceDao;
import com.iot.alarm.application.utils.Constant;
import com.iot.alarm.application.utils.ToastUtil;

import de.greenrobot.event.EventBus;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Settings of one gateway: its name, the alarm phone numbers (GSM gateways, device types 1 and 2),
 * the push language and unbinding it from the account.
 */
public class GatewaySetActivity extends DeviceBaseActivity implements View.OnClickListener {
    /**
     * Request code for the rename screen; onActivityResult uses it to tell which child answered.
     */
    public static final int RENAME = 1;
    /**
     * Request code for the push language screen, checked the same way.
     */
    public static final int PUSH_LANGUAGE = 2;
    private GizWifiDevice device;
    private String uid;
    private String token;
    private TextView tv_name;
    private TextView tv_push_language;
    /**
     * The push language row: 0 when the device reports system_language 1, 1 when it reports 0.
     */
    private int pushLanguageModule;

    /**
     * Only successful reports that carry a "data" map are read, and from that map only
     * system_language; every other callback is ignored.
     */
    private GizWifiDeviceListener deviceListener = new GizWifiDeviceListener() {
        @Override
        public void didReceiveData(GizWifiErrorCode result, GizWifiDevice device, ConcurrentHashMap<String, Object> dataMap, int sn) {
            if (result == GizWifiErrorCode.GIZ_SDK_SUCCESS && dataMap.get("data") != null) {
                ConcurrentHashMap<String, Object> map = (ConcurrentHashMap<String, Object>) dataMap.get("data");
                if (map.get("system_language") != null) {
                    // Any value other than 1, 0 included, selects row 1. The cast unboxes the
                    // value, so a non-Integer value would throw ClassCastException.
                    setPushLanguage((int) map.get("system_language") == 1 ? 0 : 1);
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_gateway_set);
        Intent intent = getIntent();
        device = intent.getParcelableExtra("GizWifiDevice");
        uid = intent.getStringExtra("Uid");
        token = intent.getStringExtra("Token");
        // With no DeviceType extra the type is 0, so the phone row is hidden.
        int deviceType = intent.getIntExtra("DeviceType", 0);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_push_language = (TextView) findViewById(R.id.tv_push_language);
        // A null or empty alias falls back to the product name.
        tv_name.setText(TextUtils.isEmpty(device.getAlias()) ? device.getProductName() : device.getAlias());
        findViewById(R.id.ll_set_phone).setVisibility(deviceType == 1 || deviceType == 2 ? View.VISIBLE : View.GONE);
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.ll_set_name).setOnClickListener(this);
        findViewById(R.id.ll_set_phone).setOnClickListener(this);
        findViewById(R.id.ll_set_language).setOnClickListener(this);
        findViewById(R.id.bt_unbind).setOnClickListener(this);
        // The listener is set before the status request so that the answer reaches it.
        device.setListener(deviceListener);
        device.getDeviceStatus();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // RenameActivity unsubscribes the device and clears its listener when it closes.
        device.setSubscribe(true);
        device.setListener(deviceListener);
    }

    /**
     * Keeps the field and the label in step. The field is the value handed to the push language
     * screen.
     */
    private void setPushLanguage(int row) {
        pushLanguageModule = row;
        tv_push_language.setText(row == 0 ? R.string.push_language_zh : R.string.push_language_en);
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.back:
                finish();
                overridePendingTransition(R.anim.anim_back_in, R.anim.anim_back_out);
                // Returning here skips the forward animation at the end of the method.
                return;
            case R.id.ll_set_name:
                intent = new Intent(this, RenameActivity.class);
                intent.putExtra("RENAME", device);
                intent.putExtra("DeviceName", tv_name.getText().toString());
                startActivityForResult(intent, RENAME);
                break;
            case R.id.ll_set_phone:
                intent = new Intent(this, SetPhoneActivity.class);
                intent.putExtra("GizWifiDevice", device);
                startActivity(intent);
                break;
            case R.id.ll_set_language:
                intent = new Intent(this, SetPushLanguageActivity.class);
                // The current row goes along as pushLanguageModule.
                intent.putExtra("pushLanguageModule", pushLanguageModule);
                intent.putExtra("GizWifiDevice", device);
                startActivityForResult(intent, PUSH_LANGUAGE);
                break;
            case R.id.bt_unbind:
                showUnbindDialog();
                // The dialog stays on this screen, so no transition is played.
                return;
        }
        overridePendingTransition(R.anim.anim_in, R.anim.anim_out);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled child screen leaves both labels as they were, and data is read only on
        // RESULT_OK.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == RENAME) {
            tv_name.setText(data.getStringExtra("RENAME"));
        } else if (requestCode == PUSH_LANGUAGE) {
            // If the extra is missing, the current row is kept.
            setPushLanguage(data.getIntExtra("PushLanguage", pushLanguageModule));
        }
    }

    private void showUnbindDialog() {
        new AlertDialog.Builder(this)
                .setTitle(R.string.delete_tos)
                .setPositiveButton(R.string.OK, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The loading dialog stays up until didUnbindDevice cancels it.
                        progressDialog.show();
                        // The outcome arrives in didUnbindDevice.
                        GizWifiSDK.sharedInstance().unbindDevice(uid, token, device.getDid());
                    }
                })
                .setNegativeButton(R.string.CANCEL, null)
                .setCancelable(false)
                .show();
    }

    @Override
    protected void didUnbindDevice(GizWifiErrorCode result, String did) {
        // The dialog is closed on both outcomes.
        progressDialog.cancel();
        if (result == GizWifiErrorCode.GIZ_SDK_SUCCESS) {
            // The gateway's cameras go with it; event 3 drops its row from the device list.
            new DeviceDao(this).deleteAllBind(did);
            EventBus.getDefault().post(new Event<>(Constant.DELETE_SUCCESS, did));
            ToastUtil.showToast(this, getString(R.string.unbind_success));
            finish();
            overridePendingTransition(R.anim.anim_back_in, R.anim.anim_back_out);
        } else {
            // The reason is the string named after the error code, or the code itself when no such
            // string exists.
            ToastUtil.showToast(this, getString(R.string.delete_failed) + ":" + toastError(result));
        }
    }
}
