/*
 * Multi-type list adapter for online devices. It renders either a gateway row or a detector row,
 * depending on each DeviceInfoBean's item type. convert picks the binder from the view type. Both
 * binders show a blinking alarm icon while the device is alarming, driven by a single
 * AlphaAnimation that all rows share. Clicks on the row and its buttons are only registered here,
 * and the host reacts through the child click listener.
 */
package com.iot.alarm.application.activity.main.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.gizwits.gizwifisdk.api.GizWifiDevice;
import com.gizwits.gizwifisdk.enumration.GizWifiDeviceNetStatus;
import com.iot.alarm.application.R;
import com.iot.alarm.application.bean.Camera;
import com.iot.alarm.application.bean.Detector;
import com.iot.alarm.application.bean.DeviceInfoBean;
import com.iot.alarm.application.bean.JadeWifiDevice;
import com.iot.alarm.application.db.dao.DeviceDao;
import com.iot.alarm.application.greendao.bean.DetectorSql;
import com.iot.alarm.application.utils.Utils;

import java.util.List;

/**
 * 设备界面的适配器
 */

public class OnLineDeviceAdapter extends BaseMultiItemQuickAdapter<DeviceInfoBean, BaseViewHolder> {

    private static final String TAG = "OnLineDeviceAdapter";

    private Context mContext;
    /**
     * One animation instance serves every alarm icon, so all alarming rows fade in step.
     */
    private AlphaAnimation mAnim;


    public OnLineDeviceAdapter(Context context) {
        // No initial list is given; rows are supplied later through the adapter's data methods.
        super(null);
        // Each item type must be mapped to a layout before binding, or getItemViewType would have
        // no layout to inflate.
        addItemType(DeviceInfoBean.TYPE_GATE_WAY, R.layout.item_gate_way);
        addItemType(DeviceInfoBean.TYPE_DETECTOR, R.layout.item_detector);

        mContext = context;

        initAnim();
    }

    private void initAnim() {
        // Fades from fully opaque to transparent over 1000 ms and restarts from opaque forever,
        // which gives a hard blink.
        mAnim = new AlphaAnimation(1.0f, 0.0f);
        mAnim.setDuration(1000);

        mAnim.setRepeatMode(Animation.RESTART);
        mAnim.setRepeatCount(Animation.INFINITE);
    }

    @Override
    protected void convert(BaseViewHolder helper, DeviceInfoBean item) {
        switch (helper.getItemViewType()) {
            case DeviceInfoBean.TYPE_GATE_WAY:// 网关
                initGateWayView(helper, item.getJadeWifiDevice());
                break;
            case DeviceInfoBean.TYPE_DETECTOR://探测器
                initDetectorView(helper, item.getDetector());
                break;
        }
    }


    private void initGateWayView(BaseViewHolder helper, JadeWifiDevice jadeWifiDevice) {

        GizWifiDevice gizWifiDevice = jadeWifiDevice.getGizWifiDevice();
        String did = gizWifiDevice.getDid();
        String alias = gizWifiDevice.getAlias();
        // A new DeviceDao is built on each gateway bind, and findAllCamera and findValue read from
        // it.
        DeviceDao dao = new DeviceDao(mContext);


        // Falls back to the product name when the gateway has no alias.
        if (TextUtils.isEmpty(alias)) {
            alias = gizWifiDevice.getProductName();
        }
        helper.setText(R.id.item_name, alias);

        List<Camera> cameras = dao.findAllCamera(did);
        // Child count is the stored offSize for this did plus its cameras. For example, "2" and 1
        // camera show item_childs followed by 3. With no stored value, only the camera count is
        // shown.
        if (dao.findValue(did, "deviceId", "offSize", "gatway") != null) {
            helper.setText(R.id.tv_childs, mContext.getString(R.string.item_childs) + (Integer.parseInt(dao.findValue(did, "deviceId", "offSize", "gatway")) + cameras.size()));
        } else {
            helper.setText(R.id.tv_childs, mContext.getString(R.string.item_childs) + (cameras.size() + 0));
        }

        helper.setGone(R.id.iv_item_alarm, jadeWifiDevice.isAlarm());
        starAnimation(jadeWifiDevice.isAlarm(), helper.getView(R.id.iv_item_alarm));
        helper.setText(R.id.tv_item_defend, Utils.getJadeWifiTypeName(jadeWifiDevice.getTYPE()));
        // Device types 1 and 2 show a GSM icon whose image Utils picks from the device. Every
        // other type hides it.
        if (jadeWifiDevice.getDevice_type() == 1 || jadeWifiDevice.getDevice_type() == 2) {
            helper.setGone(R.id.iv_item_gsm, true);
            helper.setBackgroundRes(R.id.iv_item_gsm, Utils.getJadeWifiTypeGsm(jadeWifiDevice));
        } else {
            helper.setGone(R.id.iv_item_gsm, false);
        }
        helper.setBackgroundRes(R.id.iv_item_xh, Utils.getJadeWifiTypeRssi(jadeWifiDevice.getRssi()));

        helper.addOnClickListener(R.id.item);

        helper.addOnClickListener(R.id.rb_undefend);
        helper.addOnClickListener(R.id.rb_outdefend);//外出设防
        helper.addOnClickListener(R.id.rb_indefend);//在家设防
        helper.addOnClickListener(R.id.rb_history);//历史记录
        helper.addOnClickListener(R.id.rb_set);//设置
    }


