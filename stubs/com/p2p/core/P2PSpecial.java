// Stand-in for the camera SDK's account calls: the camera-account login over the accounts held by
// CameraStandIn.
package com.p2p.core;

import android.os.Handler;
import android.os.Looper;

import com.libhttp.entity.LoginResult;
import com.libhttp.subscribers.SubscriberListener;

import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;

public class P2PSpecial {

    public static class HttpSend {
        private static final HttpSend INSTANCE = new HttpSend();

        public static HttpSend getInstance() {
            return INSTANCE;
        }

        /**
         * Answers onNext on the main looper: error code "0" with the user id and verify codes for a
         * known account, "1" otherwise. The exceptions are declared as the callers expect.
         */
        public void SpecialEmailLogin(String user, final SubscriberListener<LoginResult> listener)
                throws UnsupportedEncodingException, NoSuchAlgorithmException {
            String[] a = CameraStandIn.ACCOUNTS.get(user);
            final LoginResult result = a == null ? new LoginResult("1", null, null, null)
                    : new LoginResult("0", a[0], a[1], a[2]);
            new Handler(Looper.getMainLooper()).post(() -> listener.onNext(result));
        }
    }
}
