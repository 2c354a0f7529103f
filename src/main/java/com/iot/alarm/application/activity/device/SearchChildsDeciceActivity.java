/*
 * Puts a hub device into enrolling mode to find child devices and lists each one it reports, with
 * a 60-second progress ring. onCreate builds the list, reads the hub from the JadeDevice extra and
 * subscribes if needed, then starts the timer. childCommand writes enrolling=1 once the hub is
 * subscribed, either at once or from didSetSubscribe. didReceiveData splits binary reports into
 * 49-byte records and appends them to childlist for MyChildAdapter to draw, then schedules FINISH
 * to close the screen. onDestroy writes enrolling=0 and cancels the timer.
 */
package com.iot.alarm.application.activity.device;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.gizwits.gizwifisdk.api.GizWifiDevice;
import com.gizwits.gizwifisdk.enumration.GizWifiErrorCode;
import com.gizwits.gizwifisdk.listener.GizWifiDeviceListener;
import com.iot.alarm.application.R;
import com.iot.alarm.application.activity.BaseActivity;
import com.iot.alarm.application.utils.InterceptArrayUtil;
import com.iot.alarm.application.utils.ToastUtil;
import com.iot.alarm.application.view.RoundProgressBar;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 描述 ：子设备搜索
 */

public class SearchChildsDeciceActivity extends BaseActivity {
    private static final String TAG = "SearchChildsDeciceActivity";
    private TextView back;
    private ListView lv_serach_childs;
    private TextView tv_number;
    private RoundProgressBar rpbConfig;

    private GizWifiDevice device;
    /**
     * Raw child records, one 49-byte array each, in the order the hub reports them. They are only
     * ever appended, so later reports add to earlier ones.
     */
    private ArrayList<byte[]> childlist;
    private MyChildAdapter adapter;
    /**
     * Background timer that only posts TICK_TIME messages and never touches views itself.
     */
    Timer timer;
    /**
     * Seconds left in the 60-second window, counted down by the handler on the main thread.
     */
    int secondleft = 60;
    public static final int TICK_TIME = 1;
    public static final int FINISH = 2;

