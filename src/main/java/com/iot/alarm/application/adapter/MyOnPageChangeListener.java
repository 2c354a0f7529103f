/*
 * Keeps the main screen in step with the ViewPager. Page 0 calls setTexvColor(true) and enables
 * dragging of the side layout, while page 1 calls setTexvColor(false) and disables it.
 */
package com.iot.alarm.application.adapter;

import android.support.v4.view.ViewPager;

import com.iot.alarm.application.activity.device.MainActivity;
import com.iot.alarm.application.ui.DragLayout02;

public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener{

    private MainActivity activity;
    private DragLayout02 dl;

    public MyOnPageChangeListener(MainActivity activity, DragLayout02 dl) {

        this.activity = activity;
        this.dl = dl;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Any other position leaves both the text colour and the drag setting unchanged.
        if (position==0){
            activity.setTexvColor(true);
            dl.setDrag(true);
        }else if (position==1){
            activity.setTexvColor(false);
            dl.setDrag(false);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
