/*
 * Guards entry to a password change: the user must have a stored login token and must retype the
 * stored password correctly. Only then does ResetPasswordActivity open with STYLE 1, which changes
 * the password using those stored values.
 */
package com.iot.alarm.application.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.iot.alarm.application.R;
import com.iot.alarm.application.utils.ToastUtil;

public class RevisePasswordActivity extends UserBaseActivity implements View.OnClickListener {
    private EditText ed_old_pw;
    private TextView tv_next;
    private TextView back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_revise_password);

        ed_old_pw = (EditText) findViewById(R.id.ed_old_pw);
        tv_next = (TextView) findViewById(R.id.tv_next);
        back = (TextView) findViewById(R.id.back);
        back.setOnClickListener(this);
        tv_next.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()) {
            case R.id.back:
                finish();
                overridePendingTransition(R.anim.anim_back_in,R.anim.anim_back_out);
                break;
            case R.id.tv_next:
                // An empty or missing token means no login is stored, so the click stops here with
                // a prompt to log in.
                String token = spf.getString("Token", "");
                if (TextUtils.isEmpty(token)) {
                    ToastUtil.showToast(RevisePasswordActivity.this, getString(R.string.please_login));
                    break;
                }
                String oldpw = ed_old_pw.getText().toString();
                String pw = spf.getString("PassWord", "");
                // The typed text is compared with the password saved in spf under PassWord, whose
                // default for a missing key is an empty string.
                if (!TextUtils.equals(oldpw, pw)) {
                    ToastUtil.showToast(RevisePasswordActivity.this, getString(R.string.psw_error));
                    break;
                }
                Intent intent = new Intent(RevisePasswordActivity.this,ResetPasswordActivity.class);
                intent.putExtra("STYLE", 1);
                // This activity is not finished, so pressing Back on the reset screen returns
                // here.
                startActivity(intent);
                break;
            default:break;
        }
    }

}
