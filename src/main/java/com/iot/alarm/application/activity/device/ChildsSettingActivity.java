/*
 * Shows and edits the on/off settings of one sub-device, which are stored as bits of byte 50 in
 * the binary record passed in as "inform". onCreate decodes that byte, the two type bytes at
 * offsets 15-16 and the 8-byte IEEE address, and initData then fits the switches and rows to the
 * type and state. On save, onClick packs the switches back into byte 50 and sendCommend writes the
 * record with command byte 0x05. The listener waits for a 0x06 reply for the same IEEE address,
 * then reloads the state, closes the progress dialog and hands the modified record back as the
 * result.
 */
package com.iot.alarm.application.activity.device;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.gizwits.gizwifisdk.api.GizWifiDevice;
import com.gizwits.gizwifisdk.enumration.GizWifiErrorCode;
import com.gizwits.gizwifisdk.listener.GizWifiDeviceListener;
import com.iot.alarm.application.R;
import com.iot.alarm.application.activity.BaseActivity;
import com.iot.alarm.application.bean.BaseChildsDevice;
import com.iot.alarm.application.bean.JadeWifiDevice;
import com.iot.alarm.application.utils.InterceptArrayUtil;
import com.iot.alarm.application.utils.ToastUtil;

import java.util.Arrays;
import java.util.concurrent.ConcurrentHashMap;

public class ChildsSettingActivity extends BaseActivity implements View.OnClickListener {

