/*
 * Shows the offline gateways held in jadeOfflineList as a list page, with a delete button on each
 * row that unbinds that device. initView builds the views and registers the page on the default
 * EventBus, so it must run before initData, which reads those views. initData then sets the
 * empty-state frame, attaches the adapter and watches the camera content URI so the rows redraw
 * when that database changes. An event carrying a List replaces deviceslist, runs upData again and
 * refreshes the empty view and the rows. Confirming a row's delete dialog sends an unbind request
 * through GizWifiSDK and shows progressDialog until the next bus event cancels it.
 */
package com.iot.alarm.application.base.imp;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.gizwits.gizwifisdk.api.GizWifiDevice;
import com.gizwits.gizwifisdk.api.GizWifiSDK;
import com.iot.alarm.application.R;
import com.iot.alarm.application.base.BasePager;
import com.iot.alarm.application.bean.Camera;
import com.iot.alarm.application.bean.JadeWifiDevice;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class OfflinePager extends BasePager{
    private FrameLayout fl_none_device;
    private ListView lv_pager02;
    /**
     * Null until initData assigns it an empty list after the empty-state check; getView subtracts
     * its size from the row position.
     */
    private List<Camera> offCameraList;    //离线摄像头集合
    private PagerLvAdapter adapter;
    /**
     * The observer currently registered on the camera URI; null until initData first runs.
     */
    private ContentObserver cameraObserver;

    public OfflinePager(Activity activity, List<GizWifiDevice> deviceslist, SharedPreferences spf, List<String> productKeyList) {
        super(activity, deviceslist, spf, productKeyList);

    }

    //返回BasePager的View对象
    @Override
    public View initView() {
        View view = View.inflate(mActivity, R.layout.pager_offline, null);

        fl_none_device = (FrameLayout) view.findViewById(R.id.fl_none_device);
        lv_pager02 = (ListView) view.findViewById(R.id.lv_pager02);    //设备列表

        //注册事件
        EventBus.getDefault().register(this);

        // From the registration above, onEvent receives posts on the default bus; EventBus refuses
        // a second register of the same instance, so initView is meant to run once per page.
        return view;
    }

    //初始化操作，但是不是FragmentPager的独有操作
    @Override
    public void initData() {
        // Base setup runs first, then upData, and the visibility check below reads jadeOfflineList
        // only after both.
        super.initData();
        upData();

        // The empty view shows when there are neither gateways nor cameras (offCameraList is
        // not assigned yet on the first call).
        if (jadeOfflineList.isEmpty() && (offCameraList == null || offCameraList.isEmpty())) {
            fl_none_device.setVisibility(View.VISIBLE);
        } else {
            fl_none_device.setVisibility(View.GONE);
        }
        Log.i("MainActivity", "在OfflinePagerOfflinePager里的已绑定的设备:" + offlineDevicesList);

        // From here offCameraList is an empty list, so the position offset in getView is zero
        // unless something else fills it.
        offCameraList = new ArrayList<>();

        // Each call builds a new adapter, so a repeated initData attaches a fresh one to the list.
        adapter = new PagerLvAdapter();
        lv_pager02.setAdapter(adapter);

        //摄像头数据库变化时刷新列表
        Uri uri = Uri.parse("content://com.device.db/camera");
        // Passing true also reports changes to child URIs. The Handler binds to the calling
        // thread's looper, so onChange runs on that thread. It only redraws the current
        // jadeOfflineList and does not call upData. A repeated initData replaces the observer.
        if (cameraObserver != null) {
            mActivity.getContentResolver().unregisterContentObserver(cameraObserver);
        }
        // new Handler() needs a Looper on the calling thread, so initData must run on a Looper
        // thread such as the main thread or the constructor throws.
        cameraObserver = new ContentObserver(new Handler()) {
            @Override
            public void onChange(boolean selfChange) {
                Log.i("dxsTest", "离线数据库变化了");
                // Reads the adapter field when the change arrives, so it always redraws the
                // adapter most recently attached.
                adapter.notifyDataSetChanged();
                super.onChange(selfChange);
            }
        };
        mActivity.getContentResolver().registerContentObserver(uri, true, cameraObserver);
    }

    //设置名字显示方式
    private void setName(GizWifiDevice device, Holder holder) {
        // Picks the row label from remark and alias: remark "Hall" and alias "Gate" give
        // "Gate(Hall)"; remark "Hall" with no alias gives the product name plus "(Hall)"; alias
        // "Gate" with no remark gives "Gate"; neither gives the product name alone.
        String remark = device.getRemark();
        String alias = device.getAlias();
        if (TextUtils.isEmpty(remark) && TextUtils.isEmpty(alias)) {
            //2个都为空的话就用产品名字
            holder.item_name.setText(device.getProductName());
        } else if (TextUtils.isEmpty(remark)) {
            //有个alias是有值的
            if (!TextUtils.isEmpty(alias)) {
                holder.item_name.setText(alias);
            } else {
                holder.item_name.setText(device.getProductName());
            }
        } else {
            if (!TextUtils.isEmpty(alias)) {
                holder.item_name.setText(alias + "("+remark+")");
            } else {
                holder.item_name.setText(device.getProductName() + "("+remark+")");
            }
        }


    }

    //    删除弹出框
    public void showNotifyDialog(final String did) {
        // did names the device to unbind; the result is not handled here but through the bus event
        // that reaches onEvent.
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
        // 配置属性
        builder.setTitle(mActivity.getString(R.string.delete_tos));
        //积极按钮
        builder.setPositiveButton(mActivity.getString(R.string.OK), new DialogInterface.OnClickListener() {
            // unbindDevice only sends the request; progressDialog stays up until onEvent cancels
            // it.
            @Override
            public void onClick(DialogInterface dialog, int which) {

                //显示进度条
                progressDialog.show();

                //发送解绑命令
                GizWifiSDK.sharedInstance().unbindDevice(uid, token, did);
            }
        });

        // The empty listener is enough, since AlertDialog dismisses itself when a button is
        // tapped.
        builder.setNegativeButton(mActivity.getString(R.string.CANCEL), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });

        //不可取消，只能通过按钮关闭
        builder.setCancelable(false);
        builder.show();
    }

    //刷新数据
    public void onEvent(Object object) {

        // Any posted event closes the progress dialog, before the type check below and whether or
        // not it is a list.
        if (progressDialog != null) {
            progressDialog.cancel();
        }

        if (object instanceof List) {
            // The cast is unchecked: elements are taken to be GizWifiDevice without being checked
            // here.
            deviceslist = (List<GizWifiDevice>) object;
            upData();
            // Unlike initData, this check looks only at jadeOfflineList and not at offCameraList.
            if (jadeOfflineList.isEmpty()) {
                fl_none_device.setVisibility(View.VISIBLE);
            } else {
                fl_none_device.setVisibility(View.GONE);
            }
            // An event can arrive after initView registered the page but before initData created
            // the adapter, hence the null check.
            if (adapter != null) adapter.notifyDataSetChanged();
        }
    }

    //设备列表适配器
    private class PagerLvAdapter extends BaseAdapter {

        /**
         * One row per entry of jadeOfflineList.
         */
        @Override
        public int getCount() {
            return jadeOfflineList.size();
        }

        @Override
        public Object getItem(int position) {
            return jadeOfflineList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The id is the position itself, so a row's id changes when entries before it are
            // added or removed.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Standard holder recycling: a new row is inflated and its child views cached in the
            // tag, while a recycled row reuses the cached views.
            Holder holder = null;
            if (convertView == null) {
                //创建holder
                holder = new Holder();
                //ui
                convertView = View.inflate(mActivity, R.layout.item_pager01, null);
                holder.item_wg = (ImageView) convertView.findViewById(R.id.item_wg);
                holder.item_name = (TextView) convertView.findViewById(R.id.item_name);
                holder.tv_childs = (TextView) convertView.findViewById(R.id.tv_childs);
                holder.item_set = (Button) convertView.findViewById(R.id.item_set);
                holder.iv_item_alarm = (ImageView) convertView.findViewById(R.id.iv_item_alarm);
                holder.tv_item_defend = (TextView) convertView.findViewById(R.id.tv_item_defend);
                //设置tag
                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }
            // Recycled rows keep earlier state, so colour (opaque black) and the hidden defend
            // text are reset on every bind.
            holder.item_name.setTextColor(0xff000000);
            holder.tv_item_defend.setVisibility(View.GONE);

            holder.item_set.setText(R.string.item_delete);

            //得到当前位置对应的设备
            JadeWifiDevice jadeDevice = jadeOfflineList.get(position - offCameraList.size());
            final GizWifiDevice device = jadeDevice.getGizWifiDevice();
            //判断子设备数量
            if (device.getProductKey().equals("7138fa0fd7ff45b4b3d9c49d2da35caa")) {
                holder.tv_childs.setText("");
            } else {
                String did = jadeDevice.getGizWifiDevice().getDid();
                List<Camera> allCamera = dao.findAllCamera(did);
                // The stored offline count comes back as a string; with 2 cameras and "3" stored
                // the label ends in 5, with nothing stored it ends in 2. A non-numeric stored
                // value makes parseInt throw.
                String offSize = dao.findValue(did, "deviceId", "offSize", "gatway");
                if (TextUtils.isEmpty(offSize)) {
                    holder.tv_childs.setText(mActivity.getString(R.string.item_childs) + (allCamera.size() + 0));
                } else {
                    holder.tv_childs.setText(mActivity.getString(R.string.item_childs) + (Integer.parseInt(offSize) + allCamera.size()));
                }

            }
            //解绑事件
            holder.item_set.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Looks the device up again from the captured position when the button is
                    // tapped, rather than using the device bound above.
                    GizWifiDevice device = jadeOfflineList.get(position - offCameraList.size()).getGizWifiDevice();
                    showNotifyDialog(device.getDid());
                }
            });
            //设置设备显示名称
            holder.item_name.setText(jadeDevice.getGizWifiDevice().getProductName());
            setName(device, holder);
            return convertView;
        }
    }

    //holder内部类
    private class Holder {
        /**
         * Child views of one item_pager01 row, cached in that row's tag by getView.
         */
        TextView item_name, tv_childs,tv_item_defend;
        ImageView item_wg,iv_item_alarm;
        Button item_set;
    }
}
