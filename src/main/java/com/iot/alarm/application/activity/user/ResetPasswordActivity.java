/*
 * Takes a new password typed twice and applies it through GizWifiSDK in one of three ways, chosen
 * by the STYLE extra. Style 1 changes the logged-in user's password using the token and old
 * password stored in spf, style 2 resets by phone number and SMS code, and style 3 resets by
 * email. The extras are read once in onCreate, and onClick validates the input and sends the
 * request. didChangeUserPassword handles the answer: it shows a success toast and moves to
 * LoginActivity, or shows a toast describing the error.
 */
package com.iot.alarm.application.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.gizwits.gizwifisdk.api.GizWifiSDK;
import com.gizwits.gizwifisdk.enumration.GizUserAccountType;
import com.gizwits.gizwifisdk.enumration.GizWifiErrorCode;
import com.iot.alarm.application.R;
import com.iot.alarm.application.utils.ToastUtil;

public class ResetPasswordActivity extends UserBaseActivity implements View.OnClickListener{
    private TextView tv_next;
    private EditText et_password;
    private EditText et_password22;
    private TextView back;
    String phone;
    String code;
    String psw;
    String psw22;
    String email;
    /**
     * Selects the request in onClick and the success text in didChangeUserPassword;
     * RevisePasswordActivity passes 1 and ForgetPasswordActivity passes 2. Any other value,
     * including 0 when the extra is missing, sends nothing and only shows the reset_default toast.
     */
    private int STYLE;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_reset_pw);
        Intent intent = getIntent();
        // Each of these extras is null when the starting activity did not put it; phone and code
        // arrive with STYLE 2, and email is used for STYLE 3.
        phone = intent.getStringExtra("phone");
        code = intent.getStringExtra("code");
        email = intent.getStringExtra("email");
        STYLE = intent.getIntExtra("STYLE", 0);
        initView();
    }

    private void initView() {
        et_password = (EditText) findViewById(R.id.et_password);
        et_password22 = (EditText) findViewById(R.id.et_password22);
        tv_next = (TextView) findViewById(R.id.tv_next);
        back = (TextView) findViewById(R.id.back);

        back.setOnClickListener(this);
        tv_next.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.back:
                finish();
                overridePendingTransition(R.anim.anim_back_in, R.anim.anim_back_out);
                break;
            case R.id.tv_next:
                psw = et_password.getText().toString();
                psw22 = et_password22.getText().toString();
                // Both fields must be non-empty and equal before anything is sent, so from here on
                // psw and psw22 hold the same text.
                if (TextUtils.isEmpty(psw)||TextUtils.isEmpty(psw22)) {
                    ToastUtil.showToast(ResetPasswordActivity.this, getString(R.string.psw_empty));
                    break;
                }else if (!psw.equals(psw22)) {
                    ToastUtil.showToast(ResetPasswordActivity.this, getString(R.string.psw2_error));
                    break;
                }
                switch (STYLE) {
                    case 1:
                        // Both values are read from spf under the keys Token and PassWord; a
                        // missing key yields an empty string.
                        String token = spf.getString("Token", "");
                        String oldpw = spf.getString("PassWord", "");
                        GizWifiSDK.sharedInstance().changeUserPassword(token, oldpw, psw22);
                        break;

                    case 2:
                        GizWifiSDK.sharedInstance().resetPassword(phone, code, psw22, GizUserAccountType.GizUserPhone);
                        break;

                    case 3:

                        // The email reset passes null for the code argument.
                        GizWifiSDK.sharedInstance().resetPassword(email, null, psw22, GizUserAccountType.GizUserEmail);
                        break;
                    default:

                        ToastUtil.showToast(ResetPasswordActivity.this, getString(R.string.reset_default));
                        break;
                }
                break;

        }
    }

    //修改登录用户密码回调
    @Override
    public void didChangeUserPassword(GizWifiErrorCode result) {
        if (result == GizWifiErrorCode.GIZ_SDK_SUCCESS ) {

            // Only the success text depends on STYLE: style 3 gets the email-specific message, and
            // every other style gets the general one.
            switch (STYLE) {
                case 3:
                    ToastUtil.showToast(this, getString(R.string.reset_success_email));
                    break;
                default:
                    ToastUtil.showToast(this, getString(R.string.reset_success));
                    break;
            }
            Intent intent = new Intent(ResetPasswordActivity.this, LoginActivity.class);
            startActivity(intent);
            overridePendingTransition(R.anim.anim_in, R.anim.anim_out);
            finish();
        } else {
            ToastUtil.showToast(this, toastError(result));
        }
    }
}