    /**
     * Created while the activity is constructed, so it handles messages on the main thread. This
     * is how timer ticks and the delayed FINISH reach the views.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case TICK_TIME:
                    secondleft--;
                    // Progress is elapsed seconds as a percentage: after 15 ticks secondleft is
                    // 45, giving (60 - 45) * (100 / 60) = 25.
                    rpbConfig.setProgress(((60 - secondleft)) * (100.0 / 60.0));
                    // At zero the ticks stop and the ring stays at 100. Only FINISH or the back
                    // button closes the screen.
                    if (secondleft <= 0) {
                        timer.cancel();
                    }
                    break;
                case FINISH:
                    // FINISH is posted only after a report has added children.
                    ToastUtil.showToast(SearchChildsDeciceActivity.this, getString(R.string.search_finish));
                    finish();
                    overridePendingTransition(R.anim.anim_back_in, R.anim.anim_back_out);
                    break;
            }
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_serach_childs);
        back = (TextView) findViewById(R.id.back);
        lv_serach_childs = (ListView) findViewById(R.id.lv_serach_childs);
        tv_number = (TextView) findViewById(R.id.tv_number);
        rpbConfig = (RoundProgressBar) findViewById(R.id.rpbConfig);
        childlist = new ArrayList<>();
        adapter=new MyChildAdapter();
        lv_serach_childs.setAdapter(adapter);
        initDevice();
        // The countdown starts at once, whether or not subscribing or enrolling has succeeded yet.
        isStartTimer();
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(R.anim.anim_back_in, R.anim.anim_back_out);
            }
        });
    }

    private void initDevice() {
        device = getIntent().getParcelableExtra("JadeDevice");
        // The listener is set before subscribing, so the answer to setSubscribe reaches
        // didSetSubscribe.
        device.setListener(deviceListener);
        // Subscribing is requested only when not already subscribed; the enrolling command then
        // follows in didSetSubscribe, once the subscription is answered.
        if (!device.isSubscribed()) {
            device.setSubscribe(true);
        } else {
            childCommand();
        }
    }

    @Override
    protected void onDestroy() {
        // Writes enrolling=0 whenever the screen is destroyed, whether it closed by FINISH or by
        // the back button. It then cancels the timer if one was started.
        stopChildCommand();
        if (timer!=null){
            timer.cancel();
        }
        super.onDestroy();
    }

    private void childCommand() {
        // The write is tagged with sn 7, distinct from the 8 used by stopChildCommand.
        int sn = 7;
        ConcurrentHashMap<String, Object> command = new ConcurrentHashMap<String, Object>();
        command.put("enrolling", 1);
        device.write(command, sn);
    }

    private void stopChildCommand() {
        int sn = 8;
        ConcurrentHashMap<String, Object> command = new ConcurrentHashMap<String, Object>();
        command.put("enrolling", 0);
        device.write(command, sn);
    }

    private GizWifiDeviceListener deviceListener = new GizWifiDeviceListener() {
        @Override
        public void didSetSubscribe(GizWifiErrorCode result, GizWifiDevice device, boolean isSubscribed) {
            // Only a successful subscribe that reports isSubscribed triggers enrolling. Otherwise
            // no command is sent, while the countdown still runs.
            if (result == GizWifiErrorCode.GIZ_SDK_SUCCESS && isSubscribed) {
                childCommand();
            }
        }

        /** 用于设备上报数据点和透传数据的回调 */
        @Override
        public void didReceiveData(GizWifiErrorCode result, GizWifiDevice device, ConcurrentHashMap<String, Object> dataMap, int sn) {
            if (result == GizWifiErrorCode.GIZ_SDK_SUCCESS) {
                if (dataMap.get("binary") != null) {
                    byte[] binary = (byte[]) dataMap.get("binary");
                    Log.i(TAG, "Binary data:" + InterceptArrayUtil.bytesToHex(binary));
                    // The first byte is a code, masked to its unsigned value so that bytes above
                    // 0x7f do not turn negative.
                    int code = binary[0] & 0xff;
                    switch (code) {
                        case (byte) 0x01:
                            // each child record is 49 bytes after the leading code byte
                            int lenth = (binary.length - 1) / 49;
                            // Integer division drops a partial trailing record. A 100-byte report
                            // gives (100 - 1) / 49 = 2 records, and its last byte is ignored. A
                            // report shorter than 50 bytes adds nothing and schedules no FINISH.
                            if (lenth != 0) {
                                for (int j = 0; j < lenth; j++) {
                                    // The end index is exclusive. For j = 1 this copies bytes 50
                                    // through 98.
                                    byte[] bytes = Arrays.copyOfRange(binary, j * 49 + 1, (j + 1) * 49 + 1);
                                    Log.i(TAG, "bytesbytesbytes:" + InterceptArrayUtil.bytesToHex(bytes));
                                    childlist.add(bytes);
                                }
                                adapter.notifyDataSetChanged();
                                tv_number.setText(childlist.size() + "");
                                // Closing waits one second so the updated list and count can be
                                // seen first.
                                handler.sendEmptyMessageDelayed(FINISH, 1000);
                            } else {
                                return;
                            }
                            break;
                    }
                }
                if (dataMap.get("data") != null) {
                }
            } else {
                // A failed report is only logged with the text from toastError. The list stays as
                // it was.
                Log.i(TAG, "didReceiveData:" + toastError(result));
            }
        }
    };

    public void isStartTimer() {
        secondleft = 60;
        timer = new Timer();
        // The first tick comes after one second and then one every second. Each tick runs off the
        // main thread and only posts a message.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                Message msg = new Message();
                msg.what = TICK_TIME;
                handler.sendMessage(msg);
            }
        }, 1000, 1000);
    }

    private class MyChildAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // One row per stored record.
            return childlist.size();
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
        public View getView(int position, View convertView, ViewGroup parent) {
            ChildHolder holder;
            if (convertView==null){
                // A row is inflated only when there is no view to reuse. The holder keeps its two
                // child views in the row's tag, so a reused row skips the findViewById lookups.
                convertView=View.inflate(SearchChildsDeciceActivity.this,R.layout.item_search_childs,null);
                holder=new ChildHolder();
                holder.iv_item_childs= (ImageView)convertView.findViewById(R.id.iv_item_childs);
                holder.tv_item_childs=(TextView)convertView.findViewById(R.id.tv_item_childs);
                convertView.setTag(holder);
            }else{
                holder=(ChildHolder)convertView.getTag();
            }

            // Bytes 15 and 16 of each 49-byte record hold the type code, compared as lower-case
            // hex pairs; the first matching branch wins. Every branch sets both the text and the
            // icon, so a recycled view shows nothing of the child it showed before.
            byte[] type = Arrays.copyOfRange(childlist.get(position), 15, 17);
            // For a record whose bytes 15 and 16 are 0x0d and 0x00, tp matches "0d 00", and the
            // row shows the rtgyq text with the hongwai icon.
            String tp = InterceptArrayUtil.bytesToHex(type).toLowerCase();
            Log.i(TAG, "getView:"+tp);
            if (tp.contains("15 01")) {
                holder.tv_item_childs.setText(getString(R.string.sbykq));
                holder.iv_item_childs.setImageResource(R.drawable.item_remot_red);
            } else if (tp.contains("15 00")) {
                holder.tv_item_childs.setText(getString(R.string.mckg));
                holder.iv_item_childs.setImageResource(R.drawable.item_menci);
            } else if (tp.contains("0d 00")) {
                holder.tv_item_childs.setText(getString(R.string.rtgyq));
                holder.iv_item_childs.setImageResource(R.drawable.item_hongwai);
            } else if (tp.contains("28 00")) {
                holder.tv_item_childs.setText(getString(R.string.ywcgq));
                holder.iv_item_childs.setImageResource(R.drawable.item_yangan);
            } else if (tp.contains("2a 00")) {
                holder.tv_item_childs.setText(getString(R.string.jscgq));
                holder.iv_item_childs.setImageResource(R.drawable.item_jscgq);
            } else if (tp.contains("2b 00")) {
                holder.tv_item_childs.setText(getString(R.string.qtcgq));
                holder.iv_item_childs.setImageResource(R.drawable.item_qigan);
            } else if (tp.contains("2c 00")) {
                holder.tv_item_childs.setText(getString(R.string.jjcgq));
                holder.iv_item_childs.setImageResource(R.drawable.item_sos);
            } else if (tp.contains("2d 00")) {
                holder.tv_item_childs.setText(getString(R.string.zdcgq));
                holder.iv_item_childs.setImageResource(R.drawable.item_unknow);
            } else if (tp.contains("0f 01")) {
                holder.tv_item_childs.setText(getString(R.string.sbykq));
                holder.iv_item_childs.setImageResource(R.drawable.item_remot_red);
            } else if (tp.contains("1d 02")) {
                holder.tv_item_childs.setText(getString(R.string.sbykq));
                holder.iv_item_childs.setImageResource(R.drawable.item_remot_red);
            } else if (tp.contains("25 02")) {
                holder.tv_item_childs.setText(getString(R.string.jh));
                holder.iv_item_childs.setImageResource(R.drawable.item_jh);
            } else if (tp.contains("00 00")) {
                holder.tv_item_childs.setText(getString(R.string.unknow));
                holder.iv_item_childs.setImageResource(R.drawable.item_unknow);
            } else if (tp.contains("aa 8a")) {
                holder.tv_item_childs.setText(getString(R.string.ml));
                holder.iv_item_childs.setImageResource(R.drawable.item_ml);
            } else {
                holder.tv_item_childs.setText(getString(R.string.unknow));
                holder.iv_item_childs.setImageResource(R.drawable.item_unknow);
            }
            return convertView;
        }
    }

    /**
     * Per-row cache of the text and icon views, stored as each row view's tag.
     */
    private class ChildHolder{
        TextView tv_item_childs;
        ImageView iv_item_childs;
    }

}
