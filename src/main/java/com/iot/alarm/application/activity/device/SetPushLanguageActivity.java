/*
 * Shows two push languages in a list, marks the one given by the "pushLanguageModule" extra, and
 * writes a tapped choice to the device passed in the "GizWifiDevice" extra. A tap stores the row
 * in position, shows the progress dialog and sends a write tagged sn 8. deviceListener waits for
 * the reply with that sn and posts outcome 1 or 2 to handler 1500 ms later. handler closes the
 * dialog and, on success, moves the highlight and sets isSave. finish returns position as
 * "PushLanguage" with RESULT_OK only once isSave is true.
 */
package com.iot.alarm.application.activity.device;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.gizwits.gizwifisdk.api.GizWifiDevice;
import com.gizwits.gizwifisdk.enumration.GizWifiErrorCode;
import com.gizwits.gizwifisdk.listener.GizWifiDeviceListener;
import com.iot.alarm.application.R;
import com.iot.alarm.application.activity.BaseActivity;
import com.iot.alarm.application.bean.Language;
import com.iot.alarm.application.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class SetPushLanguageActivity extends BaseActivity implements View.OnClickListener {

    public static final String TAG = SetPushLanguageActivity.class.getSimpleName();
    private ListView lv;
    /**
     * String resources for the rows; an entry's index is the value compared with
     * pushLanguageModule in onCreate and the value returned by finish.
     */
    private int[] languages = {R.string.push_language_zh,R.string.push_language_en};
    private List<Language> languageList;
    private PushLanguageAdapter adapter;
    private GizWifiDevice device;
    /**
     * Set only by a success reply in handler; nothing in this class clears it again.
     */
    private boolean isSave;
    /**
     * Row of the latest tap, written before the write is sent and read later by handler and
     * finish.
     */
    private int position;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_set_push_language);
        Intent intent = getIntent();
        // With the extra absent the default 0 marks the first row as chosen.
        int pushLanguageModule = intent.getIntExtra("pushLanguageModule",0);
        device = intent.getParcelableExtra("GizWifiDevice");
        // The device extra must be present, since a null here fails at once; the listener is
        // detached again in onDestroy.
        device.setListener(deviceListener);
        TextView tv_back = findViewById(R.id.tv_back);
        lv = findViewById(R.id.lv);
        tv_back.setOnClickListener(this);

        languageList = new ArrayList<>();
        for (int i = 0; i < languages.length; i++){
            Language language = new Language();
            language.setName(getString(languages[i]));
            // For example pushLanguageModule 1 marks the second row; a value outside 0..1 marks no
            // row.
            if (pushLanguageModule==i){
                language.setChoose(true);
            }else {
                language.setChoose(false);
            }
            languageList.add(language);
        }
        adapter = new PushLanguageAdapter();
        lv.setAdapter(adapter);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Stored before the write because the reply only carries success or failure, not
                // which row was asked for.
                SetPushLanguageActivity.this.position = position;
                // The dialog stays up until handler receives outcome 1 or 2.
                progressDialog.show();
                setPushLanguage(position);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_back:
                finish();
                break;
        }
    }

    @Override
    public void finish() {
        // Without a successful save no result is set, so the caller gets Android's default
        // RESULT_CANCELED.
        if (isSave){
            Intent intent = new Intent();
            intent.putExtra("PushLanguage",position);
            setResult(RESULT_OK,intent);
        }
        super.finish();
        // Called after super.finish so the back animation replaces the default exit transition.
        overridePendingTransition(R.anim.anim_back_in,R.anim.anim_back_out);
    }

    private class PushLanguageAdapter extends BaseAdapter{
        @Override
        public int getCount() {
            // Equal to languageList's size, since onCreate builds one Language per entry of
            // languages.
            return languages.length;
        }

        @Override
        public Object getItem(int position) {
            // Rows read languageList directly in getView, so no item object is needed here.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses a recycled row's holder from its tag instead of looking up the TextView
            // again.
            LanguageHolder holder = null;
            if (convertView==null){
                convertView = View.inflate(SetPushLanguageActivity.this,R.layout.item_push_language,null);
                holder = new LanguageHolder();
                holder.name = convertView.findViewById(R.id.name);
                convertView.setTag(holder);
            }else {
                holder = (LanguageHolder) convertView.getTag();
            }
            Language language = languageList.get(position);
            holder.name.setText(language.getName());
            // The chosen row uses bt_bule, every other row tab_text_select_color.
            if (language.isChoose()){
                holder.name.setTextColor(getResources().getColor(R.color.bt_bule));
            }else {
                holder.name.setTextColor(getResources().getColor(R.color.tab_text_select_color));
            }
            return convertView;
        }
    }
    private class LanguageHolder{
        TextView name;
    }

    private void setPushLanguage(int position) {
        // Tags the write so didReceiveData can pick out its reply; it must equal the 8 checked
        // there.
        int sn = 8;
        ConcurrentHashMap<String, Object> command = new ConcurrentHashMap<>();
        // The value sent is inverted from the row: row 0 sends system_language 1 and row 1 sends
        // 0.
        command.put("system_language",position == 0 ? 1:0);
        device.write(command,sn);
        Log.d(TAG, "command:"+command.get("system_language"));
    }

    private GizWifiDeviceListener deviceListener = new GizWifiDeviceListener(){
        @Override
        public void didReceiveData(GizWifiErrorCode result, GizWifiDevice device, ConcurrentHashMap<String, Object> dataMap, int sn) {
            // Only the answer to the write, sn 8, ends the wait; an ordinary status report carries
            // another sn. The outcome is posted 1500 ms later: 1 for success, 2 for failure.
            if (sn != 8){
                return;
            }
            if (result == GizWifiErrorCode.GIZ_SDK_SUCCESS){
                handler.sendEmptyMessageDelayed(1,1500);
            }else {
                handler.sendEmptyMessageDelayed(2,1500);
            }
        }
    };

    /**
     * Created with the activity on the main thread, so handleMessage runs there and may touch
     * views.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The dialog closes for both outcomes before the switch.
            progressDialog.cancel();
            switch (msg.what){
                case 1:
                    // Clearing every row before marking position keeps exactly one row
                    // highlighted.
                    for (int i=0;i<languageList.size();i++){
                        languageList.get(i).setChoose(false);
                    }
                    languageList.get(position).setChoose(true);
                    adapter.notifyDataSetChanged();
                    ToastUtil.showToast(SetPushLanguageActivity.this,getString(R.string.save_success));
                    isSave = true;
                    break;
                case 2:
                    ToastUtil.showToast(SetPushLanguageActivity.this,getString(R.string.save_fail));
                    break;
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // An outcome still queued would touch the dialog and views of the closed screen.
        handler.removeCallbacksAndMessages(null);
        // Detaching stops the device from calling back into this closed screen.
        device.setListener(null);
    }
}
