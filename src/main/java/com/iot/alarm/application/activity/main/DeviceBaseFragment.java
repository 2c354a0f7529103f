/*
 * Base for device-list fragments: it sets up pull-to-refresh and a vertical RecyclerView, opens
 * the "set" preferences, then hands over to the subclass's initData. initDeviceDate sorts bound
 * devices in allDeviceList into three lists, reusing beans from the given data by did, and then
 * calls four hooks that are empty here for subclasses to fill. onRefresh asks the SDK for bound
 * devices with the stored Uid and Token. showNotifyDialog asks for confirmation before requesting
 * an unbind with the same stored values.
 */
package com.iot.alarm.application.activity.main;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.gizwits.gizwifisdk.api.GizWifiDevice;
import com.gizwits.gizwifisdk.api.GizWifiSDK;
import com.gizwits.gizwifisdk.enumration.GizWifiDeviceNetStatus;
import com.iot.alarm.application.R;
import com.iot.alarm.application.base.BaseFragment;
import com.iot.alarm.application.bean.Detector;
import com.iot.alarm.application.bean.DeviceInfoBean;
import com.iot.alarm.application.bean.JadeWifiDevice;
import com.iot.alarm.application.bean.event.Event;
import com.iot.alarm.application.utils.ProductKeyUtils;
import com.iot.alarm.application.utils.ToastUtil;
import com.iot.alarm.application.utils.Utils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public abstract class DeviceBaseFragment extends BaseFragment implements OnRefreshListener {

    private static final String TAG = DeviceBaseFragment.class.getSimpleName();
    /**
     * Beans for bound devices whose status is anything but GizDeviceOffline.
     */
    public List<DeviceInfoBean> onLineDevicesList = new ArrayList<>();
    /**
     * Beans for bound offline devices whose product key passes shouldOffLineShow, so they are
     * still listed.
     */
    public List<DeviceInfoBean> lineDevicesList = new ArrayList<>();
    /**
     * Bound offline devices failing that check, kept as raw SDK devices.
     */
    public List<GizWifiDevice> offLineDevicesList = new ArrayList<>();
    /**
     * Input to initDeviceDate; this class never fills it itself.
     */
    public List<GizWifiDevice> allDeviceList = new ArrayList<>();

    /**
     * Called last in init, so recyclerView, emptyView, tvEmpty and spf are ready when it runs.
     */
    protected abstract void initData();

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    public SharedPreferences spf;
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout refreshLayout;


    public TextView tvEmpty;
    public View emptyView;

    @Override
    public int initLayoutId() {
        return R.layout.fragment_device_list;
    }

    @Override
    public void init() {
        initRecyclerView();
        // onRefresh and showNotifyDialog read "Uid" and "Token" from these preferences.
        spf = getActivity().getSharedPreferences("set", Context.MODE_PRIVATE);
        initData();
    }


    private void initRecyclerView() {
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setPrimaryColorsId(R.color.tittle);
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setEnableOverScrollBounce(true);
        // The list stays usable while the refresh header is showing.
        refreshLayout.setDisableContentWhenRefresh(false);
        refreshLayout.setRefreshHeader(new ClassicsHeader(getActivity()));
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        // The parent only supplies layout params; the view is not attached, so subclasses can give
        // it to an adapter as the empty view.
        emptyView = getLayoutInflater().inflate(R.layout.layout_empty,(ViewGroup)recyclerView.getParent(),false);
        tvEmpty = emptyView.findViewById(R.id.tv_empty);
    }

    /**
     * 初始化设备list
     * @param data
     */
    public void initDeviceDate(List<DeviceInfoBean> data) {
        // New lists each call, so results from an earlier call are dropped rather than merged.
        onLineDevicesList = new ArrayList<>();
        lineDevicesList = new ArrayList<>();
        offLineDevicesList = new ArrayList<>();
        for (GizWifiDevice device : allDeviceList) {
            // Unbound devices are skipped and land in no list.
            if (device.isBind()) {
                // Only GizDeviceOffline counts as offline here; any other status goes to the
                // online branch.
                if (GizWifiDeviceNetStatus.GizDeviceOffline == device.getNetStatus()) {
                    // 是否在线显示OffLine
                    if (ProductKeyUtils.shouldOffLineShow(device.getProductKey())){
                        DeviceInfoBean deviceInfoBean = null;
                        // Linear search by did; the first matching bean is reused so its existing
                        // state carries over.
                        for (DeviceInfoBean deviceInfo : data) {
                            if (device.getDid().equals(deviceInfo.getDid())){
                                deviceInfoBean = deviceInfo;
                                break;
                            }
                        }
                        if (deviceInfoBean==null){
                            // No bean in data: a new one wraps the device as a Detector.
                            deviceInfoBean = new DeviceInfoBean(new Detector(device));
                        }
                        // contains uses DeviceInfoBean equality, so a bean equal to one already
                        // listed is not added twice.
                        if (!lineDevicesList.contains(deviceInfoBean)){
                            lineDevicesList.add(deviceInfoBean);
                        }
                    }else {
                        offLineDevicesList.add(device);
                    }
                } else {
                    DeviceInfoBean deviceInfoBean = null;
                    for (DeviceInfoBean deviceInfo : data) {
                        if (device.getDid().equals(deviceInfo.getDid())){
                            deviceInfoBean = deviceInfo;
                            break;
                        }
                    }
                    if (deviceInfoBean==null){
                        // With no bean in data, the product key picks the wrapper: Detector if
                        // either check passes, JadeWifiDevice otherwise.
                        if (ProductKeyUtils.shouldOffLineShow(device.getProductKey()) ||
                                ProductKeyUtils.detectorShow(device.getProductKey())){
                            deviceInfoBean = new DeviceInfoBean(new Detector(device));
                        }else {
                            deviceInfoBean = new DeviceInfoBean(new JadeWifiDevice(device));
                        }
                    }
                    if (!onLineDevicesList.contains(deviceInfoBean)){
                        onLineDevicesList.add(deviceInfoBean);
                    }
                    // Runs for every online device, even when its bean was already in the list.
                    setGizListener(deviceInfoBean);
                }
            }
        }
        // The hooks run in this order once all three lists are built.
        showOnlineDevice();
        showoffLineDetector();
        removeOffLineJadeDevice();
        Log.d(TAG, "数据初始化完毕---在线列表："+onLineDevicesList.size() +"个"+onLineDevicesList.toString());
        Log.d(TAG, "假在线列表："+lineDevicesList.size() +"个"+lineDevicesList.toString());
        Log.d(TAG, "离线列表："+offLineDevicesList.size() +"个"+offLineDevicesList.toString());
    }

    public void setGizListener(DeviceInfoBean deviceInfoBean) {
    }
    
    public void removeOffLineJadeDevice() {
    }

    public void showoffLineDetector() {
    }

    public void showOnlineDevice() {
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Without a network only a toast is shown and nothing is requested.
        if (Utils.isNetworkConnected(getActivity())) {
            String uid = spf.getString("Uid", "");
            String token = spf.getString("Token", "");
            // If either stored value is empty, no request is made.
            if (!uid.isEmpty() && !token.isEmpty())
            GizWifiSDK.sharedInstance().getBoundDevices(uid, token);
        }else {
            ToastUtil.showToast(getActivity(),R.string.please_check_net);
        }
    }

    public void showNotifyDialog(String did) {
        Log.d(TAG, "要删除的设备did："+did);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(getString(R.string.delete_tos));
        builder.setPositiveButton(getString(R.string.OK), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // This method does not hide the dialog again; OfflineDeviceFragment hides it on
                // its REFRESH_OFF_LINE_RV event.
                showProgressDialog();
                String uid = spf.getString("Uid", "");
                String token = spf.getString("Token", "");
                Log.d(TAG, "uid："+uid);
                GizWifiSDK.sharedInstance().unbindDevice(uid, token, did);
            }
        });
        builder.setNegativeButton(getString(R.string.CANCEL), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

            }
        });
        // The dialog can only be closed with a button, and the negative button does nothing beyond
        // closing it.
        builder.setCancelable(false);
        builder.show();
    }

    @Override
    public void receiveEvent(Event event) {
        super.receiveEvent(event);
    }


}
