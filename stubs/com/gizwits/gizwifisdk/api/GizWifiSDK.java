// Stand-in for the device-cloud SDK: the cloud account, the account's device list, unbinding, push
// channel binding and the Wi-Fi onboarding of new devices, over the in-memory cloud of
// GizCloudStandIn. Every answer goes to the listener that is set when it arrives, on the main looper;
// a change of the list is reported with didDiscovered.
package com.gizwits.gizwifisdk.api;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;

import com.gizwits.gizwifisdk.api.GizCloudStandIn.Account;
import com.gizwits.gizwifisdk.enumration.GizUserAccountType;
import com.gizwits.gizwifisdk.enumration.GizWifiConfigureMode;
import com.gizwits.gizwifisdk.enumration.GizWifiDeviceNetStatus;
import com.gizwits.gizwifisdk.enumration.GizWifiErrorCode;
import com.gizwits.gizwifisdk.enumration.GizWifiGAgentType;
import com.gizwits.gizwifisdk.listener.GizWifiSDKListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Consumer;

public class GizWifiSDK {
    static GizWifiSDK instance;
    final Handler main = new Handler(Looper.getMainLooper());
    private GizWifiSDKListener listener;
    private Context context;
    /** The uid of the account logged in last. */
    String uid;
    /** Set while an onboarding runs: it reports the timeout. */
    private Runnable timeout;
    private String prefix;
    private boolean bindOnboarded;

    public static GizWifiSDK sharedInstance() {
        if (instance == null) {
            instance = new GizWifiSDK();
        }
        return instance;
    }

    public void setListener(GizWifiSDKListener listener) {
        this.listener = listener;
    }

    /** Only the context is kept: onboarding reads the phone's Wi-Fi through it. */
    public void startWithAppInfo(Context context, ConcurrentHashMap<String, String> appInfo,
                                 List<ConcurrentHashMap<String, String>> productInfo,
                                 ConcurrentHashMap<String, String> cloudServiceInfo, boolean autoSetDeviceDomain) {
        this.context = context.getApplicationContext();
    }

    /** The name may be the user name or the phone number. */
    public void userLogin(String name, String password) {
        final Account a = GizCloudStandIn.find(name);
        if (a != null && a.password.equals(password)) {
            uid = a.uid;
            post(l -> l.didUserLogin(GizWifiErrorCode.GIZ_SDK_SUCCESS, a.uid, a.token));
        } else {
            post(l -> l.didUserLogin(GizWifiErrorCode.GIZ_SDK_WRONG_PASSWORD, null, null));
        }
    }

    /** Keeps a new code pending for the phone; GizCloudStandIn.smsCode reads it. */
    public void requestSendPhoneSMSCode(String appSecret, String phone) {
        GizCloudStandIn.codes.put(phone, String.valueOf(100000 + new Random().nextInt(900000)));
        post(l -> l.didRequestSendPhoneSMSCode(GizWifiErrorCode.GIZ_SDK_SUCCESS, null));
    }

    public void changeUserPassword(String token, String oldPassword, String newPassword) {
        Account a = GizCloudStandIn.byToken(token);
        GizWifiErrorCode result = a == null ? GizWifiErrorCode.GIZ_SDK_TOKEN_INVALID
                : a.password.equals(oldPassword) ? GizWifiErrorCode.GIZ_SDK_SUCCESS
                : GizWifiErrorCode.GIZ_SDK_WRONG_PASSWORD;
        if (result == GizWifiErrorCode.GIZ_SDK_SUCCESS) {
            a.password = newPassword;
        }
        post(l -> l.didChangeUserPassword(result));
    }

    /** Needs the code pending for that name; the answer comes in didChangeUserPassword. */
    public void resetPassword(String name, String code, String newPassword, GizUserAccountType accountType) {
        Account a = GizCloudStandIn.find(name);
        boolean ok = a != null && code != null && code.equals(GizCloudStandIn.codes.get(name));
        if (ok) {
            a.password = newPassword;
            GizCloudStandIn.codes.remove(name);
        }
        post(l -> l.didChangeUserPassword(ok ? GizWifiErrorCode.GIZ_SDK_SUCCESS : GizWifiErrorCode.GIZ_SDK_WRONG_CODE));
    }

    public void getBoundDevices(String uid, String token) {
        getBoundDevices(uid, token, null);
    }

