/*
 * Lists the cameras stored for one gateway, followed by the child devices the gateway reports, and
 * opens a camera view or a child detail screen when a row is tapped. On each resume the cameras
 * are reloaded from the local database, a listener is attached to the gateway and a query frame is
 * written. Binary replies whose first byte is 0x04 arrive as a first and a second packet, each
 * holding 52-byte child records that setChildsDeviceList turns into typed device objects and
 * mirrors into the database. The two packet lists are merged into allChildsDeviceList, sorted by
 * each device's order value and shown by ChildsAdapter after the camera rows. A Handler decides
 * when the first packet is shown on its own, and closes the progress dialog if no reply comes
 * within six seconds.
 */
package com.iot.alarm.application.activity.device;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.gizwits.gizwifisdk.api.GizWifiDevice;
import com.gizwits.gizwifisdk.enumration.GizWifiErrorCode;
import com.gizwits.gizwifisdk.listener.GizWifiDeviceListener;
import com.iot.alarm.application.R;
import com.iot.alarm.application.activity.BaseActivity;
import com.iot.alarm.application.activity.add.ChooseChildsTypeActivity;
import com.iot.alarm.application.activity.add.ChooseChildsTypeActivity02;
import com.iot.alarm.application.activity.camera.MonitoreActivity;
import com.iot.alarm.application.bean.BaseChildsDevice;
import com.iot.alarm.application.bean.Camera;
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

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The starting intent must carry a GizWifiDevice under the "GizWifiDevice" key, because onResume
 * uses both the device and the adapter that only onCreate's non-null branch creates.
 */
