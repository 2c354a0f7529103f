/*
 * Lets the user rename one sub-device of a gateway by rewriting its name inside the binary record
 * passed in from the caller and sending that record back to the gateway. onCreate reads the
 * GizWifiDevice and the "reNameInform" record from the intent and takes the IEEE hex string from
 * the record. Pressing save runs sendCommend, which patches the name field, writes the command,
 * updates the local sub-device table and returns the new name to the caller.
 */
package com.iot.alarm.application.activity.device;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.gizwits.gizwifisdk.api.GizWifiDevice;
import com.gizwits.gizwifisdk.enumration.GizWifiErrorCode;
import com.gizwits.gizwifisdk.listener.GizWifiDeviceListener;
import com.iot.alarm.application.R;
import com.iot.alarm.application.activity.BaseActivity;
import com.iot.alarm.application.db.dao.DeviceDao;
import com.iot.alarm.application.utils.InterceptArrayUtil;
import com.iot.alarm.application.utils.ToastUtil;
import com.iot.alarm.application.view.ClearEditText;

import java.util.Arrays;
import java.util.concurrent.ConcurrentHashMap;

public class ChildsRenameActivity extends BaseActivity implements View.OnClickListener {

	private final static String TAG = "ChildsRenameActivity";
	private ClearEditText cet_rename;
	private TextView tv_save;
	private TextView tv_cancel;
	private String name;
	private GizWifiDevice device;
	private byte[] inform;
	private byte[] newNameBytes;
	private byte[] nameBytes;
	private String ieee;
    private DeviceDao dao;
	private GizWifiDeviceListener deviceListener = new GizWifiDeviceListener() {

		@Override
		public void didReceiveData(GizWifiErrorCode result, GizWifiDevice device, ConcurrentHashMap<String, Object> dataMap, int sn) {

			if (result == GizWifiErrorCode.GIZ_SDK_SUCCESS) {

			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_childs_rename);
		dao = new DeviceDao(this);
		Intent intent = getIntent();
		// Both extras must be present, and the record must be at least 49 bytes long, because
		// onCreate reads bytes 0-7 and sendCommend overwrites bytes 17-48.
		device = intent.getParcelableExtra("device");
		inform = intent.getByteArrayExtra("reNameInform");
		Log.i(TAG, "inform：：:"+InterceptArrayUtil.bytesToHex(inform));
		// first 8 bytes of the sub-device record are its IEEE address
		ieee =  InterceptArrayUtil.bytesToHex(Arrays.copyOfRange(inform,0,8));
		device.setListener(deviceListener);
		cet_rename = (ClearEditText) findViewById(R.id.cet_rename);
		tv_save = (TextView) findViewById(R.id.tv_save);
		tv_cancel = (TextView) findViewById(R.id.tv_cancel);
		tv_save.setOnClickListener(this);
		tv_cancel.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.tv_cancel:
			finish();
			overridePendingTransition(R.anim.anim_back_in, R.anim.anim_back_out);
			break;
		case R.id.tv_save:
			sendCommend();
			break;
		}
	}

	/**
	 * Builds a fixed 32-byte name field, writes it into inform, prefixes command byte 0x05 and
	 * sends the result under the "binary" key.
	 */
	private void sendCommend() {
		name = cet_rename.getText().toString();
		newNameBytes = new byte[32];
		// The limit is on the encoded byte length in the platform default charset, not on the
		// character count.
		nameBytes = name.getBytes();
		// A name longer than 32 bytes only shows a toast; nothing is written or saved and the
		// screen stays open.
		if(nameBytes.length >32){
			ToastUtil.showToast(this,getString(R.string.tolong));
		}else {
			// newNameBytes starts zeroed, so a shorter name is padded with zero bytes up to 32
			// bytes.
			for (int i = 0; i < nameBytes.length; i++) {
				newNameBytes[i] = nameBytes[i];
			}
			Log.i(TAG, "onClick:" + InterceptArrayUtil.bytesToHex(newNameBytes));
			// the 32-byte name field starts at offset 17 of the record
			for (int i = 0; i < newNameBytes.length; i++) {
				inform[i + 17] = newNameBytes[i];
			}
			Log.i(TAG, "informinform:" + InterceptArrayUtil.bytesToHex(inform));

			// The output is one byte longer than the record, for example a 60-byte record gives 61
			// bytes with input[0] = 0x05 and input[1..60] = inform[0..59].
			byte[] input = new byte[inform.length + 1];
			for (int i = 0; i < input.length; i++) {
				if (i == 0) {
					input[i] = (byte) 0x05;
				} else {
					input[i] = inform[i - 1];
				}
			}
			Log.i(TAG, "inputinput:" + InterceptArrayUtil.bytesToHex(input));
			ConcurrentHashMap<String, Object> dataMap = new ConcurrentHashMap<String, Object>();
			dataMap.put("binary", input);
			device.write(dataMap, 0);

			// The success toast, the result intent and the database row keyed by did plus the IEEE
			// hex are all handled right after write, without waiting for a reply.
			ToastUtil.showToast(this,getString(R.string.save_success));
            Intent intent = new Intent();
			intent.putExtra("return",name);
			setResult(RESULT_OK,intent);
			dao.updateValue(device.getDid()+ieee,"ieee",name,"name","subDevices");
			finish();
		}
	}
}
