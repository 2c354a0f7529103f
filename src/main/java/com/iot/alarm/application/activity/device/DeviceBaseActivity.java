/*
 * Installs one GizWifiSDK listener whenever an activity resumes and forwards each SDK callback to
 * a protected method of the same name with an empty default. Subclasses override only the
 * callbacks they need, such as didUnbindDevice and didDiscovered in DetectorInformActivity.
 * Because the listener is set again on each resume, the callbacks go to whichever subclass was
 * resumed last.
 */
package com.iot.alarm.application.activity.device;

import com.gizwits.gizwifisdk.api.GizWifiDevice;
import com.gizwits.gizwifisdk.api.GizWifiSDK;
import com.gizwits.gizwifisdk.enumration.GizWifiErrorCode;
import com.gizwits.gizwifisdk.listener.GizWifiSDKListener;
import com.iot.alarm.application.activity.BaseActivity;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class DeviceBaseActivity extends BaseActivity {
	
	@Override
	protected void onResume() {
		super.onResume();
		// Set on resume rather than create, so returning to this screen points SDK callbacks at
		// this activity again.
		GizWifiSDK.sharedInstance().setListener(gizWifiSDKListener);
	}
	
	 /**
     * SDK监听
     */
	private GizWifiSDKListener gizWifiSDKListener = new GizWifiSDKListener() {
		@Override
		public void didDiscovered(GizWifiErrorCode result, List<GizWifiDevice> deviceList) {
			DeviceBaseActivity.this.didDiscovered(result, deviceList);
		}
		
		@Override
		public void didUserLogin(GizWifiErrorCode result, String uid, String token) {
			DeviceBaseActivity.this.didUserLogin(result, uid, token);
		}
		
		@Override
		public void didUnbindDevice(GizWifiErrorCode result, String did) {
			DeviceBaseActivity.this.didUnbindDevice(result, did);
		}
		
		@Override
		public void didBindDevice(GizWifiErrorCode result, String did) {
			DeviceBaseActivity.this.didBindDevice(result, did);
		}
		
		// Both didBindDevice signatures are forwarded to separate hooks; a subclass that handles
		// binding may need to override both.
		@Override
		public void didBindDevice(int error, String errorMessage, String did) {
			DeviceBaseActivity.this.didBindDevice(error,errorMessage,did);
		}
		
		@Override
		public void didChannelIDBind(GizWifiErrorCode result) {
			DeviceBaseActivity.this.didChannelIDBind(result);
		}
		
		@Override
		public void didGetCurrentCloudService(GizWifiErrorCode result, ConcurrentHashMap<String, String> cloudServiceInfo) {
			DeviceBaseActivity.this.didGetCurrentCloudService(result, cloudServiceInfo);
		}
	};
	
	/** 设备发现回调*/
	protected void didDiscovered(GizWifiErrorCode result, List<GizWifiDevice> deviceList) {
	};
	
	protected void didGetCurrentCloudService(GizWifiErrorCode result,
			ConcurrentHashMap<String, String> cloudServiceInfo) {
	}
	
	/** 用户登陆回调*/
	protected void didUserLogin(GizWifiErrorCode result, String uid, String token) {
	};
	
	/** 解绑回调*/
	protected void didUnbindDevice(GizWifiErrorCode result, String did) {
	}
	
	protected void didBindDevice(int error, String errorMessage, String did) {
	};
	
	/** 绑定结果回调*/
	protected void didBindDevice(GizWifiErrorCode result, String did) {
	};
	
	protected void didChannelIDBind(GizWifiErrorCode result) {
	};
}
