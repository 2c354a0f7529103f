/*
 * Shows the detail screen for one sub-device of a Gizwits gateway and lets the user rename it,
 * open its settings, send it a command or delete it. The sub-device arrives as a sticky EventBus
 * event, and its class is named by the "childClass" extra. The gateway arrives as the
 * "GizWifiDevice" parcelable extra. onEvent runs initDevice, initView and initData in that order.
 * Each onResume sends a list query to the gateway, and deviceListener picks this device's 52-byte
 * record out of the type-4 reply, refreshes inform and state, and redraws. Rename and settings
 * results come back through onActivityResult under the RENAME and SET request codes.
 */
package com.iot.alarm.application.activity.device;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gizwits.gizwifisdk.api.GizWifiDevice;
import com.gizwits.gizwifisdk.enumration.GizWifiErrorCode;
import com.gizwits.gizwifisdk.listener.GizWifiDeviceListener;
import com.iot.alarm.application.R;
import com.iot.alarm.application.activity.BaseActivity;
import com.iot.alarm.application.bean.BaseChildsDevice;
import com.iot.alarm.application.bean.DoorbellDevice;
import com.iot.alarm.application.bean.EmergencyButton;
import com.iot.alarm.application.bean.FireSensorDevice;
import com.iot.alarm.application.bean.GasSensingDevice;
import com.iot.alarm.application.bean.HumanBodySensorDevice;
import com.iot.alarm.application.bean.JadeWifiDevice;
import com.iot.alarm.application.bean.MagnetometerDevice;
import com.iot.alarm.application.bean.PGMDevice;
import com.iot.alarm.application.bean.RemoteControlDevice;
import com.iot.alarm.application.bean.SirenDevice;
import com.iot.alarm.application.bean.WaterSensorDevice;
import com.iot.alarm.application.utils.InterceptArrayUtil;

import de.greenrobot.event.EventBus;

import java.util.Arrays;
import java.util.concurrent.ConcurrentHashMap;

