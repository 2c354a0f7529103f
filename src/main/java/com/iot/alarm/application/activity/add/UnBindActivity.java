/*
 * Lists the devices from the SDK's device list that are online or controlled but not yet bound,
 * and binds one when its row button is tapped. onCreate loads and filters the list, then posts
 * message 2 once after one second, which reloads and filters it again. A tap subscribes the device
 * with its product secret, and mListener turns the result into handler message 0 or 1 after 1.5
 * seconds. Message 0 drops the row and posts the SDK's device list on the EventBus; message 1
 * shows the error and closes the screen. foundDevicesList, deviceslist and item are shared between
 * the adapter, the handler and the click listener.
 */
package com.iot.alarm.application.activity.add;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.gizwits.gizwifisdk.api.GizWifiDevice;
import com.gizwits.gizwifisdk.api.GizWifiSDK;
import com.gizwits.gizwifisdk.enumration.GizWifiDeviceNetStatus;
import com.gizwits.gizwifisdk.enumration.GizWifiErrorCode;
import com.gizwits.gizwifisdk.listener.GizWifiDeviceListener;
import com.iot.alarm.application.R;
import com.iot.alarm.application.bean.event.Event;
import com.iot.alarm.application.utils.Constant;
import com.iot.alarm.application.utils.ProductKeyUtils;
import com.iot.alarm.application.utils.ToastUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class UnBindActivity extends AddBaseActivity{
	
	private static final String TAG = "UnBindActivity";
	private ListView lv_unbind;
	private UnBindAdapter adapter;
	/**
	 * Rows the adapter reads. upData replaces it with a new list, and message 0 removes one entry
	 * from it.
	 */
	List<GizWifiDevice> foundDevicesList ;
	private TextView tv_back;
	private GizWifiDevice item;
	/**
	 * Snapshot of the SDK's device list. upData filters it into foundDevicesList.
	 */
	private List<GizWifiDevice> deviceslist = new ArrayList<>();

	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			progressDialog.cancel();
			super.handleMessage(msg);
			switch (msg.what) {

			/**
			 * 绑定成功
			 */
			case 0:
				ToastUtil.showToast(UnBindActivity.this, getString(R.string.bind_success));
				// item is the device tapped last, removed by identity: the one-second reload may
				// have rebuilt the list since. The size check keeps remove from running on an
				// empty list.
				if (foundDevicesList.size()>0){
					foundDevicesList.remove(item);
				}
				adapter.notifyDataSetChanged();
				// Sends the SDK's current device list with DEVICE_LIST_REFRESH so subscribers can
				// redraw.
				EventBus.getDefault().post(new Event<>(Constant.DEVICE_LIST_REFRESH, GizWifiSDK.sharedInstance().getDeviceList()));
				Log.e("bind device:", "" + GizWifiSDK.sharedInstance().getDeviceList());
				break;
			// 绑定失败
			case 1:
				// msg.obj holds the GizWifiErrorCode that didSetSubscribe put there.
				ToastUtil.showToast(UnBindActivity.this, toastError((GizWifiErrorCode) msg.obj));
				finish();
				break;
			case 2:
				// The one-second reload: it re-reads, re-filters and redraws, so devices that
				// appeared after start-up show up.
				deviceslist = GizWifiSDK.sharedInstance().getDeviceList();
				upData();
				adapter.notifyDataSetChanged();
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_unbind);

		deviceslist = GizWifiSDK.sharedInstance().getDeviceList();

		lv_unbind = (ListView) findViewById(R.id.lv_unbind);
		tv_back = (TextView) findViewById(R.id.tv_back);
		// Must run before the adapter is set, because getCount reads foundDevicesList.
		upData();
		tv_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				overridePendingTransition(R.anim.anim_back_in, R.anim.anim_back_out);
			}
		});
		adapter = new UnBindAdapter();
		lv_unbind.setAdapter(adapter);
		// Posted once only; nothing schedules it again.
		handler.sendEmptyMessageDelayed(2,1000);

	}

	/**
	 * Keeps a device only if its status is online or controlled and it is not bound. For example,
	 * from one online unbound, one online bound and one offline unbound device, only the first
	 * becomes a row.
	 */
	private void upData() {
		foundDevicesList = new ArrayList<>();
		for (GizWifiDevice gizWifiDevice : deviceslist) {
			if ((GizWifiDeviceNetStatus.GizDeviceOnline == gizWifiDevice.getNetStatus() ||
					GizWifiDeviceNetStatus.GizDeviceControlled == gizWifiDevice.getNetStatus()) && !gizWifiDevice.isBind()) {
				foundDevicesList.add(gizWifiDevice);
			}
		}
		Log.i(TAG, "未绑定界面发现的设备:"+foundDevicesList);
	}

	private class UnBindAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// Reads the field on each call, so a list swapped in by upData is picked up at the
			// next notifyDataSetChanged.
			return foundDevicesList.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@SuppressLint("InflateParams")
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {

			BindHolder holder = null;
			if (convertView == null) {
				convertView = View.inflate(UnBindActivity.this, R.layout.item_unbind, null);
				holder = new BindHolder();
				holder.iv_device = (ImageView) convertView.findViewById(R.id.iv_item_unbind);
				holder.tv_name = (TextView) convertView.findViewById(R.id.tv_item_unbind);
				holder.tv_mac = (TextView) convertView.findViewById(R.id.tv_mac);
				holder.bt_bind = (TextView) convertView.findViewById(R.id.bt_item_unbind);
				convertView.setTag(holder);
			} else {
				holder = (BindHolder) convertView.getTag();
			}

			//名称以及对应产品的logo
			String productKey = foundDevicesList.get(position).getProductKey();
			// The icon is chosen by an exact match on the product key. Any other key gets the
			// generic online icon.
			if (productKey.equals("7138fa0fd7ff45b4b3d9c49d2da35caa")){
				holder.iv_device.setBackgroundResource(R.drawable.item_qigan);
			}else if (productKey.equals("6dc4885f9d894cbf9b5ab0ee96221517")){
				holder.iv_device.setBackgroundResource(R.drawable.ic_item_co1);
			} else if (productKey.equals("eda996c5b9a64256a74d34fdebc13150")){
				holder.iv_device.setBackgroundResource(R.drawable.item_yangan);
			}  else{
				holder.iv_device.setBackgroundResource(R.drawable.item_online);
			}
			holder.tv_name.setText(foundDevicesList.get(position).getProductName());

			//Mac地址显示
			holder.tv_mac.setText("MAC:" + foundDevicesList.get(position).getMacAddress());

			// Set again on every getView, so a recycled row does not keep the position of the
			// device it showed before.
			holder.bt_bind.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					progressDialog.show();
					// Looks up the position captured when the row was drawn, reading the list as
					// it is at click time.
					GizWifiDevice mDevice = foundDevicesList.get(position);

					// Remembered so handler message 0 removes this device's row once the subscribe
					// result arrives.
					item=mDevice;

					mDevice.setListener(mListener);

					String productKey = mDevice.getProductKey();

					// The secret comes from ProductKeyUtils for this device's product key. The
					// result arrives in mListener.didSetSubscribe.
					mDevice.setSubscribe(ProductKeyUtils.getProductSecret(productKey),true);
				}
			});

			return convertView;
		}

	}

	private class BindHolder {
		TextView tv_mac;
		ImageView iv_device;
		TextView tv_name;
		TextView bt_bind;
	}

	/**
	 * One listener shared by every device that is tapped. Its result goes to the handler and not
	 * to the views.
	 */
	GizWifiDeviceListener mListener  = new GizWifiDeviceListener() {

		/** 用户设置设备订阅回调 */
		@Override
		public void didSetSubscribe(GizWifiErrorCode result, GizWifiDevice device, boolean isSubscribed) {
			if(result == GizWifiErrorCode.GIZ_SDK_SUCCESS) {
				// Success and failure are both handed to the handler after a 1.5-second delay. On
				// failure the error code travels as msg.obj.
				handler.sendEmptyMessageDelayed(0,1500);
				Log.d(TAG, "didSetSubscribe:"+result+"..."+device.getMacAddress());
			} else {
				Message msg = new Message();
				msg.what = 1;
				msg.obj = result;
				handler.sendMessageDelayed(msg, 1500);
			}
		}
	};

}
