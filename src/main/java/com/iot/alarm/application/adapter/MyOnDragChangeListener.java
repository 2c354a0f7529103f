/*
 * Fades the catalog icon as the drag layout opens and restores it to full opacity once the layout
 * closes.
 */
package com.iot.alarm.application.adapter;

import android.widget.ImageView;

import com.iot.alarm.application.ui.DragLayout;
import com.nineoldandroids.view.ViewHelper;

public class MyOnDragChangeListener implements DragLayout.OnDragChangeListener{
    private ImageView iv_my_catalog;

    public MyOnDragChangeListener(ImageView iv_my_catalog) {
        this.iv_my_catalog = iv_my_catalog;
    }

    @Override
    public void onOpen() {

    }

    @Override
    public void onDraging(float percent) {
        // Alpha runs opposite to the drag progress. For example, percent 0.25 gives alpha 0.75,
        // and at 1 the icon is fully transparent.
        ViewHelper.setAlpha(iv_my_catalog, 1 - percent);   //拖拽时按进度淡出图标
    }

    @Override
    public void onClose() {
        ViewHelper.setAlpha(iv_my_catalog, 1);
    }
}
