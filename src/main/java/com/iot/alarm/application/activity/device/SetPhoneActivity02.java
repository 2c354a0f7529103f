/*
 * Edits the number of one alarm phone record passed in by SetPhoneActivity and writes it back to
 * the device. initData must run before initView, since the view shows the number decoded from
 * bytes 2 to 16 of the record. Saving checks the text, sends a 0x0b write that keeps the record's
 * slot and flags, and closes the screen; the list screen queries the device again when it resumes.
 */
package com.iot.alarm.application.activity.device;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.gizwits.gizwifisdk.api.GizWifiDevice;
import com.iot.alarm.application.R;
import com.iot.alarm.application.activity.BaseActivity;
import com.iot.alarm.application.utils.InterceptArrayUtil;
import com.iot.alarm.application.utils.ToastUtil;
import com.iot.alarm.application.view.ClearEditText;

import java.util.Arrays;
import java.util.concurrent.ConcurrentHashMap;

public class SetPhoneActivity02 extends BaseActivity implements View.OnClickListener{
    private TextView tv_edite_phone, tv_cancel, tv_save;
    private ClearEditText cet_edit_phone;
    /**
     * The 17-byte record: slot, flag byte, then 15 number bytes.
     */
    private byte[] editPhone;
    private String phone, newPhone;
    private GizWifiDevice device;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.activity_edite_phone);
        initData();
        initView();
    }

    private void initData() {
        Intent intent = getIntent();
        device = intent.getParcelableExtra("GizWifiDevice");
        editPhone = intent.getByteArrayExtra("editPhone");
        phone = InterceptArrayUtil.setString(Arrays.copyOfRange(editPhone,2,17));
    }

    private void initView() {
        tv_edite_phone = (TextView) findViewById(R.id.tv_edite_phone);
        cet_edit_phone = (ClearEditText) findViewById(R.id.cet_edit_phone);
        tv_cancel = (TextView) findViewById(R.id.tv_cancel);
        tv_save = (TextView) findViewById(R.id.tv_save);

        tv_edite_phone.setText(phone);
        cet_edit_phone.setHint(phone);
        tv_cancel.setOnClickListener(this);
        tv_save.setOnClickListener(this);
    }

    private void changeCommand() {
        // The output is 0x0b plus the record, 18 bytes. Indexes 1 and 2 copy the slot and flags,
        // and the new number starts at index 3, padded with zeros. For 12345, indexes 3 to 7 hold
        // the digits and 8 to 17 are 0x00.
        byte[] input = new byte[editPhone.length +1];
        byte[] bytes = newPhone.getBytes();

        for (int i = 0; i < input.length; i++) {
            if (i == 0) {
                input[i] = 0x0b;
            } else if (i > 2) {
                if (i-3 < bytes.length) {
                    input[i] = bytes[i-3];
                } else {
                    input[i] = 0x00;
                }

            } else {
                input[i] = editPhone[i-1];
            }
        }
        ConcurrentHashMap<String, Object> dataMap = new ConcurrentHashMap<>();
        dataMap.put("binary", input);
        device.write(dataMap, 0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cancel:
                finish();
                break;
            case R.id.tv_save:
                newPhone = cet_edit_phone.getText().toString().trim();
                // Same 1-to-15-character rule as adding a number, so it fits the 15 bytes from
                // index 3.
                if (TextUtils.isEmpty(newPhone)) {
                    ToastUtil.showToast(this, getString(R.string.phone_hint));
                    return;
                } else if (newPhone.length() > 15) {
                    ToastUtil.showToast(this, getString(R.string.phone_tolong));
                    return;
                } else {
                    changeCommand();
                    finish();
                }
                break;
        }
        // Runs after cancel or a successful save, but not after rejected input, which returns
        // early.
        overridePendingTransition(R.anim.anim_back_in, R.anim.anim_back_out);
    }
}