    /**
     * Binds a detector row. The type stored in DetectorSql takes precedence over the detector's
     * own devType, and that type drives the sticky label, icon and trigger text.
     */
    private void initDetectorView(BaseViewHolder helper, Detector detector) {
        GizWifiDevice gizWifiDevice = detector.getGizWifiDevice();
        String prodectName = gizWifiDevice.getProductName();
        // The delete layout is hidden because online detectors are not removed from this row.
        helper.setGone(R.id.layout_del,false);
        String alias = gizWifiDevice.getAlias();

        DetectorSql detectorSql = DetectorSql.getDetectorSql(detector.getDid());
        int devType=detectorSql==null?detector.getDevType():detectorSql.getDevType();

        helper.setText(R.id.item_name, TextUtils.isEmpty(alias) ? prodectName : alias);
        helper.setText(R.id.tvSticky, Utils.getDeviceType(mContext,devType));
        if(devType==-1){//未配置类型的默认值
            // With no configured type, the icon is chosen by product key: two specific keys get
            // their own drawables and every other key gets the smoke image.
            if(gizWifiDevice.getProductKey().equals("7138fa0fd7ff45b4b3d9c49d2da35caa")){//气感类型
                helper.setBackgroundRes(R.id.item_wg, R.drawable.item_qigan);
            } else if(gizWifiDevice.getProductKey().equals("6dc4885f9d894cbf9b5ab0ee96221517")){
                helper.setBackgroundRes(R.id.item_wg, R.drawable.ic_item_co1);
            }else{
                helper.setBackgroundRes(R.id.item_wg, R.drawable.item_yangan);
            }
        }else{
            helper.setBackgroundRes(R.id.item_wg, Utils.getDetectorImageId(gizWifiDevice.getProductKey(),devType,true));
        }



        // tv_childs is reused to show alarm or untriggered status instead of a child count.
        helper.setText(R.id.tv_childs, detector.isAlarm() ? R.string.alarm : R.string.untrigger);

        helper.setGone(R.id.iv_item_alarm, detector.isAlarm());
        starAnimation(detector.isAlarm(), helper.getView(R.id.iv_item_alarm));
        helper.setText(R.id.rb_trig, Utils.getTrigStr(devType,detector.isTrig()));
        helper.setChecked(R.id.rb_trig, detector.isTrig());
        // An offline detector passes rssi 0, so its signal icon is whatever getJadeWifiTypeRssi
        // returns for zero rather than its last reported strength.
        helper.setBackgroundRes(R.id.iv_item_xh, Utils.getJadeWifiTypeRssi(detector.getGizWifiDevice().getNetStatus() == GizWifiDeviceNetStatus.GizDeviceOffline ? 0 : detector.getRssi()));

        helper.addOnClickListener(R.id.item);
        helper.addOnClickListener(R.id.item_set);
    }


    private void starAnimation(boolean isAlarm, View view) {
        // The shared animation is rebuilt when it is absent or has not yet been initialized by a
        // draw.
        if (mAnim == null || !mAnim.isInitialized()) {
            initAnim();
        }
        // The list clears a view's animation when it rebinds the rows, so a blink is started
        // whenever the view has none.
        if (isAlarm && view.getAnimation() == null) {
            view.startAnimation(mAnim);
            // The tag records whether this view was last told to blink or to stop.
            view.setTag("start");
        } else if (!isAlarm) {
            view.clearAnimation();
            view.setTag("stop");
        }
    }
}
