// Stand-in for the camera P2P SDK's handler: connects the camera account, checks camera passwords
// and opens a live view, all over the cameras and accounts held by CameraStandIn.
package com.p2p.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class P2PHandler {
    private static final P2PHandler INSTANCE = new P2PHandler();
    private ISetting setting;
    /** Camera of the live view in progress, null when none; P2PView shows it. */
    String callId;

    public static P2PHandler getInstance() {
        return INSTANCE;
    }

    /**
     * True when userID is a known camera account and the verify codes are its own.
     */
    public boolean p2pConnect(String userID, int verifyCode1, int verifyCode2) {
        for (String[] a : CameraStandIn.ACCOUNTS.values()) {
            if (a[0].equals(userID) && a[1].equals(String.valueOf(verifyCode1)) && a[2].equals(String.valueOf(verifyCode2))) {
                return true;
            }
        }
        return false;
    }

    public void p2pInit(Context context, IP2P p2pListener, ISetting settingListener) {
        setting = settingListener;
    }

    public void p2pDisconnect() {
        callId = null;
    }

    /**
     * Answers through the settings listener on the main looper: 9997 right, 9998 unknown camera
     * (network error), 9999 wrong. Before p2pInit there is no listener and no answer.
     */
    public void checkPassword(String id, String password) {
        if (setting == null) {
            return;
        }
        String[] camera = CameraStandIn.CAMERAS.get(id);
        final int result = camera == null ? 9998 : camera[0].equals(password) ? 9997 : 9999;
        new Handler(Looper.getMainLooper()).post(() -> setting.onCheckPassword(result));
    }

    /**
     * Opens the live view of a camera; true when the camera is known and the password right.
     */
    public boolean call(String id, String password) {
        String[] camera = CameraStandIn.CAMERAS.get(id);
        callId = camera != null && camera[0].equals(password) ? id : null;
        return callId != null;
    }

    /** Ends the live view. */
    public void reject() {
        callId = null;
    }
}
