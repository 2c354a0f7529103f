/*
 * Runs a two-step login from the form. The login tap validates the fields and sends an email login
 * for the camera account. Its result arrives in subscriberListener, which connects and initialises
 * the P2P session and then starts the cloud user login. That answer arrives in didUserLogin
 * through UserBaseActivity's listener, which either stores the credentials or disconnects P2P.
 * userName and passWord are captured on the tap and read by both later steps.
 */
package com.iot.alarm.application.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.EditText;

import com.gizwits.gizwifisdk.api.GizWifiSDK;
import com.gizwits.gizwifisdk.enumration.GizWifiErrorCode;
import com.iot.alarm.application.GosPushManager;
import com.iot.alarm.application.MyApp;
import com.iot.alarm.application.R;
import com.iot.alarm.application.activity.camera.P2PListener;
import com.iot.alarm.application.activity.camera.SettingListener;
import com.iot.alarm.application.activity.device.MainActivity;
import com.iot.alarm.application.utils.ToastUtil;
import com.libhttp.entity.LoginResult;
import com.libhttp.subscribers.SubscriberListener;
import com.p2p.core.MediaPlayer;
import com.p2p.core.P2PHandler;
import com.p2p.core.P2PSpecial.HttpSend;

import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;

/**
 * Logs in as the splash does with stored credentials: the camera account first, then the cloud
 * account. On success the credentials are stored, push is bound and the main screen opens.
 */
public class LoginActivity extends UserBaseActivity implements View.OnClickListener {
    private EditText et_name;
    private EditText et_password;
    /**
     * Copied from the fields on each login tap. Both callbacks read these rather than the fields,
     * so edits made while the login runs do not change what is stored.
     */
    private String userName;
    private String passWord;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_login);
        et_name = (EditText) findViewById(R.id.et_name);
        et_password = (EditText) findViewById(R.id.et_password);
        et_name.setText(spf.getString("UserName", ""));
        findViewById(R.id.tv_login).setOnClickListener(this);
        findViewById(R.id.tv_forget).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_login:
                userName = et_name.getText().toString();
                passWord = et_password.getText().toString();
                // Both fields must be non-empty. Neither is trimmed, so a value made only of
                // spaces passes.
                if (TextUtils.isEmpty(userName) || TextUtils.isEmpty(passWord)) {
                    ToastUtil.showToast(this, R.string.name_psw_empty);
                    break;
                }
                // Shown before the request. It is cancelled in the failure branch of onNext or in
                // didUserLogin.
                progressDialog.show();
                try {
                    // Only the user name goes to this call; the password is used later by the
                    // cloud login. The answer comes back in subscriberListener.
                    HttpSend.getInstance().SpecialEmailLogin(userName, subscriberListener);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                } catch (NoSuchAlgorithmException e) {
                    e.printStackTrace();
                }
                break;
            case R.id.tv_forget:
                startActivity(new Intent(this, ForgetPasswordActivity.class));
                overridePendingTransition(R.anim.anim_in, R.anim.anim_out);
                break;
            default:
                break;
        }
    }

    /** The camera account is connected first; the cloud login follows only when it is. */
    SubscriberListener<LoginResult> subscriberListener = new SubscriberListener<LoginResult>() {
        @Override
        public void onStart() {
        }

        @Override
        public void onNext(LoginResult loginResult) {
            // Succeeds only when the error code is the string "0" and p2pConnect returns true. The
            // two verify codes are parsed from strings to int. Because of &&, p2pConnect is not
            // tried when the code is anything else.
            if ("0".equals(loginResult.getError_code())
                    && P2PHandler.getInstance().p2pConnect(loginResult.getUserID(),
                    Integer.parseInt(loginResult.getP2PVerifyCode1()), Integer.parseInt(loginResult.getP2PVerifyCode2()))) {
                // Initialisation follows a successful connect and comes before the cloud login. It
                // passes new P2PListener and SettingListener instances.
                P2PHandler.getInstance().p2pInit(MediaPlayer.mContext, new P2PListener(), new SettingListener(MyApp.app));
                // The camera user id is stored now, before the cloud result is known; a later
                // cloud failure does not remove it.
                spf.edit().putString("CameraUserID", loginResult.getUserID()).commit();
                // The result arrives later in didUserLogin, forwarded by the listener that
                // UserBaseActivity sets in onResume.
                GizWifiSDK.sharedInstance().userLogin(userName, passWord);
            } else {
                // Also reached when the connect was never tried, because the error code was not
                // "0".
                P2PHandler.getInstance().p2pDisconnect();
                progressDialog.cancel();
                ToastUtil.showToast(LoginActivity.this, R.string.login_failed);
            }
        }

        @Override
        public void onError(String s, Throwable e) {
        }
    };

    @Override
    public void didUserLogin(GizWifiErrorCode result, String uid, String token) {
        // Cancelled before the branch, so the dialog closes on both success and failure.
        progressDialog.cancel();
        if (result == GizWifiErrorCode.GIZ_SDK_SUCCESS) {
            // Stores the name, password, uid and token together. commit writes them before
            // MainActivity starts.
            spf.edit().putString("UserName", userName).putString("PassWord", passWord)
                    .putString("Uid", uid).putString("Token", token).commit();
            // The new token is bound for push before the main screen opens.
            GosPushManager.pushBindService(token);
            startActivity(new Intent(this, MainActivity.class));
            overridePendingTransition(R.anim.anim_in, R.anim.anim_out);
            finish();
        } else {
            // Undoes the P2P connection made in onNext, so a failed cloud login leaves no camera
            // session. toastError turns the error code into the message shown.
            P2PHandler.getInstance().p2pDisconnect();
            ToastUtil.showToast(this, toastError(result));
        }
    }
}
