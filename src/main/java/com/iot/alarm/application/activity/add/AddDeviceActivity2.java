/*
 * AirLink onboarding page: it reads the saved Wi-Fi name and password and asks the Gizwits SDK to
 * pass them to ESP and RTK modules. Meanwhile it shows a 60-second countdown with two alternating
 * expanding rings. A Timer thread posts TICK_TIME every second; the handler animates a ring,
 * counts down and, at zero, stops the timer and enables Retry and the SoftAP button. The SDK
 * result arrives in didSetDeviceOnboarding through the listener the base class registers in
 * onResume. Success posts ADD_SUCCESS to open the main screen; a real failure ends the countdown
 * at once and shows a dialog.
 */
package com.iot.alarm.application.activity.add;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.gizwits.gizwifisdk.api.GizWifiDevice;
import com.gizwits.gizwifisdk.api.GizWifiSDK;
import com.gizwits.gizwifisdk.enumration.GizWifiConfigureMode;
import com.gizwits.gizwifisdk.enumration.GizWifiErrorCode;
import com.gizwits.gizwifisdk.enumration.GizWifiGAgentType;
import com.iot.alarm.application.R;
import com.iot.alarm.application.activity.device.MainActivity;
import com.iot.alarm.application.bean.event.Event;
import com.iot.alarm.application.utils.Constant;
import com.iot.alarm.application.utils.DensityUtil;
import com.iot.alarm.application.utils.ToastUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 正常连接配置设备页
 */
public class AddDeviceActivity2 extends AddBaseActivity implements View.OnClickListener {
    private Button bt_research;
    private Button bt_goto;
    String workSSID;
    String workSSIDPsw;
    private TextView tv_countdown;
    private ImageView iv_yuan;
    private ImageView iv_yuan2;
    private AnimationSet set;
    private AnimationSet set2;
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case TICK_TIME:
                    // Rings alternate by parity. Starting from 60, the first tick animates
                    // iv_yuan, the second iv_yuan2, and so on.
                    if (secondleft % 2 == 0) {
                        iv_yuan.startAnimation(set);
                    } else {
                        iv_yuan2.startAnimation(set2);

                    }

                    String timerMessage = getString(R.string.reconnection);
                    // The decrement comes after the ring is chosen. After 59 ticks the text shows
                    // 1, and the 60th tick reaches 0 and takes the end branch.
                    secondleft--;
                    // Using <= rather than == also catches a count forced to 0 by a failure, which
                    // this tick drops to -1.
                    if (secondleft <= 0) {
                        if (timer != null) {
                            timer.cancel();
                        }
                        bt_research.setEnabled(true);
                        bt_goto.setEnabled(true);
                        tv_countdown.setEnabled(true);
                        tv_countdown.setText(timerMessage);
                        // The end text is shown at size 20. Retry sets it back to 25 along with
                        // the "60" label.
                        tv_countdown.setTextSize(20);
                    } else {
                        tv_countdown.setText(secondleft + "");
                    }
                    break;

