/*
 * Runs SoftAP Wi-Fi setup. When the next button is tapped, it checks that the phone is joined to
 * the device's own hotspot, then asks the SDK to send the stored home network name and password to
 * the device. The listener registered in onCreate gets the outcome in didSetDeviceOnboarding,
 * which stops the progress animation and either opens UnBindActivity or shows the error. If the
 * hotspot check fails, a hint dialog appears instead, and its button is handled by the same
 * onClick.
 */
package com.iot.alarm.application.activity.add;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.TextView;

import com.gizwits.gizwifisdk.api.GizWifiSDK;
import com.gizwits.gizwifisdk.enumration.GizWifiConfigureMode;
import com.gizwits.gizwifisdk.enumration.GizWifiErrorCode;
import com.gizwits.gizwifisdk.listener.GizWifiSDKListener;
import com.iot.alarm.application.R;
import com.iot.alarm.application.activity.BaseActivity;
import com.iot.alarm.application.utils.ToastUtil;

/**
 * softap 配网：点击下一步时判断手机是否已连上设备热点，是则开始配置，否则弹出提示
 */
public class SoftAPActivity extends BaseActivity implements View.OnClickListener {

    private TextView tv_back;
    private TextView tv_soft_next;
    private TextView tv_connection;
    // 设备初始化时候广播的 ssid 前缀
    private static final String prefix = "XPG-GAgent";
    /**
     * Holds the most recently shown hint dialog so the tv_dl_soft click can dismiss it; it stays
     * null until initDialog runs.
     */
    private AlertDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_softap);
        // 设置代理
        GizWifiSDK.sharedInstance().setListener(mListener);

        tv_soft_next = (TextView) findViewById(R.id.tv_soft_next);
        tv_back = (TextView) findViewById(R.id.tv_back);
        tv_connection = (TextView) findViewById(R.id.tv_connection);

        tv_soft_next.setOnClickListener(this);
        tv_back.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_back:
                finish();
                overridePendingTransition(R.anim.anim_back_in, R.anim.anim_back_out);
                break;
            case R.id.tv_dl_soft:
                // Reachable only from the dialog's button, which exists only after initDialog has
                // assigned dialog.
                dialog.dismiss();
                break;
            case R.id.tv_soft_next:
                // 获取wifi名称，要求当前连接的wifi名字包含XPG-GAgent
                if (getConnectWifiSsid(SoftAPActivity.this).contains(prefix)) {
                    // The home network credentials are read from preferences, with "" as the
                    // default when a key is absent.
                    String workSSID = spf.getString("workSSID",
                            "");
                    String workSSIDPsw = spf.getString("workSSIDPsw",
                            "");
                    // Uses SoftAP mode with the hotspot prefix and a timeout argument of 60; the
                    // result arrives later through mListener, not from this call.
                    GizWifiSDK.sharedInstance().setDeviceOnboardingDeploy(workSSID, workSSIDPsw, GizWifiConfigureMode.GizWifiSoftAP, prefix, 60, null, false);
                    tv_connection.setVisibility(View.VISIBLE);
                    starAnimation(tv_connection);
                } else
                    initDialog();
                break;
        }
    }
    public void initDialog() {
        // Each failed check inflates and shows a new dialog, which replaces the reference in
        // dialog.
        AlertDialog.Builder build = new AlertDialog.Builder(this);
        LayoutInflater inflater = getLayoutInflater();
        View dialog_soft = inflater.inflate(R.layout.layout_dialog_softap, (ViewGroup) findViewById(R.id.ll_dialog_soft));
        TextView tv_dl_soft = (TextView) dialog_soft.findViewById(R.id.tv_dl_soft);
        tv_dl_soft.setOnClickListener(this);
        build.setView(dialog_soft);
        build.setCancelable(true);
        dialog = build.show();
    }

    private String getConnectWifiSsid(Context context) {
        String ssid = "";
        if (context != null) {
            final WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            final WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            if (wifiInfo != null) {
                // 去掉SSID两端的引号
                ssid = wifiInfo.getSSID();
                // WifiManager reports a plain SSID wrapped in double quotes, so
                // "\"XPG-GAgent-01\"" becomes XPG-GAgent-01; the length check keeps a lone quote
                // character from reaching substring(1, 0), which would throw.
                if (ssid == null) {
                    ssid = "";
                } else if (ssid.length() > 1 && ssid.substring(0, 1).equals("\"")
                        && ssid.substring(ssid.length() - 1).equals("\"")) {
                    ssid = ssid.substring(1, ssid.length() - 1);
                }
            }
        }
        return ssid;
    }

    GizWifiSDKListener mListener = new GizWifiSDKListener() {
        @Override
        public void didSetDeviceOnboarding(GizWifiErrorCode result, String mac, String did, String productKey) {
            // The view changes are posted to the UI thread with runOnUiThread, and the animation
            // is stopped on both success and failure.
            SoftAPActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    tv_connection.clearAnimation();
                    tv_connection.setVisibility(View.INVISIBLE);
                }
            });
            if (result == GizWifiErrorCode.GIZ_SDK_SUCCESS) {
                ToastUtil.showToast(SoftAPActivity.this, getString(R.string.configuration_successful));
                // On success, UnBindActivity replaces this screen.
                Intent intent = new Intent(SoftAPActivity.this,UnBindActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.anim_in, R.anim.anim_out);
                finish();
            } else {
                ToastUtil.showToast(SoftAPActivity.this, getString(R.string.configuration_failed) + ":" + toastError(result));
            }
        }
    };

    // 连接中的横向缩放循环动画
    public void starAnimation(View view) {
        // Scales the width from 0 to full while the height stays full, with the pivot on the left
        // edge at mid-height, so the view grows rightward over 2000 ms and repeats until
        // didSetDeviceOnboarding clears it.
        ScaleAnimation aa = new ScaleAnimation(0, 1, 1, 1, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0.5f);
        aa.setRepeatMode(Animation.RESTART);
        aa.setRepeatCount(Animation.INFINITE);
        aa.setDuration(2000);
        aa.setInterpolator(new LinearInterpolator());
        view.startAnimation(aa);
    }

}
