/*
 * A LinearLayout that, once wired to a DragLayout02 through setDragLayout, takes over every touch
 * while that layout is not closed and closes it when a finger lifts. While the drag layout is
 * closed, touches go through normal LinearLayout handling.
 */
package com.iot.alarm.application.ui;

import android.content.Context;
import android.support.v4.view.MotionEventCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

public class MainContentLayout extends LinearLayout {

    private DragLayout02 mDragLayout;

    public MainContentLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    public MainContentLayout(Context context) {
        super(context);
    }

    public void setDragLayout(DragLayout02 dragLayout) {
        this.mDragLayout = dragLayout;
    }

    // 1. 根据状态判断是否要拦截
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // There is no null check, so setDragLayout must be called before the first touch arrives
        // here or in onTouchEvent.
        if (mDragLayout.getStatus() == DragLayout02.Status.Close) {
            // 关闭的状态  使用自带的拦截功能
            return super.onInterceptTouchEvent(ev);
        } else {
            // 拦截
            return true;
        }

    }

    // 1. 根据状态判断是否要处理触摸事件
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // 2. 如果是按下 直接消耗掉
        boolean superTouch = true;

        if (mDragLayout.getStatus() == DragLayout02.Status.Close) {
            superTouch = super.onTouchEvent(event);
        } else {
            // superTouch stays true on this path, so every event is consumed while the drag layout
            // is open, but only the finger lift asks it to close.
            if (MotionEventCompat.getActionMasked(event) == MotionEvent.ACTION_UP) {// 松开需要做一些处理
                mDragLayout.close();
            }
        }
        // 3. 如果是松开 关闭侧边栏

        return superTouch;
    }
}