public class ShowChildsActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "ShowChildsActivity";
    private GizWifiDevice device;
    private String did;
    private DeviceDao dao;
    private Bundle bundle;
    /**
     * Cameras saved for this gateway's did. They fill the first rows of the list, so any position
     * below allCamera.size() is a camera, and the remaining positions index into
     * allChildsDeviceList after that size is subtracted.
     */
    private List<Camera> allCamera;
    /**
     * Children parsed from the first 0x04 packet. setChildsDeviceList expects the list to be empty
     * on entry, so it is cleared before each parse.
     */
    private List<BaseChildsDevice> childsDeviceList = new ArrayList<>();
    /**
     * Children parsed from the second 0x04 packet; it is cleared before each parse for the same
     * reason as the first list.
     */
    private List<BaseChildsDevice> childsDeviceList02 = new ArrayList<>();
    /**
     * The merged and sorted list the adapter shows. It is rebuilt from the two packet lists each
     * time rather than edited in place.
     */
    private List<BaseChildsDevice> allChildsDeviceList = new ArrayList<>();
    private ChildsAdapter adapter;
    /**
     * Stays true until a second packet arrives, and while it is true message 0 shows the first
     * packet alone. Nothing in this class sets it back to true, so after that, later first packets
     * only refill childsDeviceList until the next second packet merges them in.
     */
    private boolean isOld = true;
    /**
     * Stays true until the first packet after creation is handled. That first display is delayed
     * by two seconds, which gives a second packet time to clear isOld and show the merged list
     * instead.
     */
    private boolean isCreate = true;
    /**
     * Built with no looper argument during activity construction, so it runs on the main thread.
     * Message 0 shows the first packet alone; message 1 is the six-second fallback that only
     * closes the progress dialog.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    // If a second packet has already arrived, its handler has built and shown the
                    // merged list, so a late message 0 must not replace it with the first packet
                    // only.
                    if (isOld) {
                        allChildsDeviceList.clear();
                        for (int j = 0; j < childsDeviceList.size(); j++) {
                            allChildsDeviceList.add(childsDeviceList.get(j));
                        }
                        // The list is sorted here so the row headers group by kind, just as they
                        // do on the second-packet path.
                        listCollections(allChildsDeviceList);
                        adapter.notifyDataSetChanged();
                        progressDialog.cancel();
                    }
                    break;
                case 1:
                    progressDialog.cancel();
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, otherwise the framework throws;
        // that is why this line comes first.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_show_childs);
        dao = new DeviceDao(this);
        device = getIntent().getParcelableExtra("GizWifiDevice");
        if (device != null) {
            did = device.getDid();
            // Cameras are loaded here and again on every resume, so the adapter's counts are ready
            // before the first layout pass.
            allCamera = dao.findAllCamera(did);
            initView();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The dialog stays open until a second packet, a message 0 or the six-second message 1
        // cancels it.
        progressDialog.show();
        //查询出数据库中所有添加的camera
        allCamera = dao.findAllCamera(did);
        // The list is refreshed now so the cameras just reloaded from the database show up, also
        // when children are listed already: the row count may have changed.
        adapter.notifyDataSetChanged();
        // The listener is set on every resume and before findCommand writes the query, so its
        // reply reaches gizWifiDeviceListener.
        device.setListener(gizWifiDeviceListener);
        //向网关发送查询设备的命令
        findCommand();
        // If no packet arrives within 6000 ms, message 1 closes the dialog and leaves the list as
        // it was.
        handler.sendEmptyMessageDelayed(1, 6000);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    private void initView() {
        TextView tv_back = (TextView) findViewById(R.id.tv_back);
        TextView tittle = (TextView) findViewById(R.id.tittle);
        ListView lv = (ListView) findViewById(R.id.lv);
        ImageView add_childs = (ImageView) findViewById(R.id.add_childs);
        // The title is capped at two thirds of screenWidth, using integer division first: 1080
        // gives 1080 / 3 * 2 = 720.
        tittle.setMaxWidth(screenWidth / 3 * 2);
        if (TextUtils.isEmpty(device.getAlias())) {
            tittle.setText(device.getProductName());
        } else {
            tittle.setText(device.getAlias());
        }
        adapter = new ChildsAdapter();
        lv.setAdapter(adapter);
        tv_back.setOnClickListener(this);
        add_childs.setOnClickListener(this);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Positions map onto cameras first and then children. With two cameras, position 1
                // opens camera 1 and position 3 opens child index 3 - 2 = 1.
                if (i < allCamera.size()) {
                    Camera camera = allCamera.get(i);
                    Intent intent = new Intent(ShowChildsActivity.this, MonitoreActivity.class);
                    bundle = new Bundle();
                    bundle.putParcelable("Camera", camera);
                    intent.putExtras(bundle);
                    startActivity(intent);
                    overridePendingTransition(R.anim.anim_in, R.anim.anim_out);
                } else {
                    BaseChildsDevice baseChildsDevice = allChildsDeviceList.get(i - allCamera.size());
                    Intent intent = new Intent(ShowChildsActivity.this, ChildsDeciceActivity.class);
                    bundle = new Bundle();
                    bundle.putParcelable("GizWifiDevice", device);
                    intent.putExtras(bundle);
                    // The device is posted as a sticky event before the next activity starts.
                    // EventBus 2.4 hands a sticky event on registering only to a subscriber of its
                    // exact class, so the class goes along for that activity to fetch it.
                    EventBus.getDefault().postSticky(baseChildsDevice);
                    intent.putExtra("childClass", baseChildsDevice.getClass());
                    // An alarming child gets the clear-alarm frame from sendCommend before its
                    // screen opens. The child's own alarm flag is left unchanged until a new
                    // packet is parsed.
                    if (baseChildsDevice.isAlarm()) {
                        sendCommend(baseChildsDevice);
                    }
                    startActivity(intent);
                    overridePendingTransition(R.anim.anim_in, R.anim.anim_out);
                }
            }
        });
    }

    /**
     * 设置childs的条目
     *
     * @param iv_item_childs
     * @param tv_item_childs_tp
     * @param tv_item_childs
     */
    public void setChildsItem(ImageView iv_item_childs, TextView tv_item_childs_tp, TextView tv_item_childs, int image, String name, String alias) {
        // The type text always shows the name. The main text shows the alias, falling back to the
        // name when the alias is null or empty, because TextUtils.isEmpty covers both cases.
        iv_item_childs.setImageResource(image);
        tv_item_childs_tp.setText(name);
        if (TextUtils.isEmpty(alias)) {
            tv_item_childs.setText(name);
        } else {
            tv_item_childs.setText(alias);
        }
    }

    /**
     * 设置子设备列表的item
     *
     * @param childsDeviceList 填入解析出的设备的集合
     * @param lenth            拆分childs的标准,确定条目源
     * @param binary
     */
    public void setChildsDeviceList(List<BaseChildsDevice> childsDeviceList, String did, int lenth, byte[] binary) {
        // Reads lenth records of 52 bytes starting at offset 3, so record j spans [j*52+3,
        // (j+1)*52+3); with lenth 2 the records sit at bytes 3..54 and 55..106. Arrays.copyOfRange
        // pads with zeros when a record runs past the array's end, and throws if its start lies
        // beyond the end.
        for (int j = 0; j < lenth; j++) {
            byte[] childs = Arrays.copyOfRange(binary, j * 52 + 3, (j + 1) * 52 + 3);
            Log.i(TAG, "bytesbytesbytes:" + InterceptArrayUtil.bytesToHex(childs));
            // The two bytes at record offsets 15 and 16 choose the device class. They are matched
            // as lower-case hex text against each pattern in turn, and the first match wins.
            // Several patterns map to RemoteControlDevice with the same order, 1.
            String type = InterceptArrayUtil.bytesToHex(Arrays.copyOfRange(childs, 15, 17)).toLowerCase();
            // Order values set the sort and header grouping: remote 1, magnetometer 2, human body
            // 3, fire 4, water 5, gas 6, emergency 7, siren 8, doorbell 9, PGM 10 and unknown 20,
            // so unknown rows sort last.
            if (type.contains("15 01")) {
                RemoteControlDevice controlDevice = new RemoteControlDevice(this);
                controlDevice.setOrder(1);
                childsDeviceList.add(controlDevice);
            } else if (type.contains("15 00")) {
                MagnetometerDevice magnetometerDevice = new MagnetometerDevice(this);
                magnetometerDevice.setOrder(2);
                childsDeviceList.add(magnetometerDevice);
            } else if (type.contains("0d 00")) {
                HumanBodySensorDevice sensorDevice = new HumanBodySensorDevice(this);
                sensorDevice.setOrder(3);
                childsDeviceList.add(sensorDevice);
            } else if (type.contains("28 00")) {
                FireSensorDevice fireSensorDevice = new FireSensorDevice(this);
                fireSensorDevice.setOrder(4);
                childsDeviceList.add(fireSensorDevice);
            } else if (type.contains("2a 00")) {
                WaterSensorDevice waterSensorDevice = new WaterSensorDevice(this);
                waterSensorDevice.setOrder(5);
                childsDeviceList.add(waterSensorDevice);
            } else if (type.contains("2b 00")) {
                GasSensingDevice gasSensingDevice = new GasSensingDevice(this);
                gasSensingDevice.setOrder(6);
                childsDeviceList.add(gasSensingDevice);
            } else if (type.contains("2c 00")) {
                EmergencyButton emergencyButton = new EmergencyButton(this);
                emergencyButton.setOrder(7);
                childsDeviceList.add(emergencyButton);
            } else if (type.contains("2d 00")) {
                //不单独创建，按未知设备处理
            } else if (type.contains("0f 01")) {
                RemoteControlDevice controlDevice = new RemoteControlDevice(this);
                controlDevice.setOrder(1);
                childsDeviceList.add(controlDevice);
            } else if (type.contains("1d 02")) {
                RemoteControlDevice controlDevice = new RemoteControlDevice(this);
                controlDevice.setOrder(1);
                childsDeviceList.add(controlDevice);
            } else if (type.contains("25 02")) {
                SirenDevice sirenDevice = new SirenDevice(this);
                sirenDevice.setOrder(8);
                childsDeviceList.add(sirenDevice);
            } else if (type.contains("aa 8a")) {
                DoorbellDevice doorbellDevice = new DoorbellDevice(this);
                doorbellDevice.setOrder(9);
                childsDeviceList.add(doorbellDevice);
            } else if (type.contains("bb 8b")) {
                PGMDevice pgmDevice = new PGMDevice(this);
                pgmDevice.setOrder(10);
                childsDeviceList.add(pgmDevice);
            }
            // Relies on the list being empty on entry, so it should hold j+1 entries after record
            // j. A shorter list means no branch added a device, as with the "2d 00" branch or no
            // match at all, and an UnknownDevice with order 20 fills the slot.
            if (childsDeviceList.size() < j + 1) {
                UnknownDevice unknownDevice = new UnknownDevice(this);
                unknownDevice.setUnknown(true);
                unknownDevice.setOrder(20);
                childsDeviceList.add(unknownDevice);
            }
            // With the empty-on-entry rule, index j is the device just added for this record.
            BaseChildsDevice baseChildsDevice = childsDeviceList.get(j);
            // Byte 49 of the record holds the flags, read as a bit string. Its second character
            // '1' marks the child offline, and any first character other than '0' marks it
            // alarming. A string starting "01" means offline and not alarming; one starting "10"
            // means online and alarming.
            String state = InterceptArrayUtil.hexStringToBinary(InterceptArrayUtil.bytesToHex(Arrays.copyOfRange(childs, 49, 50)));
            char c = state.charAt(1);
            Log.i(TAG, "childsDeviceList的长度：" + childsDeviceList.size() + ".....didReceiveData1..:" + j + j + j + "..." + state + "..." + c);
            if (c == '1') {
                baseChildsDevice.setOnline(false);
            } else {
                baseChildsDevice.setOnline(true);
            }
            if (state.charAt(0) == '0') {
                baseChildsDevice.setAlarm(false);
            } else {
                baseChildsDevice.setAlarm(true);
            }
            // The first 8 bytes are kept as the ieee id. The whole 52-byte record is stored with
            // setInform so that sendCommend can send it back later.
            baseChildsDevice.setIeee(Arrays.copyOfRange(childs, 0, 8));
            InterceptArrayUtil.childsSetAlias(childs, baseChildsDevice);
            baseChildsDevice.setInform(childs);
            // The database key is did followed by the ieee hex, so the same child under two
            // gateways gets two rows. An existing row has its name updated, otherwise a row is
            // inserted, with "" when the alias is empty. This runs for every record of every
            // packet.
            String daoIeee = InterceptArrayUtil.bytesToHex(baseChildsDevice.getIeee());
            if (dao.findValue(did + daoIeee, "ieee", "name", "subDevices") == null) {
                if (!TextUtils.isEmpty(baseChildsDevice.getAlias())) {
                    dao.addSubDevices(did + daoIeee, baseChildsDevice.getAlias());
                } else {
                    dao.addSubDevices(did + daoIeee, "");
                }
            } else {
                if (!TextUtils.isEmpty(baseChildsDevice.getAlias())) {
                    dao.updateValue(did + daoIeee, "ieee", baseChildsDevice.getAlias(), "name", "subDevices");
                } else {
                    dao.updateValue(did + daoIeee, "ieee", "", "name", "subDevices");
                }
            }
        }
    }

    /**
     * 给aio发送控制命令
     *
     * @param baseChildsDevice
     */
    private void sendCommend(BaseChildsDevice baseChildsDevice) {
        // Builds the frame from the record stored by setChildsDeviceList. Byte 49 is rebuilt with
        // its first bit forced to '0' and the other bits kept, then written back into the array
        // returned by getInform. The record is then copied behind a leading 0x05.
        byte[] inform = baseChildsDevice.getInform();
        String state = InterceptArrayUtil.hexStringToBinary(InterceptArrayUtil.bytesToHex(Arrays.copyOfRange(inform, 49, 50)));
        //清除掉alarm的报警状态
        StringBuilder newState = new StringBuilder();
        newState.append("0").append(state.substring(1));
        // For example, the bits "11000000" become "01000000" before binaryToAlgorism and the
        // narrowing cast to byte turn them back into one byte.
        byte clearedState = (byte) InterceptArrayUtil.binaryToAlgorism(newState.toString());
        inform[49] = clearedState;
        // The frame is one byte longer than the record: a 52-byte record gives 53 bytes, with
        // input[0] = 0x05 and input[k] = inform[k-1].
        byte[] input = new byte[inform.length + 1];
        for (int j = 0; j < input.length; j++) {
            if (j == 0) {
                input[j] = 0x05;
            } else {
                input[j] = inform[j - 1];
            }
        }
        // The frame is sent under the "binary" key with sn 0, the same way findCommand sends its
        // query.
        ConcurrentHashMap<String, Object> dataMap = new ConcurrentHashMap();
        dataMap.put("binary", input);
        device.write(dataMap, 0);
    }

    /**
     * 报警
     */
    public void starAnimation(boolean isAlarm, View view) {
        // The view fades from fully opaque to transparent over 1000 ms and restarts without end.
        AlphaAnimation aa = new AlphaAnimation(1f, 0.0f);
        aa.setDuration(1000);
        aa.setRepeatMode(Animation.RESTART);
        aa.setRepeatCount(Animation.INFINITE);//无限次
        if (isAlarm) {
            view.startAnimation(aa);
        } else {
            // Clearing is needed because rows are recycled: a view reused for a non-alarming child
            // would otherwise keep blinking from its earlier child.
            view.clearAnimation();
        }
    }

    /**
     * 按order升序排序list；
     *
     * @param list
     */
    public void listCollections(List<BaseChildsDevice> list) {
        // Sorts in place in ascending order. Collections.sort is stable, so children with equal
        // order keep their parse order, with first-packet entries before second-packet ones.
        // Orders 20, 1, 3 become 1, 3, 20.
        Collections.sort(list, new Comparator<BaseChildsDevice>() {
            @Override
            public int compare(BaseChildsDevice o1, BaseChildsDevice o2) {
                return o1.getOrder() > o2.getOrder() ? 1 : o1.getOrder() == o2.getOrder() ? 0 : -1;
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.add_childs:
                //按产品Key区分添加子设备的页面
                Intent intent = new Intent();
                // A product key containing this constant opens ChooseChildsTypeActivity, and any
                // other key opens ChooseChildsTypeActivity02. Both receive the gateway under
                // "JadeDevice".
                if (device.getProductKey().contains("YOUR_GIZWITS_PRODUCT_KEY")) {
                    intent.setClass(this, ChooseChildsTypeActivity.class);
                } else {
                    intent.setClass(this, ChooseChildsTypeActivity02.class);
                }
                Bundle bundle = new Bundle();
                bundle.putParcelable("JadeDevice", device);
                intent.putExtras(bundle);
                startActivity(intent);
                overridePendingTransition(R.anim.anim_in, R.anim.anim_out);
                break;
            case R.id.tv_back:
                finish();
                // The back transition is set after finish so the closing uses the back animation
                // pair.
                overridePendingTransition(R.anim.anim_back_in, R.anim.anim_back_out);
                break;
        }
    }

    /**
     * Rows are resolved by position against allCamera and allChildsDeviceList, not through
     * getItem, which returns null here. Camera rows come first, then child rows.
     */
    private class ChildsAdapter extends BaseAdapter {
        final int TYPE_1 = 0;
        final int TYPE_2 = 1;

        private ChildsAdapter() {
        }

        @Override
        public int getCount() {
            // The row count is the sum of both lists: two cameras and five children give seven
            // rows.
            return allCamera.size() + allChildsDeviceList.size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // Because getViewTypeCount returns 2 and each type is fixed by position, ListView only
            // passes back a recycled view inflated for the same type, so the Holder cast below
            // matches the layout.
            int type = getItemViewType(i);
            Holder holder;
            if (view == null) {
                holder = new Holder();
                switch (type) {
                    case TYPE_1:
                        view = View.inflate(ShowChildsActivity.this, R.layout.item_childs_camera_lv, null);
                        holder.tv_item_camera_name = (TextView) view.findViewById(R.id.tv_item_camera_name);
                        holder.stickyHeader = (LinearLayout) view.findViewById(R.id.stickyHeader);
                        holder.tvSticky = (TextView) view.findViewById(R.id.tvSticky);
                        break;
                    case TYPE_2:
                        view = View.inflate(ShowChildsActivity.this, R.layout.item_childs_lv, null);
                        holder.iv_item_childs = (ImageView) view.findViewById(R.id.iv_item_childs);
                        holder.tv_item_childs = (TextView) view.findViewById(R.id.tv_item_childs);
                        holder.tv_item_childs_tp = (TextView) view.findViewById(R.id.tv_item_childs_tp);
                        holder.tv_child_onoff = (TextView) view.findViewById(R.id.tv_child_onoff);
                        holder.tvSticky = (TextView) view.findViewById(R.id.tvSticky);
                        holder.ll_child_alarm_bak = (LinearLayout) view.findViewById(R.id.ll_child_alarm_bak);
                        holder.stickyHeader = (LinearLayout) view.findViewById(R.id.stickyHeader);
                        break;
                }
                view.setTag(holder);
            } else {
                holder = (Holder) view.getTag();
            }
            switch (type) {
                case TYPE_1:
                    Camera camera = allCamera.get(i);
                    // A camera with an empty or null name is shown as "IPC".
                    if (TextUtils.isEmpty(camera.getName())) {
                        holder.tv_item_camera_name.setText("IPC");
                    } else {
                        holder.tv_item_camera_name.setText(camera.getName());
                    }
                    // Only row 0 shows the camera header, so all camera rows sit under one header.
                    if (i == 0) {
                        holder.stickyHeader.setVisibility(View.VISIBLE);
                        holder.tvSticky.setText(getString(R.string.camera));
                    } else {
                        holder.stickyHeader.setVisibility(View.GONE);
                    }
                    break;
                case TYPE_2:

                    // The child index is the position minus the camera count: with two cameras,
                    // position 2 is child 0.
                    BaseChildsDevice baseChildsDevice = allChildsDeviceList.get(i - allCamera.size());


                    // The header shows on the first child row and wherever the order differs from
                    // the row above. The list is sorted, so each kind gets one header labelled by
                    // tvSticky with the type name. The previous-row lookup only runs when i is
                    // above the camera count, so its index is never negative. Orders 1, 1, 3 put
                    // headers on the first and third child rows.
                    if (i == allCamera.size()) {
                        holder.stickyHeader.setVisibility(View.VISIBLE);
                    } else if (baseChildsDevice.getOrder() == allChildsDeviceList.get(i - allCamera.size() - 1).getOrder()) {
                        holder.stickyHeader.setVisibility(View.GONE);
                    } else {
                        holder.stickyHeader.setVisibility(View.VISIBLE);
                    }
                    if (baseChildsDevice.isOnline) {
                        holder.tv_child_onoff.setText(getString(R.string.online));
                        holder.tv_child_onoff.setBackgroundResource(R.drawable.tv_child_item01);
                    } else {
                        holder.tv_child_onoff.setText(getString(R.string.offline));
                        holder.tv_child_onoff.setBackgroundResource(R.drawable.tv_child_item02);
                    }
                    // An alarming row shows its alarm background and blinks. Otherwise the
                    // background becomes INVISIBLE, keeping its space, and any blinking left from
                    // a recycled view is stopped.
                    if (baseChildsDevice.isAlarm()) {
                        holder.ll_child_alarm_bak.setVisibility(View.VISIBLE);
                        starAnimation(baseChildsDevice.isAlarm(), holder.ll_child_alarm_bak);
                    } else {
                        holder.ll_child_alarm_bak.setVisibility(View.INVISIBLE);
                        starAnimation(baseChildsDevice.isAlarm(), holder.ll_child_alarm_bak);
                    }
                    // Each child class fills the sticky header text and the row with its own
                    // image, name and alias. All classes that setChildsDeviceList creates have a
                    // branch here.
                    if (baseChildsDevice instanceof HumanBodySensorDevice) {
                        HumanBodySensorDevice sensorDevice = (HumanBodySensorDevice) baseChildsDevice;
                        holder.tvSticky.setText(sensorDevice.getName());
                        setChildsItem(holder.iv_item_childs, holder.tv_item_childs_tp, holder.tv_item_childs, sensorDevice.getImage(), sensorDevice.getName(), sensorDevice.getAlias());
                    } else if (baseChildsDevice instanceof MagnetometerDevice) {
                        MagnetometerDevice magnetometerDevice = (MagnetometerDevice) baseChildsDevice;
                        holder.tvSticky.setText(magnetometerDevice.getName());
                        setChildsItem(holder.iv_item_childs, holder.tv_item_childs_tp, holder.tv_item_childs, magnetometerDevice.getImage(), magnetometerDevice.getName(), magnetometerDevice.getAlias());
                    } else if (baseChildsDevice instanceof RemoteControlDevice) {
                        RemoteControlDevice controlDevice = (RemoteControlDevice) baseChildsDevice;
                        holder.tvSticky.setText(controlDevice.getName());
                        setChildsItem(holder.iv_item_childs, holder.tv_item_childs_tp, holder.tv_item_childs, controlDevice.getImage(), controlDevice.getName(), controlDevice.getAlias());
                    } else if (baseChildsDevice instanceof GasSensingDevice) {
                        GasSensingDevice gasSensingDevice = (GasSensingDevice) baseChildsDevice;
                        holder.tvSticky.setText(gasSensingDevice.getName());
                        setChildsItem(holder.iv_item_childs, holder.tv_item_childs_tp, holder.tv_item_childs, gasSensingDevice.getImage(), gasSensingDevice.getName(), gasSensingDevice.getAlias());
                    } else if (baseChildsDevice instanceof FireSensorDevice) {
                        FireSensorDevice fireSensorDevice = (FireSensorDevice) baseChildsDevice;
                        holder.tvSticky.setText(fireSensorDevice.getName());
                        setChildsItem(holder.iv_item_childs, holder.tv_item_childs_tp, holder.tv_item_childs, fireSensorDevice.getImage(), fireSensorDevice.getName(), fireSensorDevice.getAlias());
                    } else if (baseChildsDevice instanceof EmergencyButton) {
                        EmergencyButton emergencyButton = (EmergencyButton) baseChildsDevice;
                        holder.tvSticky.setText(emergencyButton.getName());
                        setChildsItem(holder.iv_item_childs, holder.tv_item_childs_tp, holder.tv_item_childs, emergencyButton.getImage(), emergencyButton.getName(), emergencyButton.getAlias());
                    } else if (baseChildsDevice instanceof SirenDevice) {
                        SirenDevice sirenDevice = (SirenDevice) baseChildsDevice;
                        holder.tvSticky.setText(sirenDevice.getName());
                        setChildsItem(holder.iv_item_childs, holder.tv_item_childs_tp, holder.tv_item_childs, sirenDevice.getImage(), sirenDevice.getName(), sirenDevice.getAlias());
                    }else if(baseChildsDevice instanceof DoorbellDevice){
                        DoorbellDevice doorbellDevice = (DoorbellDevice) baseChildsDevice;
                        holder.tvSticky.setText(doorbellDevice.getName());
                        setChildsItem(holder.iv_item_childs, holder.tv_item_childs_tp, holder.tv_item_childs, doorbellDevice.getImage(), doorbellDevice.getName(), doorbellDevice.getAlias());
                    }else if (baseChildsDevice instanceof WaterSensorDevice) {
                        WaterSensorDevice waterSensorDevice = (WaterSensorDevice) baseChildsDevice;
                        holder.tvSticky.setText(waterSensorDevice.getName());
                        setChildsItem(holder.iv_item_childs, holder.tv_item_childs_tp, holder.tv_item_childs, waterSensorDevice.getImage(), waterSensorDevice.getName(), waterSensorDevice.getAlias());
                    } else if (baseChildsDevice instanceof PGMDevice) {
                        PGMDevice pgmDevice = (PGMDevice) baseChildsDevice;
                        holder.tvSticky.setText(pgmDevice.getName());
                        setChildsItem(holder.iv_item_childs, holder.tv_item_childs_tp, holder.tv_item_childs, pgmDevice.getImage(), pgmDevice.getName(), pgmDevice.getAlias());
                    } else if (baseChildsDevice instanceof UnknownDevice) {
                        UnknownDevice unknownDevice = (UnknownDevice) baseChildsDevice;
                        holder.tvSticky.setText(unknownDevice.getName());
                        setChildsItem(holder.iv_item_childs, holder.tv_item_childs_tp, holder.tv_item_childs, unknownDevice.getImage(), unknownDevice.getName(), unknownDevice.getAlias());
                    }
                    break;
            }
            return view;
        }

        @Override
        public int getItemViewType(int position) {
            // Positions below the camera count use the camera layout; every other position uses
            // the child layout.
            return position < allCamera.size() ? TYPE_1 : TYPE_2;
        }

        @Override
        public int getViewTypeCount() {
            // Two layouts are used, matching the two values getItemViewType returns.
            return 2;
        }
    }

    /**
     * One holder serves both layouts. For camera rows only the camera name, header and sticky
     * fields are looked up, and the rest stay null.
     */
    private class Holder {
        ImageView iv_item_childs;
        TextView tv_item_childs_tp;
        TextView tv_item_childs;
        TextView tv_child_onoff;
        LinearLayout ll_child_alarm_bak;
        TextView tv_item_camera_name;
        LinearLayout stickyHeader;
        TextView tvSticky;
    }
    /**
     * Handles two kinds of reply from the SDK: data-point maps under "data" and raw frames under
     * "binary". Both are handled only when the call reports GIZ_SDK_SUCCESS.
     */
    public GizWifiDeviceListener gizWifiDeviceListener = new GizWifiDeviceListener() {
        @Override
        public void didReceiveData(GizWifiErrorCode result, GizWifiDevice device, ConcurrentHashMap<String, Object> dataMap, int sn) {
            if (result == GizWifiErrorCode.GIZ_SDK_SUCCESS) {
                if (dataMap.get("data") != null) {
                    ConcurrentHashMap<String, Object> map = (ConcurrentHashMap<String, Object>) dataMap.get("data");
                    // When this gateway reports an "srnOn" data point, the value is only logged
                    // and a new query is written, so the list is read again. The cast expects a
                    // Boolean value.
                    if (ShowChildsActivity.this.device.getDid().equals(device.getDid())) {
                        if (map.get("srnOn") != null) {
                            boolean status = (boolean) map.get("srnOn");
                            Log.i(TAG, "Binary data::" + status);
                            findCommand();
                        }
                    }
                }
                if (dataMap.get("binary") != null) {
                    byte[] binary = (byte[]) dataMap.get("binary");
                    Log.i(TAG, "Binary data:" + InterceptArrayUtil.bytesToHex(binary));
                    //只处理当前设备的数据
                    if (TextUtils.equals(did, device.getDid())) {
                        // Replies from other gateways were filtered out above. Byte 0 is the
                        // command id, read unsigned, and only 0x04 is handled.
                        int commandId = binary[0] & 0xff;
                        Log.i(TAG, "是不是得到44444444iiiiiiii:::" + commandId);
                        switch (commandId) {
                            case 0x04:
                                // Byte 1 tells the first packet from the second, and byte 2 is the
                                // record count. Both are read unsigned with & 0xff, so 0xFF counts
                                // as 255.
                                int count = binary[1] & 0xff;
                                //区分是1代表收到了第一个包，还是2代表收到了第二个包
                                if (count == 0x01) {
                                    int lenth = binary[2] & 0xff;
                                    Log.i(TAG, device.getAlias() + "...长度长度长度:" + lenth);
                                    // The gateway row keyed by did stores the first packet's count
                                    // as text, for example 12 as "12". It is inserted if missing
                                    // and updated otherwise.
                                    if (dao.findValue(did, "deviceId", "offSize", "gatway") == null) {
                                        dao.addGatway(did, lenth + "");
                                    } else {
                                        dao.updateValue(did, "deviceId", lenth + "", "offSize", "gatway");
                                    }
                                    // The list must be cleared first because setChildsDeviceList
                                    // expects an empty list.
                                    childsDeviceList.clear();
                                    setChildsDeviceList(childsDeviceList, did, lenth, binary);
                                    // The first packet after creation is shown 2000 ms later
                                    // through message 0. Later first packets are shown at once,
                                    // but only while isOld holds.
                                    if (isCreate) {
                                        handler.sendEmptyMessageDelayed(0, 2000);
                                        isCreate = false;
                                    } else {
                                        if (isOld) {
                                            handler.sendEmptyMessage(0);
                                        }
                                    }
                                } else if (count == 0x02) {
                                    int lenth = binary[2] & 0xff;
                                    // From here on message 0 does nothing, so the merged list
                                    // built below stays on screen.
                                    isOld = false;
                                    // A second packet with no records shows the first packet
                                    // alone, and the stored offSize is left as it is.
                                    if (lenth == 0) {
                                        allChildsDeviceList.clear();
                                        for (int j = 0; j < childsDeviceList.size(); j++) {
                                            allChildsDeviceList.add(childsDeviceList.get(j));
                                        }
                                    } else {
                                        allChildsDeviceList.clear();
                                        childsDeviceList02.clear();
                                        // Second-packet records are read from the same offsets,
                                        // starting at byte 3, as in the first packet.
                                        setChildsDeviceList(childsDeviceList02, did, lenth, binary);
                                        for (int j = 0; j < childsDeviceList.size(); j++) {
                                            allChildsDeviceList.add(childsDeviceList.get(j));
                                        }
                                        for (int j = 0; j < childsDeviceList02.size(); j++) {
                                            allChildsDeviceList.add(childsDeviceList02.get(j));
                                        }
                                        // offSize is stored as the second packet's count plus 16:
                                        // a count of 3 is saved as "19".
                                        dao.updateValue(did, "deviceId", (lenth + 16) + "", "offSize", "gatway");
                                    }
                                    // Sorting, refreshing and closing the dialog mirror message 0,
                                    // so the merged list looks the same as a first-packet-only
                                    // list.
                                    listCollections(allChildsDeviceList);
                                    adapter.notifyDataSetChanged();
                                    progressDialog.cancel();
                                }
                                break;
                        }
                    }
                }
            }
        }
    };

    /**
     * 下发查询设备的操作
     */
    private void findCommand() {
        // Writes the two-byte frame 0x03, 0x01 under "binary" with sn 0. It is called on resume
        // and after an "srnOn" report, and gizWifiDeviceListener handles the 0x04 packets that
        // come back.
        ConcurrentHashMap<String, Object> dataMap = new ConcurrentHashMap();
        byte[] inform = new byte[]{0x03, 0x01};
        dataMap.put("binary", inform);
        device.write(dataMap, 0);
    }

}
