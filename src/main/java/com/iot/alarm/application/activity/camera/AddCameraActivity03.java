/*
 * Collects the Wi-Fi credentials a camera will join and chooses the next setup screen. On creation
 * it reads the connected SSID and looks that SSID up in the scan results to set the band flag, the
 * security flag and an authentication byte. All three are held in fields for the tap on "next".
 * The tap checks connectivity, the band and the password. It then starts APWifiActivity with a
 * device password in AP mode (type 200), or otherwise CameraConnectionActivity with the
 * authentication byte. Both screens receive the SSID and the password.
 */
package com.iot.alarm.application.activity.camera;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iot.alarm.application.R;
import com.iot.alarm.application.activity.BaseActivity;
import com.iot.alarm.application.utils.ToastUtil;
import com.jwkj.device.soundwave.SoundWaveManager;

import java.util.List;

public class AddCameraActivity03 extends BaseActivity implements View.OnClickListener {

    static {
        // The native library is loaded once, when the class is first initialised, before any
        // instance is created.
        System.loadLibrary("elianjni");
    }

    private EditText etPsw;
    private EditText etSSID;
    private EditText etDevicePassword;
    /**
     * Both flags are set by currenWifi from the scan entry whose SSID matches. They stay false
     * when there is no connection or no entry matches.
     */
    private boolean is5GWifi;
    private boolean isWifiEncrypt;
    private ImageView iv_password_show;
    private boolean isShowPw;
    String ssid;
    String pwd;
    /**
     * Holds 0 when no scan entry matches. Otherwise it takes one of the codes below and is passed
     * as an extra to CameraConnectionActivity.
     */
    private byte mAuthMode;
    private boolean isAPModel;
    private LinearLayout layoutAp;
    private WifiManager wifiManager;

