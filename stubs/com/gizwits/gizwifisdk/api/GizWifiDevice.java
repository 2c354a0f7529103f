// Stand-in for the device-cloud SDK: one device of the in-memory cloud (GizCloudStandIn). Data
// point writes update its points and are reported back; binary writes go to the device and are
// kept for a run to read. Only a subscribed device takes writes and reports; a subscription takes
// effect with its answer. Answers go to the listener that is set when they arrive, on the main
// looper. A parcelled device comes back as the cloud's own instance for its did.
package com.gizwits.gizwifisdk.api;

import android.os.Parcel;
import android.os.Parcelable;

import com.gizwits.gizwifisdk.enumration.GizWifiDeviceNetStatus;
import com.gizwits.gizwifisdk.enumration.GizWifiErrorCode;
import com.gizwits.gizwifisdk.listener.GizWifiDeviceListener;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Consumer;

public class GizWifiDevice implements Parcelable {
    private final String did;
    private final String macAddress;
    private final String productKey;
    private final String productName;
    private String alias;
    private String remark;
    GizWifiDeviceNetStatus netStatus = GizWifiDeviceNetStatus.GizDeviceOffline;
    boolean bound;
    boolean subscribed;
    /** The uid of the account whose list holds the device, or null. */
    String owner;
    final ConcurrentHashMap<String, Object> points = new ConcurrentHashMap<>();
    private GizWifiDeviceListener listener;

    GizWifiDevice(String did, String macAddress, String productKey, String productName, String alias) {
        this.did = did;
        this.macAddress = macAddress;
        this.productKey = productKey;
        this.productName = productName;
        this.alias = alias;
    }

    public String getDid() {
        return did;
    }

    public String getMacAddress() {
        return macAddress;
    }

    public String getProductKey() {
        return productKey;
    }

    public String getProductName() {
        return productName;
    }

    public String getAlias() {
        return alias;
    }

    public String getRemark() {
        return remark;
    }

    /** The device is reached through the cloud only, so it has no LAN address. */
    public String getIPAddress() {
        return "";
    }

    public GizWifiDeviceNetStatus getNetStatus() {
        return netStatus;
    }

    public boolean isOnline() {
        return netStatus != GizWifiDeviceNetStatus.GizDeviceOffline;
    }

    public boolean isBind() {
        return bound;
    }

    public boolean isSubscribed() {
        return subscribed;
    }

    public void setListener(GizWifiDeviceListener listener) {
        this.listener = listener;
    }

    public void setSubscribe(boolean subscribed) {
        setSubscribe(null, subscribed);
    }

    /** With the product secret, subscribing also binds an unbound device to the account logged in. */
    public void setSubscribe(String productSecret, final boolean subscribed) {
        final GizWifiSDK sdk = GizWifiSDK.sharedInstance();
        sdk.main.post(() -> this.subscribed = subscribed);
        if (productSecret != null && subscribed && !bound) {
            bound = true;
            owner = sdk.uid;
            sdk.post(l -> l.didBindDevice(GizWifiErrorCode.GIZ_SDK_SUCCESS, did));
            sdk.listChanged();
        }
        post(l -> l.didSetSubscribe(GizWifiErrorCode.GIZ_SDK_SUCCESS, this, subscribed));
    }

    public void getDeviceStatus() {
        report("data", new ConcurrentHashMap<>(points), 0);
    }

    public void setCustomInfo(String remark, String alias) {
        this.remark = remark;
        this.alias = alias;
        post(l -> l.didSetCustomInfo(GizWifiErrorCode.GIZ_SDK_SUCCESS, this));
    }

    /**
     * A write to a device that is not subscribed fails with GIZ_SDK_DEVICE_NOT_SUBSCRIBED. A
     * "binary" entry goes to the device (GizCloudStandIn.binaryWrites) and gets no answer here.
     * Other entries are data points: each keeps its type (a number written to a true/false point
     * sets it to number != 0) and all points are reported back with sn.
     */
    public void write(ConcurrentHashMap<String, Object> data, int sn) {
        if (!subscribed) {
            post(l -> l.didReceiveData(GizWifiErrorCode.GIZ_SDK_DEVICE_NOT_SUBSCRIBED, this, new ConcurrentHashMap<>(), sn));
            return;
        }
        Object binary = data.get("binary");
        if (binary != null) {
            GizCloudStandIn.binaryWrites(did).add((byte[]) binary);
            return;
        }
        for (Map.Entry<String, Object> e : data.entrySet()) {
            Object v = e.getValue();
            points.put(e.getKey(), points.get(e.getKey()) instanceof Boolean && v instanceof Number ? ((Number) v).intValue() != 0 : v);
        }
        report("data", new ConcurrentHashMap<>(points), sn);
    }

    /** Reports {key: value} through didReceiveData while the device is subscribed. */
    void report(String key, Object value, int sn) {
        final ConcurrentHashMap<String, Object> dataMap = new ConcurrentHashMap<>();
        dataMap.put(key, value);
        if (subscribed) {
            post(l -> l.didReceiveData(GizWifiErrorCode.GIZ_SDK_SUCCESS, this, dataMap, sn));
        }
    }

    private void post(final Consumer<GizWifiDeviceListener> call) {
        GizWifiSDK.sharedInstance().main.post(() -> {
            if (listener != null) {
                call.accept(listener);
            }
        });
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeStringArray(new String[]{did, macAddress, productKey, productName, alias, remark, netStatus.name()});
        out.writeInt((bound ? 1 : 0) | (subscribed ? 2 : 0));
    }

    public static final Parcelable.Creator<GizWifiDevice> CREATOR = new Parcelable.Creator<GizWifiDevice>() {
        @Override
        public GizWifiDevice createFromParcel(Parcel in) {
            String[] s = in.createStringArray();
            int flags = in.readInt();
            GizWifiDevice d = GizCloudStandIn.devices.get(s[0]);
            if (d == null) {
                d = new GizWifiDevice(s[0], s[1], s[2], s[3], s[4]);
                d.remark = s[5];
                d.netStatus = GizWifiDeviceNetStatus.valueOf(s[6]);
                d.bound = (flags & 1) != 0;
                d.subscribed = (flags & 2) != 0;
            }
            return d;
        }

        @Override
        public GizWifiDevice[] newArray(int size) {
            return new GizWifiDevice[size];
        }
    };
}
