// Stand-in for the device-cloud SDK: the in-memory cloud behind GizWifiSDK and GizWifiDevice
// (accounts, devices by did, pending SMS codes, the device waiting to be configured, the binary
// writes sent to devices), and the calls a run uses to seed it and to act as the devices.
package com.gizwits.gizwifisdk.api;

import com.gizwits.gizwifisdk.enumration.GizWifiDeviceNetStatus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class GizCloudStandIn {
    static class Account {
        String user;
        String password;
        String phone;
        String uid;
        String token;
        /** The push channel bound to the account. */
        String channel;
    }

    static final Map<String, Account> accounts = new LinkedHashMap<>();
    static final Map<String, GizWifiDevice> devices = new LinkedHashMap<>();
    /** Pending SMS codes by phone. */
    static final Map<String, String> codes = new HashMap<>();
    static final Map<String, List<byte[]>> writes = new HashMap<>();
    static GizWifiDevice waiting;

    public static void addAccount(String user, String password, String phone) {
        Account a = new Account();
        a.user = user;
        a.password = password;
        a.phone = phone;
        a.uid = "uid" + (accounts.size() + 1);
        a.token = UUID.randomUUID().toString();
        accounts.put(user, a);
    }

    /** Puts a device in the user's device list. */
    public static void addDevice(String user, String did, String mac, String productKey, String productName,
                                 String alias, boolean online, boolean bound) {
        GizWifiDevice d = new GizWifiDevice(did, mac, productKey, productName, alias);
        d.netStatus = online ? GizWifiDeviceNetStatus.GizDeviceOnline : GizWifiDeviceNetStatus.GizDeviceOffline;
        d.bound = bound;
        d.owner = accounts.get(user).uid;
        devices.put(did, d);
    }

    /** The SMS code pending for the phone, or null. */
    public static String smsCode(String phone) {
        return codes.get(phone);
    }

    /** A new device waits to be configured; a running or later onboarding takes it. */
    public static void waitForConfig(String did, String mac, String productKey, String productName) {
        waiting = new GizWifiDevice(did, mac, productKey, productName, null);
        GizWifiSDK.sharedInstance().onboard();
    }

    /** The binary writes sent to the device so far, oldest first. */
    public static List<byte[]> binaryWrites(String did) {
        List<byte[]> list = writes.get(did);
        if (list == null) {
            list = new ArrayList<>();
            writes.put(did, list);
        }
        return list;
    }

    /** The device's data points, as last written or reported. */
    public static Map<String, Object> points(String did) {
        return devices.get(did).points;
    }

    /** The device answers with binary: didReceiveData with "binary". */
    public static void replyBinary(String did, byte[] reply) {
        devices.get(did).report("binary", reply, 0);
    }

    /**
     * The device reports under key "data", "alerts" or "faults". Data values update its points and
     * all points are reported; the others are reported as given.
     */
    public static void report(String did, String key, Map<String, Object> values) {
        GizWifiDevice d = devices.get(did);
        if ("data".equals(key)) {
            d.points.putAll(values);
            values = d.points;
        }
        d.report(key, new ConcurrentHashMap<>(values), 0);
    }

    /** Empties the cloud and drops the SDK instance with its listener and context. */
    public static void reset() {
        accounts.clear();
        devices.clear();
        codes.clear();
        writes.clear();
        waiting = null;
        GizWifiSDK.instance = null;
    }

    static Account find(String name) {
        for (Account a : accounts.values()) {
            if (a.user.equals(name) || name.equals(a.phone)) {
                return a;
            }
        }
        return null;
    }

    /** The push channel bound to the user's account, or null. */
    public static String pushChannel(String user) {
        return accounts.get(user).channel;
    }

    static Account byToken(String token) {
        for (Account a : accounts.values()) {
            if (a.token.equals(token)) {
                return a;
            }
        }
        return null;
    }

    static Account account(String uid, String token) {
        Account a = byToken(token);
        return a != null && a.uid.equals(uid) ? a : null;
    }
}
