/*
 * Lists devices from the SDK's device list that are neither online nor controlled; each row's
 * item_set view opens the base class's unbind confirmation. initData builds the adapter and fills
 * it once. After that, REFRESH_OFF_LINE_RV events replace the list.
 */
package com.iot.alarm.application.activity.main;

import android.support.annotation.NonNull;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.gizwits.gizwifisdk.api.GizWifiDevice;
import com.gizwits.gizwifisdk.api.GizWifiSDK;
import com.gizwits.gizwifisdk.enumration.GizWifiDeviceNetStatus;
import com.iot.alarm.application.R;
import com.iot.alarm.application.activity.main.adapter.OffLineDeviceAdapter;
import com.iot.alarm.application.bean.event.Event;
import com.iot.alarm.application.utils.Constant;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class OfflineDeviceFragment extends DeviceBaseFragment {

    private OffLineDeviceAdapter mAdapter;

    @Override
    protected void initData() {
        initAdapter();
        // Must follow initAdapter, since it fills mAdapter.
        getOffLineDevice();

    }

    private void initAdapter(){
        // tvEmpty and emptyView come from the base initRecyclerView, which runs before initData.
        tvEmpty.setText(R.string.nono_offline);
        mAdapter = new OffLineDeviceAdapter(getActivity());
        recyclerView.setAdapter(mAdapter);
        mAdapter.setEmptyView(emptyView);
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (view.getId()==R.id.item_set){
                    // The cast holds because this adapter is only given lists of GizWifiDevice.
                    GizWifiDevice device = (GizWifiDevice) adapter.getData().get(position);
                    showNotifyDialog(device.getDid());
                }
            }
        });
    }

    private void getOffLineDevice() {
        offLineDevicesList = new ArrayList<>();
        List<GizWifiDevice> deviceList = GizWifiSDK.sharedInstance().getDeviceList();
        for (GizWifiDevice device : deviceList) {
            // Unlike initDeviceDate, this counts unbound devices too, and any status other than
            // online or controlled.
            if (GizWifiDeviceNetStatus.GizDeviceOnline!=device.getNetStatus() && 
                    GizWifiDeviceNetStatus.GizDeviceControlled!=device.getNetStatus()){
                offLineDevicesList.add(device);
            }
        }
        mAdapter.setNewData(offLineDevicesList);
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        super.onRefresh(refreshLayout);
        // Stops the indicator after 1500 ms, whether or not a request was sent.
        refreshLayout.finishRefresh(1500);
    }

    @Override
    public void receiveEvent(Event event) {
        super.receiveEvent(event);
        if (event.getCode()==Constant.REFRESH_OFF_LINE_RV){
            // The event data must be a List of GizWifiDevice; the dialog from showNotifyDialog is
            // hidden once it arrives.
            offLineDevicesList = (List<GizWifiDevice>) event.getData();
            mAdapter.setNewData(offLineDevicesList);
            hideProgressDialog();
        }
    }
}