    /**
     * These byte codes are what currenWifi assigns to mAuthMode to describe the network's security
     * for the next screen.
     */
    private byte AuthModeAutoSwitch = 0x00000002;
    private byte AuthModeOpen = 0x00000000;
    private byte AuthModeShared = 0x00000001;
    private byte AuthModeWPA = 0x00000003;
    private byte AuthModeWPA1PSKWPA2PSK = 0x00000009;
    private byte AuthModeWPA1WPA2 = 0x00000008;
    private byte AuthModeWPA2 = 0x00000006;
    private byte AuthModeWPA2PSK = 0x00000007;
    private byte AuthModeWPANone = 0x00000005;
    private byte AuthModeWPAPSK = 0x00000004;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_add_camera02);
        SoundWaveManager.init(this);
        initView();
        // Runs after initView because it writes the SSID into etSSID.
        currenWifi();
    }

    private void initView() {
        TextView tv_back = (TextView) findViewById(R.id.tv_back);
        TextView tv_next = (TextView) findViewById(R.id.tv_next);
        etSSID = (EditText) findViewById(R.id.etSSID);
        etPsw = (EditText) findViewById(R.id.etPsw);
        layoutAp = (LinearLayout) findViewById(R.id.layout_ap);
        etDevicePassword = (EditText) findViewById(R.id.et_device_password);
        iv_password_show = ((ImageView) findViewById(R.id.iv_password_show));
        tv_back.setOnClickListener(this);
        tv_next.setOnClickListener(this);
        iv_password_show.setOnClickListener(this);
        // AP mode applies only when the type is 200. Both 100 and a missing extra (0) use the
        // CameraConnectionActivity path. AP mode reveals the device-password row that onClick
        // reads.
        isAPModel = getIntent().getIntExtra("type", 0) == AddCameraActivity02.TYPE_JUMP_AP;
        if (isAPModel) {
            layoutAp.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                finish();
                overridePendingTransition(R.anim.anim_back_in, R.anim.anim_back_out);
                break;
            case R.id.tv_next:
                pwd = etPsw.getText().toString().trim();
                // ssid is "" when there is no connection, and "<unknown ssid>" when Android cannot
                // report the name. Both stop the flow here.
                if (!isWifiConnected() || ssid == null || ssid.equals("") || ssid.contains("<unknown ssid>")) {
                    ToastUtil.showToast(this, getString(R.string.con_wifi));
                    return;
                }
                // 5 GHz networks are not supported
                if (is5GWifi) {
                    ToastUtil.showToast(this, getString(R.string.link_no_5G));
                    return;
                }
                // isWifiEncrypt is false when the capabilities mention wep or wpa, so an empty
                // password is refused only for those networks. A network with neither may proceed
                // with no password.
                if (!isWifiEncrypt && TextUtils.isEmpty(pwd)) {
                    ToastUtil.showToast(this, getString(R.string.please_pw));
                    return;
                }
                Intent intent = new Intent();
                // Both branches share the SSID and password extras added after the if.
                if (isAPModel) {
                    String devicePWd = etDevicePassword.getText().toString().trim();
                    if (TextUtils.isEmpty(devicePWd)) {
                        ToastUtil.showToast(this, getString(R.string.please_input_device_password));
                        return;
                    } else {
                        intent.setClass(this, APWifiActivity.class);
                        intent.putExtra("devicePWD", devicePWd);
                    }
                } else {
                    intent.setClass(this, CameraConnectionActivity.class);
                    intent.putExtra("mAuthMode", mAuthMode);
                }
                intent.putExtra("wifiSSID", ssid);
                intent.putExtra("wifiPWD", pwd);
                startActivity(intent);
                overridePendingTransition(R.anim.anim_in, R.anim.anim_out);
                // Finishing here means back from the next screen skips this form.
                finish();
                break;
            case R.id.iv_password_show:
                if (!isShowPw) {
                    // Switching the input type shows or hides the characters. setSelection below
                    // puts the cursor back at the end, because changing the input type can move
                    // it.
                    etPsw.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    iv_password_show.setImageResource(R.drawable.password_show);
                    isShowPw = true;
                } else {
                    etPsw.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    iv_password_show.setImageResource(R.drawable.password_colse);
                    isShowPw = false;
                }
                etPsw.setSelection(etPsw.getText().length());
                break;

        }
    }

    public boolean isWifiConnected() {
        ConnectivityManager mConnectivityManager = (ConnectivityManager) this
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mWiFiNetworkInfo = mConnectivityManager
                .getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        return mWiFiNetworkInfo.isConnected();
    }

    /**
     * Reads the connected network's SSID, shows it in the form, then scans for an entry with the
     * same SSID to derive the band, the security flag and mAuthMode. If Wi-Fi is not connected,
     * ssid becomes "" and nothing else is set.
     */
    public void currenWifi() {
        WifiInfo connectWifi = getConnectWifiInfo();
        if (connectWifi == null) {
            ssid = "";
        } else {
            ssid = connectWifi.getSSID();
            if (ssid != null && !ssid.equals("") && ssid.length() > 0) {
                // Android wraps a readable SSID in quotes. A value of "Home" with quotes becomes
                // Home with the first and last characters removed.
                if (ssid.charAt(0) == '"') {
                    ssid = ssid.substring(1,
                            ssid.length() - 1);
                }
                // "0x" and the placeholder are kept out of the text field but stay in ssid.
                // onClick rejects only the placeholder.
                if (!ssid.equals("<unknown ssid>") && !ssid.equals("0x")) {
                    etSSID.setText(ssid);
                }
                List<ScanResult> list = getLists(this);
                if (null != list) {
                    for (int i = 0; i < list.size(); i++) {
                        ScanResult result = list.get(i);
                        // Every entry with the same SSID is processed, so a later one overwrites
                        // the flags. For example, if the same name is seen on 2437 and then 5180,
                        // is5GWifi ends true.
                        if (result.SSID.equals(ssid)) {
                            is5GWifi = is5GWifi(result.frequency);
                            isWifiEncrypt = isWifiEncrypt(result);
                            boolean saveKey_wpa = result.capabilities.contains("WPA-PSK");
                            boolean saveKey_wpa2 = result.capabilities.contains("WPA2-PSK");
                            boolean save_eap = result.capabilities.contains("WPA-EAP");
                            boolean saveEap2 = result.capabilities.contains("WPA2-EAP");
                            // The WEP match sets AuthModeOpen, but the chain below overrides it
                            // when any PSK or EAP token is present. A WEP-only entry therefore
                            // reaches the else branch and keeps AuthModeOpen.
                            if (result.capabilities.contains("WEP")) {
                                mAuthMode = AuthModeOpen;
                            }
                            if (saveKey_wpa && saveKey_wpa2) {
                                mAuthMode = AuthModeWPA1PSKWPA2PSK;
                            } else if (saveKey_wpa2) {
                                mAuthMode = AuthModeWPA2PSK;
                            } else if (saveKey_wpa) {
                                mAuthMode = AuthModeWPAPSK;
                            } else if (save_eap && saveEap2) {
                                mAuthMode = AuthModeWPA1WPA2;
                            } else if (saveEap2) {
                                mAuthMode = AuthModeWPA2;
                            } else if (save_eap) {
                                mAuthMode = AuthModeWPA;
                            } else {
                                // This returns from currenWifi itself, not just the loop, so no
                                // further scan entries are examined.
                                return;
                            }
                        }
                    }
                }

            }
        }
    }

    /**
     * The frequency is in MHz and is tested by its first digit. 5180 gives "5180" and true. 2437
     * gives false.
     */
    public static boolean is5GWifi(int frequency) {
        String wifiFrequency = String.valueOf(frequency);
        return wifiFrequency.length() > 0 && wifiFrequency.charAt(0) == '5';
    }

    /**
     * Lower-cases the capabilities and returns true only when neither "wep" nor "wpa" appears.
     * "[ESS]" gives true and "[WPA2-PSK-CCMP][ESS]" gives false.
     */
    public static boolean isWifiEncrypt(ScanResult mScanResult) {
        return mScanResult.capabilities.toLowerCase().indexOf("wep") == -1
                && mScanResult.capabilities.toLowerCase().indexOf("wpa") == -1;
    }

    public List<ScanResult> getLists(Context context) {
        wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);

        // startScan only requests a scan. getScanResults returns the results the system already
        // holds, so a new scan's results may not be included yet.
        wifiManager.startScan();
        List<ScanResult> lists = wifiManager.getScanResults();
        return lists;
    }

    /**
     * Returns null unless Wi-Fi is connected and the WifiManager service is available.
     */
    public WifiInfo getConnectWifiInfo() {
        WifiInfo wifiinfo = null;
        if (isWifiConnected()) {

            WifiManager wifiManager = (WifiManager) getApplicationContext()
                    .getSystemService(Context.WIFI_SERVICE);

            if (null != wifiManager) {
                wifiinfo = wifiManager.getConnectionInfo();
            }
        }
        return wifiinfo;
    }

    /**
     * Forwards the type extra and finishes the caller, the same way AddCameraActivity02.startAct
     * does.
     */
    public static void startAct(Activity context, int type){
        Intent intent = new Intent(context, AddCameraActivity03.class);
        intent.putExtra("type",type);
        context.startActivity(intent);
        context.overridePendingTransition(R.anim.anim_in, R.anim.anim_out);
        context.finish();
    }
}
