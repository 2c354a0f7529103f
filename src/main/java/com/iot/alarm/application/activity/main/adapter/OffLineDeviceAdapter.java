/*
 * List adapter that binds offline gateway and detector devices to the shared item_pager01 row.
 * Each row gets a greyed or offline icon, a child-count line and a display name. The count comes
 * from the DeviceDao created in the constructor. The delete button is registered as a child click,
 * so the host handles removal through the adapter's child click listener.
 */
package com.iot.alarm.application.activity.main.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.gizwits.gizwifisdk.api.GizWifiDevice;
import com.iot.alarm.application.R;
import com.iot.alarm.application.bean.Camera;
import com.iot.alarm.application.db.dao.DeviceDao;
import com.iot.alarm.application.greendao.bean.DetectorSql;
import com.iot.alarm.application.utils.ProductKeyUtils;
import com.iot.alarm.application.utils.Utils;

import java.util.List;

public class OffLineDeviceAdapter extends BaseQuickAdapter<GizWifiDevice, BaseViewHolder> {
    private Context mContext;

    public DeviceDao dao;


    public OffLineDeviceAdapter(Context context) {
        super(R.layout.item_pager01);
        mContext = context;
        dao = new DeviceDao(mContext);
    }

    @Override
    protected void convert(BaseViewHolder helper, GizWifiDevice item) {
        // Product keys accepted by detectorShow are drawn with a detector icon from their stored
        // DetectorSql type. The type is -1 when no record exists, which falls back to the grey
        // smoke image. The final false argument to getDetectorImageId differs from the online
        // adapter, which passes true.
        if(ProductKeyUtils.detectorShow(item.getProductKey())){
            DetectorSql detectorSql = DetectorSql.getDetectorSql(item.getDid());
            int devType = detectorSql==null?-1:detectorSql.getDevType();
            if(devType == -1){
                helper.setBackgroundRes(R.id.item_wg, R.drawable.item_yangan_gray);
            }else{
                helper.setBackgroundRes(R.id.item_wg, Utils.getDetectorImageId(item.getProductKey(),devType,false));
            }
        }else{
            helper.setBackgroundRes(R.id.item_wg,R.drawable.item_offline);
        }
        // Every offline row is reset to black text, a hidden defend label and a delete button,
        // because recycled views may still hold online styling.
        helper.setTextColor(R.id.item_name, Color.BLACK);
        helper.setGone(R.id.tv_item_defend, false);
        helper.setText(R.id.item_set,R.string.item_delete);
        if (ProductKeyUtils.shouldOffLineShow(item.getProductKey())){
            helper.setText(R.id.tv_childs,"");
        }else{
            // The child count is the stored offSize value plus the cameras saved for this did. For
            // example, offSize "3" and 2 cameras show item_childs followed by 5. A missing or
            // empty value counts as 0.
            String did = item.getDid();
            List<Camera> cameras = dao.findAllCamera(did);
            String size = dao.findValue(did, "deviceId", "offSize", "gatway");
            if (TextUtils.isEmpty(size))
                size = "0";
            helper.setText(R.id.tv_childs, mContext.getString(R.string.item_childs) + (Integer.parseInt(size) + cameras.size()));
        }

        // The name uses the alias when one is set and the product name otherwise. A remark, if
        // present, is appended in brackets, so alias "Hall" with remark "Mom" shows "Hall(Mom)".
        String remark = item.getRemark();
        String alias = item.getAlias();
        String itemName;
        if (TextUtils.isEmpty(remark) && TextUtils.isEmpty(alias)) {
            itemName = item.getProductName();
        } else if (TextUtils.isEmpty(remark)) {
            if (!TextUtils.isEmpty(alias)) {
                itemName = alias;
            } else {
                itemName = item.getProductName();
            }
        } else {
            if (!TextUtils.isEmpty(alias)) {
                itemName = alias + "(" + remark + ")";
            } else {
                itemName = item.getProductName() + "(" + remark + ")";
            }
        }

        helper.setText(R.id.item_name, itemName);
        helper.addOnClickListener(R.id.item_set);
    }
}
