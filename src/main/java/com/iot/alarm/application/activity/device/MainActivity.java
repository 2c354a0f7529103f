/*
 * Sets up the drawer with its side menu, the add button, and a two-page ViewPager whose tabs
 * switch and highlight pages 0 (online) and 1 (offline). The screen registers on the EventBus when
 * it is created and unregisters when it is destroyed, and the only event it acts on is a logout,
 * which closes it.
 */
package com.iot.alarm.application.activity.device;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.iot.alarm.application.R;
import com.iot.alarm.application.activity.BaseActivity;
import com.iot.alarm.application.activity.add.AddAnimationActivity;
import com.iot.alarm.application.activity.main.OfflineDeviceFragment;
import com.iot.alarm.application.activity.main.OnlineDeviceFragment;
import com.iot.alarm.application.adapter.MyLeftAdapter;
import com.iot.alarm.application.adapter.MyLeftItemClickListener;
import com.iot.alarm.application.adapter.MyOnDragChangeListener;
import com.iot.alarm.application.adapter.MyOnPageChangeListener;
import com.iot.alarm.application.bean.event.Event;
import com.iot.alarm.application.ui.DragLayout02;
import com.iot.alarm.application.ui.MainContentLayout;
import com.iot.alarm.application.utils.Constant;

import de.greenrobot.event.EventBus;

/**
 * The main screen: a drawer with the side menu (user centre, settings, about) over the online and
 * offline device lists, which are two tabs of a ViewPager, and the add-device button.
 */
public class MainActivity extends BaseActivity {
    private DragLayout02 dl;
    private ViewPager vp;
    private TextView tv_online;
    private TextView tv_offline;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_main);
        dl = (DragLayout02) findViewById(R.id.dl);
        ((MainContentLayout) findViewById(R.id.main_content)).setDragLayout(dl);
        ImageView iv_my_catalog = (ImageView) findViewById(R.id.iv_my_catalog);
        dl.setOnDragChangeListener(new MyOnDragChangeListener(iv_my_catalog));
        iv_my_catalog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dl.open();
            }
        });
        // The rows follow the order MyLeftItemClickListener switches on.
        ListView lv_left = (ListView) findViewById(R.id.lv_left);
        // The two arrays are parallel: entry i of each gives the text and icon of row i, so both
        // must keep the same length and order.
        lv_left.setAdapter(new MyLeftAdapter(this,
                new int[]{R.string.user_centre, R.string.settings, R.string.about},
                new int[]{android.R.drawable.ic_menu_myplaces, android.R.drawable.ic_menu_preferences, android.R.drawable.ic_menu_info_details}));
        lv_left.setOnItemClickListener(new MyLeftItemClickListener(this, dl));
        findViewById(R.id.iv_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, AddAnimationActivity.class));
                overridePendingTransition(R.anim.anim_in, R.anim.anim_out);
            }
        });
        initPager();
        EventBus.getDefault().register(this);
    }

    private void initPager() {
        tv_online = (TextView) findViewById(R.id.tv_online);
        tv_offline = (TextView) findViewById(R.id.tv_offline);
        vp = (ViewPager) findViewById(R.id.vp_main);
        // The two fragments are created once and kept in the array. Index 0 must stay the online
        // list to match the tab clicks and the initial highlight.
        final Fragment[] fragments = {new OnlineDeviceFragment(), new OfflineDeviceFragment()};
        vp.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments[position];
            }

            @Override
            public int getCount() {
                return fragments.length;
            }
        });
        vp.addOnPageChangeListener(new MyOnPageChangeListener(this, dl));
        tv_online.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping a tab only moves the pager. The highlight is not changed here.
                vp.setCurrentItem(0);
            }
        });
        tv_offline.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                vp.setCurrentItem(1);
            }
        });
        // The pager opens on page 0, so the online tab starts highlighted.
        setTexvColor(true);
    }

    /**
     * Marks the text of the selected tab: the online tab when online is true, else the offline tab.
     */
    public void setTexvColor(boolean online) {
        int select = getResources().getColor(R.color.tab_text_select_color);
        int normal = getResources().getColor(R.color.text_gray_light);
        tv_online.setTextColor(online ? select : normal);
        tv_offline.setTextColor(online ? normal : select);
    }

    /**
     * Public so that code holding this screen can close the loading dialog created by
     * BaseActivity.
     */
    public void hideProgressDialog() {
        progressDialog.dismiss();
    }

    /**
     * The account logged out: this screen closes.
     */
    public void onEventMainThread(Event event) {
        // Events with any other code are ignored.
        if (event.getCode() == Constant.LOGIN_OUT) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with register in onCreate. Without it, the EventBus would keep the destroyed
        // screen as a subscriber.
        EventBus.getDefault().unregister(this);
    }
}
