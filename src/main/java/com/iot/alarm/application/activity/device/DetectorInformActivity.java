/*
 * Shows one detector's state and device details, keeps them current from Gizwits SDK data, and
 * lets the user rename or unbind the device. onCreate reads the saved Uid/Token and the "Detector"
 * extra, subscribes the device, attaches gizWifiDeviceListener and requests its status, then
 * builds the screen and writes "arm"=0. Each incoming "data" packet for this did is merged into
 * the shared detector object and the screen is redrawn; a "faults" packet touches only the fault
 * row. Unbinding goes dialog → GizWifiSDK.unbindDevice → didUnbindDevice, which
 * DeviceBaseActivity's SDK listener forwards here.
 */
package com.iot.alarm.application.activity.device;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.gizwits.gizwifisdk.api.GizWifiDevice;
import com.gizwits.gizwifisdk.api.GizWifiSDK;
import com.gizwits.gizwifisdk.enumration.GizWifiDeviceNetStatus;
import com.gizwits.gizwifisdk.enumration.GizWifiErrorCode;
import com.gizwits.gizwifisdk.listener.GizWifiDeviceListener;
import com.iot.alarm.application.R;
import com.iot.alarm.application.bean.Detector;
import com.iot.alarm.application.bean.event.Event;
import com.iot.alarm.application.greendao.bean.DetectorSql;
import com.iot.alarm.application.utils.Constant;
import com.iot.alarm.application.utils.ToastUtil;
import com.iot.alarm.application.utils.Utils;

