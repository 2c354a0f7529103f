/*
 * Shows each scanned SSID string as one row of item_ap_wifi. convert puts the string into the
 * tv_wifi_name text view.
 */
package com.iot.alarm.application.activity.camera;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.iot.alarm.application.R;
import com.iot.alarm.application.db.dao.DeviceDao;

public class APWifiAdapter extends BaseQuickAdapter<String,BaseViewHolder> {
    private Context mContext;
    public DeviceDao dao;

    public APWifiAdapter(Context context) {
        super(R.layout.item_ap_wifi);
        this.mContext = context;
        dao = new DeviceDao(mContext);

    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        helper.setText(R.id.tv_wifi_name, item);
    }
}