                // The toast confirms, MainActivity opens with the forward transition, and this
                // page finishes.
                case ADD_SUCCESS:
                    ToastUtil.showToast(AddDeviceActivity2.this, getString(R.string.configuration_successful));
                    AddDeviceActivity2 addDeviceActivity2 = AddDeviceActivity2.this;
                    Intent intent = new Intent(addDeviceActivity2, MainActivity.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.anim_in, R.anim.anim_out);
                    addDeviceActivity2.finish();
                    break;
            }
        }
    };
    Timer timer;
    int secondleft = 60;
    public static final int TICK_TIME = 1;
    public static final int ADD_SUCCESS = 2;
    public static final String TAG = AddDeviceActivity2.class.getSimpleName();
    private AlertDialog dialog;
    List<GizWifiGAgentType> modeList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_add2);

        initView();
        initAirlink();
        setAnimation();
        isStartTimer();
    }

    private void initView() {
        tv_countdown = (TextView) findViewById(R.id.tv_countdown);
        bt_research = (Button) findViewById(R.id.bt_research);
        bt_goto = (Button) findViewById(R.id.bt_goto);
        TextView tv_back = (TextView) findViewById(R.id.tv_back);
        iv_yuan = (ImageView) findViewById(R.id.iv_yuan);
        iv_yuan2 = (ImageView) findViewById(R.id.iv_yuan2);
        tv_back.setOnClickListener(this);
        bt_research.setOnClickListener(this);
        bt_goto.setOnClickListener(this);
    }

    private void initAirlink() {
        workSSID = spf.getString("workSSID", "");
        workSSIDPsw = spf.getString("workSSIDPsw", "");
        modeList = new ArrayList<GizWifiGAgentType>();
        modeList.add(GizWifiGAgentType.GizGAgentESP);
        modeList.add(GizWifiGAgentType.GizGAgentRTK);
        // The 60 passed here matches the 60-second countdown. Both module types in modeList are
        // tried in the same request.
        GizWifiSDK.sharedInstance().setDeviceOnboardingDeploy(workSSID, workSSIDPsw, GizWifiConfigureMode.GizWifiAirLink, null, 60, modeList, true);
    }

    @Override
    public void didSetDeviceOnboarding(GizWifiErrorCode result, String mac, String did, String productKey) {
        Log.e(TAG, "配网状态result：" + result + "---mac：" + mac + "---did：" + did);
        // The timer is cancelled first for every result, before the result is checked.
        if (timer != null) {
            timer.cancel();
        }
        if (result == GizWifiErrorCode.GIZ_SDK_SUCCESS) {
            handler.sendEmptyMessage(ADD_SUCCESS);
        } else if (result != GizWifiErrorCode.GIZ_SDK_DEVICE_CONFIG_IS_RUNNING) {
            ToastUtil.showToast(this, getString(R.string.configuration_failed) + ":" + toastError(result));
            // Forcing secondleft to 0 and posting one TICK_TIME makes the handler run its end
            // branch: one last ring, enabled buttons and the reconnection text.
            secondleft = 0;
            Message msg = new Message();
            msg.what = TICK_TIME;
            handler.sendMessage(msg);
            initDialog();
        }
    }

    @Override
    protected void didDiscovered(GizWifiErrorCode result, List<GizWifiDevice> deviceList) {
        super.didDiscovered(result, deviceList);
        // The discovered list is posted on EventBus under DEVICE_LIST_REFRESH for any subscriber
        // that shows devices.
        EventBus.getDefault().post(new Event<>(Constant.DEVICE_LIST_REFRESH, deviceList));
    }

    public void initDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        LayoutInflater inflater = getLayoutInflater();
        View layout = inflater.inflate(R.layout.layout_dialog_softap, (ViewGroup) findViewById(R.id.ll_dialog_soft));
        TextView tv_dl_des = (TextView) layout.findViewById(R.id.tv_dl_des);
        TextView tv_dl_soft = (TextView) layout.findViewById(R.id.tv_dl_soft);
        // The dialog's tv_dl_soft is routed to this activity's onClick, whose tv_dl_soft case
        // dismisses the dialog.
        tv_dl_soft.setOnClickListener(this);
        tv_dl_des.setText(getString(R.string.dl_des));
        builder.setView(layout);
        builder.setCancelable(true);
        dialog = builder.show();
    }

    /**
     * 动画设置
     */
    public void setAnimation() {
        DisplayMetrics dm = new DisplayMetrics();
        // 取得窗口属性
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int windoth = dm.widthPixels;
        // The screen width in pixels goes through the same dip2px conversion as the 120 ring size,
        // and the two are divided below.
        float dpwindoth = DensityUtil.dip2px(this, windoth);
        float dpjadeihth = DensityUtil.dip2px(this, 120.0f);
        // scale is half the ratio of the two converted values, plus 0.1. A ratio of 9 (1080 against
        // 120 at equal scaling) gives scale = 9 / 2 + 0.1 = 4.6.
        float scale = dpwindoth / dpjadeihth / 2 + 0.1f;
        // 第一个圆点
        ScaleAnimation animScale01 = new ScaleAnimation(1.0f, scale, 1.0f, scale, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                0.5f);
        // Each ring's set lasts 2000 ms. Because a given ring is restarted every second tick, 2000
        // ms apart, each run ends just as the next begins.
        animScale01.setDuration(2000);
        animScale01.setFillAfter(true);
        AlphaAnimation animAlpha01 = new AlphaAnimation(1.0f, 0.0f);
        animAlpha01.setDuration(2000);
        animAlpha01.setFillAfter(true);
        set = new AnimationSet(true);
        set.addAnimation(animScale01);
        set.addAnimation(animAlpha01);
        // fillAfter keeps each ring scaled up and fully transparent between runs, so it is not
        // seen snapping back.
        set.setFillAfter(true);

        // 第二个圆点
        ScaleAnimation animScale02 = new ScaleAnimation(1.0f, scale, 1.0f, scale, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animScale02.setDuration(2000);
        animScale02.setFillAfter(true);
        AlphaAnimation animAlpha02 = new AlphaAnimation(1.0f, 0.0f);
        animAlpha02.setDuration(2000);
        animAlpha02.setFillAfter(true);
        set2 = new AnimationSet(true);
        set2.addAnimation(animScale02);
        set2.addAnimation(animAlpha02);
        set2.setFillAfter(true);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_goto:
                // SoftAP is the fallback when AirLink fails; this page finishes so Back does not
                // return to it.
                Intent intent = new Intent(this, SoftAPActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.anim_in, R.anim.anim_out);
                finish();
                break;

            case R.id.bt_research:
                // Retry and SoftAP are enabled only after the timer is cancelled, either in the
                // handler's end branch or in didSetDeviceOnboarding. So the restart below does not
                // leave two timers ticking.
                tv_countdown.setText("60");
                tv_countdown.setTextSize(25);
                bt_research.setEnabled(false);
                bt_goto.setEnabled(false);
                GizWifiSDK.sharedInstance().setDeviceOnboardingDeploy(workSSID, workSSIDPsw, GizWifiConfigureMode.GizWifiAirLink, null, 60, modeList, true);
                isStartTimer();
                break;

            case R.id.tv_back:
                finish();
                overridePendingTransition(R.anim.anim_back_in, R.anim.anim_back_out);
                break;
            case R.id.tv_dl_soft:
                // dialog is set by initDialog, which creates the view that triggers this case, so
                // it is non-null here.
                dialog.dismiss();
                break;
        }
    }

    /**
     * The first tick comes 1000 ms after scheduling, then one every 1000 ms. The TimerTask runs on
     * the Timer's own thread, so it only posts a message and leaves the views to the handler.
     */
    public void isStartTimer() {
        tv_countdown.setEnabled(false);
        secondleft = 60;
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                Message msg = new Message();
                msg.what = TICK_TIME;
                handler.sendMessage(msg);
            }
        }, 1000, 1000);
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops further ticks from the timer thread once the page is gone.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        super.onDestroy();
    }
}
