/*
 * Builds the rows of the side menu list. Each position shows the icon and the string whose
 * resource IDs sit at that same index in the two arrays.
 */
package com.iot.alarm.application.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.iot.alarm.application.R;

public class MyLeftAdapter extends BaseAdapter {
    private Activity activity;
    private int[] arrtext;
    private int[] arrIma;

    public MyLeftAdapter(Activity activity, int[] arrtext, int[] arrIma) {
        this.activity = activity;
        this.arrtext = arrtext;
        this.arrIma = arrIma;
    }

    @Override
    public int getCount() {
        // The row count follows the text array, so the icon array must be at least as long or
        // getView throws.
        return arrtext.length;
    }

    @Override
    public Object getItem(int position) {
        // Rows carry no item object or id; the click listener works from the position alone.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call, and convertView is not reused.
        View view=View.inflate(activity,R.layout.item_left_listview,null);
        ImageView lf_item_iv=(ImageView)view.findViewById(R.id.lf_item_iv);
        TextView lf_item_tv=(TextView)view.findViewById(R.id.lf_item_tv);
        lf_item_iv.setImageResource(arrIma[position]);
        lf_item_tv.setText(activity.getString(arrtext[position]));
        return view;
    }
}