public class ChildsDeciceActivity extends BaseActivity implements View.OnClickListener{
	private static final String TAG = "ChildsDeciceActivity";
	private static final int RENAME = 1;
	private static final int SET = 2;
	private LinearLayout ll_ch_gat;
	private TextView history_back;
	private ImageView iv_gate_icon;
	private RelativeLayout rl_ch_name;
	private ImageView iv_ch;
	private TextView tv_child_name;
	private TextView tv_child_state01;
	private TextView tv_child_state02;
	private TextView tv_child_state03;
	private TextView tv_child_state04;
	private TextView tv_child_style;
	private TextView tv_child_gat;
	private LinearLayout ll_ch_state01;
	private LinearLayout ll_ch_state02;
	private LinearLayout ll_ch_state03;
	private LinearLayout ll_ch_state04;
	private LinearLayout ll_ch_style;
	private GizWifiDevice gzDevice;
	private JadeWifiDevice jadeDevice;
	private View view_pop;
	private LinearLayout ll_child_set;
	private LinearLayout ll_child_del;
	private PopupWindow popupWindow;
	private FrameLayout fl_back;
	private RelativeLayout rl_tittle;
	private Button btn;
	private LinearLayout ll_ch_ieee;
	private TextView tv_child_ieee;
	private TextView tv_id;
	private BaseChildsDevice baseChildsDevice;
	/**
	 * The raw status record for this sub-device. After a gateway reply it is the matching 52-byte
	 * record; byte 49 holds the status flags that state is built from.
	 */
	private byte[] inform;
	private int childAt;
	/**
	 * Status byte 49 written as a binary string. initData reads characters 1, 5, 6 and 7, so the
	 * string must be at least eight characters long.
	 */
	private String state;
	private TextView tv_child_tittle;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_child);
		EventBus.getDefault().registerSticky(this);
		// getStickyEvent returns null when nothing is stored for that class. onEvent then ignores
		// it, and no device or view is bound.
		onEvent(EventBus.getDefault().getStickyEvent((Class<?>) getIntent().getSerializableExtra("childClass")));
	}

	@Override
	protected void onResume() {
		super.onResume();
		// gzDevice stays null until onEvent has received a BaseChildsDevice. Re-setting the
		// listener on each resume makes this screen receive the gateway's replies again after
		// returning from another activity. findCommand then asks for a fresh list.
		if(gzDevice != null){
			gzDevice.setListener(deviceListener);
			findCommand();
		}
	}
	
	private GizWifiDeviceListener deviceListener = new GizWifiDeviceListener() {
		
		public void didReceiveData(GizWifiErrorCode result,
				GizWifiDevice device,
				ConcurrentHashMap<String, Object> dataMap, int sn) {
			// Only successful replies that carry a "binary" payload and come from the same gateway
			// (matching DID) are parsed.
			if (result == GizWifiErrorCode.GIZ_SDK_SUCCESS
					&& dataMap.get("binary") != null && TextUtils.equals(device.getDid(), gzDevice.getDid())) {
				byte[] binary = (byte[]) dataMap.get("binary");
				Log.i(TAG, "Binary data:" + InterceptArrayUtil.bytesToHex(binary));
				// Byte 0 is the reply type. Masking with 0xff turns it into an unsigned 0..255
				// value.
				int type = binary[0]&0xff;
				Log.i(TAG, "是不是得到44444444iiiiiiii:::" + type);
				switch (type) {
				case 4:
//					获取子设备于网关的列表的逻辑：
//					首先看长度，长度有了，就去截取每条数据的ieee
					int lenth = binary[2]&0xff;
//					和这个子设备的ieee对比。相同就得到该条ieee的52个字节的列表。
					Log.i(TAG, "长度长度长度:" + lenth);
					// Layout: byte 2 is the record count, and 52-byte records start at byte 3,
					// each beginning with an 8-byte IEEE address. With lenth 2, the records are
					// bytes 3..54 and 55..106. Arrays.copyOfRange pads with zeros if the payload
					// is shorter than the count implies.
					if(lenth != 0){
						for(int k=0;k<lenth;k++){
//							遍历获取
							byte[] child = Arrays.copyOfRange(binary, 3+52*k
									, 3+52*(k+1));
//							对比IEEE是否一样，一样的话，表示是该子设备，再将该子设备的inform赋值
							byte[] ieee = Arrays.copyOfRange(child, 0, 8);
							// The loop does not stop at a match, so a duplicate IEEE in one reply
							// updates and redraws again with the later record.
							if(Arrays.equals(ieee, baseChildsDevice.getIeee())){
								Log.i(TAG, "IEEE是否是一样的，是一样的");
								baseChildsDevice.setInform(child);
								inform = child;
								// Same derivation as in initDevice: one byte to hex, then to a
								// binary string that initData reads by position.
								state = InterceptArrayUtil.hexStringToBinary(InterceptArrayUtil.bytesToHex(Arrays.copyOfRange(child, 49,50)));
								InterceptArrayUtil.childsSetAlias(child,baseChildsDevice);
								initData();
							}
						}
					}
					break;

				default:
					break;
				}
			}
		}
	};
	
	/**
	 * Precondition: the intent must carry the gateway under "GizWifiDevice", and baseChildsDevice
	 * must already be set. Its inform must reach byte 49, or copyOfRange throws.
	 */
	private void initDevice() {
		gzDevice = getIntent().getParcelableExtra("GizWifiDevice");
		gzDevice.setListener(deviceListener);
		inform = baseChildsDevice.getInform();
		Log.i(TAG, "initDevice:"+InterceptArrayUtil.bytesToHex(inform));
		Log.i(TAG, "initDevice:"+InterceptArrayUtil.bytesToHex(baseChildsDevice.getIeee()));
		state = InterceptArrayUtil.hexStringToBinary(InterceptArrayUtil.bytesToHex(Arrays.copyOfRange(inform, 49,50)));
	}

	/**
	 * Visibility rules run one after another and only ever hide rows, except for the button. A
	 * type matched by several rules ends with the union of the hidden rows.
	 */
	private void initView() {
		tv_child_tittle = (TextView) findViewById(R.id.tv_child_tittle);
		fl_back = (FrameLayout) findViewById(R.id.fl_back);
		rl_tittle = (RelativeLayout) findViewById(R.id.rl_tittle);
		history_back = (TextView) findViewById(R.id.history_back);
		iv_gate_icon = (ImageView) findViewById(R.id.iv_gate_icon);
		iv_ch = (ImageView) findViewById(R.id.iv_ch);
		tv_child_name = (TextView) findViewById(R.id.tv_child_name);
		rl_ch_name = (RelativeLayout) findViewById(R.id.rl_ch_name);
		btn = (Button)findViewById(R.id.bt_choose_code);
		
		ll_ch_state01 = (LinearLayout) findViewById(R.id.ll_ch_state01);
		ll_ch_state02 = (LinearLayout) findViewById(R.id.ll_ch_state02);
		ll_ch_state03 = (LinearLayout) findViewById(R.id.ll_ch_state03);
		ll_ch_state04 = (LinearLayout) findViewById(R.id.ll_ch_state04);
		ll_ch_style = (LinearLayout) findViewById(R.id.ll_ch_style);
		ll_ch_gat = (LinearLayout) findViewById(R.id.ll_ch_gat);

		tv_child_state01 = (TextView) findViewById(R.id.tv_child_state01);
		tv_child_state02 = (TextView) findViewById(R.id.tv_child_state02);
		tv_child_state03 = (TextView) findViewById(R.id.tv_child_state03);
		tv_child_state04 = (TextView) findViewById(R.id.tv_child_state04);
		tv_child_style = (TextView) findViewById(R.id.tv_child_style);
		tv_child_gat = (TextView) findViewById(R.id.tv_child_gat);
		ll_ch_ieee = (LinearLayout) findViewById(R.id.ll_ch_ieee);
		tv_child_ieee = (TextView) findViewById(R.id.tv_child_ieee);
		tv_id = (TextView) findViewById(R.id.tv_id);
		
		if(baseChildsDevice.isUnknown){
//			如果是未知类型的子设备，就隐藏四个状态和类型
			ll_ch_state01.setVisibility(View.GONE);
			ll_ch_state02.setVisibility(View.GONE);
			ll_ch_state03.setVisibility(View.GONE);
			ll_ch_state04.setVisibility(View.GONE);
			tv_child_style.setVisibility(View.GONE);
		}
		
		if(baseChildsDevice instanceof DoorbellDevice){
//			无线门铃：隐藏第三个和第四个状态
			ll_ch_state03.setVisibility(View.GONE);
			ll_ch_state04.setVisibility(View.GONE);
		}
		// Siren and PGM show no status rows. They are the only types whose command button
		// visibility is set here: visible only when the gateway's product key contains the string
		// checked below. For other types the button keeps its layout visibility.
		if(baseChildsDevice instanceof SirenDevice || baseChildsDevice instanceof PGMDevice
				){
//			警号/PGM：隐藏全部状态
			ll_ch_state01.setVisibility(View.GONE);
			ll_ch_state02.setVisibility(View.GONE);
			ll_ch_state03.setVisibility(View.GONE);
			ll_ch_state04.setVisibility(View.GONE);
			
			if(gzDevice.getProductKey().contains("YOUR_GIZWITS_PRODUCT_KEY")){
//				仅指定产品的网关显示该按钮
				btn.setVisibility(View.VISIBLE);
			}else{
				btn.setVisibility(View.GONE);
			}
		}
		
		// Remote controls and emergency buttons keep only row 3, the battery row.
		if(baseChildsDevice instanceof RemoteControlDevice || baseChildsDevice instanceof EmergencyButton){
			ll_ch_state01.setVisibility(View.GONE);
			//遥控、紧急控制器
			ll_ch_state02.setVisibility(View.GONE);
			ll_ch_state04.setVisibility(View.GONE);
		}
		
		rl_ch_name.setOnClickListener(this);
		history_back.setOnClickListener(this);
		iv_gate_icon.setOnClickListener(this);
		btn.setOnClickListener(this);
	}
	
	/**
	 * Each type branch passes the same three getters to setData. Sirens and PGMs also show an ID
	 * row. A device matching no branch keeps its layout image and texts. The status rows are then
	 * set from state for every type, including hidden rows.
	 */
	private void initData() {
		if(baseChildsDevice instanceof HumanBodySensorDevice){ 
			HumanBodySensorDevice device = (HumanBodySensorDevice) baseChildsDevice;
			setData(device.getImage(), device.getName(), device.getAlias());
		}else if(baseChildsDevice instanceof MagnetometerDevice){
			MagnetometerDevice device = (MagnetometerDevice) baseChildsDevice;
			setData(device.getImage(), device.getName(), device.getAlias());
		}else if(baseChildsDevice instanceof RemoteControlDevice){
			RemoteControlDevice device = (RemoteControlDevice) baseChildsDevice;
			setData(device.getImage(), device.getName(), device.getAlias());
		}else if(baseChildsDevice instanceof FireSensorDevice){
			FireSensorDevice device = (FireSensorDevice) baseChildsDevice;
			setData(device.getImage(), device.getName(), device.getAlias());
		}else if(baseChildsDevice instanceof GasSensingDevice){
			GasSensingDevice device = (GasSensingDevice) baseChildsDevice;
			setData(device.getImage(), device.getName(), device.getAlias());
		}else if(baseChildsDevice instanceof WaterSensorDevice){
			WaterSensorDevice device = (WaterSensorDevice) baseChildsDevice;
			setData(device.getImage(), device.getName(), device.getAlias());
		}else if(baseChildsDevice instanceof DoorbellDevice){
			DoorbellDevice device = (DoorbellDevice) baseChildsDevice;
			setData(device.getImage(), device.getName(), device.getAlias());
		}else if(baseChildsDevice instanceof SirenDevice){
			SirenDevice device = (SirenDevice) baseChildsDevice;
			setData(device.getImage(), device.getName(), device.getAlias());
//			显示子设备的ieee号
			ll_ch_ieee.setVisibility(View.VISIBLE);
			// Siren ID is the first two IEEE bytes read as an unsigned big-endian number. For
			// example, 0x01 and 0x2C give 1*256+44 = 300.
			int i = baseChildsDevice.getIeee()[0]&0xff;
			int j = baseChildsDevice.getIeee()[1]&0xff;
			tv_child_ieee.setText((i*256+j)+"");
		}else if(baseChildsDevice instanceof PGMDevice){
			PGMDevice device = (PGMDevice) baseChildsDevice;
			setData(device.getImage(), device.getName(), device.getAlias());
			ll_ch_ieee.setVisibility(View.VISIBLE);
			tv_id.setText(getString(R.string.child_07_02));
			int i = baseChildsDevice.getIeee()[0]&0xff;
			int j = baseChildsDevice.getIeee()[1]&0xff;
			int k = baseChildsDevice.getIeee()[2]&0xff;
			// PGM ID is "0" followed by five characters from intToChar. They come from the high
			// and low nibbles of IEEE bytes 0 and 1, then the high nibble of byte 2. For example,
			// i = 0xAB gives 10 and 11.
			tv_child_ieee.setText("0"+InterceptArrayUtil.intToChar(i/16)+InterceptArrayUtil.intToChar(i%16)+InterceptArrayUtil.intToChar(j/16)+InterceptArrayUtil.intToChar(j%16)+InterceptArrayUtil.intToChar(k/16));
		}else if(baseChildsDevice instanceof EmergencyButton){
			EmergencyButton device = (EmergencyButton) baseChildsDevice;
			setData(device.getImage(), device.getName(), device.getAlias());
		}
		//		状态判定，1表示异常状态
		if(state.charAt(1) == '1'){
			tv_child_state01.setText(getString(R.string.offline));
			tv_child_state01.setTextColor(getResources().getColor(R.color.tittle));
		}else{
			tv_child_state01.setText(getString(R.string.online));
			tv_child_state01.setTextColor(getResources().getColor(R.color.bt_bule));
		}
		
		if(state.charAt(5) == '1'){
			tv_child_state03.setText(getString(R.string.low_power));
			tv_child_state03.setTextColor(getResources().getColor(R.color.tittle));
		}else{
			tv_child_state03.setText(getString(R.string.high_power));
			tv_child_state03.setTextColor(getResources().getColor(R.color.bt_bule));
		}
		
		if(state.charAt(6) == '1'){
			tv_child_state04.setText(getString(R.string.tamper_happen));
			tv_child_state04.setTextColor(getResources().getColor(R.color.tittle));
		}else{
			tv_child_state04.setText(getString(R.string.tamper_normal));
			tv_child_state04.setTextColor(getResources().getColor(R.color.bt_bule));
		}
		
		// Only the wording of row 2 depends on type. Human-body sensors get their own words for
		// both cases. Water sensors and all other types share "untrigger" when idle.
		if(state.charAt(7) == '1'){
//			检测到异常 一个是人体传感器
			if(baseChildsDevice instanceof HumanBodySensorDevice){
				tv_child_state02.setText(getString(R.string.someone));
				tv_child_state02.setTextColor(getResources().getColor(R.color.tittle));
			}else if(baseChildsDevice instanceof WaterSensorDevice){
				tv_child_state02.setText(getString(R.string.trigger));
				tv_child_state02.setTextColor(getResources().getColor(R.color.tittle));
			}else{
				tv_child_state02.setText(getString(R.string.alarm));
				tv_child_state02.setTextColor(getResources().getColor(R.color.tittle));
			}
		}else{
			if(baseChildsDevice instanceof HumanBodySensorDevice){
				tv_child_state02.setText(getString(R.string.on_body));
				tv_child_state02.setTextColor(getResources().getColor(R.color.bt_bule));
			}else if(baseChildsDevice instanceof WaterSensorDevice){
				tv_child_state02.setText(getString(R.string.untrigger));
				tv_child_state02.setTextColor(getResources().getColor(R.color.bt_bule));
			}else{
				tv_child_state02.setText(getString(R.string.untrigger));
				tv_child_state02.setTextColor(getResources().getColor(R.color.bt_bule));
			}
		}
		
		// The gateway label falls back to the product name when no alias is set.
		if(!TextUtils.isEmpty(gzDevice.getAlias())){
			tv_child_gat.setText(gzDevice.getAlias());
		}else{
			tv_child_gat.setText(gzDevice.getProductName());
		}
	}

	/**
	 * The type text always shows name. The title and the name row show the alias when it is
	 * non-empty, otherwise name.
	 */
	public void setData(int image,String name,String alias){
		iv_ch.setImageResource(image);
		tv_child_style.setText(name);
		if(!TextUtils.isEmpty(alias)){
			tv_child_tittle.setText(alias);
			tv_child_name.setText(alias);
		}else{
			tv_child_tittle.setText(name);
			tv_child_name.setText(name);
		}
	}
	
	/**
	 * Sends the two-byte query {3,1}. The reply handled by deviceListener is type 4. The write
	 * uses sn 0 on every call, so replies are matched by type and DID, not by sequence number.
	 */
	private void findCommand() {
		ConcurrentHashMap<String, Object> command = new ConcurrentHashMap<String, Object>();
//		获取子设备于网关的列表
		command.put("binary", new byte[]{3,1});
		gzDevice.write(command, 0);
	}

	@Override
	public void onClick(View v) {
		// The ll_child_set and ll_child_del cases can only fire after dialogShow has attached this
		// listener to the popup rows.
		switch(v.getId()){
		case R.id.history_back:
			finish();
			overridePendingTransition(R.anim.anim_back_in, R.anim.anim_back_out);
			break;
		case R.id.iv_gate_icon:
			dialogShow();
			break;
		case R.id.bt_choose_code:
			sendCommend();
			break;
		case R.id.rl_ch_name:
			// The rename screen gets the gateway under "device" and the raw record under
			// "reNameInform". Its result comes back as RENAME.
			Intent intent = new Intent(this, ChildsRenameActivity.class);
			Bundle bundle = new Bundle();
			bundle.putParcelable("device", gzDevice);
			intent.putExtra("reNameInform", inform);  
			intent.putExtras(bundle);
			startActivityForResult(intent, RENAME);
			overridePendingTransition(R.anim.anim_in, R.anim.anim_out);
			break;
		case R.id.ll_child_set:
			// The popup is dismissed first, which also hides the fl_back overlay through the
			// dismiss listener. The settings screen then gets the gateway, the record and the
			// shown name.
			popupWindow.dismiss();
			Intent intent01 = new Intent(this, ChildsSettingActivity.class);
			Bundle bundle01 = new Bundle();
			bundle01.putParcelable("gzDevice", gzDevice);
			intent01.putExtra("inform", inform);  
			intent01.putExtra("childName", tv_child_name.getText().toString());
			intent01.putExtras(bundle01);
			startActivityForResult(intent01, SET);
			overridePendingTransition(R.anim.anim_in, R.anim.anim_out);
			break;
		case R.id.ll_child_del:
			showNotifyDialog();
			break;
		}
	}
	
	/**
	 * Builds a 9-byte frame: type 17 followed by the IEEE address. The IEEE must be at most 8
	 * bytes. A shorter one leaves the trailing bytes zero.
	 */
	public void sendCommend() {
		byte[] comm = new byte[9];
		comm[0] = (byte) 17;
		byte[] ieee = baseChildsDevice.getIeee();
		for(int i=0;i<ieee.length;i++){
			comm[i+1] = ieee[i];
		}
		String hex = InterceptArrayUtil.bytesToHex(comm);
		Log.i(TAG, "sendCommend:"+hex);
		ConcurrentHashMap<String, Object> command = new ConcurrentHashMap<String, Object>();
		command.put("binary", comm);
		gzDevice.write(command, 0);
	}
	
	 protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results other than RESULT_OK, such as back navigation, leave the screen unchanged.
		if(resultCode == RESULT_OK){
			switch (requestCode) {
			case RENAME:
				// Only the two labels change. baseChildsDevice keeps its old alias until a later
				// gateway reply runs childsSetAlias.
				tv_child_tittle.setText(data.getStringExtra("return"));
				tv_child_name.setText(data.getStringExtra("return"));
				break;
			case SET:
				// Only inform is replaced. state and the status rows stay as they are until
				// initData runs again after a type-4 reply.
				inform = data.getByteArrayExtra("inform");
				break;
			}
		}
	}

	 /**
	  * Frame is type 2 followed by the IEEE bytes, so an 8-byte IEEE gives a 9-byte command.
	  */
	 private void sendDeleteCommend() {
			byte[] ieee = baseChildsDevice.getIeee();
			byte[] delete = new byte[ieee.length+1];
//			发送删除指令，包括0-7一串数组
			for(int i=0;i<delete.length;i++){
				if(i == 0){
					delete[i] = (byte) 2;//删除指令
				}else{
					delete[i] = ieee[i-1];
				}
			}
			ConcurrentHashMap<String, Object> command = new ConcurrentHashMap<String, Object>();
			command.put("binary", delete);
			gzDevice.write(command, 0);
		}
	// 显示删除确认对话框
	public void showNotifyDialog() {
		// The dialog cannot be dismissed by back or outside taps, so the user must choose. OK
		// sends the delete and closes the screen at once, without waiting for a gateway reply.
		// Cancel does nothing.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(getString(R.string.delete_tos));
		builder.setPositiveButton(getString(R.string.OK),
			new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					sendDeleteCommend();
					finish();
					overridePendingTransition(R.anim.anim_back_in, R.anim.anim_back_out);
				}
			});
		builder.setNegativeButton(getString(R.string.CANCEL),
			new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
				}
			});
		builder.setCancelable(false);
		builder.show();
		
	}
	
	// 接收粘性事件传来的子设备
    public void onEvent(Object event) {
    	if(event instanceof BaseChildsDevice){
    		baseChildsDevice = (BaseChildsDevice) event;
    		initDevice();
    		initView();
    		initData();
    	}
    }
	
	/**
	 * Shows the settings and delete menu below the title bar, right-aligned. For example, a
	 * 1080-pixel screen gives a 360-pixel-wide popup at x offset 720. The fl_back overlay is shown
	 * while the menu is open.
	 */
	public void dialogShow() {
		view_pop = LayoutInflater.from(this).inflate(R.layout.pop_menu,
				null);
		ll_child_set = (LinearLayout) view_pop.findViewById(R.id.ll_child_set);
		ll_child_del = (LinearLayout) view_pop.findViewById(R.id.ll_child_del);
		// Remote controls, doorbells, sirens, PGMs and unknown devices get only the delete entry.
		if(baseChildsDevice instanceof RemoteControlDevice  
				|| baseChildsDevice instanceof DoorbellDevice
				|| baseChildsDevice.isUnknown
				|| baseChildsDevice instanceof SirenDevice
				|| baseChildsDevice instanceof PGMDevice){
//			遥控器、无线门铃、警号、PGM及未知类型的子设备，隐藏设置按钮
			ll_child_set.setVisibility(View.GONE);
		}
		WindowManager wm = this.getWindowManager();
		int width = wm.getDefaultDisplay().getWidth();
		// The PopupWindow is created once and reused on later calls. Passing true as focusable,
		// together with the background, lets outside taps dismiss it.
		if (popupWindow == null) {
			popupWindow = new PopupWindow(view_pop, width/3,
					LayoutParams.WRAP_CONTENT, true);
			// 使其聚集 要想监听菜单里控件的事件就必须要调用此方法
			// 设置背景 点击空白处 消失
			popupWindow.setBackgroundDrawable(new ColorDrawable(0xff000000));
		}
		popupWindow.showAsDropDown(rl_tittle, width/3*2, 0);
		ll_child_set.setOnClickListener(this);
		ll_child_del.setOnClickListener(this);
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			// 在dismiss中隐藏遮罩
			public void onDismiss() {
				fl_back.setVisibility(View.GONE);
			}
		});
		fl_back.setVisibility(View.VISIBLE);
	}
	@Override
	protected void onDestroy() {
		// This clears every sticky event on the default bus, not only this device's, before
		// unregistering.
		EventBus.getDefault().removeAllStickyEvents();
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}
}
