/*
 * Lists and edits the alarm phone records stored on a Gizwits device, and shows the device's
 * sms_control flag in a Switch. Each record is a 17-byte array: byte 0 is a slot number, byte 1
 * holds call and SMS flags, and bytes 2 to 16 hold the number text. A one-byte 0x09 write asks for
 * the list, the device listener rebuilds phones from the 0x0a reply, and the adapter draws it;
 * add, change and delete all send 0x0b writes built around one record. isCreate, isContorl and
 * revertChecked are shared by the Switch listener, the device listener and the handler, so that
 * only user toggles are written and a failed write puts the Switch back.
 */
package com.iot.alarm.application.activity.device;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.method.DigitsKeyListener;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import com.gizwits.gizwifisdk.api.GizWifiDevice;
import com.gizwits.gizwifisdk.enumration.GizWifiErrorCode;
import com.gizwits.gizwifisdk.listener.GizWifiDeviceListener;
import com.iot.alarm.application.R;
import com.iot.alarm.application.activity.BaseActivity;
import com.iot.alarm.application.utils.InterceptArrayUtil;
import com.iot.alarm.application.utils.ToastUtil;
import com.iot.alarm.application.view.swipe.SwipeLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class SetPhoneActivity extends BaseActivity implements View.OnClickListener{
    private ListView lv_alarm_phone;
    private TextView back;
    private static final String TAG = "SetPhontActivity";
    private LinearLayout ll_add_phone;
    private GizWifiDevice device;
    /**
     * Records in the order the last 0x0a reply gave them. The adapter and every command method use
     * list positions as indexes, and changeCommand edits the byte arrays in place.
     */
    private List<byte[]> phones = new ArrayList<>();
    /**
     * Flag byte of the row getView drew last; it is overwritten for every row and carries nothing
     * between calls.
     */
    private int type;
    private MyPhoneAdapter adapter;
    private Switch sw;
    /**
     * While true, Switch changes count as coming from code and are not written to the device. It
     * stays true from onCreate until the first sms_control report or failure revert, so toggles
     * made before then are not sent.
     */
    private boolean isCreate;
    /**
     * Set while an sms_control write is pending. The next sms_control report then only closes the
     * progress dialog, and an error result schedules the revert instead.
     */
    private boolean isContorl;
    /**
     * State to restore if the write fails: the opposite of what the user just chose.
     */
    private boolean revertChecked;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.activity_alarm_phone);
        isCreate = true;
        // The adapter and Switch must exist before the device gets its listener, because status
        // reports from getDeviceStatus are handled through them.
        initView();  //初始化控件
        initDevices();  //初始化设备

    }

    //Activity可见时，刷新界面
    @Override
    protected void onResume() {
        super.onResume();
        // Runs after onCreate has set device. It runs again on return from SetPhoneActivity02, so
        // the list is queried afresh after an edit.
        findCommand();
    }

    //初始化设备，获取设备，回调监听
    private void initDevices() {
        // The caller must pass the device under this key; without it, setListener would throw on
        // null.
        device = getIntent().getParcelableExtra("GizWifiDevice");
        device.setListener(deviceListener);
        device.getDeviceStatus();
    }

    private GizWifiDeviceListener deviceListener = new GizWifiDeviceListener() {
        @Override
        public void didReceiveData(GizWifiErrorCode result, GizWifiDevice device, ConcurrentHashMap<String, Object> dataMap, int sn) {
            if (result == GizWifiErrorCode.GIZ_SDK_SUCCESS) {
                // Reports from other devices reaching this listener are ignored by comparing did
                // values.
                if (dataMap.get("data") != null && TextUtils.equals(device.getDid(), SetPhoneActivity.this.device.getDid())) {

                    ConcurrentHashMap<String, Object> map = (ConcurrentHashMap<String, Object>) dataMap.get("data");

                    if (map.get("sms_control") != null) {
                        boolean status = (boolean) map.get("sms_control");
                        Log.i(TAG, "didReceiveData:" + status);
                        // A report that follows our own write confirms it. The Switch already
                        // shows the user's choice, so only the dialog is closed.
                        if (isContorl) {
                            progressDialog.cancel();
                            isContorl = false;
                        } else {
                            // A report is no user change: it is shown, not sent back.
                            isCreate = true;
                            if (status) {
                                sw.setChecked(true);
                            } else {
                                sw.setChecked(false);
                            }
                        }
                        // Cleared after either branch, so later user toggles are written again.
                        isCreate = false;
                    }
                }
                if (dataMap.get("binary") != null && TextUtils.equals(device.getDid(), SetPhoneActivity.this.device.getDid())) {
                    byte[] binary = (byte[]) dataMap.get("binary");
                    Log.i(TAG, "Binary data:" + InterceptArrayUtil.bytesToHex(binary));
                    // The first byte is the message type; masking with 0xff reads it as 0 to 255.
                    int type = binary[0] & 0xff;
                    Log.i(TAG, "Binary data::" + type);

                    switch (type) {
                        case 0x0a:
                            // In a 0x0a reply, byte 2 is the record count and records start at
                            // offset 3, 17 bytes each, so record i spans 3+17i up to 3+17(i+1).
                            // With a count of 2, the records are bytes 3 to 19 and 20 to 36. The
                            // list is replaced, not merged.
                            int leng = binary[2] & 0xff;
                            phones.clear();
                            for (int i = 0; i < leng; i++) {
                                phones.add(Arrays.copyOfRange(binary, 3 + 17 * i, 3 + 17 * (i + 1)));
                            }
                            adapter.notifyDataSetChanged();
                            break;
                        case 0x0c:
                            // A 0x0c message triggers a new 0x09 query, so the list is refreshed
                            // from the next 0x0a reply.
                            findCommand();
                            break;

                    }
                }
            } else {
                // A failed result is acted on only while an sms_control write is pending; the
                // handler runs the revert 1.5 seconds later.
                if (isContorl) {
                    handler.sendEmptyMessageDelayed(0, 1500);
                }
            }
        }
    };

    /**
     * Handles the delayed failure message: closes the dialog, ends the pending state, shows the
     * failure toast and sets the Switch back to revertChecked. isCreate is raised around the
     * change so the revert is not written as a new command.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            progressDialog.cancel();
            isContorl = false;
            ToastUtil.showToast(SetPhoneActivity.this, getString(R.string.GIZ_SDK_DEVICE_CONTROL_FAILED));
            isCreate = true;
            if (revertChecked) {
                sw.setChecked(true);
            } else {
                sw.setChecked(false);
            }
            isCreate = false;
        }
    };
    //查询当前设备的报警号码
    private void findCommand() {
        // The query is the single byte 0x09; the answer comes back through didReceiveData as type
        // 0x0a.
        byte[] input = new byte[1];
        input[0] = 0x09;
        ConcurrentHashMap<String, Object> dataMap = new ConcurrentHashMap<>();
        dataMap.put("binary", input);
        device.write(dataMap, 0);
    }

    //修改普通号码
    private void changeCommand(CheckBox cb_phone, CheckBox cb_sms, int position) {
        // This is the stored record itself, so the new flag byte also changes phones until the
        // next reply replaces it.
        byte[] phone = phones.get(position);
        byte[] input = new byte[phone.length + 1];
        // Flag byte: 0x02 for calls plus 0x01 for SMS, so both ticked gives 0x03 and neither gives
        // 0x00. getView reads the byte back with the same mapping.
        if (cb_phone.isChecked()) {
            if (cb_sms.isChecked()) {
                phone[1] = 0x03;
            } else {
                phone[1] = 0x02;
            }
        } else {
            if (cb_sms.isChecked()) {
                phone[1] = 0x01;
            } else {
                phone[1] = 0x00;
            }
        }
        // The write is 0x0b followed by the whole 17-byte record, 18 bytes in all.
        for (int i = 0; i < input.length; i++) {
            if (i == 0) {
                input[i] = 0x0b;
            } else {
                input[i] = phone[i-1];
            }
        }
        Log.i(TAG, "要更改的号码:" + InterceptArrayUtil.bytesToHex(input));
        ConcurrentHashMap<String, Object> dataMap = new ConcurrentHashMap<>();
        dataMap.put("binary", input);
        device.write(dataMap, 0);
    }

    private void addCommand(String addPhone) {
        // This 18-byte 0x0b write has the slot at index 1 and flag 0x01 at index 2, which getView
        // shows as SMS on and calls off. Zero bytes for the number follow.
        byte[] input = new byte[]{0x0b, 0x00, 0x01, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00,};
        int num = 0;
        // Picks the lowest slot from 1 to 6 that no record has in byte 0; with slots 1 and 3
        // taken, num becomes 2. If all six were taken, num would stay 0; onClick prevents this by
        // refusing a seventh record.
        for (int i = 1; i <= 6; i++) {
            boolean none = false;
            for (int j = 0; j < phones.size(); j++) {
                int type = phones.get(j)[0];
                if (i == type) {
                    none = true;
                    break;
                }
            }
             if (!none) {
                num = i;
                break;
            }
           
        }
        input[1] = (byte) num;
        // The dialog accepts only digits and -.*+ up to 15 characters, so the bytes fit indexes 3
        // to 17.
        byte[] bytes = addPhone.getBytes();
        for (int i = 0; i < bytes.length; i++) {
            input [i + 3] = bytes[i];
        }
        Log.i(TAG, "增加的电话号码:" + InterceptArrayUtil.bytesToHex(input));
        ConcurrentHashMap<String, Object> dataMap = new ConcurrentHashMap<>();
        dataMap.put("binary", input);
        device.write(dataMap, 0);
    }

    private void deleteCommand(int position) {
        byte[] bytes = phones.get(position);
        // Keeps the record's slot and flag bytes and puts the literal's fixed fill bytes in place
        // of the number. phones is left as is; only a 0x0a reply changes it.
        byte[] input = new byte[]{0x0b, 0x00, 0x00, 0x31, 0x31, 0x31, 0x31, 0x31, 0x31, 0x31, 0x31, 0x31, 0x31, 0x31, 0x31, 0x31, 0x31, 0x31,};
        input[1] = bytes[0];
        input[2] = bytes[1];
        Log.i(TAG, "删除的电话号码:" + InterceptArrayUtil.bytesToHex(input));
        ConcurrentHashMap<String, Object> dataMap = new ConcurrentHashMap<>();
        dataMap.put("binary", input);
        device.write(dataMap, 0);
    }

    public void initView() {
        lv_alarm_phone = (ListView) findViewById(R.id.lv_alarm_phone);
        back = (TextView) findViewById(R.id.back);
        ll_add_phone = (LinearLayout) findViewById(R.id.ll_add_phone);
        sw = (Switch) findViewById(R.id.sw);
        adapter = new MyPhoneAdapter(this);
        lv_alarm_phone.setAdapter(adapter);

        back.setOnClickListener(this);
        ll_add_phone.setOnClickListener(this);

        // Each user toggle writes sms_control as 1 or 0, shows the progress dialog and marks the
        // write pending. revertChecked holds the opposite state for the failure path.
        sw.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (!isCreate) {
                    int sn = 6;
                    ConcurrentHashMap<String, Object> command = new ConcurrentHashMap<>();

                    if (isChecked) {
                        command.put("sms_control",1);
                        revertChecked = false;
                    } else {
                        command.put("sms_control", 0);
                        revertChecked = true;
                    }
                    progressDialog.show();
                    isContorl = true;
                    device.write(command, sn);
                }
            }
        });


    }

    /**
     * Rows whose swipe menu is open or opening.
     */
    HashSet<SwipeLayout> mUnClosedLayouts = new HashSet<>();
    SwipeLayout.SwipeListener mSwipeListener = new SwipeLayout.SwipeListener() {
        @Override
        public void onOpen(SwipeLayout swipeLayout) {
            mUnClosedLayouts.add(swipeLayout);
        }

        @Override
        public void onClose(SwipeLayout swipeLayout) {
            mUnClosedLayouts.remove(swipeLayout);
        }

        @Override
        public void onStartClose(SwipeLayout swipeLayout) {

        }

        @Override
        public void onStartOpen(SwipeLayout swipeLayout) {
            // Closing every other row first keeps at most one row open at a time.
            closeAllLayout();
            mUnClosedLayouts.add(swipeLayout);
        }
    };
    /**
     * Number of rows currently tracked as open or opening.
     */
    public int getUnClosedCount() {
        return mUnClosedLayouts.size();
    }

    public void closeAllLayout() {
        if (mUnClosedLayouts.size() != 0) {
            for (SwipeLayout l : mUnClosedLayouts) {
                l.close(true,false);//回弹效果
            }
            // Cleared after the loop rather than inside it, since removing from a HashSet while
            // iterating over it throws.
            mUnClosedLayouts.clear();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                overridePendingTransition(R.anim.anim_back_in, R.anim.anim_back_out);
                break;
            case R.id.ll_add_phone:
                // Six matches the six slots addCommand can hand out.
                if (phones.size() >= 6) {
                    ToastUtil.showToast(this, getString(R.string.tomore));
                } else {
                    initDialog();
                }
                break;
        }
    }

    /**
     * Builds rows straight from phones by position, so getItem returns null and getItemId returns
     * 0.
     */
    private class MyPhoneAdapter extends BaseAdapter {
        private Context mContext;
        private LayoutInflater mInflater;

        public MyPhoneAdapter(Context ctx) {
            mContext = ctx;
            mInflater = LayoutInflater.from(mContext);
        }

        @Override
        public int getCount() {
            int size  = 0;
            if (phones != null) {
                size = phones.size();
            }
            return size;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            Holder holder = null;
            if (convertView == null) {
                convertView = View.inflate(SetPhoneActivity.this, R.layout.item_alarm_phone, null);
                holder = new Holder();
                holder.tv_item_phone = (TextView) convertView.findViewById(R.id.tv_item_phone);
                holder.cb_phone = (CheckBox) convertView.findViewById(R.id.cb_phone);
                holder.cb_sms = (CheckBox) convertView.findViewById(R.id.cb_sms);
                holder.bt_edit = (Button) convertView.findViewById(R.id.bt_edit);
                holder.bt_delete = (Button) convertView.findViewById(R.id.bt_delete);
                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }

            // The row layout's root must be a SwipeLayout, or this cast fails.
            final SwipeLayout view = (SwipeLayout) convertView;
            // Tapping the front of a row toggles its swipe menu.
            view.getFrontView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if( view.getCurrentStatus() == SwipeLayout.Status.Close) {
                        view.open();
                    } else if(view.getCurrentStatus() == SwipeLayout.Status.Open) {
                        view.close();
                    }
                }
            });
            // A recycled row may still be open from its old position, so it is closed without
            // animation before reuse.
            view.close(false,false);
            
            
            view.setSwipeListener(mSwipeListener);

          final byte[] phone = phones.get(position);
            // Bytes 2 to 16, the 15 number bytes, become the shown text.
            holder.tv_item_phone.setText(InterceptArrayUtil.setString(Arrays.copyOfRange(phone,2,17)));
            // In the flag byte, 0x02 ticks the call box and 0x01 the SMS box.
            type = phone[1] & 0xff;
            switch (type) {
                case 0x00:
                    holder.cb_phone.setChecked(false);
                    holder.cb_sms.setChecked(false);
                    break;
                case 0x01:
                    holder.cb_phone.setChecked(false);
                    holder.cb_sms.setChecked(true);
                    break;
                case 0x02:
                    holder.cb_phone.setChecked(true);
                    holder.cb_sms.setChecked(false);
                    break;
                case 0x03:
                    holder.cb_phone.setChecked(true);
                    holder.cb_sms.setChecked(true);
                    break;
            }
            holder.bt_edit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(SetPhoneActivity.this, SetPhoneActivity02.class);
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("GizWifiDevice", device);
                    intent.putExtras(bundle);
                    // The whole 17-byte record goes to the edit screen, which keeps its slot and
                    // flags and replaces the number.
                    intent.putExtra("editPhone", phone);
                    startActivity(intent);
                }
            });

            final Holder holderRef = holder;
            // In either state, changeCommand gets the current states of both boxes, which the
            // click has already updated.
            holder.cb_phone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (holderRef.cb_phone.isChecked()) {
                        changeCommand(holderRef.cb_phone, holderRef.cb_sms, position);
                    } else {
                        changeCommand(holderRef.cb_phone, holderRef.cb_sms, position);
                    }
                }
            });

            // As with the call box, the new pair of states is written for this position.
            holder.cb_sms.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (holderRef.cb_sms.isChecked()) {
                        changeCommand(holderRef.cb_phone,holderRef.cb_sms, position);
                    } else {
                       changeCommand(holderRef.cb_phone,holderRef.cb_sms, position);
                    }
                }
            });

            holder.bt_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // position is captured at each bind, so the button deletes the record this row
                    // was last drawn for.
                    deleteCommand(position);
                }
            });

            return view;
        }
    }

    private class Holder {
        TextView tv_item_phone;
        CheckBox cb_phone, cb_sms;
        Button bt_edit, bt_delete;
    }

    /**
     * Asks for a new number and passes it to addCommand if it is 1 to 15 characters after
     * trimming; the 15 limit matches the number bytes in a record.
     */
    public void initDialog() {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);// 创建对话框构建器

        // 获取布局
        LayoutInflater inflater = getLayoutInflater();
        View layout = inflater.inflate(R.layout.layout_dialog_phone,(ViewGroup)findViewById(R.id.layout_dialog_phone));
        final EditText et_add_phone = (EditText) layout.findViewById(R.id.et_add_phone);
        //仅允许输入数字和字符 - . * +
        String digits = "0123456789-.*+";
        et_add_phone.setKeyListener(DigitsKeyListener.getInstance(digits));
        // 设置参数
        builder.setView(layout);
        builder.setPositiveButton(getString(R.string.OK), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                String addPhone = et_add_phone.getText().toString().trim();
                if (TextUtils.isEmpty(addPhone)) {
                    ToastUtil.showToast(SetPhoneActivity.this,getString(R.string.phone_hint));
                } else if (addPhone.length() > 15) {
                    ToastUtil.showToast(SetPhoneActivity.this,getString(R.string.phone_tolong));
                } else {
                    addCommand(addPhone);
                }

            }
        });
        builder.setNegativeButton(getString(R.string.CANCEL), new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int whichButton) {
            }
        });
        builder.setCancelable(true);
        builder.show();
    };
}
