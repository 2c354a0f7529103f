/*
 * Configures a camera in access-point mode. It gets the home Wi-Fi SSID, the Wi-Fi password and
 * the device password from the intent extras. It scans on a background thread for SSIDs that
 * WifiTool.accordSsid accepts and lists them, scanning again when Wi-Fi is being enabled and when
 * scan results arrive. Tapping an entry records it and joins the phone to it. Send checks that the
 * phone is on that network, then sends the config through APManager. The callbacks post messages
 * to mHandler, which on success rejoins the home network and opens AddWLANCameraActivity.
 * onDestroy stops the send and unregisters the receiver that onCreate registered.
 */
package com.iot.alarm.application.activity.camera;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.iot.alarm.application.R;
import com.iot.alarm.application.activity.BaseActivity;
import com.iot.alarm.application.utils.ToastUtil;
import com.iot.alarm.application.utils.Utils;
import com.iot.alarm.application.utils.WifiTool;
import com.jwkj.device.apmode.APManager;
import com.jwkj.device.apmode.ResultCallback;
import com.jwkj.device.entity.APDeviceConfig;
import com.jwkj.device.entity.SSIDType;
import com.jwkj.device.utils.WifiUtils;

import java.util.ArrayList;
import java.util.List;

public class APWifiActivity extends BaseActivity {

    public static final String TAG = APWifiActivity.class.getSimpleName();

    @BindView(R.id.history_back)
    TextView historyBack;
    @BindView(R.id.select_wifi)
    TextView selectWifi;
    @BindView(R.id.rv_ap_list)
    RecyclerView rvAPWifiList;
    @BindView(R.id.layout_send)
    RelativeLayout layoutSend;

    /**
     * Security type used to rejoin the home network after success. onCreate sets it from the
     * password.
     */
    private SSIDType wifiType = SSIDType.NONE;
    private WifiBroadcastReceiver wifiReceiver;
    /**
     * The list the adapter currently shows. Item clicks index it by position, so it must stay the
     * same list that was passed to setNewData.
     */
    private List<String> scanSSIDsResult = new ArrayList<>();
    private WifiTool tool;
    APDeviceConfig deviceConfig;

    private APWifiAdapter apWifiAdapter;
    /**
     * The access point tapped last. It stays null until a tap, and send needs the phone to be
     * connected to it.
     */
    private String apWifiSSID;
    private String wifiSSID;
    private String wifiPwd;
    private String devicePwd;

    /**
     * mHandler acts only on ON_ERROR and ON_SUCCESS. ON_START and ON_STATE_CHANGE are only logged.
     */
    public static final int ON_START = 1;
    public static final int ON_STATE_CHANGE = 2;
    public static final int ON_ERROR = 3;
    public static final int ON_SUCCESS = 4;

    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            String msgData = msg.getData().getString("result_data");
            if (!TextUtils.isEmpty(msgData)) {
                Log.e(TAG, msgData);
            }
            switch (msg.what) {
                case ON_ERROR:
                    Log.e(TAG, msgData);
                    ToastUtil.showToast(APWifiActivity.this, getString(R.string.app_wifi_error));
                    break;
                case ON_SUCCESS:
                    try {
                        // Rejoins the home network given in the intent extras. If connectWifi
                        // throws, the next screen does not open and the user is asked to connect
                        // the phone to the Wi-Fi network.
                        WifiUtils.getInstance().with(APWifiActivity.this).connectWifi(wifiSSID,wifiPwd,wifiType);

                        // The next screen opens only if connectWifi returns without throwing.
                        Intent intent = new Intent(APWifiActivity.this, AddWLANCameraActivity.class);
                        startActivity(intent);
                        overridePendingTransition(R.anim.anim_in, R.anim.anim_out);
                        finish();
                        ToastUtil.showToast(APWifiActivity.this, getString(R.string.app_wifi_success));
                    } catch (Exception e) {
                        e.printStackTrace();
                        ToastUtil.showToast(APWifiActivity.this, getString(R.string.con_wifi));
                    }
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_ap_wifi);
        ButterKnife.bind(this);

        // Registers this screen with Utils. onDestroy removes it.
        Utils.addActivity(this);

