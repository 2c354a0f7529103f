/*
 * Splash screen that checks the network, starts the Gizwits cloud SDK and push services, then
 * chooses between the main device screen and the login screen. On first launch it only waits, 8 s
 * on API 23 and up or 3 s below, then sends message 1, which opens login because isLogin is still
 * false. On later launches message 0 reads the saved name, password and token. If all three are
 * present, it logs into the camera service by email. On success it connects P2P and then logs into
 * the Gizwits account, whose didUserLogin callback sends message 1 with the token. Case 1 of the
 * handler is where the progress dialog is cancelled, the next screen is started and the splash
 * finishes.
 */
package com.iot.alarm.application.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import cn.jpush.android.api.JPushInterface;

import com.gizwits.gizwifisdk.api.GizWifiSDK;
import com.gizwits.gizwifisdk.enumration.GizWifiErrorCode;
import com.iot.alarm.application.Api;
import com.iot.alarm.application.GosPushManager;
import com.iot.alarm.application.MyApp;
import com.iot.alarm.application.R;
import com.iot.alarm.application.activity.camera.P2PListener;
import com.iot.alarm.application.activity.camera.SettingListener;
import com.iot.alarm.application.activity.device.MainActivity;
import com.iot.alarm.application.activity.user.LoginActivity;
import com.iot.alarm.application.activity.user.UserBaseActivity;
import com.iot.alarm.application.runtimepermissions.PermissionsManager;
import com.iot.alarm.application.runtimepermissions.PermissionsResultAction;
import com.iot.alarm.application.utils.Utils;
import com.libhttp.entity.LoginResult;
import com.libhttp.subscribers.SubscriberListener;
import com.p2p.core.MediaPlayer;
import com.p2p.core.P2PHandler;
import com.p2p.core.P2PSpecial.HttpSend;

import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 用于初始化闪屏页
 */
