/*
 * Hands a Wi-Fi name and password to a camera in two ways at once, by a sound wave through
 * SoundWaveSender and by ElianNative smart connection, while UDPHelper listens on port 57521 for
 * the device to answer. Each onStart restarts both senders and a 120-second countdown driven by a
 * Timer that posts ticks to the main-thread handler. A UDP answer queues a delayed move to
 * AddWLANCameraActivity, and a countdown that runs out shows a dialog leading to AddCameraActivity
 * instead. onDestroy stops the receiver, senders, listener, timer and queued messages.
 */
package com.iot.alarm.application.activity.camera;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.iot.alarm.application.R;
import com.iot.alarm.application.activity.BaseActivity;
import com.iot.alarm.application.utils.ToastUtil;
import com.jwkj.device.entity.LocalDevice;
import com.jwkj.device.soundwave.ResultCallback;
import com.jwkj.device.soundwave.SoundWaveSender;
import com.mediatek.elian.ElianNative;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 添加摄像机时，通过声波和智能配网发送wifi名称和密码，并监听设备响应
 */
public class CameraConnectionActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Created lazily in sendWifi, so repeated onStart calls reuse one instance; onDestroy stops
     * its smart connection.
     */
    ElianNative elain;

    private String ssid;
    private String pwd;
    /**
     * Read from the intent and passed unchanged to StartSmartConnection; it is -1 when the extra
     * is absent.
     */
    private byte mAuthMode;
    public UDPHelper mHelper;
    /**
     * Set by regFilter so onDestroy unregisters the receiver only once; unregistering a receiver
     * that is not registered throws IllegalArgumentException.
     */
    private boolean isRegFilter;
    private ImageView iv_sa;
    private TextView tv_countdown;
    private int screenWidth;
    private TranslateAnimation ta;
    private int screenHeigh;
    private Timer timer;
    /**
     * Message code for one countdown tick; it must differ from INTENT (2), since both share the
     * same handler.
     */
    private static final int TICK_TIME=1;
    /**
     * Seconds left on the countdown: isStartTimer sets it to 120, and the handler lowers it by one
     * on each tick.
     */
    private int secondleft;
    private AlertDialog dialog;

    static {
        // Runs once, when the class loads, before any ElianNative call; System.loadLibrary throws
        // UnsatisfiedLinkError if the native library is missing.
        System.loadLibrary("elianjni");
    }

    /**
     * Set by onSend, and cleared by onNext when a device is found and by onDestroy; onStopSend
     * reads it to decide whether to start sending again.
     */
    private boolean isNeedSendWave;//在需要发的时候再去发

    /**
     * Registered in regFilter and unregistered in onDestroy under the isRegFilter guard.
     */
    BroadcastReceiver br = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A window feature must be requested before setContentView, or Android throws an
        // AndroidRuntimeException.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_camera_connection);
        ToastUtil.showToast(this, getString(R.string.wite_04));
        // The screen width measured here sets where the sliding animation in initView ends, so it
        // must be read before initView runs.
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        this.screenWidth = dm.widthPixels;
        this.screenHeigh = dm.heightPixels;

        // initData loads ssid, pwd and mAuthMode from the intent; onStart needs them later to
        // send.
        initData();
        initView();
        regFilter();

        //监听设备的UDP响应
        mHelper = new UDPHelper(CameraConnectionActivity.this, 57521);
        // The callback is set before StartListen, so no device reply arrives before a handler
        // exists to take it.
        listen();
        mHelper.StartListen();
    }

    /**
     * Called by the handler when the countdown reaches zero; the dialog's tv_dl_soft link is
     * handled in onClick.
     */
    public void initDialog() {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        LayoutInflater inflater = getLayoutInflater();
        View layout = inflater.inflate(R.layout.layout_dg_camera_con, (ViewGroup) findViewById(R.id.layout_dg_camera_con));
        TextView tv_dl_soft = (TextView) layout.findViewById(R.id.tv_dl_soft);
        tv_dl_soft.setOnClickListener(this);
        builder.setView(layout);
        builder.setCancelable(true);
        // builder.show() builds and shows the dialog in one call; the result is kept so onClick
        // can dismiss it.
        dialog = builder.show();
    }

    @Override
    protected void onStart() {
        // Runs each time the screen becomes visible, so coming back restarts the sound wave and
        // smart connection and resets the countdown to 120.
        super.onStart();
        onSend();
        sendWifi();
        isStartTimer();
    }


    //调用发送指令
    private void sendWifi() {
        if (elain == null) {
            elain = new ElianNative();
        }
        // Smart connection starts only when the native library loads and ssid is non-empty; pwd is
        // passed as given.
        if (ElianNative.LoadLib() && (ssid != null && !"".equals(ssid))) {
            elain.InitSmartConnection(null, 1, 1);
            elain.StartSmartConnection(ssid, pwd, "", mAuthMode);
        }
    }

    /**
     * 注册网络变化监听
     */
    public void regFilter() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(br, filter);
        isRegFilter = true;
    }


    void listen() {
        mHelper.setCallBack(new Handler() {

            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case UDPHelper.HANDLER_MESSAGE_BIND_ERROR: // 端口绑定失败
                        Log.e("my", "HANDLER_MESSAGE_BIND_ERROR");
                        break;
                    case UDPHelper.HANDLER_MESSAGE_RECEIVE_MSG: //设备响应数据
                        Bundle bundle = msg.getData();
                        // A reply carries the device id, password flag, IP address, type and
                        // subtype under these bundle keys; a missing type or subtype reads as 0.
                        String deviceId = bundle.getString("contactId");
                        String frag = bundle.getString("frag");
                        String ip = bundle.getString("ip");
                        int type = bundle.getInt("type", 0);
                        int subType = bundle.getInt("subType", 0);
                        String deviceInfo = "deviceId=" + deviceId + " deviceType=" + type + " subType=" + subType + " ip=" + ip;
                        // A frag of "0" marks a device with no password, and any other number
                        // marks one with a password.
                        if (Integer.parseInt(frag) == 0) {
                            deviceInfo = deviceInfo + "无密码";
                        } else {
                            deviceInfo = deviceInfo + "有密码";
                        }
                        Log.i("CameraConnectionActivity", "deviceInfo:" + deviceInfo);
                        // A device answered over UDP; after 5000 ms message 2 opens
                        // AddWLANCameraActivity and closes this screen, unless it was left first.
                        handler.sendEmptyMessageDelayed(INTENT, 5000);
                        break;
                }
            }
        });
    }


    //发送波
    public void onSend() {
        isNeedSendWave = true;
        sendSoundWave();
    }


    private void sendSoundWave() {
        SoundWaveSender.getInstance().with(this).setWifiSet(ssid, pwd).send(new ResultCallback() {
            @Override
            public void onError(Throwable throwable) {
                super.onError(throwable);
                Log.i("camera", "onError:" + throwable);
                SoundWaveSender.getInstance().stopSend();
            }

            @Override
            public void onNext(LocalDevice device) {
                // The flag is cleared before stopSend, so if onStopSend fires it takes the branch
                // that does not start sending again.
                isNeedSendWave = false;
                SoundWaveSender.getInstance().stopSend();
            }

            @Override
            public void onStopSend() {//强制停止的回调
                // A forced stop restarts the sound wave as long as isNeedSendWave is set, so
                // sending loops until a device answers and onNext, or onDestroy, clears the flag.
                if (isNeedSendWave) {
                    SoundWaveSender.getInstance().stopSend();
                    sendSoundWave();
                } else {
                    SoundWaveSender.getInstance().stopSend();
                }
            }
        });
    }

    /**
     * Built as a field while the activity is created on the main thread, so handleMessage runs
     * there and may touch views.
     */
    Handler handler = new Handler() {

        @Override
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case TICK_TIME:
                    // Example: secondleft starts at 120, the first tick shows "119s", and the
                    // 120th tick brings it to 0, cancels the timer and opens the dialog.
                    CameraConnectionActivity.this.secondleft--;
                    if (CameraConnectionActivity.this.secondleft <= 0) {
                        CameraConnectionActivity.this.timer.cancel();
                        CameraConnectionActivity.this.initDialog();
                    } else {
                        CameraConnectionActivity.this.tv_countdown.setText(
                                CameraConnectionActivity.this.secondleft + "s");
                    }
                    break;
                case INTENT:
                    Intent intent = new Intent(CameraConnectionActivity.this, AddWLANCameraActivity.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.anim_in, R.anim.anim_out);
                    finish();
                    break;
            }

        }

        ;
    };

    private void initData() {
        Intent intent = getIntent();
        // ssid and pwd are null when these extras are absent; sendWifi then skips smart
        // connection.
        ssid = intent.getStringExtra("wifiSSID");
        pwd = intent.getStringExtra("wifiPWD");
        mAuthMode = intent.getByteExtra("mAuthMode", (byte) -1);
    }

    private final int INTENT = 2;

    private void initView() {
        TextView tv_back = (TextView) findViewById(R.id.tv_back);
        iv_sa = (ImageView) findViewById(R.id.iv_sa);
        tv_countdown = (TextView) findViewById(R.id.tv_countdown);
        // The image slides from just off the left edge to the right edge once per second,
        // repeating without end. The start is one image width, taken when the animation begins,
        // as the view has no width yet in onCreate.
        ta = new TranslateAnimation(Animation.RELATIVE_TO_SELF, -1f, Animation.ABSOLUTE, screenWidth,
                Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0);
        ta.setDuration(1000);
        ta.setRepeatMode(Animation.RESTART);
        ta.setInterpolator(new LinearInterpolator());
        ta.setRepeatCount(Animation.INFINITE);
        iv_sa.startAnimation(ta);
        tv_back.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_back:
                // overridePendingTransition is called just after finish so the back animation
                // plays for this exit.
                finish();
                overridePendingTransition(R.anim.anim_back_in, R.anim.anim_back_out);
                break;
            case R.id.tv_dl_soft:

                // dialog is set here, because tv_dl_soft exists only in the layout that initDialog
                // builds.
                dialog.dismiss();
                Intent intent = new Intent(this, AddCameraActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.anim_back_in, R.anim.anim_back_out);
                finish();
                break;
        }
    }

    // 进入下一个界面
    public void onEvent(Object event) {
        // Any Integer event opens AddWLANCameraActivity and closes this screen; events of other
        // types are ignored.
        if (event instanceof Integer) {
            Log.i("test", "onEvent:修改密码" + event);
            // 跳转到局域网搜索界面
            Intent intent = new Intent(this, AddWLANCameraActivity.class);
            startActivity(intent);
            overridePendingTransition(R.anim.anim_in, R.anim.anim_out);
            finish();
        }
    }

    /**
     * 开始计时
     */
    public void isStartTimer() {
        //开始计时
        this.secondleft = 120;
        // The old timer is cancelled first, so a repeated onStart leaves only one timer ticking.
        if (timer != null) {
            timer.cancel();
        }
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Runs on the Timer thread, so it only posts a message and leaves the view changes
                // to the main-thread handler.
                handler.sendEmptyMessage(TICK_TIME);
            }
        }, 1000, 1000);
    }

    @Override
    protected void onDestroy() {
        if (isRegFilter) {
            unregisterReceiver(br);
            isRegFilter = false;
        }
        if (elain != null) {
            elain.StopSmartConnection();
        }
        if (mHelper != null) {
            mHelper.StopListen();
        }
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        // Drops a pending move to the next screen and any countdown tick still queued.
        handler.removeCallbacksAndMessages(null);
        // iv_sa is always set, since initView ran in onCreate.
        iv_sa.clearAnimation();
        ta = null;
        // Clearing the flag before stopSend keeps onStopSend from starting the sound wave again
        // once the screen is gone.
        isNeedSendWave = false;
        SoundWaveSender.getInstance().with(this).stopSend();
        super.onDestroy();
    }
}
