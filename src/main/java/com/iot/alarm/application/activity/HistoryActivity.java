/*
 * Shows an alarm gateway's event history in a pull-to-refresh list and keeps its sub-device names
 * in a local database. On start and on pull-down it writes a sub-device query and then a history
 * query to the device. Replies come back through deviceListener: type 4 packets are parsed into
 * BaseChildsDevice lists whose names are saved through DeviceDao, and type 8 packets are cut into
 * 22-byte records appended to baseDevices. The adapter draws each record by looking up the saved
 * name of its sub-device and decoding its type, state, change and alarm bytes through setItem and
 * setTrigger. MODEL, canNotify, isFirst and loadTime carry the paging state from the refresh
 * callbacks to the replies.
 */
package com.iot.alarm.application.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.gizwits.gizwifisdk.api.GizWifiDevice;
import com.gizwits.gizwifisdk.enumration.GizWifiErrorCode;
import com.gizwits.gizwifisdk.listener.GizWifiDeviceListener;
import com.iot.alarm.application.R;
import com.iot.alarm.application.bean.BaseChildsDevice;
import com.iot.alarm.application.bean.DoorbellDevice;
import com.iot.alarm.application.bean.EmergencyButton;
import com.iot.alarm.application.bean.FireSensorDevice;
import com.iot.alarm.application.bean.GasSensingDevice;
import com.iot.alarm.application.bean.HumanBodySensorDevice;
import com.iot.alarm.application.bean.MagnetometerDevice;
import com.iot.alarm.application.bean.PGMDevice;
import com.iot.alarm.application.bean.RemoteControlDevice;
import com.iot.alarm.application.bean.SirenDevice;
import com.iot.alarm.application.bean.UnknownDevice;
import com.iot.alarm.application.bean.WaterSensorDevice;
import com.iot.alarm.application.db.dao.DeviceDao;
import com.iot.alarm.application.utils.InterceptArrayUtil;
import com.iot.alarm.application.view.mylistview.OnRefreshListener;
import com.iot.alarm.application.view.mylistview.RefreshListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class HistoryActivity extends BaseActivity implements View.OnClickListener ,OnRefreshListener{

    private TextView history_back;
    private RefreshListView lv_history;
    private static final String TAG="HistoryActivity";
    private DeviceDao dao;
    private TextView tittle;
    private MyHoisotryLvAdapter adapter;
    /**
     * Raw 22-byte history records in arrival order. It stays null until the first type 8 reply, so
     * getCount returns 0 until then, and a pull-down swaps in a fresh list.
     */
    private List<byte[]> baseDevices;
    /**
     * Which list gesture is waiting for a reply: 0 for pull-down, 1 for load-more, -1 for none.
     * The reply handler hides the matching header or footer and resets it to -1. Being static, it
     * is shared by every instance of this activity.
     */
    private static int MODEL=-1;
    /**
     * Lets only the first history packet after a request call notifyDataSetChanged. Later packets
     * of the same batch are appended without a redraw until the next refresh or load-more sets it
     * again.
     */
    private boolean canNotify=true;
    private String did;
    private GizWifiDevice device;
    /**
     * Bit strings of the record being drawn, written by setItem. setTrigger reads alarm, so it
     * must run after setItem has set alarm for the same record.
     */
    private String state;
    private String change;
    private String alarm;
    /**
     * True until the first history reply after onCreate or a pull-down, which then replaces
     * baseDevices.
     */
    private boolean isFirst=true;
    /**
     * First batch of sub-devices from a mode 1 reply; the mode 2 handler copies it into
     * allChildsDeviceList when its count is zero.
     */
    private List<BaseChildsDevice> childsDeviceList=new ArrayList<>();
    private List<BaseChildsDevice> childsDeviceList02=new ArrayList<>();
    private List<BaseChildsDevice> allChildsDeviceList=new ArrayList<>();
    /**
     * Receives the replies to every write made below. Only successful packets from this gateway
     * that carry a binary payload are handled, and the first byte picks the branch.
     */
    private GizWifiDeviceListener deviceListener=new GizWifiDeviceListener(){
        @Override
        public void didReceiveData(GizWifiErrorCode result, GizWifiDevice device, ConcurrentHashMap<String, Object> dataMap, int sn) {
            if (result == GizWifiErrorCode.GIZ_SDK_SUCCESS) {
                if (dataMap.get("binary") != null) {
                    byte[] binary = (byte[]) dataMap.get("binary");
                    Log.i(TAG, "Binary data:" + InterceptArrayUtil.bytesToHex(binary));
                    if (TextUtils.equals(did, device.getDid())) {
                        int type = binary[0] & 0xff;//获取返回的是查找子设备数据还是历史数据
                        switch (type) {
                            case 4:
                                // Mode 1 carries a sub-device batch that replaces
                                // childsDeviceList, with its count at byte 2; mode 2 carries a
                                // further batch that goes to childsDeviceList02.
                                int modle = binary[1] & 0xff;
                                if (modle == 1) {
                                    int lenth = binary[2] & 0xff;
                                    Log.i(TAG, device.getAlias() + "...长度长度长度:" + lenth);
                                    // The count is stored per gateway as offSize: it is inserted
                                    // the first time and updated afterwards.
                                    if (dao.findValue(did, "deviceId", "offSize", "gatway") == null) {
                                        dao.addGatway(did, lenth + "");
                                    } else {
                                        dao.updateValue(did, "deviceId", lenth + "", "offSize", "gatway");
                                    }
                                    // Cleared before parsing because setChildsDeviceList appends,
                                    // and its unknown-type check needs the list to start empty.
                                    childsDeviceList.clear();
                                    setChildsDeviceList(childsDeviceList, did, lenth, binary);
                                } else if (modle == 2) {
                                    int lenth = binary[2] & 0xff;
                                    // A count of zero means the further batch is empty, so the
                                    // combined list is just the first batch.
                                    if (lenth == 0) {
                                        allChildsDeviceList.clear();
                                        for (int j = 0; j < childsDeviceList.size(); j++) {
                                            allChildsDeviceList.add(childsDeviceList.get(j));
                                        }
                                    } else {
                                        allChildsDeviceList.clear();
                                        childsDeviceList02.clear();
                                        setChildsDeviceList(childsDeviceList02, did, lenth, binary);
                                    }

                                }
                                break;
                            case 8://同步历史记录
                                // The record count sits at byte 3 and each record is 22 bytes from
                                // offset 4; with 3 records the copies cover bytes 4-25, 26-47 and
                                // 48-69.
                                int recordCount = binary[3];
                                // A new list is made only for the first reply after onCreate or a
                                // pull-down. Load-more replies leave isFirst false and keep
                                // appending to the same list.
                                if (isFirst) {
                                    baseDevices = new ArrayList<>();
                                    isFirst = false;
                                }
                                for (int j = 0; j < recordCount; j++) {
                                    // If the packet is shorter than the count implies, copyOfRange
                                    // pads the last record with zeros.
                                    byte[] childs = Arrays.copyOfRange(binary, j * 22 + 4, (j + 1) * 22 + 4);
                                    baseDevices.add(childs);
                                    Log.i("HistoryActivityitem", j + ":::" + InterceptArrayUtil.bytesToHex(childs));
                                }
                                // Dismisses the dialog shown in onCreate once any history arrives.
                                progressDialog.cancel();
                                if (canNotify) {
                                    adapter.notifyDataSetChanged();
                                    canNotify=false;
                                }
                                // Closes the header or footer left open by the gesture that asked
                                // for this page.
                                switch (MODEL) {
                                    case 0:
                                        lv_history.hideHeaderView();
                                        MODEL = -1;
                                        break;
                                    case 1:
                                        lv_history.hideFooterView();
                                        MODEL = -1;
                                        break;
                                }
                                break;
                        }

                    }
                }
            }

        }
    };
    /**
     * Number of load-more pages asked for since the last refresh; loadMoreHistory derives its
     * command bytes from it.
     */
    private int loadTime=0;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, as Android requires window features to be requested
        // first.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_history);
        progressDialog.show();
        dao=new DeviceDao(this);
        // The intent must carry the device parcel, or the next line throws. The listener is
        // attached before any write so the replies to searchHistory reach this screen.
        device=getIntent().getParcelableExtra("GizWifiDevice");
        device.setListener(deviceListener);
        did=device.getDid();
        tittle=(TextView)findViewById(R.id.tv_tittle);
        history_back=(TextView)findViewById(R.id.history_back);
        lv_history=(RefreshListView)findViewById(R.id.lv_history);
        // Title is capped at two thirds of the screen width, using integer division: 1080 gives
        // 1080/3*2 = 720.
        tittle.setMaxWidth(screenWidth/3*2);
        // Falls back to the product name when the user has set no alias.
        if (TextUtils.isEmpty(device.getAlias())) {
            tittle.setText(device.getProductName());
        }else {
            tittle.setText(device.getAlias());
        }
        adapter=new MyHoisotryLvAdapter();
        lv_history.setAdapter(adapter);
        lv_history.setOnRefreshListener(this);
        history_back.setOnClickListener(this);
        //获取历史记录。
        searchHistory();
    }

    @Override
    public void onDownPullRefresh() {
        // Resets all paging state so the next history reply starts a new list, triggers one redraw
        // and closes the header.
        canNotify=true;
        isFirst=true;
        loadTime=0;
        MODEL = 0;
        //下拉刷新
        searchHistory();
        Log.i(TAG, "onDownPullRefresh:下拉刷新");
    }
    @Override
    public void onLoadingMore() {
        // isFirst is left false here, so records from this page are appended to the list that is
        // already shown.
        canNotify=true;
        MODEL = 1;
        //加载更多
        loadTime++;
        loadMoreHistory();
        Log.i(TAG, "");
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.history_back:
                this.finish();
                break;

        }
    }

    /**
     * Builds rows from baseDevices by position; getItem and getItemId return fixed values and play
     * no part in drawing.
     */
    private class MyHoisotryLvAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return baseDevices == null ? 0 : baseDevices.size();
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
            Holder holder;
            // Inflates and caches the six views once per row view; recycled views reuse the holder
            // stored in the tag.
            if (convertView==null) {
                convertView=View.inflate(HistoryActivity.this,R.layout.item_history,null);
                holder=new Holder();
                holder.iv_item_history=(ImageView)convertView.findViewById(R.id.iv_item_history);
                holder.tv_item_history=(TextView)convertView.findViewById(R.id.tv_item_history);
                holder.tv_time=(TextView)convertView.findViewById(R.id.tv_time);
                holder.tv01=(TextView)convertView.findViewById(R.id.tv01);
                holder.tv02=(TextView)convertView.findViewById(R.id.tv02);
                holder.tv03=(TextView)convertView.findViewById(R.id.tv03);
                convertView.setTag(holder);
            }else {
                holder=(Holder)convertView.getTag();
            }
            // Odd rows get the gray background and even rows white.
            if (position%2==1) {
                convertView.setBackgroundResource(R.color.gray02);
            }else {
                convertView.setBackgroundResource(R.color.white);
            }
            byte[] child=baseDevices.get(position);
            // Recycled rows keep their old text, so the three status views are cleared and
            // tv02/tv03 hidden. setTrigger's emptiness checks depend on this reset.
            holder.tv01.setText(null);
            holder.tv02.setText(null);
            holder.tv03.setText(null);
            holder.tv02.setVisibility(View.GONE);
            holder.tv03.setVisibility(View.GONE);
            // Bytes 17-18 give the sub-device type as lowercase hex. The checks below expect
            // space-separated pairs, as in "15 00".
            String type=InterceptArrayUtil.bytesToHex(Arrays.copyOfRange(child, 17, 19)).toLowerCase();
            //根据ieee找子设备名字
            String ieee=did+InterceptArrayUtil.bytesToHex(Arrays.copyOfRange(child, 4, 12));
            // The key is the gateway did followed by the hex of bytes 4-11, the same form
            // setChildsDeviceList uses when saving names. A record shows a stored name only once
            // that sub-device has been saved from a type 4 reply.
            String value=dao.findValue(ieee,"ieee","name","subDevices");
            // Type codes match those in setChildsDeviceList, and a missing name falls back to a
            // per-type string. isSpecial is true for 00 80 and for the three codes that
            // setChildsDeviceList maps to RemoteControlDevice.
            if (type.contains("00 80")) {
                if (TextUtils.isEmpty(value)) {
                    value=HistoryActivity.this.getString(R.string.app);
                }
                setItem(child, R.drawable.item_app, value, holder, true,type);
            } else if (type.contains("15 01")) {
                if (TextUtils.isEmpty(value)) {
                    value=HistoryActivity.this.getString(R.string.sbykq);
                }
                setItem(child, R.drawable.item_remot_red, value, holder, true,type);
            } else if (type.contains("15 00")) {
                if (TextUtils.isEmpty(value)) {
                    value=HistoryActivity.this.getString(R.string.mckg);
                }
                setItem(child, R.drawable.item_menci, value, holder, false,type);
            } else if (type.contains("0d 00")) {
                if (TextUtils.isEmpty(value)) {
                    value=HistoryActivity.this.getString(R.string.rtgyq);
                }
                setItem(child, R.drawable.item_hongwai, value, holder, false,type);
            } else if (type.contains("28 00")) {
                if (TextUtils.isEmpty(value)) {
                    value=HistoryActivity.this.getString(R.string.ywcgq);
                }
                setItem(child, R.drawable.item_yangan, value, holder, false,type);
            } else if (type.contains("2a 00")) {
                if (TextUtils.isEmpty(value)) {
                    value=HistoryActivity.this.getString(R.string.jscgq);
                }
                setItem(child, R.drawable.item_jscgq, value, holder, false,type);
            } else if (type.contains("2b 00")) {
                if (TextUtils.isEmpty(value)) {
                    value=HistoryActivity.this.getString(R.string.qtcgq);
                }
                setItem(child, R.drawable.item_qigan, value, holder, false,type);
            } else if (type.contains("2c 00")) {
                if (TextUtils.isEmpty(value)) {
                    value=HistoryActivity.this.getString(R.string.jjcgq);
                }
                setItem(child, R.drawable.item_sos, value, holder, false,type);
            } else if (type.contains("2d 00")) {
                if (TextUtils.isEmpty(value)) {
                    value=HistoryActivity.this.getString(R.string.zdcgq);
                }
                setItem(child, R.drawable.item_unknow, value, holder, false,type);
            } else if (type.contains("0f 01")) {
                if (TextUtils.isEmpty(value)) {
                    value=HistoryActivity.this.getString(R.string.sbykq);
                }
                setItem(child, R.drawable.item_remot_red, value, holder, true,type);
            } else if (type.contains("1d 02")) {
                if (TextUtils.isEmpty(value)) {
                    value=HistoryActivity.this.getString(R.string.sbykq);
                }
                setItem(child, R.drawable.item_remot_red, value, holder, true,type);
            } else if (type.contains("25 02")) {
                if (TextUtils.isEmpty(value)) {
                    value=HistoryActivity.this.getString(R.string.jh);
                }
                setItem(child, R.drawable.item_jh, value, holder, false,type);
            } else if (type.contains("aa 8a")) {
                if (TextUtils.isEmpty(value)) {
                    value=HistoryActivity.this.getString(R.string.ml);
                }
                setItem(child, R.drawable.item_ml, value, holder, false,type);
            } else {
                holder.iv_item_history.setImageResource(R.drawable.item_unknow);
                holder.tv_item_history.setText(R.string.unknow);
            }
            return convertView;
        }
    }

    /**
     * Writes the icon, name and time, then fills tv01-tv03 from the record's state, change and
     * alarm bytes. Remote and app rows show an arm mode; sensor rows show one text per changed
     * bit.
     */
    private void setItem(byte[] child, int image, String name, Holder holder, boolean isSpecial,String type){
        holder.iv_item_history.setImageResource(image);
        holder.tv_item_history.setText(name);
        //设备返回的状态
        long timestamp= InterceptArrayUtil.byte4ToInt(child);
        // Byte 21 is the alarm byte, byte 19 the state and byte 20 the change mask. Each becomes a
        // bit string indexed 0-7, and index 7 of alarm marks an alarm.
        alarm=InterceptArrayUtil.hexStringToBinary(InterceptArrayUtil.bytesToHex(Arrays.copyOfRange(child,21,22)));
        state=InterceptArrayUtil.hexStringToBinary(InterceptArrayUtil.bytesToHex(Arrays.copyOfRange(child, 19,20)));
        change=InterceptArrayUtil.hexStringToBinary(InterceptArrayUtil.bytesToHex(Arrays.copyOfRange(child, 20, 21)));
        // Formatted in the device's default time zone.
        String date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(timestamp * 1000));//毫秒级别
        holder.tv_time.setText(date);
        if (isSpecial) {
            // Byte 19 is read raw as an arm mode here. Values other than 0-2 leave tv01 empty, and
            // a set alarm bit replaces the mode text.
            int armMode=child[19]&0xff;
            switch (armMode) {
                case 0:
                    holder.tv01.setText(getString(R.string.set_cf));
                    break;
                case 1:
                    holder.tv01.setText(getString(R.string.set_in));
                    break;
                case 2:
                    holder.tv01.setText(getString(R.string.set_out));
                    break;
            }
            if (alarm.charAt(7)=='1') {
                holder.tv01.setText(getString(R.string.alarm));
            }

        }else {
            Log.i("HistoryActivityitem", "setItem:change::"+change);
            Log.i("HistoryActivityitem", "setItem:state::"+state);
                // When none of change bits 1, 5, 6 and 7 is set, the row shows only the alarm
                // text, if any.
                if (change.charAt(1)=='0'&&change.charAt(5)=='0'&&change.charAt(6)=='0'&&change.charAt(7)=='0') {
                    if (alarm.charAt(7)=='1') {
                        holder.tv01.setText(getString(R.string.alarm));
                    }

                }
                // Change bit 1 reports an online change. In state bit 1, a 1 means offline and a 0
                // online, the same reading setChildsDeviceList applies to the sub-device status
                // byte.
                if (change.charAt(1)=='1') {
                    if (state.charAt(1)=='1') {
                        if (alarm.charAt(7)=='1') {
                            StringBuilder stringBuilder=new StringBuilder();
                            stringBuilder.append(getString(R.string.device_offline)+"-"+getString(R.string.alarm));
                            holder.tv01.setText(stringBuilder);
                        }else {
                            holder.tv01.setText(getString(R.string.device_offline));
                        }
                    }
                    if (state.charAt(1)=='0') {
                        if (alarm.charAt(7)=='1') {
                            StringBuilder stringBuilder=new StringBuilder();
                            stringBuilder.append(getString(R.string.device_online)+"-"+getString(R.string.alarm));
                            holder.tv01.setText(stringBuilder);
                        }else {
                            holder.tv01.setText(getString(R.string.device_online));
                        }
                    }
                }
                // Bit 5 reports low or high. If tv01 already holds the online text, this text goes
                // to tv02; otherwise it takes tv01, with the alarm suffix when the alarm bit is
                // set.
                if (change.charAt(5)=='1') {
                    if (state.charAt(5)=='1') {
                        if(!TextUtils.isEmpty(holder.tv01.getText().toString())) {
                            holder.tv02.setText(getString(R.string.device_low));
                            holder.tv02.setVisibility(View.VISIBLE);
                        } else if (alarm.charAt(7)=='1') {
                            StringBuilder stringBuilder=new StringBuilder();
                            stringBuilder.append(getString(R.string.device_low)+"-"+getString(R.string.alarm));
                            holder.tv01.setText(stringBuilder);
                        } else {
                            holder.tv01.setText(getString(R.string.device_low));

                        }
                    }
                    if (state.charAt(5)=='0') {
                        if(!TextUtils.isEmpty(holder.tv01.getText().toString())) {
                            holder.tv02.setText(getString(R.string.device_high));
                            holder.tv02.setVisibility(View.VISIBLE);
                        }else if (alarm.charAt(7)=='1') {
                            StringBuilder stringBuilder=new StringBuilder();
                            stringBuilder.append(getString(R.string.device_high)+"-"+getString(R.string.alarm));
                            holder.tv01.setText(stringBuilder);
                        }else {
                            holder.tv01.setText(getString(R.string.device_high));
                        }
                    }
                }
                //防拆
                if (change.charAt(6)=='1') {
                    // Tamper happen/normal is placed through setTrigger, which picks the first
                    // free text view.
                    if (state.charAt(6)=='1') {
                        setTrigger(getString(R.string.tamper_happen),holder);
                    }
                    if (state.charAt(6)=='0') {
                        setTrigger(getString(R.string.tamper_normal),holder);
                    }
                }
                // Bit 7 reports a trigger, and its text depends on the type. Type 00 00 leaves the
                // row unchanged, and types not listed add nothing.
                if (change.charAt(7)=='1') {
                    if (state.charAt(7)=='1') {
                        if (type.contains("15 00")) {
                            setTrigger(getString(R.string.open),holder);
                        }else if (type.contains("0d 00")) {
                            setTrigger(getString(R.string.someone),holder);
                        }else if (type.contains("28 00")) {
                            setTrigger(getString(R.string.trigger),holder);
                        }else if (type.contains("2a 00")) {
                            setTrigger(getString(R.string.trigger),holder);
                        }else if (type.contains("2b 00")) {
                            setTrigger(getString(R.string.trigger),holder);
                        }else if (type.contains("2c 00")) {
                            setTrigger(getString(R.string.trigger),holder);
                        }else if (type.contains("2d 00")) {
                            setTrigger(getString(R.string.trigger),holder);
                        }else if (type.contains("25 02")) {
                            setTrigger(getString(R.string.trigger),holder);
                        }else if (type.contains("00 00")) {
                            //不做改变
                        }else if (type.contains("aa 8a")) {
                            setTrigger(getString(R.string.open),holder);
                        }
                    }
                    if (state.charAt(7)=='0') {
                        if (type.contains("15 00")) {
                            setTrigger(getString(R.string.close),holder);
                        }else if (type.contains("0d 00")) {
                            setTrigger(getString(R.string.on_body),holder);
                        }else if (type.contains("28 00")) {
                            setTrigger(getString(R.string.untrigger),holder);
                        }else if (type.contains("2a 00")) {
                            setTrigger(getString(R.string.untrigger),holder);
                        }else if (type.contains("2b 00")) {
                            setTrigger(getString(R.string.untrigger),holder);
                        }else if (type.contains("2c 00")) {
                            setTrigger(getString(R.string.untrigger),holder);
                        }else if (type.contains("2d 00")) {
                            setTrigger(getString(R.string.untrigger),holder);
                        }else if (type.contains("25 02")) {
                            setTrigger(getString(R.string.trigger),holder);
                        }else if (type.contains("00 00")) {
                            //不做改变
                        }else if (type.contains("aa 8a")) {
                            setTrigger(getString(R.string.close),holder);
                        }
                    }
                }
        }
    }

    /**
     * Puts the text in the first empty view of tv01, tv02 and tv03, in that order, and only tv01
     * gets the alarm suffix. If an online change, low battery, tamper and trigger all arrive, tv01
     * shows online, tv02 low, tv03 tamper, and the trigger text then overwrites tv03.
     */
    public void setTrigger(String trigger,Holder holder){
        if (!TextUtils.isEmpty(holder.tv01.getText().toString())) {
            if (!TextUtils.isEmpty(holder.tv02.getText().toString())) {
                holder.tv03.setText(trigger);
                holder.tv03.setVisibility(View.VISIBLE);
            }else {
                holder.tv02.setText(trigger);
                holder.tv02.setVisibility(View.VISIBLE);
            }
        } else {
            if (alarm.charAt(7)=='1') {
                StringBuilder stringBuilder=new StringBuilder();
                stringBuilder.append(trigger+"-"+getString(R.string.alarm));
                holder.tv01.setText(stringBuilder);
            }else {
                holder.tv01.setText(trigger);
            }
        }
    }

    /**
     * View cache for one history row, stored in the row's tag.
     */
    private class Holder{
        ImageView iv_item_history;
        TextView tv_item_history;
        TextView tv_time;
        TextView tv01;
        TextView tv02;
        TextView tv03;
    }

    //查询历史状态,先查询子设备，再查询历史状态。
    public void searchHistory(){
        //先查询子设备状态
        findChilds();
        // The sub-device query from findChilds is written first, then this history command. Both
        // use sn 0, so deviceListener tells the replies apart only by their first byte.
        byte[] history=new byte[]{0x07, 0x00, 0x01};
        ConcurrentHashMap<String,Object> map=new ConcurrentHashMap<>();
        map.put("binary",history);
        device.write(map,0);
    }
    private void findChilds(){
        // Command whose reply is the type 4 sub-device packet handled in deviceListener.
        byte[] deviceMessage=new byte[]{0x03, 0x01};
        ConcurrentHashMap<String,Object> map=new ConcurrentHashMap<>();
        map.put("binary",deviceMessage);
        device.write(map,0);
    }
    /**
     * Parses lenth sub-device entries of 52 bytes from offset 3 and appends them to the given
     * list, then saves each alias in subDevices under did plus the ieee hex. Entry j spans bytes
     * 3+52j to 54+52j, so entry 1 is bytes 55-106.
     */
    public void setChildsDeviceList(List<BaseChildsDevice> childsDeviceList,String deviceId,int lenth,byte[] binary){
        for (int j=0;j<lenth;j++){
            byte[] subDeviceBytes= Arrays.copyOfRange(binary,j*52+3,(j+1)*52+3);
            Log.i(TAG, "bytesbytesbytes:"+InterceptArrayUtil.bytesToHex(subDeviceBytes));
            //判断设备类型
            String type = InterceptArrayUtil.bytesToHex(Arrays.copyOfRange(subDeviceBytes, 15, 17)).toLowerCase();
            if (type.contains("15 01")) {//遥控器
                RemoteControlDevice rcd = new RemoteControlDevice(HistoryActivity.this);
                rcd.setOrder(1);
                childsDeviceList.add(rcd);
            } else if (type.contains("15 00")) {//门磁
                MagnetometerDevice md = new MagnetometerDevice(HistoryActivity.this);
                md.setOrder(2);
                childsDeviceList.add(md);

            } else if (type.contains("0d 00")) {//人体
                HumanBodySensorDevice hbsd = new HumanBodySensorDevice(HistoryActivity.this);
                hbsd.setOrder(3);
                childsDeviceList.add(hbsd);

            } else if (type.contains("28 00")) {//烟雾
                FireSensorDevice fsd = new FireSensorDevice(HistoryActivity.this);
                fsd.setOrder(4);
                childsDeviceList.add(fsd);
            } else if (type.contains("2a 00")) {//水浸
                WaterSensorDevice wsd = new WaterSensorDevice(HistoryActivity.this);
                wsd.setOrder(5);
                childsDeviceList.add(wsd);
            } else if (type.contains("2b 00")) {//气感
                GasSensingDevice gsd = new GasSensingDevice(HistoryActivity.this);
                gsd.setOrder(6);
                childsDeviceList.add(gsd);
            } else if (type.contains("2c 00")) {//紧急按钮
                EmergencyButton ed = new EmergencyButton(HistoryActivity.this);
                ed.setOrder(7);
                childsDeviceList.add(ed);
            } else if (type.contains("2d 00")) {
                //该类型不创建设备，下面按未知设备处理
            } else if (type.contains("0f 01")) {
                RemoteControlDevice rcd = new RemoteControlDevice(HistoryActivity.this);
                rcd.setOrder(1);
                childsDeviceList.add(rcd);

            } else if (type.contains("1d 02")) {
                RemoteControlDevice rcd = new RemoteControlDevice(HistoryActivity.this);
                rcd.setOrder(1);
                childsDeviceList.add(rcd);

            } else if (type.contains("25 02")) {//警号
                SirenDevice sd = new SirenDevice(HistoryActivity.this);
                sd.setOrder(8);
                childsDeviceList.add(sd);

            } else if (type.contains("aa 8a")) {//门铃
                DoorbellDevice dd = new DoorbellDevice(HistoryActivity.this);
                dd.setOrder(9);
                childsDeviceList.add(dd);

            } else if (type.contains("bb 8b")) {//pgm
                PGMDevice pgmDevice = new PGMDevice(HistoryActivity.this);
                pgmDevice.setOrder(10);
                childsDeviceList.add(pgmDevice);

            }
            //没有匹配到类型时，设置成未知设备
            if (childsDeviceList.size()<j+1) {
                // The size check catches iterations where no branch added an object, including 2d
                // 00. It assumes the list held exactly j items when entry j began, which holds
                // when the caller passes an empty list.
                UnknownDevice ud=new UnknownDevice(HistoryActivity.this);
                ud.setUnknown(true);
                ud.setOrder(20);
                childsDeviceList.add(ud);
            }
            BaseChildsDevice baseChildsDevice =childsDeviceList.get(j);
            // Byte 49 is the status byte: index 1 set means offline and index 0 set means alarm.
            String state = InterceptArrayUtil.hexStringToBinary(InterceptArrayUtil.bytesToHex(Arrays.copyOfRange(subDeviceBytes,49,50)));
            char online = state.charAt(1);
            Log.i(TAG, "childsDeviceList的长度："+childsDeviceList.size()+".....didReceiveData1..:" + j + j  + j + "..." + state + "..." + online);
            if (online=='1') {
                //代表该子设备不在线
                baseChildsDevice.setOnline(false);//离线
            }else {
                baseChildsDevice.setOnline(true);//在线
            }
            if (state.charAt(0)=='0') {
                baseChildsDevice.setAlarm(false);
            }else {
                baseChildsDevice.setAlarm(true);
            }
            // The ieee is the first 8 bytes of the entry; childsSetAlias and setInform take the
            // whole entry.
            baseChildsDevice.setIeee(Arrays.copyOfRange(subDeviceBytes, 0, 8));
            InterceptArrayUtil.childsSetAlias(subDeviceBytes,baseChildsDevice);
            baseChildsDevice.setInform(subDeviceBytes);
            //设置完后存数据库+did
            String daoIeee = InterceptArrayUtil.bytesToHex(baseChildsDevice.getIeee());
            // Inserts or updates the name, storing an empty string when there is no alias. When
            // rows are shown, the adapter is redrawn so history rows pick up the new name.
            if (dao.findValue(deviceId + daoIeee, "ieee", "name", "subDevices") == null) {
                if (!TextUtils.isEmpty(baseChildsDevice.getAlias())) {
                    dao.addSubDevices(deviceId+daoIeee, baseChildsDevice.getAlias());
                    if (adapter.getCount()>0) {
                        adapter.notifyDataSetChanged();
                    }
                }else {
                    dao.addSubDevices(deviceId + daoIeee, "");
                }
            } else {
                if (!TextUtils.isEmpty(baseChildsDevice.getAlias())) {
                    dao.updateValue(deviceId + daoIeee, "ieee", baseChildsDevice.getAlias(), "name", "subDevices");
                    if(adapter.getCount()>0)
                        adapter.notifyDataSetChanged();
                }else {
                    dao.updateValue(deviceId + daoIeee, "ieee", "","name", "subDevices");
                }
            }
        }

    }

    /**
     * Encodes 20*loadTime+1 in bytes 1 and 2. Up to 255 it fits in byte 2; above that, byte 2 is
     * 255 and byte 1 takes the rest. loadTime 1 gives 21 (0x15 in byte 2), and loadTime 13 gives
     * 261, so byte 1 is 6. Past 510 byte 1 wraps through &0xff: 521 gives 10.
     */
    public void loadMoreHistory(){
        byte[] loadMore=new byte[]{0x07, 0x00, 0x00};
        int writeTime=20*loadTime+1;
        if (writeTime<=255) {
            loadMore[2]=(byte) (writeTime&0xff);
        }else {
            loadMore[1]=(byte) ((writeTime-255)&0xff);
            loadMore[2]=(byte) (255&0xff);
        }
        ConcurrentHashMap<String,Object> map=new ConcurrentHashMap<>();
        map.put("binary",loadMore);
        device.write(map,0);
    }


    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.anim_back_in,R.anim.anim_back_out);
    }
}
