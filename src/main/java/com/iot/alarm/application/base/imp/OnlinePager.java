/*
 * Shows the user's bound gateways followed by their detectors in one swipe-refreshable list, and
 * keeps those rows in step with device reports. initView must run first: it finds the views that
 * initData uses and registers this pager for EventBus DeviceListEvent posts. initData loads the
 * device list, subscribes every device, writes a child query to each gateway, and installs the
 * adapter, the refresh listener and the camera-table observer. didReceiveData1 handles reports and
 * onEvent handles list events; both change the inherited jadeBoundList and onDetectorList in
 * place, then post NOTIFY to the inherited handler so the adapter redraws.
 */
package com.iot.alarm.application.base.imp;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.gizwits.gizwifisdk.api.GizWifiDevice;
import com.gizwits.gizwifisdk.api.GizWifiSDK;
import com.gizwits.gizwifisdk.enumration.GizWifiDeviceNetStatus;
import com.gizwits.gizwifisdk.enumration.GizWifiErrorCode;
import com.iot.alarm.application.MyApp;
import com.iot.alarm.application.R;
import com.iot.alarm.application.activity.device.DetectorInformActivity;
import com.iot.alarm.application.activity.device.SearchChildsDeciceActivity;
import com.iot.alarm.application.base.BasePager;
import com.iot.alarm.application.bean.Camera;
import com.iot.alarm.application.bean.Detector;
import com.iot.alarm.application.bean.JadeWifiDevice;
import com.iot.alarm.application.bean.event.DeviceListEvent;
import com.iot.alarm.application.view.MyRadioButton;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 设备列表界面
 */

public class OnlinePager extends BasePager implements View.OnClickListener {
    private final static String TAG = "OnlinePager";
    @Override
    public void onClick(View v) {
        v.getId();
    }

    /**
     * getView replaces this field with a fresh Holder each time it binds a gateway row. The click
     * listeners set during that bind read their own captured values, not this field, so a later
     * bind can overwrite it without affecting them.
     */
    Holder holder;

    private List<Camera> onCameraList;

    private FrameLayout fl_none_device;
    private ListView lv_pager01;
    /**
     * Created in initData. setNotify and onEvent both read it, and onEvent skips any rebuild while
     * it is still null.
     */
    private Pager01ListViewAdapter adapter;
    private ContentObserver cameraObserver;
    /**
     * The arm mode that itemsendCommand sends as armState. The undefend, indefend and outdefend
     * buttons set it to 0, 1 and 2 just before the write. didReceiveData1 reads the same codes
     * back into getTYPE, and getView shows them.
     */
    public int STATE = 0;//设置的状态 0 1 2

    public OnlinePager(Activity activity, List<GizWifiDevice> deviceslist, SharedPreferences spf, List<String> productKeyList) {
        super(activity, deviceslist, spf, productKeyList);
    }

    @Override
    public View initView() {

        View view = View.inflate(mActivity, R.layout.pager_online, null);
        fl_none_device = (FrameLayout) view.findViewById(R.id.fl_none_device);
        lv_pager01 = (ListView) view.findViewById(R.id.lv_pager01);

        refreshableView = (SwipeRefreshLayout) view.findViewById(R.id.refreshable_view);
        // Registers this pager with the default EventBus so that onEvent receives DeviceListEvent
        // posts. This happens once per initView call.
        EventBus.getDefault().register(this);
        return view;
    }