    /** The product keys change nothing here: all the account's devices are listed. */
    public void getBoundDevices(String uid, String token, List<String> productKeys) {
        if (GizCloudStandIn.account(uid, token) == null) {
            post(l -> l.didDiscovered(GizWifiErrorCode.GIZ_SDK_TOKEN_INVALID, new ArrayList<GizWifiDevice>()));
            return;
        }
        this.uid = uid;
        listChanged();
    }

    /** The devices of the account logged in, bound or not. */
    public List<GizWifiDevice> getDeviceList() {
        List<GizWifiDevice> list = new ArrayList<>();
        for (GizWifiDevice d : GizCloudStandIn.devices.values()) {
            if (d.owner != null && d.owner.equals(uid)) {
                list.add(d);
            }
        }
        return list;
    }

    public void unbindDevice(String uid, String token, String did) {
        GizWifiDevice d = GizCloudStandIn.devices.get(did);
        GizWifiErrorCode result = GizCloudStandIn.account(uid, token) == null ? GizWifiErrorCode.GIZ_SDK_TOKEN_INVALID
                : d == null || !uid.equals(d.owner) ? GizWifiErrorCode.GIZ_SDK_DEVICE_NOT_BOUND
                : GizWifiErrorCode.GIZ_SDK_SUCCESS;
        if (result == GizWifiErrorCode.GIZ_SDK_SUCCESS) {
            d.owner = null;
            d.bound = false;
            d.subscribed = false;
        }
        post(l -> l.didUnbindDevice(result, did));
        if (result == GizWifiErrorCode.GIZ_SDK_SUCCESS) {
            listChanged();
        }
    }

    /** Reports the account's list with didDiscovered, when asked and after each bind, unbind or onboarding. */
    void listChanged() {
        final List<GizWifiDevice> list = getDeviceList();
        post(l -> l.didDiscovered(GizWifiErrorCode.GIZ_SDK_SUCCESS, list));
    }

    public void channelIDBind(String token, String channelID) {
        GizCloudStandIn.Account a = GizCloudStandIn.byToken(token);
        if (a != null) {
            a.channel = channelID;
        }
        post(l -> l.didChannelIDBind(a == null ? GizWifiErrorCode.GIZ_SDK_TOKEN_INVALID : GizWifiErrorCode.GIZ_SDK_SUCCESS));
    }

    /**
     * Configures the device that waits to be configured (GizCloudStandIn.waitForConfig), now or as
     * soon as one waits, else reports a timeout after timeout seconds. SoftAP needs the phone's
     * Wi-Fi name to start with softAPSSIDPrefix. A new call replaces a running one.
     */
    public void setDeviceOnboardingDeploy(String ssid, String key, GizWifiConfigureMode mode, String softAPSSIDPrefix,
                                          int timeout, List<GizWifiGAgentType> types, boolean bind) {
        main.removeCallbacks(this.timeout);
        prefix = mode == GizWifiConfigureMode.GizWifiSoftAP ? softAPSSIDPrefix : null;
        bindOnboarded = bind;
        this.timeout = () -> {
            this.timeout = null;
            post(l -> l.didSetDeviceOnboarding(GizWifiErrorCode.GIZ_SDK_DEVICE_CONFIG_TIMEOUT, null, null, null));
        };
        main.postDelayed(this.timeout, timeout * 1000L);
        onboard();
    }

    /** The waiting device joins the account logged in, online, and bound when the call asked so. */
    void onboard() {
        final GizWifiDevice d = GizCloudStandIn.waiting;
        if (timeout == null || d == null || prefix != null && !((WifiManager) context.getSystemService(Context.WIFI_SERVICE))
                .getConnectionInfo().getSSID().replace("\"", "").startsWith(prefix)) {
            return;
        }
        main.removeCallbacks(timeout);
        timeout = null;
        GizCloudStandIn.waiting = null;
        d.owner = uid;
        d.bound = bindOnboarded;
        d.netStatus = GizWifiDeviceNetStatus.GizDeviceOnline;
        GizCloudStandIn.devices.put(d.getDid(), d);
        post(l -> l.didSetDeviceOnboarding(GizWifiErrorCode.GIZ_SDK_SUCCESS, d.getMacAddress(), d.getDid(), d.getProductKey()));
        listChanged();
    }

    void post(final Consumer<GizWifiSDKListener> call) {
        main.post(() -> {
            if (listener != null) {
                call.accept(listener);
            }
        });
    }
}
