/*
 * Lists the online gateways and detectors and keeps each row in step with what the GizWifi SDK
 * reports for them. SDK callbacks such as didDiscovered, didReceiveData, didUnbindDevice and
 * didBindDevice wrap their results in Messages for the handler. The handler opens screens,
 * rebuilds the device lists, or hands incoming data to dealReceiveData. Data is split by key into
 * receiveData, receiveAlert, receiveFault and receiveBinary. Each finds the matching entry in the
 * inherited onLineDevicesList by did, updates its model, and then replaces or inserts the adapter
 * row. Row clicks are routed by view type to the gateway or detector handlers, which write
 * arm-state commands or post navigation messages.
 */
package com.iot.alarm.application.activity.main;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.gizwits.gizwifisdk.api.GizWifiDevice;
import com.gizwits.gizwifisdk.api.GizWifiSDK;
import com.gizwits.gizwifisdk.enumration.GizWifiErrorCode;
import com.iot.alarm.application.MyApp;
import com.iot.alarm.application.R;
import com.iot.alarm.application.activity.HistoryActivity;
import com.iot.alarm.application.activity.camera.MonitoreActivity;
import com.iot.alarm.application.activity.device.DetectorInformActivity;
import com.iot.alarm.application.activity.device.GatewaySetActivity;
import com.iot.alarm.application.activity.device.MainActivity;
import com.iot.alarm.application.activity.device.ShowChildsActivity;
import com.iot.alarm.application.activity.main.adapter.OnLineDeviceAdapter;
import com.iot.alarm.application.bean.Camera;
import com.iot.alarm.application.bean.Detector;
import com.iot.alarm.application.bean.DeviceInfoBean;
import com.iot.alarm.application.bean.JadeWifiDevice;
import com.iot.alarm.application.bean.event.Event;
import com.iot.alarm.application.db.dao.DeviceDao;
import com.iot.alarm.application.greendao.bean.DetectorSql;
import com.iot.alarm.application.utils.Constant;
import com.iot.alarm.application.utils.ProductKeyUtils;
import com.iot.alarm.application.utils.ToastUtil;
import com.iot.alarm.application.utils.Utils;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import de.greenrobot.event.EventBus;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The device lists, spf preferences, dialogs, refresh layout and recycler views used below all
 * come from GosDeviceModuleBaseFragment.
 */
public class OnlineDeviceFragment extends GosDeviceModuleBaseFragment {

    /**
     * Message what-codes for the handler below; each case in handleMessage matches one of these.
     */
    public static final int BIND_DEVICE = 11;
    public static final int CAMERA = 6;
    public static final int CANCEL = 4;
    public static final int HISTORY = 5;
    public static final int RECEIVE_DATA = 9;
    public static final int TOAST = 3;
    public static final int TOCONTROL = 2;
    public static final int TOCONTROL02 = 7;
    public static final int UNBIND_DEVICE = 10;
    public static final int UPDATE_LIST = 8;

    private static final String TAG = OnlineDeviceFragment.class.getSimpleName();

    private OnLineDeviceAdapter mAdapter;
    /**
     * Adapter index of the last clicked row, reused by receiveEvent for RENAME_SUCCESS.
     */
    private int mPosition;

    /**
     * Shared by the TOCONTROL and HISTORY handler cases, which each overwrite it before starting
     * an activity.
     */
    public Intent intent;
    /**
     * Arm state chosen by the last radio click: undefend 0, indefend 1, outdefend 2;
     * itemsendCommand writes it as armState.
     */
    public int STATE = 0;

    private DeviceDao mDeviceDao;
    /**
     * Set by the RECEIVE_DATA case immediately before dealReceiveData runs, so every receive* call
     * acts on the device that sent the map.
     */
    private GizWifiDevice mReceiveDevice;

