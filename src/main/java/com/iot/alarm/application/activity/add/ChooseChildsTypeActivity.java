/*
 * Shows a list of accessory types and an add-camera entry, and sends each choice to the next
 * screen along with the device passed in under "JadeDevice". The parallel arrays image and name
 * drive both the adapter rows and the click routing, which goes by position. The first eight
 * entries write a learning command through sendCommend and open the accessory search screen. The
 * last two open AddSirenActivity in siren or PGM mode. Every route starts the next screen and then
 * finishes this one.
 */
package com.iot.alarm.application.activity.add;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.gizwits.gizwifisdk.api.GizWifiDevice;
import com.iot.alarm.application.R;
import com.iot.alarm.application.activity.BaseActivity;
import com.iot.alarm.application.activity.camera.AddCameraActivity;
import com.iot.alarm.application.activity.device.SearchChildsDeciceActivity;
import com.iot.alarm.application.bean.JadeWifiDevice;

import java.util.concurrent.ConcurrentHashMap;

/**
 * 选择需要绑定的配件类型
 */

public class ChooseChildsTypeActivity extends BaseActivity implements View.OnClickListener {

    private TextView back;
    private ListView gd_type;
    /**
     * Row icons; this array must keep the same length and order as name, because getCount uses
     * this array while the click handler uses name.length.
     */
    private static int[] image = new int[]{R.drawable.item_remot, R.drawable.item_menci, R.drawable.item_hongwai,
            R.drawable.item_qigan, R.drawable.item_yangan,
            R.drawable.item_jscgq, R.drawable.item_sos, R.drawable.item_ml, R.drawable.item_jh, R.drawable.item_pgm};
    /**
     * Row labels by position; the last two entries must stay the siren and PGM items, because
     * onItemClick sends positions name.length - 2 and name.length - 1 to AddSirenActivity.
     */
    private static int[] name = new int[]{R.string.sbykq, R.string.mckg, R.string.rtgyq, R.string.qtcgq, R.string.ywcgq,
            R.string.jscgq, R.string.jjcgq, R.string.ml, R.string.jh, R.string.pgm};
    private JadeWifiDevice jadeWifiDevice;
    private GizWifiDevice device;
    private byte[] type;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_choose_type);

        Intent intent = getIntent();
        device = intent.getParcelableExtra("JadeDevice");

        back = (TextView) findViewById(R.id.back);
        gd_type = (ListView) findViewById(R.id.gd_type);

        back.setOnClickListener(this);
        gd_type.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                //直接跳转其他界面
                Intent intent = null;
                // With ten names, positions 0 to 7 take this branch, position 8 the siren branch
                // and position 9 the PGM branch.
                if (i < name.length - 2) {
                    // The learning command is written before the search screen starts.
                    sendCommend(i);
                    intent = new Intent(ChooseChildsTypeActivity.this, SearchChildsDeciceActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("JadeDevice", device);
                    intent.putExtras(bundle);
                } else if (i == name.length - 2) {
                    // Module 0 selects siren address entry in AddSirenActivity; the device goes
                    // along so that screen can write its frame.
                    intent = new Intent(ChooseChildsTypeActivity.this, AddSirenActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("JadeDevice", device);
                    intent.putExtras(bundle);
                    //标记module
                    intent.putExtra("Module", 0);
                } else {
                    //PGM
                    intent = new Intent(ChooseChildsTypeActivity.this, AddSirenActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("JadeDevice", device);
                    intent.putExtras(bundle);
                    //标记module
                    intent.putExtra("Module", 1);
                }
                // Finishing after the next screen starts takes this chooser off the back stack.
                startActivity(intent);
                overridePendingTransition(R.anim.anim_in, R.anim.anim_out);
                finish();
            }
        });
        gd_type.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return image.length;
            }

            @Override
            public Object getItem(int i) {
                return null;
            }

            @Override
            public long getItemId(int i) {
                return 0;
            }

            @Override
            public View getView(int i, View view, ViewGroup viewGroup) {
                // Reuses a recycled row view by taking its Holder from the tag, instead of calling
                // findViewById again.
                Holder holder = null;
                if (view == null) {
                    view = View.inflate(ChooseChildsTypeActivity.this, R.layout.item_search_childs, null);
                    view.setBackgroundResource(R.drawable.ll_press);
                    holder = new Holder();
                    holder.iv_item_childs = (ImageView) view.findViewById(R.id.iv_item_childs);
                    holder.tv_item_childs = (TextView) view.findViewById(R.id.tv_item_childs);
                    view.setTag(holder);
                } else {
                    holder = (Holder) view.getTag();
                }
                holder.iv_item_childs.setImageResource(image[i]);
                holder.tv_item_childs.setText(getString(name[i]));
                return view;
            }
        });
        // This runs during onCreate, so the intent must carry a device; the id is captured here
        // for the camera click below.
        final String did = device.getDid();
        //添加摄像头
        LinearLayout ll_add_camera= (LinearLayout) findViewById(R.id.ll_add_camera);
        ll_add_camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The camera intent carries no extras, so the device id reaches the next screen
                // only through the "DID" value saved here, and commit() is called before
                // startActivity.
                spf.edit().putString("DID",did).commit();
                Intent intent = new Intent(ChooseChildsTypeActivity.this, AddCameraActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.anim_in, R.anim.anim_out);
                finish();
            }
        });
    }

    //进入配件学习状态
    public void sendCommend(int i) {
        // Bytes 1 to 8 of the frame are all 0xff, and bytes 9 and 10 are chosen by position; a
        // position with no case, such as 8 or 9, would keep 0x00 0x00, but onItemClick calls this
        // only for positions below 8.
        byte[] input = new byte[11];
        input[0] = 0x0d;
        input[1] = (byte) 0xff;
        input[2] = (byte) 0xff;
        input[3] = (byte) 0xff;
        input[4] = (byte) 0xff;
        input[5] = (byte) 0xff;
        input[6] = (byte) 0xff;
        input[7] = (byte) 0xff;
        input[8] = (byte) 0xff;
        input[9] = 0x00;
        input[10] = 0x00;
        switch (i) {
            case 0://无线遥控器
                input[9] = 0x15;
                input[10] = 0x01;
                break;
            case 1://门磁开关
                input[9] = 0x15;
                input[10] = 0x00;
                break;
            case 2://红外探测器
                input[9] = 0x0d;
                input[10] = 0x00;
                break;
            case 3://气感
                input[9] = 0x2b;
                input[10] = 0x00;
                break;
            case 4://烟感
                input[9] = 0x28;
                input[10] = 0x00;
                break;
            case 5:
                input[9] = 0x2a;
                input[10] = 0x00;
                break;
            case 6://SOS
                input[9] = 0x2c;
                input[10] = 0x00;
                break;
            case 7://ML
                input[9] = (byte) 0xaa;
                input[10] = (byte) 0x8a;
                break;
        }

        ConcurrentHashMap<String, Object> dataMap = new ConcurrentHashMap<String, Object>();
        dataMap.put("binary", input);
        device.write(dataMap, 0);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                overridePendingTransition(R.anim.anim_back_in, R.anim.anim_back_out);
                break;
        }
    }

    /**
     * Holds the icon and label views of one row so getView can rebind them when a view is
     * recycled.
     */
    private class Holder {
        ImageView iv_item_childs;
        TextView tv_item_childs;
    }


}
