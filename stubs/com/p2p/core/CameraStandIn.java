// Stand-in seeding for the camera P2P/account SDK stand-ins: the cameras the SDK knows of (also the
// ones a LAN search finds) and the camera accounts. Runs and tests fill it before the screens ask.
package com.p2p.core;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public final class CameraStandIn {
    /** Known cameras: id -> {password, ip}. */
    public static final Map<String, String[]> CAMERAS = new LinkedHashMap<>();
    /** Camera accounts: user name or email -> {userID, verify code 1, verify code 2}. */
    public static final Map<String, String[]> ACCOUNTS = new HashMap<>();

    public static void addCamera(String id, String password, String ip) {
        CAMERAS.put(id, new String[]{password, ip});
    }

    public static void addAccount(String user, String userID, int verifyCode1, int verifyCode2) {
        ACCOUNTS.put(user, new String[]{userID, String.valueOf(verifyCode1), String.valueOf(verifyCode2)});
    }

    public static void reset() {
        CAMERAS.clear();
        ACCOUNTS.clear();
    }
}
