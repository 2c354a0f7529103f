/*
 * Opens a screen for the tapped side menu row: position 0 opens the user centre, 1 opens settings
 * and 2 opens about, with no extras. The positions must match the order of entries in the menu
 * adapter's arrays, so reordering the menu means reordering these cases. The drag layout passed in
 * is only stored, and the menu is not closed here.
 */
package com.iot.alarm.application.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.iot.alarm.application.activity.others.AboutActivity;
import com.iot.alarm.application.activity.others.SettingsActivity;
import com.iot.alarm.application.activity.others.UserCentreActivity;
import com.iot.alarm.application.ui.DragLayout02;

public class MyLeftItemClickListener implements android.widget.AdapterView.OnItemClickListener {
    private Activity activity;
    private DragLayout02 dl;

    public MyLeftItemClickListener(Activity activity, DragLayout02 dl) {
        this.activity = activity;
        this.dl = dl;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        switch (position) {
            case 0:
                //个人中心
                Intent intent0=new Intent(activity, UserCentreActivity.class);
                activity.startActivity(intent0);
                break;
            case 1:
                //设置
                Intent intent1=new Intent(activity, SettingsActivity.class);
                activity.startActivity(intent1);
                break;
            case 2:
                //关于
                Intent intent2=new Intent(activity, AboutActivity.class);
                activity.startActivity(intent2);
                break;
            // Any position beyond 2 does nothing.
            default:
                break;

        }
    }


}