        wifiSSID = getIntent().getStringExtra("wifiSSID");
        wifiPwd = getIntent().getStringExtra("wifiPWD");
        // The home network is rejoined as open only when it was given without a password.
        wifiType = TextUtils.isEmpty(wifiPwd) ? SSIDType.NONE : SSIDType.PSK;
        devicePwd = getIntent().getStringExtra("devicePWD");
        // Must exist before getAPWifiList starts, because the scan thread calls tool.accordSsid.
        tool = new WifiTool(this);
        // Builds the adapter before the first scan, so the UI runnable always has an adapter to
        // fill.
        initRecycleView();
        getAPWifiList();
        initWifiReceiver();
    }

    /**
     * Both actions lead to a new scan. Enabling covers Wi-Fi being switched on, and scan results
     * cover networks that change.
     */
    private void initWifiReceiver() {
        wifiReceiver = new WifiBroadcastReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        filter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
        registerReceiver(wifiReceiver , filter);

    }

    private void initRecycleView() {
        rvAPWifiList.setLayoutManager(new LinearLayoutManager(this));
        apWifiAdapter = new APWifiAdapter(this);
        rvAPWifiList.setAdapter(apWifiAdapter);
        //空布局
        View emptyView = getLayoutInflater().inflate(R.layout.layout_empty_wifi, (ViewGroup) rvAPWifiList.getParent(), false);
        apWifiAdapter.setEmptyView(emptyView);
        //rv的点击事件
        apWifiAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                apWifiSSID = scanSSIDsResult.get(position);
                if(!TextUtils.isEmpty(apWifiSSID)) {
                    selectWifi.setVisibility(View.VISIBLE);
                    selectWifi.setText(apWifiSSID);
                }else{
                    selectWifi.setVisibility(View.GONE);
                }
                try {
                    // Joins the chosen access point with an empty password and the PSK type.
                    // Failures are only printed, so the selection stays even if joining fails, and
                    // send checks the connection again.
                    WifiUtils.getInstance().with(APWifiActivity.this).connectWifi(scanSSIDsResult.get(position), "",SSIDType.PSK);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * The scan runs off the UI thread, and only the adapter update returns to it. Each call
     * replaces scanSSIDsResult with a new list, filled first and set on the UI thread. Start-up,
     * Wi-Fi enabling and every scan broadcast each start another thread.
     */
    private void getAPWifiList() {
        new Thread(){
            @Override
            public void run() {
                final List<String> result = new ArrayList<>();
                // Fills a new list on this thread, so the list the adapter holds is never changed
                // off the UI thread.
                result.addAll(tool.accordSsid());
                Log.e(TAG, "result = " + String.valueOf(result));
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        scanSSIDsResult = result;
                        // The Send area is shown only when at least one matching SSID was found.
                        layoutSend.setVisibility(scanSSIDsResult.size() > 0 ? View.VISIBLE:View.GONE);
                        apWifiAdapter.setNewData(scanSSIDsResult);
                    }
                });
            }
        }.start();
    }

    @OnClick({R.id.history_back, R.id.btn_send})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_send:
                send();
                break;
            case R.id.history_back:
                finish();
                overridePendingTransition(R.anim.anim_back_in, R.anim.anim_back_out);
                break;
        }
    }

    /**
     * Does nothing but show a hint unless the phone is connected to the selected access point.
     */
    private void send(){
        if(!WifiUtils.getInstance().isConnectWifi(apWifiSSID)) {
            ToastUtil.showToast(this,getString(R.string.app_wifi_start_hint));
            return;
        }
        Log.e(TAG, "发送了");
        if (!TextUtils.isEmpty(apWifiSSID)) {
            deviceConfig = new APDeviceConfig(wifiSSID, wifiPwd, apWifiSSID,devicePwd);
            // The device ID is the SSID with its first six characters removed. For example, a
            // nine-character SSID gives its last three characters.
            String deviceId = apWifiSSID.substring(6);
            deviceConfig.setDeviceID(deviceId);
            // onStart shows the progress dialog, and onConfigPwdSuccess or onError cancels it.
            // Each callback reports to mHandler with its own code.
            APManager.getInstance().with(APWifiActivity.this).setApDeviceConfig(deviceConfig).send(new ResultCallback() {
                @Override
                public void onStart() {
                    Log.e(TAG, "任务开始了");
                    progressDialog.show();
                    Message msg = Message.obtain();
                    msg.what = ON_START;
                    Bundle data = new Bundle();
                    data.putString("result_data", "\n\n任务开始了...");
                    msg.setData(data);
                    mHandler.sendMessage(msg);
                }

                @Override
                public void onStateChange(String deviceId, int stateCode) {
                    // Only state code 0 is reported to the handler. Any other code is ignored.
                    if (stateCode == 0) {
                        Message msg = Message.obtain();
                        msg.what = ON_STATE_CHANGE;
                        Bundle data = new Bundle();
                        data.putString("result_data", "\n\n设备" + deviceId + "收到wifi名字和密码了");
                        msg.setData(data);
                        mHandler.sendMessage(msg);
                        Log.e("hdltag", "onNext(APManager.java:140):设备收到wifi名字和密码了");
                        Log.e("hdltag", "onNext(APManager.java:141):设备已经收到了，停止接收，然后再发送确认wifi");
                    }
                }

                @Override
                public void onConfigPwdSuccess(String deviceId, int stateCode) {
                    Log.e(TAG, "配置wifi成功了");
                    progressDialog.cancel();
                    Message msg = Message.obtain();
                    msg.what = ON_SUCCESS;
                    Bundle data = new Bundle();
                    data.putString("result_data", "\n\n设备：" + deviceId + "配置wifi成功了");
                    msg.setData(data);
                    mHandler.sendMessage(msg);
                }

                @Override
                public void onError(Throwable throwable) {
                    Log.e(TAG, "任务出错了" + throwable);
                    progressDialog.cancel();
                    Message msg = Message.obtain();
                    msg.what = ON_ERROR;
                    Bundle data = new Bundle();
                    data.putString("result_data", "\n任务出错了:\n" + throwable.getMessage());
                    msg.setData(data);
                    mHandler.sendMessage(msg);
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops a send that is still running, so its callbacks stop arriving for a closed screen.
        APManager.getInstance().with(this).stopSend();
        Utils.removeActivity(this);
        if(wifiReceiver!=null) {
            unregisterReceiver(wifiReceiver);
        }
    }

    /**
     * wifi状态改变广播接收者
     */
    public class WifiBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
                 if(WifiManager.WIFI_STATE_CHANGED_ACTION.equals(intent.getAction())) {
                    // Falls back to 0 if the extra is missing. Only WIFI_STATE_ENABLING starts a
                    // rescan.
                    int state = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, 0);
                    switch (state) {
                          case WifiManager.WIFI_STATE_ENABLING://WLAN正在打开
                            Log.d(TAG, "正在打开");
                            getAPWifiList();
                            break;
                         }
                  } else if(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION.equals(intent.getAction())) {
                     // 可用的SSID列表
                      Log.d(TAG, "网络列表变化了");
                      getAPWifiList();
                 }
            }
    }
}
