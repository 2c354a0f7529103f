/*
 * Runs the phone step of password recovery: the user enters a phone number, requests an SMS code
 * through GizWifiSDK, then types the code and moves on to ResetPasswordActivity with the phone,
 * the code and STYLE 2. Clicks and the SDK callback do not change the UI directly; they post
 * messages to one Handler, keyed by handler_key ordinals. A successful send locks the phone field
 * and starts a Timer. The Timer's ticks also go through the Handler and count the resend button
 * down from 60 seconds. onDestroy cancels that Timer.
 */
package com.iot.alarm.application.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.gizwits.gizwifisdk.api.GizWifiSDK;
import com.gizwits.gizwifisdk.enumration.GizWifiErrorCode;
import com.iot.alarm.application.R;
import com.iot.alarm.application.utils.ToastUtil;

import java.util.Timer;
import java.util.TimerTask;

public class ForgetPasswordActivity extends UserBaseActivity implements View.OnClickListener{
    private EditText ed_phone;
    private EditText et_code;
    private TextView back;
    private TextView tv_send_code;
    private TextView tv_next;
    private String phone;
    private String code;
    /**
     * Created by isStartTimer on each successful send, and cancelled when the countdown reaches
     * zero or the activity is destroyed.
     */
    Timer timer ;
    /**
     * Seconds left before a code can be requested again; isStartTimer resets it to 60 and each
     * TICK_TIME message takes one off.
     */
    int secondleft = 60;
    /**
     * Built on the UI thread with no Looper argument, so messages from the Timer thread and from
     * the SDK callback are handled on the main thread, where views may be changed.
     */
    Handler handler = new Handler(){
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            // msg.what must be an ordinal of handler_key; a value outside that range throws here,
            // and reordering the enum changes which case a message reaches.
            handler_key key = handler_key.values()[msg.what];
            switch (key) {

                case GETCODE:
                    // Stays visible until didRequestSendPhoneSMSCode cancels it.
                    progressDialog.show();
                    String AppSecret = "YOUR_APP_SECRET";
                    GizWifiSDK.sharedInstance().requestSendPhoneSMSCode(AppSecret, msg.obj.toString());
                    break;
                case TOAST:
                    ToastUtil.showToast(ForgetPasswordActivity.this, msg.obj.toString());
                    break;
                case SENDSUCCESSFUL:
                    ed_phone.setEnabled(false);
                    ed_phone.setTextColor(ForgetPasswordActivity.this.getResources().getColor(
                            R.color.text_gray_light));
                    isStartTimer();
                    break;
                case TICK_TIME:
                    String getcode_again = getString(R.string.getcode_again);
                    String timer_message = getString(R.string.timer_message);
                    // Example: the first tick, one second after the send, takes 60 to 59 and shows
                    // 59 followed by the timer text; the sixtieth tick reaches 0, stops the timer
                    // and re-enables the button.
                    secondleft--;
                    if (secondleft <= 0) {
                        timer.cancel();
                        tv_send_code.setEnabled(true);
                        tv_send_code.setBackgroundResource(R.color.bt_bule);
                        tv_send_code.setText(getcode_again);
                    } else {
                        tv_send_code.setEnabled(false);
                        tv_send_code.setText(secondleft + timer_message);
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
        setContentView(R.layout.activity_forget_password);
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null when no code was ever sent successfully; cancelling stops ticks from being posted
        // to a destroyed activity.
        if (timer != null) {
            timer.cancel();
        }
    }

    private void initView() {
        ed_phone = (EditText) findViewById(R.id.ed_phone);
        et_code = (EditText) findViewById(R.id.et_code);
        tv_send_code = (TextView) findViewById(R.id.tv_send_code);
        tv_next = (TextView) findViewById(R.id.tv_next);
        back = (TextView) findViewById(R.id.back);

        tv_send_code.setOnClickListener(this);
        tv_next.setOnClickListener(this);
        back.setOnClickListener(this);
    }

    //获取短信验证码回调
    @Override
    public void didRequestSendPhoneSMSCode(GizWifiErrorCode result, String token) {

        // Cancels the dialog shown by GETCODE whatever the result. On success two messages are
        // queued in order, so the phone field is locked and the countdown started before the
        // success toast appears. On failure only a toast with the text from toastError is shown.
        progressDialog.cancel();
        Message msg=new Message();
        if(GizWifiErrorCode.GIZ_SDK_SUCCESS==result)
        {

            //success
            handler.sendEmptyMessage(handler_key.SENDSUCCESSFUL.ordinal());
            msg.what=handler_key.TOAST.ordinal();
            String mess=(String) getText(R.string.send_successful);
            msg.obj=mess;
            handler.sendMessage(msg);

        } else {
            msg.what=handler_key.TOAST.ordinal();
            msg.obj=toastError(result);
            handler.sendMessage(msg);
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                overridePendingTransition(R.anim.anim_back_in, R.anim.anim_back_out);
                break;
            case R.id.tv_send_code:
                // Kept in the field phone, which is the value the tv_next case later forwards.
                phone = ed_phone.getText().toString();
                Message msg = new Message();
                msg.obj = phone;
                msg.what = handler_key.GETCODE.ordinal();
                handler.sendMessage(msg);

                break;
            case R.id.tv_next:
                code = et_code.getText().toString();

                // Only emptiness is checked here; the code is passed on to the resetPassword call
                // that ResetPasswordActivity makes for STYLE 2.
                if (TextUtils.isEmpty(code)) {
                    ToastUtil.showToast(ForgetPasswordActivity.this, getString(R.string.code_empty));
                    break;
                }
                Intent intent = new Intent(ForgetPasswordActivity.this,ResetPasswordActivity.class);
                intent.putExtra("phone", phone);
                intent.putExtra("code", code);
                // STYLE 2 selects the phone-and-code reset branch in ResetPasswordActivity.
                intent.putExtra("STYLE",2);
                startActivity(intent);
                overridePendingTransition(R.anim.anim_in, R.anim.anim_out);
                finish();

                break;
            default:
                break;
        }
    }

    private enum handler_key{

        GETCODE, TOAST,SENDSUCCESSFUL,TICK_TIME
    }
    /**
     * 发送成功倒计时按钮出现时间
     */
    public  void isStartTimer(){
        // Disables and greys the button at once, so it cannot be pressed during the first second,
        // before the first tick arrives.
        tv_send_code.setEnabled(false);
        tv_send_code.setBackgroundResource(R.drawable.btn_getcode_shape_gray);
        secondleft=60;
        timer = new Timer();
        timer.schedule(new TimerTask(){

            @Override
            public void run() {
                handler.sendEmptyMessage(handler_key.TICK_TIME.ordinal());
            }
        }, 1000, 1000);
    }

}