import de.greenrobot.event.EventBus;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class DetectorInformActivity extends DeviceBaseActivity {
    private String uid;
    private String token;
    private Detector detector;
    private GizWifiDevice gizWifiDevice;
    @BindView(R.id.back)
    TextView back;
    @BindView(R.id.tv_child_tittle)
    TextView tvChildTittle;
    @BindView(R.id.iv_delete)
    ImageView ivDelete;
    @BindView(R.id.rl_tittle)
    RelativeLayout rlTittle;
    @BindView(R.id.iv_ch)
    ImageView ivCh;
    @BindView(R.id.tv_state_online)
    TextView tvStateOnline;
    @BindView(R.id.ll_state_online)
    LinearLayout llStateOnline;
    @BindView(R.id.tv_state_trigger)
    TextView tvStateTrigger;
    @BindView(R.id.ll_state_trigger)
    LinearLayout llStateTrigger;
    @BindView(R.id.tv_state_voltage)
    TextView tvStateVoltage;
    @BindView(R.id.ll_state_voltage)
    LinearLayout llStateVoltage;
    @BindView(R.id.tv_state_tamper)
    TextView tvStateTamper;
    @BindView(R.id.ll_state_tamper)
    LinearLayout llStateTamper;
    @BindView(R.id.tv_fault)
    TextView tvFault;
    @BindView(R.id.ll_ch_fault)
    LinearLayout llChFault;
    @BindView(R.id.tv_type)
    TextView tvType;
    @BindView(R.id.ll_type)
    LinearLayout llType;
    @BindView(R.id.tv_ip)
    TextView tvIp;
    @BindView(R.id.tv_wifi)
    TextView tvWifi;
    @BindView(R.id.tv_mac)
    TextView tvMac;
    @BindView(R.id.tv_pk)
    TextView tvPk;
    private String state;
    @BindView(R.id.fl_back)
    FrameLayout flBack;
    @BindView(R.id.tv_detector_name)
    TextView tvDetectorName;
    @BindView(R.id.rl_detector_name)
    RelativeLayout rlDetectorName;
    /**
     * Starts true and is reset in onCreate to whether the net status equals GizDeviceOffline, so
     * it stays true when the device is offline or its status is unknown; initUI then shows only
     * the delete layout.
     */
    private boolean isMandatoryOnline = true;//必须在线的标记
    @BindView(R.id.layout_info)
    LinearLayout layoutInfo;
    @BindView(R.id.layout_del)
    RelativeLayout layoutDel;
    /**
     * Cached device id: filters incoming data packets in the listener and is the id passed to
     * unbindDevice, DetectorSql.delete and the DELETE_SUCCESS event.
     */
    private String did;
    /**
     * Request code for RenameActivity; onActivityResult acts only when it comes back with
     * RESULT_OK.
     */
    public final int RENAME = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_detector_inform);
        ButterKnife.bind(this);
        // Registered here and unregistered in onDestroy; events posted by any sender, including
        // this activity's own DELETE_SUCCESS and DEVICE_LIST_REFRESH posts, reach onEvent while
        // registered.
        EventBus.getDefault().register(this);
        // Stored login credentials, defaulting to empty strings; they are only used as the first
        // two arguments of unbindDevice.
        uid = spf.getString("Uid", "");
        token = spf.getString("Token", "");
        // The caller must put a Parcelable Detector under "Detector"; everything below reads the
        // GizWifiDevice it carries.
        detector = getIntent().getParcelableExtra("Detector");
        gizWifiDevice = detector.getGizWifiDevice();
        // The null checks guard only the status read; if they fail, isMandatoryOnline keeps its
        // true default and the offline layout is used.
        if (null != gizWifiDevice && null != gizWifiDevice.getNetStatus()) {
            isMandatoryOnline = gizWifiDevice.getNetStatus() == GizWifiDeviceNetStatus.GizDeviceOffline;
        }
        did = gizWifiDevice.getDid();
        //订阅设备
        gizWifiDevice.setSubscribe(true);
        gizWifiDevice.setListener(gizWifiDeviceListener);
        gizWifiDevice.getDeviceStatus();
        // initUI must follow the isMandatoryOnline assignment above; setDetectorData draws from
        // the Detector passed in the intent before any fresh data arrives.
        initUI();
        sendCommand();
        setDetectorData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // RenameActivity unsubscribes the device and clears its listener when it closes.
        gizWifiDevice.setSubscribe(true);
        gizWifiDevice.setListener(gizWifiDeviceListener);
    }

    /**
     * CO products (Utils.isCoProduct) hide the trigger, tamper and fault rows; the offline flag
     * collapses the info block and the title delete icon, leaving the delete layout as the only
     * action.
     */
    private void initUI() {
        String productKey = gizWifiDevice.getProductKey();
        boolean isCo= Utils.isCoProduct(productKey);
        if (isCo){
            llStateTrigger.setVisibility(View.GONE);
            llStateTamper.setVisibility(View.GONE);
            llChFault.setVisibility(View.GONE);
        }
        if (isMandatoryOnline) {//必须在线，默认不在线，只显示删除按钮
            layoutInfo.setVisibility(View.GONE);
            ivDelete.setVisibility(View.GONE);
            layoutDel.setVisibility(View.VISIBLE);
        }
    }

    /***
     * 防拆修复-》不布防状态
     */
    private void sendCommand() {
        // sn is the sequence number the SDK passes back as the sn argument of didReceiveData; the
        // listener ignores sn, so replies are handled the same as any other data.
        int sn = 5;
        ConcurrentHashMap<String, Object> hashMap = new ConcurrentHashMap<>();
        // Writes the single data point "arm" with 0; the listener reads "arm" back as a boolean
        // into detector.setArm.
        hashMap.put("arm", 0);
        gizWifiDevice.write(hashMap, sn);
        Log.i("liang", "下发命令：" + hashMap.toString());
    }


    /**
     * With devType -1 the icon is chosen by product key: one listed key gets the CO icon and any
     * other key the default; otherwise Utils.getDetectorImageId picks it. Runs at startup and
     * again after each data packet.
     */
    private void setDetectorData() {
        int devType = detector.getDevType();
        int imageId;
        if (devType == -1) {
            if (gizWifiDevice.getProductKey().equals("7138fa0fd7ff45b4b3d9c49d2da35caa")) {

            }
            switch (gizWifiDevice.getProductKey()) {
                case "6dc4885f9d894cbf9b5ab0ee96221517":
                    imageId = R.drawable.ic_item_co1;
                    break;
                default:
                    imageId = R.drawable.item_yangan;
            }
        } else {
            imageId = Utils.getDetectorImageId(gizWifiDevice.getProductKey(), devType, true);
        }
        ivCh.setImageResource(imageId);
        tvType.setText(gizWifiDevice.getProductName());
        setData(devType);
    }

    private void setData(int devType) {
        String detectorName = gizWifiDevice.getAlias();
        String productName = gizWifiDevice.getProductName();

        // TextUtils.isEmpty treats null and "" alike, so a device without an alias shows its
        // product name, and the title copies whatever the name row shows.
        tvDetectorName.setText(!TextUtils.isEmpty(detectorName) ? detectorName : productName);
        tvChildTittle.setText(tvDetectorName.getText().toString());
        boolean IsOnline = gizWifiDevice.isOnline();
        if (IsOnline) {
            tvStateOnline.setText(getString(R.string.online));
        } else {
            tvStateOnline.setText(getString(R.string.offline));
        }
        // Trigger wording comes from Utils.getTrigStr(devType, trig); red marks a triggered or
        // faulty state, bt_bule the normal one.
        tvStateTrigger.setText(Utils.getTrigStr(devType, detector.isTrig()));
        tvStateTrigger.setTextColor(detector.isTrig() ? getResources().getColor(R.color.red) : getResources().getColor(R.color.bt_bule));
        tvStateVoltage.setText(detector.isLowBat() ? R.string.low_power : R.string.high_power);
        tvStateTamper.setText(detector.isAntiTamper() ? R.string.tamper_happen : R.string.tamper_normal);
        tvFault.setText(detector.isFault() ? R.string.fault : R.string.untrigger);
        tvFault.setTextColor(detector.isFault() ? getResources().getColor(R.color.red) : getResources().getColor(R.color.bt_bule));

        String pkString = gizWifiDevice.getProductKey();
        String macString = gizWifiDevice.getMacAddress();
        String ipString = gizWifiDevice.getIPAddress();

        tvPk.setText(pkString);
        tvMac.setText(macString);
        tvIp.setText(ipString);
    }

    /**
     * SDK监听
     */
    GizWifiDeviceListener gizWifiDeviceListener = new GizWifiDeviceListener() {
        @Override
        public void didReceiveData(GizWifiErrorCode result, GizWifiDevice device,
                                   ConcurrentHashMap<String, Object> dataMap, int sn) {
            if (result == GizWifiErrorCode.GIZ_SDK_SUCCESS) {
                if (dataMap.get("data") != null) {
                    // The nested map must be a ConcurrentHashMap, and trig, antiTamper, lowBat,
                    // Alarm and arm must hold Boolean values and devType and rssi Integer values,
                    // or the casts throw ClassCastException.
                    ConcurrentHashMap<String, Object> map = (ConcurrentHashMap<String, Object>) dataMap.get("data");
                    if (did.equals(device.getDid())) {
                        if (null != map.get("trig")) {
                            boolean trig = (boolean) map.get("trig");
                            if (detector.isTrig() != trig) {
                                detector.setTrig(trig);
                            }
                        }
                        if (null != map.get("antiTamper")) {
                            boolean antiTamper = (boolean) map.get("antiTamper");
                            if (detector.isAntiTamper() != antiTamper) {
                                detector.setAntiTamper(antiTamper);
                            }
                        }
                        if (null != map.get("lowBat")) {
                            boolean lowBat = (boolean) map.get("lowBat");
                            if (detector.isLowBat() != lowBat) {
                                detector.setLowBat(lowBat);
                            }
                        }
                        if (null != map.get("Alarm")) {
                            boolean alarm = (boolean) map.get("Alarm");
                            if (detector.isAlarm() != alarm) {
                                detector.setAlarm(alarm);
                            }
                        }
                        if (null != map.get("devType")) {
                            int devType = (int) map.get("devType");
                            if (detector.getDevType() != devType) {
                                detector.setDevType(devType);
                            }
                        }
                        if (null != map.get("arm")) {
                            boolean arm = (boolean) map.get("arm");
                            if (detector.isArm() != arm) {
                                detector.setArm(arm);
                            }
                        }
                        if (null != map.get("rssi")) {
                            int rssi = (int) map.get("rssi");
                            if (detector.getRssi() != rssi) {
                                detector.setRssi(rssi);
                            }
                        }
                        if (null != map.get("placeHold")) {
                        }
                        // Redraws after every matching packet, even when no field changed, so a
                        // new devType also changes the icon and trigger wording.
                        setDetectorData();
                    }
                }
                // The "faults" branch does not compare the did, and it updates only the fault row,
                // only when the value changes.
                if (dataMap.get("faults") != null) {
                    ConcurrentHashMap<String, Object> map = (ConcurrentHashMap<String, Object>) dataMap.get("faults");
                    if (null != map.get("fault")) {
                        boolean fault = (boolean) map.get("fault");
                        if (detector.isFault() != fault) {
                            detector.setFault(fault);
                            tvFault.setText(detector.isFault()?R.string.fault: R.string.untrigger);
                            tvFault.setTextColor(detector.isFault() ? getResources().getColor(R.color.red) : getResources().getColor(R.color.bt_bule));
                        }
                    }
                }
            } else {
                ToastUtil.showToast(DetectorInformActivity.this, toastError(result));
            }
        }


    };

    @Override
    protected void didUnbindDevice(GizWifiErrorCode result, String did) {
        // Dismisses the progress dialog shown when unbinding was confirmed, on both success and
        // failure.
        progressDialog.cancel();
        super.didUnbindDevice(result, did);
        if (result == GizWifiErrorCode.GIZ_SDK_SUCCESS) {
            // On success the local record is deleted, DELETE_SUCCESS is posted with the did, and
            // the screen closes through onBackPressed, which also drops the subscription.
            DetectorSql.delete(did);
            EventBus.getDefault().post(new Event<>(Constant.DELETE_SUCCESS, did));
            ToastUtil.showToast(DetectorInformActivity.this, getString(R.string.delete_success));
            onBackPressed();
            overridePendingTransition(R.anim.anim_back_in, R.anim.anim_back_out);
        } else {
            ToastUtil.showToast(DetectorInformActivity.this, getString(R.string.delete_failed) + ":" + toastError(result));
        }

    }

    /**
     * Clicks reach here through the debouncing listeners set up in
     * DetectorInformActivity_ViewBinding; the title delete icon and the delete layout share the
     * confirm dialog.
     */
    @OnClick({R.id.back, R.id.iv_delete,R.id.rl_detector_name,R.id.layout_del})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                onBackPressed();
                overridePendingTransition(R.anim.anim_back_in, R.anim.anim_back_out);
                break;

            case R.id.iv_delete:
            case R.id.layout_del:
                showNotifyDialog();
                break;
            case R.id.rl_detector_name:
                Intent intent=new Intent(this,RenameActivity.class);
                Bundle bundle=new Bundle();
                // RenameActivity gets the device as a Parcelable under "RENAME" and the current
                // name as "DeviceName"; its reply returns through onActivityResult with RENAME.
                bundle.putParcelable("RENAME",gizWifiDevice);
                intent.putExtras(bundle);
                intent.putExtra("DeviceName",tvDetectorName.getText().toString());
                startActivityForResult(intent,RENAME);
                overridePendingTransition(R.anim.anim_in,R.anim.anim_out);
                break;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK&&requestCode==RENAME){
            // Only the two labels change here; the device alias on the GizWifiDevice object and
            // the detector are not updated by this code.
            String newName=data.getStringExtra("RENAME");
            //重命名成功，修改界面显示结果
            tvDetectorName.setText(newName);
            tvChildTittle.setText(newName);
        }
    }

    /**
     * A non-cancelable confirm dialog: OK shows progress and starts an asynchronous unbind whose
     * result arrives in didUnbindDevice, while Cancel only closes the dialog.
     */
    public void showNotifyDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.delete_tos));

        builder.setPositiveButton(getString(R.string.OK), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                progressDialog.show();
                GizWifiSDK.sharedInstance().unbindDevice(uid, token, did);
            }
        });

        builder.setNegativeButton(getString(R.string.CANCEL), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });

        builder.setCancelable(false);
        builder.show();
    }

    @Override
    public void onBackPressed() {
        // Reached from the back button, the system back key and a successful unbind; each path
        // unsubscribes the device and clears its listener, so device data stops coming to this
        // screen.
        super.onBackPressed();
        gizWifiDevice.setSubscribe(false);
        gizWifiDevice.setListener(null);
    }

    @Override
    protected void didDiscovered(GizWifiErrorCode result, List<GizWifiDevice> deviceList) {
        super.didDiscovered(result, deviceList);
        // Passes the SDK's discovery result on to EventBus subscribers as DEVICE_LIST_REFRESH.
        EventBus.getDefault().post(new Event<List<GizWifiDevice>>(Constant.DEVICE_LIST_REFRESH, deviceList));
    }


    /**
     * Called by EventBus by method name; only DEVICE_FAULT is acted on, and it marks the fault
     * without checking which device the event refers to.
     */
    public void onEvent(Event event) {
        if (null == event) return;
        if (event.getCode() == Constant.DEVICE_FAULT) {
            detector.setFault(true);
            tvFault.setText(R.string.fault);
            tvFault.setTextColor(getResources().getColor(R.color.red));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The isRegistered check lets onDestroy run without an unregister call when this object is
        // no longer registered.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

}
