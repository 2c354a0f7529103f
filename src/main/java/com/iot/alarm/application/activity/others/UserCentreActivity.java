/*
 * Shows the stored user name and routes taps on back, change password and logout. spf is inherited
 * from BaseActivity; it is read for the name and edited on logout. Logout runs in a fixed order:
 * clear the stored password and token, post the event, start the login screen, then finish this
 * one.
 */
package com.iot.alarm.application.activity.others;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.iot.alarm.application.R;
import com.iot.alarm.application.activity.BaseActivity;
import com.iot.alarm.application.activity.user.LoginActivity;
import com.iot.alarm.application.activity.user.RevisePasswordActivity;
import com.iot.alarm.application.bean.event.Event;
import com.iot.alarm.application.utils.Constant;

import de.greenrobot.event.EventBus;

/**
 * The logged-in user: change the password or log out. Logging out forgets the password and token,
 * closes the main screen (Constant.LOGIN_OUT) and opens the login screen.
 */
public class UserCentreActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_user_centre);
        ((TextView) findViewById(R.id.tv_user_name)).setText(spf.getString("UserName", ""));
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.tv_revise_password).setOnClickListener(this);
        findViewById(R.id.tv_logout).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                overridePendingTransition(R.anim.anim_back_in, R.anim.anim_back_out);
                break;
            case R.id.tv_revise_password:
                startActivity(new Intent(this, RevisePasswordActivity.class));
                break;
            case R.id.tv_logout:
                // commit writes synchronously, so the password and token are already removed
                // before the event is posted and the login screen starts.
                spf.edit().remove("PassWord").remove("Token").commit();
                // Posted on the default EventBus, so every registered subscriber gets the
                // LOGIN_OUT code; a BaseFragment receives it in receiveEvent.
                EventBus.getDefault().post(new Event(Constant.LOGIN_OUT));
                startActivity(new Intent(this, LoginActivity.class));
                // Finished after starting LoginActivity, so this screen is not left under the
                // login screen.
                finish();
                break;
            default:
                break;
        }
    }
}
