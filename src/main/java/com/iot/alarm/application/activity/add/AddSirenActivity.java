/*
 * Reads a siren address or a PGM ID typed by the user and writes it to the alarm host as an
 * 11-byte binary frame. onCreate reads the device and the "Module" flag from the intent, and
 * initView sets the input rules for that mode. The start button's click checks the text, then
 * calls sendCommend for a siren address or sendCommend02 for a PGM ID. The isLimit field decides
 * whether the screen closes after sending.
 */
package com.iot.alarm.application.activity.add;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.gizwits.gizwifisdk.api.GizWifiDevice;
import com.iot.alarm.application.R;
import com.iot.alarm.application.activity.BaseActivity;
import com.iot.alarm.application.bean.JadeWifiDevice;
import com.iot.alarm.application.utils.InterceptArrayUtil;
import com.iot.alarm.application.utils.ToastUtil;

import java.util.concurrent.ConcurrentHashMap;

/**
 * 输入警号地址或PGM ID并发送添加配件命令
 */
public class AddSirenActivity extends BaseActivity implements View.OnClickListener {
    private TextView et_address;
    /**
     * Set true once an entry has passed its checks; onClick closes the screen only while it is
     * true.
     */
    private boolean isLimit;
    /**
     * Read from the "Module" extra with -1 as the default; -1 gets the siren layout in initView,
     * but onClick sends nothing for it.
     */
    private int module;//0：警号地址；1：PGM ID
    private GizWifiDevice device;
    private JadeWifiDevice jadeWifiDevice;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //必须在setContentView之前调用，去掉标题栏
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_add_siren);
        //获取设备
        Intent intent = getIntent();
        device = intent.getParcelableExtra("JadeDevice");
        /**
         * 根据module值来区分输入方式
         * 警号---module0
         * PGM----module1
         */
        module = intent.getIntExtra("Module", -1);
        initView();
    }

    private void initView() {
        TextView tv_back = (TextView) findViewById(R.id.tv_back);
        et_address = (TextView) findViewById(R.id.et_address);
        Button bt_start = (Button) findViewById(R.id.bt_start);
        TextView tv_id = (TextView) findViewById(R.id.tv_id);
        TextView tv_desc = (TextView) findViewById(R.id.tv_desc);
        // PGM mode allows up to six characters with the default input type, which matches the
        // six-hex-character check in onClick.
        if (module == 1) {//PGM
            tv_id.setText(getString(R.string.pgm_id));
            et_address.setHint("");
            tv_desc.setVisibility(View.GONE);
            et_address.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
        } else {
            // Siren mode uses a phone keypad and a five-character cap, so values up to 99999 can
            // be typed; the range check in onClick rejects 65536 and above.
            et_address.setInputType(InputType.TYPE_CLASS_PHONE);
            et_address.setFilters(new InputFilter[]{new InputFilter.LengthFilter(5)});
            tv_desc.setVisibility(View.VISIBLE);
        }
        tv_back.setOnClickListener(this);
        bt_start.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_back:
                finish();
                overridePendingTransition(R.anim.anim_back_in, R.anim.anim_back_out);
                break;
            case R.id.bt_start:
                // Empty text goes to the final else and returns with no message, leaving the
                // screen open.
                String id = et_address.getText().toString();
                if (!TextUtils.isEmpty(id)) {//能开始添加设备
                    if (module == 0) {//警号：地址0-65535
                        int address;
                        try {
                            // Characters a phone keypad allows, such as '+' or '*', make parsing
                            // fail and show the same message as an out-of-range number.
                            address = Integer.parseInt(id);
                        } catch (NumberFormatException e) {
                            ToastUtil.showToast(this, getString(R.string.siren_address_limit));
                            return;
                        }
                        if (address < 0 || address > 65535) {
                            ToastUtil.showToast(this, getString(R.string.siren_address_limit));
                            return;
                        } else {
                            sendCommend(address);
                            isLimit = true;
                        }
                    } else if (module == 1) {//PGM-----6位十六进制字符
                        if (id.length() != 6) {
                            ToastUtil.showToast(this, getString(R.string.siren_address_limit02));
                            return;
                        }
                        for (int k = 0; k < id.length(); k++) {
                            char b = id.charAt(k);
                            // The test is true for the ASCII ranges 48-57, 97-102 and 65-70, which
                            // are '0'-'9', 'a'-'f' and 'A'-'F'; the first other character shows a
                            // message and returns before anything is sent.
                            if (!((b < 48 || b > 57) && (b < 97 || b > 102) && (b < 65 || b > 70))) {
                                isLimit = true;
                            } else {
                                isLimit = false;
                                ToastUtil.showToast(this, getString(R.string.siren_address_limit03));
                                return;

                            }
                        }
                        // Reached only when all six characters are hex digits, so isLimit is true
                        // here and the screen closes after the write.
                        sendCommend02(id);
                    }
                    if (isLimit) {
                        finish();
                        overridePendingTransition(R.anim.anim_back_in, R.anim.anim_back_out);
                    }
                } else {
                    return;
                }
                break;
        }
    }

    //发送警号地址（高字节、低字节）
    public void sendCommend(int address) {
        // Builds the 11-byte frame in which bytes 1 and 2 carry the address, high byte first; the
        // 0xff values written there first are replaced below.
        byte[] input = new byte[11];
        input[0] = 0x0d;
        input[1] = (byte) 0xff;
        input[2] = (byte) 0xff;
        input[3] = 0x00;
        input[4] = 0x00;
        input[5] = 0x00;
        input[6] = 0x00;
        input[7] = 0x00;
        input[8] = 0x00;
        input[9] = 0x25;
        input[10] = 0x02;
        // For example, 1000 gives 1000/256 = 3 and 1000%256 = 232, which are stored as 0x03 and
        // 0xE8 (-24 as a signed byte).
        int byte01 = address / 256;
        int byte02 = address % 256;
        input[1] = (byte) byte01;
        input[2] = (byte) byte02;
        ConcurrentHashMap<String, Object> dataMap = new ConcurrentHashMap<String, Object>();
        dataMap.put("binary", input);
        device.write(dataMap, 0);
    }

    //发送PGM ID：去掉首位后的5个十六进制字符打包成字节
    public void sendCommend02(String id) {
        // Uses the same 11-byte layout as sendCommend but different closing bytes; bytes 1 to 3
        // are filled from the ID below.
        byte[] input = new byte[11];
        input[0] = 0x0d;
        input[1] = 0x00;
        input[2] = 0x00;
        input[3] = 0x00;
        input[4] = 0x00;
        input[5] = 0x00;
        input[6] = 0x00;
        input[7] = 0x00;
        input[8] = 0x00;
        input[9] = (byte) 0xbb;
        input[10] = (byte) 0x8b;

        // Only the last five characters are used: the first is dropped, and each of the rest is
        // lower-cased before charToint converts it.
        String sb = id.substring(1);
        char first = sb.toLowerCase().charAt(0);
        char second = sb.toLowerCase().charAt(1);
        char third = sb.toLowerCase().charAt(2);
        char fouth = sb.toLowerCase().charAt(3);
        char fifth = sb.toLowerCase().charAt(4);

        int f = InterceptArrayUtil.charToint(first);
        int s = InterceptArrayUtil.charToint(second);
        int t = InterceptArrayUtil.charToint(third);
        int fou = InterceptArrayUtil.charToint(fouth);
        int fi = InterceptArrayUtil.charToint(fifth);
        // Characters are packed two per byte as high*16+low, so values 1 and 11 give 27 (0x1B);
        // the fifth character fills only the high half of byte 3, and its low half stays 0.
        byte ff = (byte) (f * 16 + s);
        byte ss = (byte) (t * 16 + fou);
        byte tt = (byte) (fi * 16);

        input[1] = ff;
        input[2] = ss;
        input[3] = tt;
        ConcurrentHashMap<String, Object> dataMap = new ConcurrentHashMap<String, Object>();
        dataMap.put("binary", input);
        device.write(dataMap, 0);
    }

    /**
     * Splits an int into four bytes, most significant first, so 0x01020304 gives {1, 2, 3, 4}.
     */
    public static byte[] intToByte4(int i) {
        byte[] targets = new byte[4];
        targets[3] = (byte) (i & 0xFF);
        targets[2] = (byte) (i >> 8 & 0xFF);
        targets[1] = (byte) (i >> 16 & 0xFF);
        targets[0] = (byte) (i >> 24 & 0xFF);
        return targets;
    }
}
