/*
 * Handles a tap on one child device of a bound device in the list. It picks the child from one of
 * two child lists by index and posts the parent device as a sticky EventBus event. It then opens
 * the child detail screen, passing the index as the "childAt" extra. If the child reports an
 * alarm, it first writes a command back through the parent's SDK device: the child's inform bytes
 * with the top bit of byte 49 cleared, prefixed by 0x05.
 */
package com.iot.alarm.application.adapter;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.View;

import com.iot.alarm.application.R;
import com.iot.alarm.application.activity.device.ChildsDeciceActivity;
import com.iot.alarm.application.bean.BaseChildsDevice;
import com.iot.alarm.application.bean.JadeWifiDevice;
import com.iot.alarm.application.utils.InterceptArrayUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.ConcurrentHashMap;

public class MyChildsClickListener implements View.OnClickListener {

    private Activity activity;
    private ArrayList<JadeWifiDevice> jadeBoundList;
    private int position;
    private int childAt;

    public MyChildsClickListener(Activity activity, ArrayList<JadeWifiDevice> jadeBoundList, int position, int childAt) {
        this.activity = activity;
        this.jadeBoundList = jadeBoundList;
        this.position = position;
        this.childAt = childAt;
    }

    @Override
    public void onClick(View v) {
        JadeWifiDevice jadeWifiDevice = jadeBoundList.get(position);
        Log.i("ChildsDeciceActivity", "onClick:" + jadeWifiDevice);
        BaseChildsDevice baseChildsDevice;
        // Indices 0–15 come from the first list, and 16 and up from the second, shifted down. For
        // example, childAt 20 reads index 4 of getChildsDeviceList02().
        if (childAt<16){
            baseChildsDevice = jadeWifiDevice.getChildsDeviceList().get(childAt);
        }else{
            baseChildsDevice = jadeWifiDevice.getChildsDeviceList02().get(childAt-16);
        }
        Intent intent=new Intent(activity,ChildsDeciceActivity.class);
        intent.putExtra("childAt", childAt);
        // A sticky post keeps the device for subscribers that register later, so the screen
        // started below can still receive it.
        EventBus.getDefault().postSticky(jadeWifiDevice);

        if(baseChildsDevice.isAlarm()){
            // The command is written before the new screen starts.
            sendCommend(baseChildsDevice, jadeWifiDevice);
        }

        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.anim_in,R.anim.anim_out);
    }

    /**
     * 锁定警报：清除第49字节的最高位，并在数据前加上0x05后发送
     */
    private void sendCommend(BaseChildsDevice baseChildsDevice, JadeWifiDevice jadeWifiDevice) {
        byte[] inform = baseChildsDevice.getInform();
        // Byte 49 is turned into hex and then into a binary string. Replacing its first character
        // with "0" clears the top bit only when that string is eight digits wide.
        String state = InterceptArrayUtil.hexStringToBinary(InterceptArrayUtil.bytesToHex(Arrays.copyOfRange(inform, 49, 50)));
        StringBuilder newState= new StringBuilder();
        newState.append("0").append(state.substring(1));

        byte stateByte = (byte) InterceptArrayUtil.binaryToAlgorism(newState.toString());
        // Writes the new state back into the array returned by getInform, which must hold at least
        // 50 bytes.
        inform[49]=stateByte;

        // Shifts everything right by one behind the 0x05 prefix. For example, a 60-byte inform
        // gives a 61-byte input, with inform[0] at input[1] and inform[59] at input[60].
        byte[] input = new byte[inform.length + 1];
        for (int j = 0; j < input.length; j++) {
            if(j==0){
                input[j] = 0x05;
            }else{
                input[j]=inform[j-1];
            }

        }
        ConcurrentHashMap<String, Object> dataMap = new ConcurrentHashMap<String, Object>();
        dataMap.put("binary", input);
        // The payload goes under the "binary" key, and 0 is passed as the sequence number.
        jadeWifiDevice.getGizWifiDevice().write(dataMap, 0);

    }
}