	private Switch sw_set_01;
	private Switch sw_set_02;
	private Switch sw_set_03;
	private Switch sw_set_04;
	private Switch sw_set_05;
	private Switch sw_set_06;
	private LinearLayout ll01,ll02,ll03,ll04,ll05,ll06;
	private TextView tv_save;
	private GizWifiDevice device;
	/**
	 * Sub-device record from the caller; byte 50 is changed in place on save, and the same array
	 * is returned in the result.
	 */
	private byte[] inform;
	private String did;
	private JadeWifiDevice jadeDevice;
	private BaseChildsDevice baseChildsDevice;
	private String state;
	private String type;
	private byte[] ieee;
	private final static String TAG = "ChildsSettingActivity";
    private String tittle;
    private TextView tv_chlid_tittle;
	private TextView tv_set_inform;
	private TextView history_back;
	private TextView liner01,liner02,liner03,liner04,liner05;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_childs_setting);
		Intent intent = getIntent();
		device = intent.getParcelableExtra("gzDevice");
		inform = intent.getByteArrayExtra("inform");
		tittle = intent.getStringExtra("childName");
		Log.i(TAG, "onCreate:"+device+"...inform"+inform.length);
		device.setListener(deviceListener);
		did = device.getDid();
		// byte 50 holds the setting bits, bytes 15-16 the sub-device type
		state = InterceptArrayUtil.hexStringToBinary(InterceptArrayUtil.bytesToHex(Arrays.copyOfRange(inform,50,51)));
		// bytesToHex output is compared below as lowercase space-separated pairs, for example "28
		// 00", so it is lowercased here.
		type = InterceptArrayUtil.bytesToHex(Arrays.copyOfRange(inform,15,17)).toLowerCase();
		ieee = Arrays.copyOfRange(inform,0,8);
		initView();
		initData();
	}

	private void initView() {
		tv_chlid_tittle = (TextView) findViewById(R.id.tv_chlid_tittle);
		tv_set_inform = (TextView) findViewById(R.id.tv_set_inform);
		history_back = (TextView) findViewById(R.id.history_back);
		tv_save = (TextView) findViewById(R.id.tv_save);
		sw_set_01 = (Switch) findViewById(R.id.sw_set_01);
		sw_set_02 = (Switch) findViewById(R.id.sw_set_02);
		sw_set_03 = (Switch) findViewById(R.id.sw_set_03);
		sw_set_04 = (Switch) findViewById(R.id.sw_set_04);
		sw_set_05 = (Switch) findViewById(R.id.sw_set_05);
		sw_set_06 = (Switch) findViewById(R.id.sw_set_06);
		ll01 = (LinearLayout) findViewById(R.id.ll01);
		ll02 = (LinearLayout) findViewById(R.id.ll02);
		ll03 = (LinearLayout) findViewById(R.id.ll03);
		ll04 = (LinearLayout) findViewById(R.id.ll04);
		ll05 = (LinearLayout) findViewById(R.id.ll05);
		ll06 = (LinearLayout) findViewById(R.id.ll06);
		liner01 = (TextView) findViewById(R.id.liner01);
		liner02 = (TextView) findViewById(R.id.liner02);
		liner03 = (TextView) findViewById(R.id.liner03);
		liner04 = (TextView) findViewById(R.id.liner04);
		liner05 = (TextView) findViewById(R.id.liner05);
		history_back.setOnClickListener(this);
		tv_save.setOnClickListener(this);
	}

	private void initData() {
		tv_chlid_tittle.setText(tittle);
		// For these three type codes every switch is cleared and disabled and save is turned off,
		// so this screen never sends anything for them.
		if(type.contains("15 01") || type.contains("0f 01") || type.contains("1d 02")) {
             tv_set_inform.setText(getString(R.string.child_set_infor01));
			sw_set_01.setChecked(false);
			sw_set_02.setChecked(false);
			sw_set_03.setChecked(false);
			sw_set_04.setChecked(false);
			sw_set_05.setChecked(false);
			sw_set_01.setEnabled(false);
			sw_set_02.setEnabled(false);
			sw_set_03.setEnabled(false);
			sw_set_04.setEnabled(false);
			sw_set_05.setEnabled(false);
			sw_set_06.setEnabled(false);
			tv_save.setEnabled(false);
		}else {
			// For these three type codes rows 1-5 and their dividers are hidden, leaving only the
			// row for sw_set_06.
			if(type.contains("28 00") || type.contains("2b 00") || type.contains("2c 00")){
				ll01.setVisibility(View.GONE);
				ll02.setVisibility(View.GONE);
				ll03.setVisibility(View.GONE);
				ll04.setVisibility(View.GONE);
				ll05.setVisibility(View.GONE);
				liner01.setVisibility(View.GONE);
				liner02.setVisibility(View.GONE);
				liner03.setVisibility(View.GONE);
				liner04.setVisibility(View.GONE);
				liner05.setVisibility(View.GONE);
			}
			// state must have at least 8 characters; characters 0, 1, 2, 5, 6 and 7 drive
			// sw_set_06 down to sw_set_01, while 3 and 4 are not shown.
			if (state.charAt(0) == '1') {
				sw_set_06.setChecked(true);
			} else {
				sw_set_06.setChecked(false);
			}
			if (state.charAt(1) == '1') {
				sw_set_05.setChecked(true);
			} else {
				sw_set_05.setChecked(false);
			}
			if (state.charAt(2) == '1') {
				sw_set_04.setChecked(true);
			} else {
				sw_set_04.setChecked(false);
			}
			if (state.charAt(5) == '1') {
				sw_set_03.setChecked(true);
			} else {
				sw_set_03.setChecked(false);
			}
			if (state.charAt(6) == '1') {
				sw_set_02.setChecked(true);
			} else {
				sw_set_02.setChecked(false);
			}
			if (state.charAt(7) == '1') {
				sw_set_01.setChecked(true);

			} else {
				sw_set_01.setChecked(false);
			}
		}
	}

	/**
	 * As a field initializer this runs before onCreate, so deviceListener is already set when
	 * onCreate passes it to device.setListener.
	 */
	private GizWifiDeviceListener deviceListener = new GizWifiDeviceListener() {

		@Override
		public void didReceiveData(GizWifiErrorCode result, GizWifiDevice device, ConcurrentHashMap<String, Object> dataMap, int sn) {

			if (result == GizWifiErrorCode.GIZ_SDK_SUCCESS) {
				// Data from other devices is ignored by comparing the did with the one saved in
				// onCreate.
				if(dataMap.get("binary")!=null && TextUtils.equals(device.getDid(), did)){
					byte[] binary = (byte[]) dataMap.get("binary");
					Log.i(TAG, "Binary data:" + InterceptArrayUtil.bytesToHex(binary));
					// The mask turns the signed first byte into 0-255 before the switch.
					int commendId = binary[0] &0xFF;
					switch (commendId) {
					case 0x06:
						// The reply holds the command byte and then the record, so the IEEE
						// address is at 1-8 and the setting byte at 51, each one past its offset
						// in inform.
						byte[] iee = Arrays.copyOfRange(binary,1,9);
						Log.i(TAG, "ieeieeiee:" + InterceptArrayUtil.bytesToHex(iee));
						Log.i(TAG, "ieeeieeeieeeeee :" + InterceptArrayUtil.bytesToHex(ieee));
						// Only a reply for this sub-device ends the save; other replies leave the
						// progress dialog open.
						if(Arrays.equals(ieee,iee)) {
							ToastUtil.showToast(ChildsSettingActivity.this,getString(R.string.save_success));
							state = InterceptArrayUtil.hexStringToBinary(InterceptArrayUtil.bytesToHex(Arrays.copyOfRange(binary, 51, 52)));
							Log.i(TAG, "didReceiveData:Binary data:" + state);
							initData();
							progressDialog.cancel();
							Intent intent = new Intent();
							intent.putExtra("inform",inform);
							// The activity is not finished here; the result only takes effect once
							// the user leaves the screen.
							setResult(Activity.RESULT_OK,intent);
						}
						break;
					}
				}
			}
		}
	};

	/**
	 * Sends 0x05 followed by the full current record under the "binary" key; the reply arrives
	 * through deviceListener.
	 */
	private void sendCommend(){
		byte[] input = new byte[inform.length+1];
		for (int i = 0; i < input.length; i ++){
			if(i==0){
				input[i] = (byte) 0x05;
			}else{
				input[i] = inform[i-1];
			};
		}
		Log.i(TAG, "informinform:"+InterceptArrayUtil.bytesToHex(inform));
		Log.i(TAG, "inputinput:"+InterceptArrayUtil.bytesToHex(input));
		ConcurrentHashMap<String, Object> dataMap = new ConcurrentHashMap<String, Object>();
		dataMap.put("binary", input);
		device.write(dataMap, 0);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.history_back:
			finish();
			overridePendingTransition(R.anim.anim_back_in, R.anim.anim_back_out);
			break;
		case R.id.tv_save:
			// The dialog is closed only by a matching 0x06 reply in deviceListener.
			progressDialog.show();
			// each letter is a placeholder bit, replaced by the matching switch state
			String newState = "FAB00CDE";
			// The template keeps the bit order read in initData: F is character 0 for sw_set_06, A
			// and B are characters 1 and 2, characters 3 and 4 are always 0, and C, D, E are
			// characters 5 to 7.
			if (sw_set_06.isChecked()) {
				newState = newState.replace('F', '1');
			} else {
				newState = newState.replace('F', '0');
			}
			if (sw_set_05.isChecked()) {
				newState = newState.replace('A', '1');
			} else {
				newState = newState.replace('A', '0');
			}
			if (sw_set_04.isChecked()) {
				newState = newState.replace('B', '1');
			} else {
				newState = newState.replace('B', '0');
			}
			if (sw_set_03.isChecked()) {
				newState = newState.replace('C', '1');
			} else {
				newState = newState.replace('C', '0');
			}
			if (sw_set_02.isChecked()) {
				newState = newState.replace('D', '1');
			} else {
				newState = newState.replace('D', '0');
			}
			if (sw_set_01.isChecked()) {
				newState = newState.replace('E', '1');
			} else {
				newState = newState.replace('E', '0');
			}
			// For example, with only sw_set_06 and sw_set_01 checked the string becomes
			// "10000001".
			Log.i(TAG, "inform000000:"+ InterceptArrayUtil.bytesToHex(inform));
			byte[] newStateByte = new byte[1];
			newStateByte[0] = (byte) InterceptArrayUtil.binaryToAlgorism(newState);
			// The packed byte replaces the setting byte in inform before sendCommend copies the
			// whole record.
			inform[50] = newStateByte[0];
			sendCommend();
			break;
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
