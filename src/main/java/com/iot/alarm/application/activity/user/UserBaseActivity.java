/*
 * Lets account screens take SDK account results by overriding a method instead of building a
 * listener. onResume installs gizWifiSDKListener on the SDK. Each of its callbacks calls the
 * method of the same name on this activity, which a subclass such as LoginActivity overrides.
 */
package com.iot.alarm.application.activity.user;

import com.gizwits.gizwifisdk.api.GizWifiSDK;
import com.gizwits.gizwifisdk.enumration.GizWifiErrorCode;
import com.gizwits.gizwifisdk.listener.GizWifiSDKListener;
import com.iot.alarm.application.activity.BaseActivity;

/**
 * Base of the account screens. It forwards the SDK's account callbacks to hooks of the same names
 * that do nothing by default.
 */
public class UserBaseActivity extends BaseActivity {

    @Override
    protected void onResume() {
        super.onResume();
        // Set again on each resume, so the screen coming back to the front takes the callbacks
        // back from any other screen that set its own listener.
        GizWifiSDK.sharedInstance().setListener(gizWifiSDKListener);
    }

    /**
     * Only these three callbacks are forwarded; any other GizWifiSDKListener callback keeps that
     * class's own behaviour.
     */
    protected GizWifiSDKListener gizWifiSDKListener = new GizWifiSDKListener() {
        @Override
        public void didUserLogin(GizWifiErrorCode result, String uid, String token) {
            UserBaseActivity.this.didUserLogin(result, uid, token);
        }

        @Override
        public void didRequestSendPhoneSMSCode(GizWifiErrorCode result, String token) {
            UserBaseActivity.this.didRequestSendPhoneSMSCode(result, token);
        }

        @Override
        public void didChangeUserPassword(GizWifiErrorCode result) {
            UserBaseActivity.this.didChangeUserPassword(result);
        }
    };

    public void didUserLogin(GizWifiErrorCode result, String uid, String token) {
    }

    public void didRequestSendPhoneSMSCode(GizWifiErrorCode result, String token) {
    }

    public void didChangeUserPassword(GizWifiErrorCode result) {
    }
}