public class SplashActivity extends UserBaseActivity {
    private boolean isLogin = false;
    private String userName;
    private String passWord;
    private GosPushManager gosPushManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        MyApp.flag = 0;
        super.onCreate(savedInstanceState);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_splash);
        // Build.VERSION.SDK is a string, so it is parsed before the comparison;
        // FLAG_TRANSLUCENT_STATUS exists from API 19 on.
        if (Integer.parseInt(Build.VERSION.SDK) >= 19) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }


        // The request does not block. init() below runs at once, and neither callback changes the
        // flow, whether permissions are granted or denied.
        PermissionsManager.getInstance().requestAllManifestPermissionsIfNecessary(this, new PermissionsResultAction() {
            @Override
            public void onGranted() {
            }

            @Override
            public void onDenied(String permission) {
            }
        });

        init();



    }

    /**
     * When offline, it shows a dialog whose OK button calls init() again. That dialog reappears as
     * long as the network stays down.
     */
    private void init() {
        //判断网络
        if (!Utils.isNetworkConnected(this)) {
            showNetDialog();
        } else {
            initSDK();




            // GosPushManager gets the shared preferences here, while the token is later bound
            // through its static pushBindService in handler case 1.
            gosPushManager = new GosPushManager(this, spf);
            // 设置开启日志,发布时请关闭日志
            JPushInterface.setDebugMode(false);
            JPushInterface.init(this);

            // The flag is written before the first wait, so only the very first launch takes the
            // delayed path. Every launch after it goes through message 0 and the saved-credential
            // login.
            boolean isRequestPermissions = spf.getBoolean("isRequestPermissions", false);
            Log.i("test", "onCreate:1111");
            if (isRequestPermissions) {
                Log.i("test", "onCreate:222");
                handler.sendEmptyMessage(0);
            } else {
                Log.i("test", "onCreate:333");
                spf.edit().putBoolean("isRequestPermissions", true).commit();
                if (Integer.parseInt(Build.VERSION.SDK) >= 23) {
                    // This is a first-launch wait with no login attempt. Message 1 then carries no
                    // token and isLogin is false, so the user lands on LoginActivity.
                    handler.sendEmptyMessageDelayed(1, 8 * 1000);
                } else {
                    handler.sendEmptyMessageDelayed(1, 3000);
                }

            }
        }
    }

    /**
     * The dialog is not cancelable, so the user must pick one of its buttons. OK re-registers the
     * SDK listener and re-runs init(); Cancel closes the splash.
     */
    private void showNetDialog() {
        AlertDialog.Builder builer = new AlertDialog.Builder(this);
        builer.setTitle(getString(R.string.warm_prompt));
        builer.setMessage(getString(R.string.please_check_net));
        builer.setPositiveButton(getString(R.string.OK), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                GizWifiSDK.sharedInstance().setListener(gizWifiSDKListener);
                init();
            }
        });
        builer.setNegativeButton(getString(R.string.CANCEL), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });
        builer.setCancelable(false);
        builer.show();
    }

    @Override
    protected void protectApp() {

    }

    @Override
    public void didUserLogin(GizWifiErrorCode result, String uid, String token) {
        Message message = new Message();
        message.what = 1;
        if (result == GizWifiErrorCode.GIZ_SDK_SUCCESS) {
            isLogin = true;
            message.obj = token;
        } else {
            P2PHandler.getInstance().p2pDisconnect();
            isLogin = false;
        }
        handler.sendMessage(message);
    }

    /**
     * The handler is created on the main thread with that thread's looper, so network and SDK
     * callbacks reach the UI through it.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    Log.i("LoginActivity", "onNext:登录摄像头判断");
                    userName = spf.getString("UserName", "");
                    passWord = spf.getString("PassWord", "");
                    String Token = spf.getString("Token", "");
                    // If any one of name, password or token is empty, the camera login is skipped
                    // and message 1 goes straight to the login screen.
                    if (TextUtils.isEmpty(userName) || TextUtils.isEmpty(passWord) || TextUtils.isEmpty(Token)) {
                        isLogin = false;
                        this.sendEmptyMessage(1);
                        return;
                    }
                    try {
                        // The result comes back through subscriberListener below: onNext on a
                        // reply, onError if the request fails.
                        HttpSend.getInstance().SpecialEmailLogin(userName, subscriberListener);

                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    } catch (NoSuchAlgorithmException e) {
                        e.printStackTrace();
                    }

                    break;
                case 1:
                    // progressDialog comes from the base class. Every route to the next screen
                    // passes here, so it is dismissed once.
                    progressDialog.cancel();
                    if (isLogin) {
                        String token = (String) msg.obj;
                        GosPushManager.pushBindService(token);
                        // The fresh token replaces the stored one, so the next launch's message-0
                        // check finds it non-empty.
                        spf.edit().putString("Token", token).commit();
                        Log.i("splash", "机智云登录成功");
                        Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                        startActivity(intent);
                    }
                    overridePendingTransition(R.anim.anim_in, R.anim.anim_out);
                    // The splash finishes after starting the next screen, so Back from that screen
                    // does not return here.
                    finish();
                    break;

            }
        }
    };
    /**
     * Only error code "0" counts as success. For any other code or a failed camera connect the
     * camera session is dropped; these and a failed request send message 1, to the login screen.
     */
    SubscriberListener<LoginResult> subscriberListener = new SubscriberListener<LoginResult>() {

        @Override
        public void onStart() {

        }

        @Override
        public void onNext(LoginResult loginResult) {
            // The error code is compared as a string, so only the exact text "0" takes the success
            // branch.
            switch (loginResult.getError_code()) {
                case "0":
                    Log.i("LoginActivity", "onNext:登录摄像头成功");
                    // Both verify codes must be numeric strings. Integer.parseInt throws
                    // NumberFormatException on anything else.
                    int p2pverifycode1 = Integer.parseInt(loginResult.getP2PVerifyCode1());
                    int p2pverifycode2 = Integer.parseInt(loginResult.getP2PVerifyCode2());
                    boolean p2pconnect = P2PHandler.getInstance().p2pConnect(loginResult.getUserID(),  p2pverifycode1,  p2pverifycode2);
                    if (p2pconnect) {
                        isLogin = true;
                        Log.i("splash", "摄像头登录成功");
                        // P2P is set up only after a successful connect. The Gizwits login
                        // follows, and its didUserLogin callback, not this branch, sends message
                        // 1.
                        P2PHandler.getInstance().p2pInit(MediaPlayer.mContext, new P2PListener(), new SettingListener(MyApp.app));

                        GizWifiSDK.sharedInstance().userLogin(userName, passWord);

                        String userID = loginResult.getUserID();
                        // The camera user ID is saved for later screens only when the P2P connect
                        // succeeded.
                        spf.edit().putString("CameraUserID", userID).commit();
                    } else {
                        isLogin = false;
                        P2PHandler.getInstance().p2pDisconnect();
                        handler.sendEmptyMessage(1);
                    }
                    break;
                default:
                    Log.i("splash", "onNext:登录摄像头失败");
                    P2PHandler.getInstance().p2pDisconnect();
                    handler.sendEmptyMessage(1);
                    break;
            }
        }

        @Override
        public void onError(String s, Throwable e) {
            // Any request failure also routes to the login screen, because isLogin stays false.
            handler.sendEmptyMessage(1);
        }
    };
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A pending message 1 would start the next screen after the splash is gone.
        handler.removeCallbacksAndMessages(null);
    }





    /**
     * The SDK starts with one map holding the app's id and secret and one map per product from
     * getAppProductInfoList().
     */
    public void initSDK() {
        ConcurrentHashMap<String, String> cHashMap = new ConcurrentHashMap<String, String>();
        cHashMap.put("appId", "YOUR_APP_ID");
        cHashMap.put("appSecret", "YOUR_APP_SECRET");

        GizWifiSDK.sharedInstance().startWithAppInfo(this, cHashMap, getAppProductInfoList(), null, true);

    }

    /**
     * 获取机智云产品信息
     */
    public static List<ConcurrentHashMap<String, String>> getAppProductInfoList() {
        // It builds one map per index of Api.PRODUCT_KEY, pairing each key with the secret at the
        // same index. Two keys give two maps, and PRODUCT_SECRET must be at least as long or the
        // loop throws ArrayIndexOutOfBoundsException.
        List<ConcurrentHashMap<String, String>> cArrayList = new ArrayList<ConcurrentHashMap<String, String>>();
        for (int i = 0; i < Api.PRODUCT_KEY.length; i++) {
            ConcurrentHashMap<String, String> cHashMap = new ConcurrentHashMap<String, String>();
            cHashMap.put("productKey", Api.PRODUCT_KEY[i]);
            cHashMap.put("productSecret", Api.PRODUCT_SECRET[i]);
            cArrayList.add(cHashMap);
        }

        return cArrayList;
    }
}