    @Override
    public void initData() {
        super.initData();
        //获取设备列表
        deviceslist = GizWifiSDK.sharedInstance().getDeviceList();
        // upData reads the deviceslist that was just taken from the SDK. The checks below then
        // read the gateway and detector lists as they stand afterwards.
        upData();

        Log.i(TAG, "转换成jade的已绑定的设备onEvent:11111111");
        // The empty-device panel appears only when both lists are empty. A single gateway or a
        // single detector hides it.
        if (jadeBoundList.isEmpty() && onDetectorList.isEmpty()) {
            fl_none_device.setVisibility(View.VISIBLE);
        } else {
            fl_none_device.setVisibility(View.GONE);
        }
        // setSubscription runs before findChilds. As a result, each gateway already has this
        // pager's listener and a subscribe request by the time the child query is written to it.
        setSubscription();//进行订阅

        findChilds(jadeBoundList);
        // The adapter reads the live inherited lists on every call. Later in-place changes to
        // those lists therefore need only a notifyDataSetChanged, not a new adapter.
        adapter = new Pager01ListViewAdapter();
        lv_pager01.setAdapter(adapter);

        refreshableView.setColorSchemeColors(mActivity.getResources().getColor(R.color.tittle), mActivity.getResources().getColor(R.color.tittle));
        refreshableView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull-to-refresh asks the SDK for bound devices, using the stored Uid and Token
                // and productKeyList. Empty strings are used when the preferences lack either
                // value.
                GizWifiSDK.sharedInstance().getBoundDevices(spf.getString("Uid", ""), spf.getString("Token", ""), productKeyList);
                // CANCEL is queued 2.5 s later whether or not any reply has come. Data and binary
                // reports also stop the spinner themselves, through setRefreshing(false) in
                // didReceiveData1.
                handler.sendEmptyMessageDelayed(CANCEL, 2500L);

            }
        });
        Uri uri = Uri.parse("content://com.device.db/camera");
        // Observes the camera table and its descendants, since camera counts feed the child
        // totals; a change asks for a redraw after 1 s. A repeated initData replaces the observer.
        if (cameraObserver != null) {
            mActivity.getContentResolver().unregisterContentObserver(cameraObserver);
        }
        // new Handler() binds to the looper of the thread running initData, so onChange is
        // delivered on that thread. It then only queues a delayed NOTIFY.
        cameraObserver = new ContentObserver(new Handler()) {

            @Override
            public void onChange(boolean selfChange) {
                Log.i(TAG, "onChange：online:数据库变化了");
                handler.sendEmptyMessageDelayed(NOTIFY, 1000);
                super.onChange(selfChange);
            }
        };
        mActivity.getContentResolver().registerContentObserver(uri, true, cameraObserver);


    }

    /**
     * 通过adapter刷新画面
     */
    @Override
    public void setNotify() {
        // notifyDataSetChanged must run on the UI thread. runOnUiThread lets callers on SDK or
        // handler threads use setNotify; on the UI thread itself the runnable runs at once.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                adapter.notifyDataSetChanged();
            }
        });

    }

    /**
     * 设备列表适配器：先显示网关，再显示探测器
     */
    private class Pager01ListViewAdapter extends BaseAdapter {

        /**
         * Rows with a position below jadeBoundList.size() are gateways (code 1) and the rest are
         * detectors (code 2). Gateways therefore always come first, and getItemViewType depends on
         * the current size of the gateway list.
         */
        private final int GateWayType = 1;
        private final int DetectorType = 2;
        /**
         * Holds the gateway of the row being bound. It is reassigned on every gateway bind, so
         * listeners must not rely on it after getView returns.
         */
        private JadeWifiDevice jadeWifiDevice;//Jade设备对象
        DetectorHolder detectorHolder;

        @Override
        public int getCount() {
            // Example: 3 gateways and 4 detectors give 7 rows. Positions 0 to 2 are gateways and
            // positions 3 to 6 are detectors 0 to 3.
            return jadeBoundList.size() + onDetectorList.size();
        }

        @Override
        public JadeWifiDevice getItem(int position) {
            return jadeBoundList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }


        @Override
        public int getItemViewType(int position) {
            return position < jadeBoundList.size() ? GateWayType : DetectorType;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            int positionType = getItemViewType(position);
            // Every call inflates a new row and ignores convertView. Each bind therefore starts
            // from a fresh layout and a fresh holder, and no state from an earlier row carries
            // over.
            switch (positionType) {
                case GateWayType:
                    holder = new Holder();
                    convertView = View.inflate(mActivity, R.layout.item_gate_way, null);
                    holder.item_wg = (ImageView) convertView.findViewById(R.id.item_wg);
                    holder.item_name = (TextView) convertView.findViewById(R.id.item_name);
                    holder.tv_childs = (TextView) convertView.findViewById(R.id.tv_childs);
                    holder.iv_item_alarm = (ImageView) convertView.findViewById(R.id.iv_item_alarm);
                    holder.tv_item_defend = (TextView) convertView.findViewById(R.id.tv_item_defend);
                    holder.item = (LinearLayout) convertView.findViewById(R.id.item);
                    holder.rb_undefend = (MyRadioButton) convertView.findViewById(R.id.rb_undefend);
                    holder.rb_outdefend = (MyRadioButton) convertView.findViewById(R.id.rb_outdefend);
                    holder.rb_indefend = (MyRadioButton) convertView.findViewById(R.id.rb_indefend);
                    holder.rb_history = (MyRadioButton) convertView.findViewById(R.id.rb_history);
                    holder.rb_set = (MyRadioButton) convertView.findViewById(R.id.rb_set);
                    holder.iv_item_gsm = (ImageView) convertView.findViewById(R.id.iv_item_gsm);
                    holder.iv_item_xh = (ImageView) convertView.findViewById(R.id.iv_item_xh);
                    // The holder is stored under an id-keyed tag, so the two row types keep
                    // separate tag slots on their views.
                    convertView.setTag(R.id.gate_way_holder, holder);
                    break;
                case DetectorType:
                    detectorHolder = new DetectorHolder();
                    convertView = View.inflate(mActivity, R.layout.item_detector, null);
                    detectorHolder.stickyHeader = (LinearLayout) convertView.findViewById(R.id.stickyHeader);
                    detectorHolder.tvSticky = (TextView) convertView.findViewById(R.id.tvSticky);
                    detectorHolder.item_wg = (ImageView) convertView.findViewById(R.id.item_wg);
                    detectorHolder.item_name = (TextView) convertView.findViewById(R.id.item_name);
                    detectorHolder.tv_childs = (TextView) convertView.findViewById(R.id.tv_childs);
                    detectorHolder.iv_item_alarm = (ImageView) convertView.findViewById(R.id.iv_item_alarm);
                    detectorHolder.item = (LinearLayout) convertView.findViewById(R.id.item);
                    detectorHolder.iv_item_xh = (ImageView) convertView.findViewById(R.id.iv_item_xh);
                    convertView.setTag(R.id.detector_holder, detectorHolder);
                    break;
            }

            switch (positionType) {
                case GateWayType:
                    jadeWifiDevice = jadeBoundList.get(position);
                    // The GSM icon is shown only for device_type 1 or 2. The field is updated from
                    // device_type reports in didReceiveData1. Any other type hides the icon.
                    if (jadeWifiDevice.getDevice_type() == 1 || jadeWifiDevice.getDevice_type() == 2) {
                        // gsm_sim_check is 2 when the last report's boolean was true and 1 when it
                        // was false; didReceiveData1 stores these codes. gsm_search_network uses
                        // the same 2/1 encoding. Any code other than 2 for the SIM check shows
                        // item_gsm_no.
                        holder.iv_item_gsm.setVisibility(View.VISIBLE);
                        //增加gsm信号显示
                        if (jadeWifiDevice.getGsm_sim_check() == 2) {
                            if (jadeWifiDevice.getGsm_search_network() == 2) {
                                holder.iv_item_gsm.setBackgroundResource(R.drawable.item_gsm);
                            } else {
                                // gsm_csq is bucketed into icons. 0 to 2 and 99 give gsm00, 3 to 4
                                // give gsm01, 5 to 8 give gsm02, 9 to 13 give gsm03, 14 to 18 give
                                // gsm04, and 19 or more (except 99) give gsm05. Example: 10 fails
                                // the first four tests and lands in the 9 to 13 branch. Negative
                                // values fall into the first branch.
                                int gsm_csq = jadeWifiDevice.getGsm_csq();
                                if (gsm_csq <= 2 || gsm_csq == 99) {
                                    holder.iv_item_gsm.setBackgroundResource(R.drawable.item_gsm00);
                                } else if (gsm_csq > 2 && gsm_csq < 5) {
                                    holder.iv_item_gsm.setBackgroundResource(R.drawable.item_gsm01);
                                } else if (gsm_csq >= 5 && gsm_csq < 9) {
                                    holder.iv_item_gsm.setBackgroundResource(R.drawable.item_gsm02);
                                } else if (gsm_csq >= 9 && gsm_csq < 14) {
                                    holder.iv_item_gsm.setBackgroundResource(R.drawable.item_gsm03);
                                } else if (gsm_csq >= 14 && gsm_csq < 19) {
                                    holder.iv_item_gsm.setBackgroundResource(R.drawable.item_gsm04);
                                } else if (gsm_csq >= 19) {
                                    holder.iv_item_gsm.setBackgroundResource(R.drawable.item_gsm05);
                                }
                            }
                        } else {
                            holder.iv_item_gsm.setBackgroundResource(R.drawable.item_gsm_no);
                        }

                    } else {
                        holder.iv_item_gsm.setVisibility(View.GONE);
                    }
                    //增加wifi信号
                    int rssi = jadeWifiDevice.getRssi();
                    // rssi values 0 to 7 map in pairs to four icons, so 5 gives item_xh03. Values
                    // outside 0 to 7 leave the background as inflated.
                    switch (rssi) {
                        case 0:
                        case 1:
                            holder.iv_item_xh.setBackgroundResource(R.drawable.item_xh01);
                            break;
                        case 2:
                        case 3:
                            holder.iv_item_xh.setBackgroundResource(R.drawable.item_xh02);
                            break;
                        case 4:
                        case 5:
                            holder.iv_item_xh.setBackgroundResource(R.drawable.item_xh03);
                            break;
                        case 6:
                        case 7:
                            holder.iv_item_xh.setBackgroundResource(R.drawable.item_xh04);
                            break;
                    }

                    // Captured once per bind. The disarm, arm and history buttons act on this
                    // GizWifiDevice object rather than re-reading the list when clicked.
                    final GizWifiDevice device = jadeWifiDevice.getGizWifiDevice();
                    //设置别名
                    setName(device, holder);

                    //是否打开警报器
                    if (jadeWifiDevice.isAlarm()) {
                        // starAnimation is called in both branches. This way a row whose alarm has
                        // ended clears any flash that was running on its icon.
                        holder.iv_item_alarm.setVisibility(View.VISIBLE);
                        starAnimation(jadeWifiDevice.isAlarm(), holder.iv_item_alarm);
                    } else {
                        holder.iv_item_alarm.setVisibility(View.GONE);
                        starAnimation(jadeWifiDevice.isAlarm(), holder.iv_item_alarm);
                    }


                    // getTYPE holds the last reported armState. 0 shows set_cf, 1 shows set_in, 2
                    // shows set_out, and any other value shows set_unknow.
                    switch (jadeWifiDevice.getTYPE()) {
                        case 0:
                            holder.tv_item_defend.setText(mActivity.getString(R.string.set_cf));
                            break;
                        case 1:
                            holder.tv_item_defend.setText(mActivity.getString(R.string.set_in));
                            break;
                        case 2:
                            holder.tv_item_defend.setText(mActivity.getString(R.string.set_out));
                            break;
                        default:
                            holder.tv_item_defend.setText(mActivity.getString(R.string.set_unknow));
                            break;

                    }

                    holder.item.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // Unlike the buttons below, this re-reads the list at click time. It
                            // also requests a subscription when the device is not yet subscribed,
                            // before posting TOCONTROL02 with the device.
                            GizWifiDevice device = jadeBoundList.get(position).getGizWifiDevice();
                            if (!device.isSubscribed()) {
                                device.setSubscribe(true);
                            }
                            Message msg = new Message();
                            msg.what = TOCONTROL02;
                            msg.obj = device;
                            handler.sendMessage(msg);
                        }
                    });
                    holder.rb_undefend.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // STATE must be written before the call, because itemsendCommand reads
                            // the shared field rather than taking a parameter.
                            STATE = 0;
                            itemsendCommand(device);
                        }

                    });
                    holder.rb_outdefend.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            STATE = 2;
                            itemsendCommand(device);
                        }
                    });
                    holder.rb_indefend.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            STATE = 1;
                            itemsendCommand(device);
                        }
                    });


                    holder.rb_history.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Message msg = new Message();
                            msg.obj = device;
                            msg.what = HISTORY;
                            handler.sendMessage(msg);
                        }
                    });

                    holder.rb_set.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Message msg = new Message();
                            // This message carries the JadeWifiDevice wrapper, read at click time.
                            // TOCONTROL02 and HISTORY carry the bare GizWifiDevice, so their
                            // handlers must cast msg.obj differently.
                            msg.what = TOCONTROL;
                            msg.obj = jadeBoundList.get(position);
                            handler.sendMessage(msg);

                        }
                    });

                    // The child count is the stored offSize for this did plus the number of
                    // cameras the dao finds for it. A missing gateway row counts as 0. Example:
                    // offSize "3" and 2 cameras show item_childs followed by 5. The stored text
                    // must parse as an int, or parseInt throws.
                    String did = jadeWifiDevice.getGizWifiDevice().getDid();
                    //获取camera的数量
                    List<Camera> cameraList = dao.findAllCamera(did);
                    //增加jade所挂载设备的显示
                    if (dao.findValue(did, "deviceId", "offSize", "gatway") == null) {
                        holder.tv_childs.setText(mActivity.getString(R.string.item_childs) + (0 + cameraList.size()));
                    } else {
                        int offSize = Integer.parseInt(dao.findValue(did, "deviceId", "offSize", "gatway"));
                        holder.tv_childs.setText(mActivity.getString(R.string.item_childs) + (offSize + cameraList.size()));
                    }

                    break;
                case DetectorType:
                    // The detector index is the row's offset past the gateways. With 3 gateways,
                    // position 4 is onDetectorList index 1.
                    int i = position - jadeBoundList.size();
                    Detector detector = onDetectorList.get(i);

                    //当前探测器的类型
                    int devType = detector.getDevType();
                    // A type header appears on the first detector and wherever devType differs
                    // from the previous detector. For one header per group, the detector list must
                    // be ordered by devType. Example: types 0, 0, 2 show headers at indexes 0 and
                    // 2 only.
                    if (i == 0) {
                        detectorHolder.stickyHeader.setVisibility(View.VISIBLE);
                    } else {
                        //判断其类型是否和上一位相等，相等则隐藏，不相等则显示
                        int beforeDevType = onDetectorList.get(i - 1).getDevType();
                        if (devType != beforeDevType) {
                            detectorHolder.stickyHeader.setVisibility(View.VISIBLE);
                        } else {
                            detectorHolder.stickyHeader.setVisibility(View.GONE);
                        }
                    }
                    // The header text is set even when the header is hidden. getDeviceType returns
                    // an empty string for types outside 0 to 9.
                    detectorHolder.tvSticky.setText(getDeviceType(devType));

                    //设置名字
                    String alias = detector.getGizWifiDevice().getAlias();
                    // Without an alias, the type name is used as the row title. An unknown type
                    // with no alias therefore shows an empty title.
                    if (TextUtils.isEmpty(alias)) {
                        detectorHolder.item_name.setText(getDeviceType(devType));
                    } else {
                        detectorHolder.item_name.setText(alias);
                    }
                    //设置图片
                    setItemImageView(devType, detectorHolder.item_wg);

                    //设置wifi信号强度
                    int rssi02 = detector.getRssi();
                    switch (rssi02) {
                        case 0:
                        case 1:
                            detectorHolder.iv_item_xh.setBackgroundResource(R.drawable.item_xh01);
                            break;
                        case 2:
                        case 3:
                            detectorHolder.iv_item_xh.setBackgroundResource(R.drawable.item_xh02);
                            break;
                        case 4:
                        case 5:
                            detectorHolder.iv_item_xh.setBackgroundResource(R.drawable.item_xh03);
                            break;
                        case 6:
                        case 7:
                            detectorHolder.iv_item_xh.setBackgroundResource(R.drawable.item_xh04);
                            break;
                    }
                    //设置探测器状态
                    if (detector.isAlarm()) {
                        // In detector rows, tv_childs carries the alarm or untrigger status text
                        // instead of a child count.
                        detectorHolder.tv_childs.setText(R.string.alarm);
                        detectorHolder.iv_item_alarm.setVisibility(View.VISIBLE);
                        starAnimation(detector.isAlarm(), detectorHolder.iv_item_alarm);
                    } else {
                        detectorHolder.tv_childs.setText(R.string.untrigger);
                        detectorHolder.iv_item_alarm.setVisibility(View.GONE);
                        starAnimation(detector.isAlarm(), detectorHolder.iv_item_alarm);
                        // The shared timer in MyApp is closed each time a detector row that is not
                        // alarming is bound, including on every redraw.
                        MyApp.timerManager.closeTimer();//关闭定时器
                    }

                    detectorHolder.item.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(mActivity, DetectorInformActivity.class);
                            Bundle bundle = new Bundle();
                            // The detector is read by index at click time, so it reflects the list
                            // contents when the row is tapped, not when it was bound.
                            bundle.putParcelable("DetectorSql", onDetectorList.get(position - jadeBoundList.size()));
                            intent.putExtras(bundle);
                            mActivity.startActivity(intent);
                            mActivity.overridePendingTransition(R.anim.anim_in, R.anim.anim_out);
                        }
                    });

                    break;
            }


            return convertView;
        }


    }

    /**
     * 每一条item
     */
    private class Holder {
        ImageView item_wg;
        TextView item_name;
        TextView tv_childs;
        ImageView iv_item_alarm;
        ImageView iv_item_gsm;
        ImageView iv_item_xh;
        TextView tv_item_defend;
        LinearLayout item;
        MyRadioButton rb_undefend, rb_outdefend, rb_indefend, rb_history, rb_set;

    }

    /**
     * Views of one detector row. stickyHeader and tvSticky form the group header that getView
     * shows or hides by comparing devType with the previous detector.
     */
    private class DetectorHolder {

        //浮动效果
        TextView tvSticky;
        LinearLayout stickyHeader;

        ImageView item_wg;
        TextView item_name;
        TextView tv_childs;
        ImageView iv_item_alarm;
        ImageView iv_item_xh;
        LinearLayout item;


    }

    /**
     * 根据设备类型返回名称
     *
     * @param type 类型
     */
    private String getDeviceType(int type) {
        // Types 0 to 9 map to string resources. Any other type leaves result as the empty string,
        // and callers display that directly.
        String result = "";
        switch (type) {
            case 0:
                result = mActivity.getString(R.string.mckg);
                break;
            case 1:
                result = mActivity.getString(R.string.rtgyq);
                break;
            case 2:
                result = mActivity.getString(R.string.ywcgq);
                break;
            case 3:
                result = mActivity.getString(R.string.qtcgq);
                break;
            case 4:
                result = mActivity.getString(R.string.jscgq);
                break;
            case 5:
                result = mActivity.getString(R.string.jjcgq);
                break;
            case 6:
                result = mActivity.getString(R.string.zdcgq);
                break;
            case 7:
                result = mActivity.getString(R.string.blpstcq);
                break;
            case 8:
                result = mActivity.getString(R.string.dzwl);
                break;
            case 9:
                result = mActivity.getString(R.string.hwds);
                break;
            default:

                break;
        }
        return result;
    }

    /**
     * 设置各个分机对应的图片
     */
    private void setItemImageView(int type, ImageView imageView) {
        // Clearing first matters because only types 0 to 5 have an image. Types 6 and above are
        // left blank instead of showing a picture from an earlier bind.
        imageView.setImageResource(0);
        switch (type) {
            case 0:
                imageView.setImageResource(R.drawable.item_menci);
                break;
            case 1:
                imageView.setImageResource(R.drawable.item_hongwai);
                break;
            case 2:
                imageView.setImageResource(R.drawable.item_yangan);
                break;
            case 3:
                imageView.setImageResource(R.drawable.item_qigan);
                break;
            case 4:
                imageView.setImageResource(R.drawable.item_jscgq);
                break;
            case 5:
                imageView.setImageResource(R.drawable.item_sos);
                break;
        }
    }

    /**
     * 是否添加挂载的子设备
     */
    private void showDg(final int position) {

        final AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
        builder.setTitle(mActivity.getString(R.string.add_childs));
        builder.setMessage(mActivity.getString(R.string.add_childs_info));
        builder.setPositiveButton(mActivity.getString(R.string.OK), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                //跳入添加子设备界面
                JadeWifiDevice jadeWifiDevice = jadeBoundList.get(position);
                // position is read from the list when OK is pressed, so it indexes the gateway
                // list as it stands at that moment.
                Intent intent = new Intent(mActivity, SearchChildsDeciceActivity.class);
                Bundle bundle = new Bundle();
                bundle.putParcelable("JadeDevice", jadeWifiDevice);
                intent.putExtras(bundle);
                mActivity.startActivity(intent);
                mActivity.overridePendingTransition(R.anim.anim_in, R.anim.anim_out);
            }
        });
        builder.setNegativeButton(mActivity.getString(R.string.CANCEL), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        // Back presses and outside taps do not dismiss the dialog. Only OK, which opens the child
        // search screen with the gateway under the key JadeDevice, or Cancel closes it.
        builder.setCancelable(false);
        builder.show();
    }

    private void findChilds(ArrayList<JadeWifiDevice> jadeBoundList) {
        // Writes the child query to every gateway in list order. An empty list sends nothing.
        for (int i = 0; i < jadeBoundList.size(); i++) {
            JadeWifiDevice jadeWifiDevice = jadeBoundList.get(i);
            findCommand(jadeWifiDevice);

        }
    }

    /**
     * Index in jadeBoundList of the gateway whose binary reply is being parsed; -1 means no
     * gateway matched. A slot 0x04 reply resets it to -1 once handled.
     */
    private int record = -1;//收到透传数据时记录对应的那个jade

    @Override
    public void didReceiveData1(final GizWifiErrorCode result, final GizWifiDevice device, final ConcurrentHashMap<String, Object> dataMap, int sn) {

        // Failed callbacks are only logged. The model and the list are left unchanged.
        if (result == GizWifiErrorCode.GIZ_SDK_SUCCESS) {
            String did;
            boolean isShouldNotify = false;

            //通知刷新设备列表(状态发生了变化)
            if (dataMap.get("data") != null) {
                // Each field below is compared with the stored value before it is set.
                // isShouldNotify is raised only on a real difference, so repeated identical
                // reports cause no redraw.
                did = device.getDid();
                ConcurrentHashMap<String, Object> map = (ConcurrentHashMap<String, Object>) dataMap.get("data");
                //轮询所有的设备找到对应的探测器修改其状态

                //判断是否是探测器
                String productKey = device.getProductKey();//获取device的productKey

                // Devices whose product key equals this literal are treated as detectors. Every
                // other device is matched against the gateway list by did.
                if (productKey.equals("YOUR_DETECTOR_PRODUCT_KEY")) {
                    for (int i = 0; i < onDetectorList.size(); i++) {
                        Detector detector = onDetectorList.get(i);
                        // Only the first detector with this did is updated, because the break at
                        // the end stops the search.
                        if (TextUtils.equals(did, detector.getGizWifiDevice().getDid())) {
                            if (map.get("trig") != null) {
                                boolean trig = (boolean) map.get("trig");
                                if (detector.isTrig() != trig) {
                                    // trig, antiTamper, lowBat, alarm, arm and fault are cast to
                                    // boolean, and devType and rssi to int. A key that is missing
                                    // leaves its field as it was.
                                    isShouldNotify = true;
                                    detector.setTrig(trig);
                                    //trig就是是否触发 0：未触发 1：触发
                                }
                            }
                            if (map.get("antiTamper") != null) {
                                boolean antiTamper = (boolean) map.get("antiTamper");
                                if (detector.isAntiTamper() != antiTamper) {
                                    isShouldNotify = true;
                                    detector.setAntiTamper(antiTamper);
                                    //防拆触发
                                }
                            }
                            if (map.get("lowBat") != null) {
                                boolean lowBat = (boolean) map.get("lowBat");
                                if (detector.isLowBat() != lowBat) {
                                    isShouldNotify = true;
                                    detector.setLowBat(lowBat);
                                    //低电量
                                }
                            }
                            if (map.get("alarm") != null) {
                                boolean alarm = (boolean) map.get("alarm");
                                if (detector.isAlarm() != alarm) {
                                    isShouldNotify = true;
                                    detector.setAlarm(alarm);
                                }
                            }
                            if (map.get("devType") != null) {
                                int devType = (int) map.get("devType");
                                if (detector.getDevType() != devType) {
                                    isShouldNotify = true;
                                    detector.setDevType(devType);
                                }
                            }
                            if (map.get("arm") != null) {
                                boolean arm = (boolean) map.get("arm");
                                if (detector.isArm() != arm) {
                                    isShouldNotify = true;
                                    detector.setArm(arm);
                                }
                            }
                            if (map.get("fault") != null) {
                                boolean fault = (boolean) map.get("fault");
                                if (detector.isFault() != fault) {
                                    isShouldNotify = true;
                                    detector.setFault(fault);
                                }
                            }
                            if (map.get("rssi") != null) {
                                int rssi = (int) map.get("rssi");
                                if (detector.getRssi() != rssi) {
                                    isShouldNotify = true;
                                    detector.setRssi(rssi);
                                }
                            }
                            if (map.get("placeHold") != null) {
                                //placeHold 占位符，不处理
                            }


                            // Alerts are read from the outer dataMap, not from data. An alarm
                            // alert always sets the flag and forces a redraw, even if the value is
                            // unchanged. A true alert also shows a toast with the type name and
                            // alias. Other alert keys are ignored.
                            if (dataMap.get("alerts") != null) {
                                ConcurrentHashMap<String, Object> cMap = (ConcurrentHashMap<String, Object>) dataMap.get("alerts");
                                Set<String> keys = cMap.keySet();
                                for (String key : keys) {
                                    boolean bKey = (boolean) cMap.get(key);
                                    if (key.equals("alarm")) {
                                        detector.setAlarm(bKey);
                                        isShouldNotify = true;
                                        if (bKey) {
                                            Toast.makeText(mActivity, getDeviceType(detector.getDevType()) + detector.getGizWifiDevice().getAlias() + ":" + mActivity.getString(R.string.alarm) + "!", Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                }
                            }

                            // After this break the loop ends. listCollections then receives the
                            // whole detector list, and it does so even when no detector matched.
                            break;
                        }
                    }

                    //判断是否需要播放报警声音
                    listCollections(onDetectorList);

                } else {
                    for (int i = 0; i < jadeBoundList.size(); i++) {
                        JadeWifiDevice jadeWifiDevice = jadeBoundList.get(i);
                        if (TextUtils.equals(did, jadeWifiDevice.getGizWifiDevice().getDid())) {
                            if (map.get("armState") != null) {
                                //布防状态(0:撤防 1:在家布防 2:离家布防)
                                if (jadeWifiDevice.getTYPE() != (int) map.get("armState")) {
                                    jadeWifiDevice.setTYPE((int) map.get("armState"));
                                    isShouldNotify = true;
                                }
                            }
                            //警报器开启状态
                            if (map.get("srnOn") != null) {
                                boolean status = (boolean) map.get("srnOn");
                                if (jadeWifiDevice.isAlarm() != status) {
                                    jadeWifiDevice.setAlarm(status);
                                    isShouldNotify = true;
                                }
                            }
                            //修改gsm信号
                            if (map.get("gsm_csq") != null) {
                                // gsm_csq is stored but does not raise isShouldNotify on its own.
                                // The new value appears at the next redraw caused by some other
                                // change.
                                int gsm_csq = (int) map.get("gsm_csq");
                                if (jadeWifiDevice.getGsm_csq() != gsm_csq) {
                                    jadeWifiDevice.setGsm_csq(gsm_csq);
                                }
                            }
                            //gsm卡状态修改
                            if (map.get("gsm_sim_check") != null) {
                                // The boolean is stored as code 2 for true and 1 for false.
                                // getView tests for 2 when choosing GSM icons.
                                boolean gsm_sim_check = (boolean) map.get("gsm_sim_check");
                                if (gsm_sim_check) {
                                    if (jadeWifiDevice.getGsm_sim_check() != 2) {
                                        jadeWifiDevice.setGsm_sim_check(2);
                                        isShouldNotify = true;
                                    }
                                } else {
                                    if (jadeWifiDevice.getGsm_sim_check() != 1) {
                                        jadeWifiDevice.setGsm_sim_check(1);
                                        isShouldNotify = true;
                                    }
                                }
                            }
                            //修改设备的wifi信号
                            if (map.get("rssi") != null) {
                                int rssi = (int) map.get("rssi");
                                if (jadeWifiDevice.getRssi() != rssi) {
                                    jadeWifiDevice.setRssi(rssi);
                                    isShouldNotify = true;
                                }
                            }

                            if (map.get("gsm_search_network") != null) {
                                //修改gsm信号灯
                                boolean gsm_search_network = (boolean) map.get("gsm_search_network");
                                if (gsm_search_network) {
                                    if (jadeWifiDevice.getGsm_search_network() != 2) {
                                        jadeWifiDevice.setGsm_search_network(2);
                                        isShouldNotify = true;
                                    }
                                } else {
                                    if (jadeWifiDevice.getGsm_search_network() != 1) {
                                        jadeWifiDevice.setGsm_search_network(1);
                                        isShouldNotify = true;
                                    }
                                }
                            }
                            if (map.get("device_type") != null) {
                                int device_type = (int) map.get("device_type");
                                if (jadeWifiDevice.getDevice_type() != device_type) {
                                    jadeWifiDevice.setDevice_type(device_type);
                                    isShouldNotify = true;
                                }
                            }
                            break;
                        }
                    }

                }

                //判断是否发送刷新
                if (isShouldNotify) {
                    Log.i(TAG, "didReceiveData1:设备列表变化刷新");
                    // NOTIFY is posted at most once per report, however many fields changed in it.
                    handler.sendEmptyMessage(NOTIFY);
                }
                // Any successful data report stops the pull-to-refresh spinner, even when nothing
                // changed.
                refreshableView.setRefreshing(false);

            }
            //通知返回透传命令
            if (dataMap.get("binary") != null) {
                // The loop below does not break, so record ends as the last gateway with this did.
                // With unique dids, that is the single match.
                did = device.getDid();
                //查询条目的位置,防止数据错位
                for (int i = 0; i < jadeBoundList.size(); i++) {
                    String s = jadeBoundList.get(i).getGizWifiDevice().getDid();
                    if (TextUtils.equals(did, s)) {
                        record = i;
                    }
                }
                if (record != -1) {
                    byte by[] = (byte[]) dataMap.get("binary");
                    // Masking with 0xFF reads the byte as a value from 0 to 255 instead of a
                    // signed one, so a high slot cannot turn negative.
                    int slot = by[0] & 0xFF;

                    switch (slot) {
                        // Only slot 0x04 is parsed. Any other first byte is ignored.
                        case 0x04:
                            //0x00字节--指令分类:0x04 -- 返回子设备信息
                            //0x01字节--指令中的flag
                            //0x02字节--指令中的子设备长度
                            int action = by[1] & 0xFF;
                            //从这里获取我操作的是哪个Jade设备
                            final JadeWifiDevice jadeDevice = jadeBoundList.get(record);
                            final String did1 = jadeDevice.getGizWifiDevice().getDid();

                            // Action 0x01 stores by[2] as offSize. It inserts a gateway row the
                            // first time and updates it afterwards. Example: bytes 04 01 05 store
                            // "5".
                            if (action == 0x01) {
                                int lenth = by[2] & 0xFF;

                                if (dao.findValue(did1, "deviceId", "offSize", "gatway") == null) {
                                    dao.addGatway(did1, String.valueOf(lenth));
                                } else {
                                    dao.updateValue(did1, "deviceId", String.valueOf(lenth), "offSize", "gatway");
                                }
                            } else if (action == 0x02) {
                                // Action 0x02 with a nonzero count stores count plus 16, both on
                                // the device and in the dao. Example: bytes 04 02 05 give 21. A
                                // zero count leaves both untouched, but NOTIFY is still posted.
                                int lenth = by[2] & 0xFF;
                                if (lenth != 0) {
                                    jadeDevice.setOffSize(lenth + 16);
                                    dao.updateValue(did1, "deviceId", String.valueOf(lenth + 16), "offSize", "gatway");
                                }
                                handler.sendEmptyMessage(NOTIFY);

                            }

                            record = -1;
                            refreshableView.setRefreshing(false);
                            break;
                        default:
                            break;
                    }
                }
            }

        } else {
            Log.i(TAG, "didReceiveData1::::" + result);
        }

    }

    @Override
    public void didSetSubscribe1(GizWifiErrorCode result, GizWifiDevice device, boolean isSubscribed) {
        if (GizWifiErrorCode.GIZ_SDK_SUCCESS == result || !device.isBind()) {
        }
    }

    private void setSubscription() {   //设置订阅
        // With n gateways, the inner loop asks every gateway for its status once per outer pass,
        // giving n×n getDeviceStatus calls. The detector loop below does the same over its own
        // list.
        for (int i = 0; i < jadeBoundList.size(); i++) {
            jadeBoundList.get(i).getGizWifiDevice().setListener(getGizWifiDeviceListener());
            // A subscription is requested only for devices not already subscribed. Repeated calls
            // from onEvent therefore do not resend it, though they do reset the listener.
            if (!jadeBoundList.get(i).getGizWifiDevice().isSubscribed()) {
                jadeBoundList.get(i).getGizWifiDevice().setSubscribe(true);
            }
            for (int j = 0; j < jadeBoundList.size(); j++) {
                jadeBoundList.get(j).getGizWifiDevice().getDeviceStatus();
            }
        }
        for (int i = 0; i < onDetectorList.size(); i++) {
            onDetectorList.get(i).getGizWifiDevice().setListener(getGizWifiDeviceListener());
            if (!onDetectorList.get(i).getGizWifiDevice().isSubscribed()) {
                onDetectorList.get(i).getGizWifiDevice().setSubscribe(true);
            }
            for (int j = 0; j < onDetectorList.size(); j++) {
                onDetectorList.get(j).getGizWifiDevice().getDeviceStatus();
            }
        }
    }

    private void findCommand(JadeWifiDevice device) {
        //查询挂载设备指令
        ConcurrentHashMap<String, Object> dataMap = new ConcurrentHashMap<>();
        // Builds a two-byte binary payload, 0x03 then 0x01, and sends it with sn 0. The & 0xFF
        // masks do not change these small constants.
        byte[] queryBytes = new byte[2];
        queryBytes[0] = (byte) (0x03 & 0xFF);
        queryBytes[1] = (byte) (0x01 & 0xFF);
        dataMap.put("binary", queryBytes);
        device.getGizWifiDevice().write(dataMap, 0);
    }


    private void itemsendCommand(GizWifiDevice device) {
        // The command is a single armState entry sent with sn 7. A reported armState later updates
        // getTYPE in didReceiveData1.
        int sn = 7;
        ConcurrentHashMap<String, Object> command = new ConcurrentHashMap<String, Object>();
        command.put("armState", STATE);
        device.write(command, sn);
    }

    /**
     * Runs on every device list event and always resubscribes, even when the list is not rebuilt,
     * after any rebuild so that new devices are subscribed too.
     */
    public void onEvent(DeviceListEvent event) {
        if (event != null) {
            deviceslist = event.getDeviceList();

            //防止重复刷新设备列表
            int onLineCount = 0;
            // Counts devices that are bound and either online or controlled. This count is
            // compared with the adapter's row total to skip rebuilds that would change nothing.
            // Example: 3 rows shown and 4 qualifying devices trigger a rebuild; 3 qualifying
            // devices do not.
            for (GizWifiDevice gizWifiDevice : deviceslist) {
                if (GizWifiDeviceNetStatus.GizDeviceOnline != gizWifiDevice.getNetStatus() && GizWifiDeviceNetStatus.GizDeviceControlled != gizWifiDevice.getNetStatus()) {
                    continue;
                }
                if (!gizWifiDevice.isBind()) {
                    continue;
                }
                onLineCount++;
            }
            // No rebuild happens before initData has created the adapter, or when the event does
            // not request notify.
            if (event.isNotify() && adapter != null && adapter.getCount() != onLineCount) {
                upData();

                Log.i(TAG, "转换成jade的已绑定的设备onEvent:222222222");
                if (jadeBoundList.isEmpty() && onDetectorList.isEmpty()) {
                    fl_none_device.setVisibility(View.VISIBLE);
                } else {
                    fl_none_device.setVisibility(View.GONE);
                }

                for (int i = 0; i < jadeBoundList.size(); i++) {
                    jadeBoundList.get(i).getGizWifiDevice().getDeviceStatus();
                }
                // The redraw is queued 10 ms later through the handler instead of being done
                // inline.
                handler.sendEmptyMessageDelayed(NOTIFY, 10);
            }
            setSubscription();
        }
    }


    private void setName(GizWifiDevice device, Holder holder) {
        String alias = device.getAlias();
        if (TextUtils.isEmpty(alias)) {
            // Falls back to the SDK product name when the device has no alias or an empty one.
            holder.item_name.setText(device.getProductName());
        } else {
            holder.item_name.setText(alias);
        }
    }


    /**
     * 开始闪烁动画
     */
    public void starAnimation(boolean isAlarm, View view) {
        // A 1 s fade from opaque to transparent, restarting without end until clearAnimation is
        // called on the view.
        AlphaAnimation aa = new AlphaAnimation(1.0f, 0.0f);
        aa.setDuration(1000);
        aa.setRepeatMode(Animation.RESTART);
        aa.setRepeatCount(Animation.INFINITE);
        if (isAlarm) {
            view.startAnimation(aa);

        } else {
            // clearAnimation stops a flash that an earlier bind started on this view. It has no
            // effect if nothing is running.
            view.clearAnimation();
        }
    }


}