    @Override
    protected void initData() {
        // The dialog is hidden after 3 seconds whatever happens, or sooner when an UPDATE_LIST
        // message arrives.
        showProgressDialog();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                hideProgressDialog();
            }
        }, 3000);
        // Must exist before any binary data arrives, since receiveBinary reads and writes gateway
        // rows through it.
        mDeviceDao = new DeviceDao(getActivity());
        initAdapter();
    }

    private void initAdapter() {
        tvEmpty.setText(R.string.nono_online);
        mAdapter = new OnLineDeviceAdapter(getActivity());
        recyclerView.setAdapter(mAdapter);
        mAdapter.setEmptyView(emptyView);
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The clicked position is kept for receiveEvent, whose code 4 acts on the last
                // clicked row.
                mPosition = position;
                DeviceInfoBean deviceInfoBean = (DeviceInfoBean) adapter.getData().get(position);
                // Only gateway and detector rows react; clicks on rows of any other view type are
                // ignored.
                if (adapter.getItemViewType(position) == DeviceInfoBean.TYPE_GATE_WAY) {
                    onGateWayTypeClick(deviceInfoBean, view.getId());
                } else if (adapter.getItemViewType(position) == DeviceInfoBean.TYPE_DETECTOR) {
                    onDetectorTypeClick(deviceInfoBean, view.getId());
                }
            }
        });
    }

    private void onDetectorTypeClick(DeviceInfoBean deviceInfoBean, int id) {
        Detector detector = deviceInfoBean.getDetector();
        // A row without a detector model does nothing on click.
        if (detector != null)
            switch (id) {
                case R.id.item:
                    // Opening an alarming detector stops the shared alarm timer, but only while
                    // MyApp.player exists and is playing.
                    if (MyApp.player != null && detector.isAlarm() && MyApp.player.isPlaying()) {
                        MyApp.timerManager.closeTimer();
                    }
                    Intent intent = new Intent(getActivity(), DetectorInformActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("Detector", detector);
                    intent.putExtras(bundle);
                    startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.anim_in, R.anim.anim_out);
                    break;
                case R.id.item_set:
                    // The settings child opens the notify dialog keyed by the detector's did.
                    showNotifyDialog(detector.getDid());
                    break;
            }
    }

    private void onGateWayTypeClick(DeviceInfoBean deviceInfoBean, int id) {
        JadeWifiDevice jadeWifiDevice = deviceInfoBean.getJadeWifiDevice();
        GizWifiDevice device = jadeWifiDevice.getGizWifiDevice();
        switch (id) {
            case R.id.rb_undefend:
                STATE = 0;
                itemsendCommand(device);
                break;
            case R.id.rb_indefend:
                STATE = 1;
                itemsendCommand(device);
                break;
            case R.id.rb_outdefend:
                STATE = 2;
                itemsendCommand(device);
                break;
            case R.id.rb_set:
                Message msg = new Message();
                msg.what = TOCONTROL;
                msg.obj = jadeWifiDevice;
                handler.sendMessage(msg);
                break;
            case R.id.rb_history:
                Message historyMsg = new Message();
                historyMsg.obj = device;
                historyMsg.what = HISTORY;
                handler.sendMessage(historyMsg);
                break;
            case R.id.item:
                // A gateway is subscribed before its child list screen opens, so data can arrive
                // while the user is on that screen.
                if (!device.isSubscribed()) {
                    device.setSubscribe(true);
                }
                // The alarm timer is stopped when the gateway's did equals the one saved under
                // j_push_did, or the gateway itself is alarming, and only while the player is
                // playing.
                if (MyApp.player != null && (TextUtils.equals(spf.getString("j_push_did", ""), device.getDid()) || jadeWifiDevice.isAlarm()) && MyApp.player.isPlaying()) {
                    MyApp.timerManager.closeTimer();
                }
                // Navigation goes through the handler, the same path TOCONTROL and HISTORY use.
                Message childsMsg = new Message();
                childsMsg.what = TOCONTROL02;
                childsMsg.obj = device;
                handler.sendMessage(childsMsg);
                break;
        }
    }

    private void itemsendCommand(GizWifiDevice device) {
        // The command map holds a single armState entry; the second argument to write is passed
        // unchanged to the SDK.
        ConcurrentHashMap<String, Object> command = new ConcurrentHashMap<String, Object>();
        command.put("armState", STATE);
        device.write(command, 7);
    }

    @Override
    public void setGizListener(DeviceInfoBean deviceInfoBean) {
        // Entries without a GizWifiDevice get no listener and no subscription.
        GizWifiDevice gizWifiDevice = deviceInfoBean.getGizWifiDevice();
        if (gizWifiDevice != null) {
            //设备添加监听
            gizWifiDevice.setListener(getGizWifiDeviceListener(gizWifiDevice));
            if (!gizWifiDevice.isSubscribed()) {
                //设备订阅
                gizWifiDevice.setSubscribe(ProductKeyUtils.getProductSecret(gizWifiDevice.getProductKey()), true);
            } else if (!deviceInfoBean.isDetector()) {
                //查找子设备: at once when subscribed, else in didSetSubscribe once the subscription is answered
                findChilds(gizWifiDevice);
            }
            Log.e(TAG, gizWifiDevice.getProductName() + "---是否订阅:" + gizWifiDevice.isSubscribed());
        }
    }

    @Override
    protected void didSetSubscribe(GizWifiErrorCode result, GizWifiDevice device, boolean isSubscribed) {
        // Failed or cancelled subscriptions are ignored, so no child lookup runs for them.
        if (result != GizWifiErrorCode.GIZ_SDK_SUCCESS || !isSubscribed) {
            return;
        }
        // Detector entries never trigger findChilds. At most one gateway entry matches, because
        // the loop breaks on the first did match.
        for (DeviceInfoBean deviceInfoBean : onLineDevicesList) {
            if (!deviceInfoBean.isDetector() && deviceInfoBean.getDid().equals(device.getDid())) {
                findChilds(device);
                break;
            }
        }
    }

    private void findChilds(GizWifiDevice gizWifiDevice) {
        ConcurrentHashMap<String, Object> dataMap = new ConcurrentHashMap<>();
        // The two-byte payload is sent as-is under the binary key; replies come back through
        // didReceiveData as a binary entry.
        dataMap.put("binary", new byte[]{0x03, 0x01});
        gizWifiDevice.write(dataMap, 0);
    }

    @Override
    protected void didReceiveData(GizWifiErrorCode result, GizWifiDevice device, ConcurrentHashMap<String, Object> dataMap) {
        super.didReceiveData(result, device, dataMap);
        if (result == GizWifiErrorCode.GIZ_SDK_SUCCESS) {
            // The device goes into the message with its map, so that the handler pairs each map
            // with the device that sent it.
            Message message = new Message();
            message.what = RECEIVE_DATA;
            message.obj = new Object[]{device, dataMap};
            handler.sendMessage(message);
        }
    }

    public void dealReceiveData(ConcurrentHashMap<String, Object> dataMap) {
        // Without a sending device the whole map is dropped.
        if (mReceiveDevice != null) {
            // The four keys are handled independently, so one map may update data, alerts, faults
            // and binary state together. Empty data, alerts and faults maps are skipped.
            if (dataMap.get("data") != null) {
                ConcurrentHashMap<String, Object> map = (ConcurrentHashMap<String, Object>) dataMap.get("data");
                if (map.size() > 0) {
                    receiveData(mReceiveDevice, map);
                }
            }
            if (dataMap.get("alerts") != null) {
                ConcurrentHashMap<String, Object> map = (ConcurrentHashMap<String, Object>) dataMap.get("alerts");
                if (map.size() > 0) {
                    receiveAlert(mReceiveDevice, map);
                }
            }
            if (dataMap.get("faults") != null) {
                ConcurrentHashMap<String, Object> map = (ConcurrentHashMap<String, Object>) dataMap.get("faults");
                if (map.size() > 0) {
                    receiveFault(mReceiveDevice, map);
                }
            }
            if (dataMap.get("binary") != null) {
                receiveBinary(mReceiveDevice, (byte[]) dataMap.get("binary"));
            }
        }
    }

    public void receiveData(GizWifiDevice device, ConcurrentHashMap<String, Object> map) {
        // The product key decides whether the device is treated as a detector or a gateway; each
        // branch only looks at entries of that kind.
        if (ProductKeyUtils.shouldOffLineShow(device.getProductKey()) || ProductKeyUtils.detectorShow(device.getProductKey())) {
            for (int i = 0; i < onLineDevicesList.size(); i++) {
                if (onLineDevicesList.get(i).isDetector() && onLineDevicesList.get(i).getDid().equals(device.getDid())) {
                    DeviceInfoBean deviceInfoBean = onLineDevicesList.get(i);
                    Detector detector = deviceInfoBean.getDetector();
                    detector.setGizWifiDevice(device);
                    Log.d(TAG, "Detector receiveData:" + map.toString());
                    // Membership is checked before the model changes, so updateDetector knows
                    // whether to replace the row or append one.
                    boolean isSet = mAdapter.getData().contains(deviceInfoBean);
                    setDetector(map, detector);
                    updateDetector(isSet, deviceInfoBean);
                    //记录到本地数据库
                    DetectorSql.insertOrReplace(new DetectorSql(deviceInfoBean.getDetector()));
                    break;
                }
            }
        } else {
            for (int i = 0; i < onLineDevicesList.size(); i++) {
                if (!onLineDevicesList.get(i).isDetector() && onLineDevicesList.get(i).getDid().equals(device.getDid())) {
                    DeviceInfoBean deviceInfoBean = onLineDevicesList.get(i);
                    JadeWifiDevice jadeWifiDevice = deviceInfoBean.getJadeWifiDevice();
                    Log.d(TAG, "JadeWifiDevice receiveData:" + map.toString());
                    boolean isSet = mAdapter.getData().contains(deviceInfoBean);
                    setJadeWifiDevice(map, jadeWifiDevice);
                    if (isSet) {
                        // Replaces the row in place using the index of the same bean, so the
                        // adapter redraws that position only.
                        mAdapter.setData(mAdapter.getData().indexOf(deviceInfoBean), deviceInfoBean);
                    } else {
                        // A new gateway goes after the existing non-detector rows. For rows [G1,
                        // D1, D2] the count is 1, so the gateway is added at index 1, ahead of D1.
                        int count = 0;
                        for (DeviceInfoBean deviceInfoBean1 : mAdapter.getData()) {
                            if (!deviceInfoBean1.isDetector())
                                count++;
                        }
                        mAdapter.addData(count, deviceInfoBean);
                    }
                    break;
                }
            }
        }
    }

    private void updateDetector(boolean isSet, DeviceInfoBean deviceInfoBean) {
        // An existing row is replaced at its current index; a missing one is appended at the end
        // of the list.
        if (isSet) {
            int pos = mAdapter.getData().indexOf(deviceInfoBean);
            mAdapter.setData(pos, deviceInfoBean);
        } else {
            mAdapter.addData(deviceInfoBean);
        }
    }

    public void receiveAlert(GizWifiDevice device, ConcurrentHashMap<String, Object> dataMap) {
        for (int i = 0; i < onLineDevicesList.size(); i++) {
            if (onLineDevicesList.get(i).isDetector() && onLineDevicesList.get(i).getDid().equals(device.getDid())) {
                DeviceInfoBean deviceInfoBean = onLineDevicesList.get(i);
                // pos stays -1 for a detector that has no row yet; its model is still updated, but
                // no row is refreshed.
                int pos = -1;
                if (mAdapter.getData().contains(deviceInfoBean)) {
                    pos = mAdapter.getData().indexOf(deviceInfoBean);
                }
                Detector detector = deviceInfoBean.getDetector();
                for (String key : dataMap.keySet()) {
                    // Every value in the alerts map must be a Boolean, since each one is unboxed
                    // by cast, even when its key is not alarm.
                    boolean value = (boolean) dataMap.get(key);
                    if (key.equals("alarm")) {
                        detector.setAlarm(value);
                        // A true alarm shows a toast, except for products Utils.isCoProduct
                        // accepts. A false alarm stops the shared timer when a player exists.
                        if (value) {
                            if (!Utils.isCoProduct(device.getProductKey())) {
                                ToastUtil.showToast(getActivity(), device.getProductName() + getString(R.string.alarm) + "!");
                            }
                        } else {
                            if (MyApp.player != null) {
                                MyApp.timerManager.closeTimer();
                            }
                        }
                    }
                }
                // Also checks that the index is still inside the adapter before replacing the row.
                if (pos != -1 && pos < mAdapter.getItemCount()) {
                    mAdapter.setData(pos, deviceInfoBean);
                }
                break;
            }
        }
    }

    public void receiveFault(GizWifiDevice device, ConcurrentHashMap<String, Object> dataMap) {
        for (int i = 0; i < onLineDevicesList.size(); i++) {
            if (onLineDevicesList.get(i).isDetector() && onLineDevicesList.get(i).getDid().equals(device.getDid())) {
                DeviceInfoBean deviceInfoBean = onLineDevicesList.get(i);
                Detector detector = deviceInfoBean.getDetector();
                // Only the fault key changes the model. The adapter row is not refreshed here, so
                // the change shows the next time the row is set. Values must be Booleans, as in
                // receiveAlert.
                for (String key : dataMap.keySet()) {
                    boolean value = (boolean) dataMap.get(key);
                    if (key.equals("fault")) {
                        detector.setFault(value);
                    }
                }
                break;
            }
        }
    }

    public void receiveBinary(GizWifiDevice device, byte[] binary) {
        for (int i = 0; i < onLineDevicesList.size(); i++) {
            if (!onLineDevicesList.get(i).isDetector() && onLineDevicesList.get(i).getDid().equals(device.getDid())) {
                DeviceInfoBean deviceInfoBean = onLineDevicesList.get(i);
                int pos = -1;
                if (mAdapter.getData().contains(deviceInfoBean)) {
                    pos = mAdapter.getData().indexOf(deviceInfoBean);
                }
                JadeWifiDevice jadeDevice = deviceInfoBean.getJadeWifiDevice();
                // The mask turns the signed byte into 0 to 255, so byte -1 becomes 255. Only a
                // first byte of 0x04 is acted on, and then at least three bytes must be present.
                switch (binary[0] & 0xff) {
                    case 0x04:
                        int subCode = binary[1] & 0xff;
                        String did = jadeDevice.getGizWifiDevice().getDid();
                        if (subCode == 0x01) {
                            // For sub-code 0x01 the third byte is stored as a string in the
                            // gateway table under offSize. A new record is added when findValue
                            // returns null; otherwise the existing one is updated.
                            int lenth = binary[2] & 0xff;

                            if (mDeviceDao.findValue(did, "deviceId", "offSize", "gatway") == null) {
                                mDeviceDao.addGatway(did, lenth + "");
                            } else {
                                mDeviceDao.updateValue(did, "deviceId", lenth + "", "offSize", "gatway");
                            }
                        } else if (subCode == 0x02) {
                            int lenth = binary[2] & 0xff;
                            // For sub-code 0x02 a zero length is ignored. Otherwise 0x10 is added
                            // and the result is stored on the model and in the table: a third byte
                            // of 5 gives 21.
                            if (lenth != 0) {
                                jadeDevice.setOffSize(lenth + 0x10);
                                mDeviceDao.updateValue(did, "deviceId", (lenth + 0x10) + "", "offSize", "gatway");
                            }
                        }
                        break;
                }
                // The gateway's row is refreshed for any first byte, whenever it is in the
                // adapter.
                if (pos != -1) {
                    mAdapter.setData(pos, deviceInfoBean);
                }
                break;
            }
        }
    }

    private void setJadeWifiDevice(ConcurrentHashMap<String, Object> map, JadeWifiDevice jadeWifiDevice) {
        // Each key is optional; absent keys leave the model untouched, and setters run only when
        // the value differs.
        if (map.get("armState") != null) {
            if (jadeWifiDevice.getTYPE() != (int) map.get("armState")) {
                jadeWifiDevice.setTYPE((Integer) map.get("armState"));
            }
        }
        if (map.get("srnOn") != null) {
            // When the siren reports off, the shared alarm timer is stopped, provided a player
            // exists.
            boolean status = (boolean) map.get("srnOn");
            if (jadeWifiDevice.isAlarm() != status) {
                jadeWifiDevice.setAlarm(status);
            }
            if (!jadeWifiDevice.isAlarm()) {
                if (MyApp.player != null && !jadeWifiDevice.isAlarm()) {
                    MyApp.timerManager.closeTimer();
                }
            }
        }
        if (map.get("gsm_csq") != null) {
            int gsm_csq = (int) map.get("gsm_csq");
            if (jadeWifiDevice.getGsm_csq() != gsm_csq) {
                jadeWifiDevice.setGsm_csq(gsm_csq);
            }
        }
        if (map.get("gsm_sim_check") != null) {
            boolean gsm_sim_check = (boolean) map.get("gsm_sim_check");
            // The SIM flag is stored as a number rather than a boolean: true becomes 2 and false
            // becomes 1.
            if (gsm_sim_check) {
                if (jadeWifiDevice.getGsm_sim_check() != 2) {
                    jadeWifiDevice.setGsm_sim_check(2);
                }
            } else {
                if (jadeWifiDevice.getGsm_sim_check() != 1) {
                    jadeWifiDevice.setGsm_sim_check(1);
                }
            }
        }
        if (map.get("rssi") != null) {
            int rssi = (int) map.get("rssi");
            if (jadeWifiDevice.getRssi() != rssi) {
                jadeWifiDevice.setRssi(rssi);
            }
        }
        if (map.get("gsm_search_network") != null) {
            boolean gsm_search_network = (boolean) map.get("gsm_search_network");
            // Same mapping as the SIM flag: true is stored as 2, false as 1.
            if (gsm_search_network) {
                if (jadeWifiDevice.getGsm_search_network() != 2) {
                    jadeWifiDevice.setGsm_search_network(2);
                }
            } else {
                if (jadeWifiDevice.getGsm_search_network() != 1) {
                    jadeWifiDevice.setGsm_search_network(1);
                }
            }
        }
        if (map.get("device_type") != null) {
            int device_type = (int) map.get("device_type");
            if (jadeWifiDevice.getDevice_type() != device_type) {
                jadeWifiDevice.setDevice_type(device_type);
            }
        }
    }

    private void setDetector(ConcurrentHashMap<String, Object> map, Detector detector) {
        // Keys are optional, and each present value must be a Boolean or Integer to match its
        // cast; only changed values reach the setters.
        if (map.get("trig") != null) {
            boolean trig = (boolean) map.get("trig");
            if (detector.isTrig() != trig) {
                detector.setTrig(trig);
            }
        }
        if (map.get("antiTamper") != null) {
            boolean antiTamper = (boolean) map.get("antiTamper");
            if (detector.isAntiTamper() != antiTamper) {
                detector.setAntiTamper(antiTamper);
            }
        }
        if (map.get("lowBat") != null) {
            boolean lowBat = (boolean) map.get("lowBat");
            if (detector.isLowBat() != lowBat) {
                detector.setLowBat(lowBat);
            }
        }
        if (map.get("alarm") != null) {
            boolean alarm = (boolean) map.get("alarm");
            if (detector.isAlarm() != alarm) {
                detector.setAlarm(alarm);
            }
        }
        if (map.get("devType") != null) {
            int devType = (int) map.get("devType");
            if (detector.getDevType() != devType) {
                detector.setDevType(devType);
            }
        }
        if (map.get("arm") != null) {
            boolean arm = (boolean) map.get("arm");
            if (detector.isArm() != arm) {
                detector.setArm(arm);
            }
        }
        if (map.get("fault") != null) {
            boolean fault = (boolean) map.get("fault");
            if (detector.isFault() != fault) {
                detector.setFault(fault);
            }
        }
        if (map.get("rssi") != null) {
            int rssi = (int) map.get("rssi");
            if (detector.getRssi() != rssi) {
                detector.setRssi(rssi);
            }
        }
        if (map.get("placeHold") != null) {
        }
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        super.onRefresh(refreshLayout);
        // The refresh indicator is closed after 1.5 seconds rather than when new data arrives.
        refreshLayout.finishRefresh(1500);
    }

    @Override
    public void showOnlineDevice() {
        super.showOnlineDevice();
        // Runs after the base class has rebuilt onLineDevicesList; every entry in it is either
        // replaced in place or appended.
        for (int i = 0; i < onLineDevicesList.size(); i++) {
            boolean isSet = mAdapter.getData().contains(onLineDevicesList.get(i));
            updateDetector(isSet, onLineDevicesList.get(i));
        }
    }

    @Override
    public void removeOffLineJadeDevice() {
        super.removeOffLineJadeDevice();
        // For each offline entry, only the first adapter row with the same did is removed.
        for (int i = 0; i < offLineDevicesList.size(); i++) {
            int pos = -1;
            for (int j = 0; j < mAdapter.getData().size(); j++) {
                if (offLineDevicesList.get(i).getDid().equals(mAdapter.getData().get(j).getDid())) {
                    pos = j;
                    break;
                }
            }
            if (pos != -1) {
                mAdapter.remove(pos);
            }
        }
    }

    @SuppressLint("Range")
    @Override
    public void showoffLineDetector() {
        super.showoffLineDetector();
        // Entries of lineDevicesList are matched to rows by did, then replaced in place or
        // appended.
        for (int i = 0; i < lineDevicesList.size(); i++) {
            boolean isSet = false;
            int pos = -1;
            for (int j = 0; j < mAdapter.getData().size(); j++) {
                if (lineDevicesList.get(i).getDid().equals(mAdapter.getData().get(j).getDid())) {
                    isSet = true;
                    pos = j;
                    break;
                }
            }
            if (isSet) {
                if (pos != -1) {
                    mAdapter.setData(pos, lineDevicesList.get(i));
                }
            } else {
                mAdapter.addData(lineDevicesList.get(i));
            }
        }
    }

    @Override
    protected void didDiscovered(GizWifiErrorCode result, List<GizWifiDevice> deviceList) {
        // The result code is not checked; the list goes straight to the handler, so the
        // DEVICE_LIST_REFRESH event can reuse this with a null result.
        Log.e(TAG, "didDiscovered: 更新数据---------------deviceList：" + deviceList);
        Message message = new Message();
        message.obj = deviceList;
        message.what = UPDATE_LIST;
        handler.sendMessage(message);
    }

    @Override
    protected void didUnbindDevice(GizWifiErrorCode result, String did) {
        super.didUnbindDevice(result, did);
        // Only successful unbinds reach the handler, which removes the row and shows a toast.
        if (GizWifiErrorCode.GIZ_SDK_SUCCESS == result) {
            Log.d(TAG, "设备解绑成功！");
            Message message = new Message();
            message.obj = did;
            message.what = UNBIND_DEVICE;
            handler.sendMessage(message);
        }
    }

    @Override
    protected void didBindDevice(GizWifiErrorCode result, String did) {
        super.didBindDevice(result, did);
        // Sent whatever the result, so the host's progress dialog is always dismissed.
        handler.sendEmptyMessage(BIND_DEVICE);
    }

    @Override
    public void receiveEvent(Event event) {
        super.receiveEvent(event);
        switch (event.getCode()) {
            case Constant.RENAME_SUCCESS:
                // A null item, or another device's, at the stored position means the row is gone
                // or has moved. A full refresh is triggered instead of patching a row.
                DeviceInfoBean deviceInfoBean = mAdapter.getItem(mPosition);
                if (deviceInfoBean == null || !deviceInfoBean.getDid().equals(((GizWifiDevice) event.getData()).getDid())) {
                    refreshLayout.autoRefresh();
                    return;
                }
                GizWifiDevice gizWifiDevice = (GizWifiDevice) event.getData();
                deviceInfoBean.setGizWifiDevice(gizWifiDevice);
                mAdapter.setData(mPosition, deviceInfoBean);
                break;
            case Constant.DEVICE_LIST_REFRESH:
                Log.d(TAG, "receiveEvent didDiscovered");
                // Reuses the discovery path, so an event-supplied list is processed exactly like
                // an SDK discovery.
                didDiscovered(null, (List<GizWifiDevice>) event.getData());
                break;
            case Constant.DELETE_SUCCESS:
                // The event names the unbound device: rows may have moved since the click.
                removeRow((String) event.getData());
                break;
            case Constant.SDK_SET_LISTENER:
                // Points the shared SDK listener back at this fragment's gizWifiSDKListener.
                GizWifiSDK.sharedInstance().setListener(gizWifiSDKListener);
                break;
        }
    }

    /** Removes the row of the device with this did; false when no row has it. */
    private boolean removeRow(String did) {
        // Only the first row with this did is removed. The did must not be null, because equals is
        // called on it.
        for (int j = 0; j < mAdapter.getData().size(); j++) {
            if (did.equals(mAdapter.getData().get(j).getDid())) {
                mAdapter.remove(j);
                return true;
            }
        }
        return false;
    }

    @SuppressLint("HandlerLeak")
    public Handler handler = new Handler() {
        private Bundle bundle;

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case TOCONTROL://设置
                    JadeWifiDevice jadeWifiDevice = (JadeWifiDevice) msg.obj;
                    intent = new Intent(getActivity(), GatewaySetActivity.class);
                    bundle = new Bundle();
                    // Uid and Token fall back to empty strings when they are missing from the
                    // preferences.
                    bundle.putParcelable("GizWifiDevice", jadeWifiDevice.getGizWifiDevice());
                    intent.putExtras(bundle);
                    intent.putExtra("Uid", spf.getString("Uid", ""));
                    intent.putExtra("Token", spf.getString("Token", ""));
                    intent.putExtra("DeviceType", jadeWifiDevice.getDevice_type());
                    startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.anim_in, R.anim.anim_out);
                    break;
                case TOCONTROL02: {
                    Intent intent = new Intent(getActivity(), ShowChildsActivity.class);
                    bundle = new Bundle();
                    bundle.putParcelable("GizWifiDevice", (GizWifiDevice) msg.obj);
                    intent.putExtras(bundle);
                    startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.anim_in, R.anim.anim_out);
                    break;
                }
                case TOAST:
                    ToastUtil.showToast(getActivity(), msg.obj.toString());
                    break;
                case HISTORY:
                    intent = new Intent(getActivity(), HistoryActivity.class);
                    bundle = new Bundle();
                    bundle.putParcelable("GizWifiDevice", (GizWifiDevice) msg.obj);
                    intent.putExtras(bundle);
                    startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.anim_in, R.anim.anim_out);
                    break;
                case CAMERA:
                    // Relies on progressDialog having been created by the base class before a
                    // CAMERA message is sent.
                    progressDialog.cancel();
                    Intent cameraIntent = new Intent(getActivity(), MonitoreActivity.class);
                    bundle = new Bundle();
                    bundle.putParcelable("Camera", (Camera) msg.obj);
                    cameraIntent.putExtras(bundle);
                    startActivity(cameraIntent);
                    getActivity().overridePendingTransition(R.anim.anim_in, R.anim.anim_out);
                    break;
                case UPDATE_LIST:
                    hideProgressDialog();
                    // allDeviceList is cleared and refilled from the discovered list before
                    // initDeviceDate runs with the current adapter rows.
                    allDeviceList.clear();
                    List<GizWifiDevice> deviceList = (List<GizWifiDevice>) msg.obj;
                    allDeviceList.addAll(deviceList);

                    initDeviceDate(mAdapter.getData());
                    // The offline list is posted on the default EventBus under
                    // REFRESH_OFF_LINE_RV, so subscribers elsewhere can redraw it.
                    EventBus.getDefault().post(new Event<List<? extends Object>>(Constant.REFRESH_OFF_LINE_RV, offLineDevicesList));
                    break;
                case RECEIVE_DATA:
                    // The device must be stored first, because dealReceiveData reads
                    // mReceiveDevice rather than taking the device as an argument.
                    mReceiveDevice = (GizWifiDevice) ((Object[]) msg.obj)[0];
                    ConcurrentHashMap<String, Object> dataMap = (ConcurrentHashMap<String, Object>) ((Object[]) msg.obj)[1];
                    dealReceiveData(dataMap);
                    break;
                case UNBIND_DEVICE:
                    hideProgressDialog();
                    // The toast appears only when a row with that did was actually removed.
                    if (removeRow((String) msg.obj)) {
                        ToastUtil.showToast(getActivity(), getString(R.string.unbind_success));
                    }
                    break;
                case BIND_DEVICE:
                    ((MainActivity) getActivity()).hideProgressDialog();
                    break;
            }
        }
    };

}
