// Stand-in for the smart-link (Elian) configuration library's Java side: plain Java, loads no native
// library; every call succeeds (0) and reaches no device.
package com.mediatek.elian;

public class ElianNative {
    public static boolean LoadLib() {
        return true;
    }

    public static int InitSmartConnection(String target, int sendV1, int sendV4) {
        return 0;
    }

    public static int StartSmartConnection(String ssid, String pwd, String custom, byte authMode) {
        return 0;
    }

    public static int StopSmartConnection() {
        return 0;
    }
}
