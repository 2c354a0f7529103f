/*
 * A LinearLayout that intercepts and consumes touches while its optional DragLayout is not closed,
 * closing it when a finger lifts, and otherwise behaves as a plain LinearLayout.
 */
package com.iot.alarm.application.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

public class MyLinearLayout extends LinearLayout {

    public MyLinearLayout(Context context) {
        super(context);
    }

    public MyLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * May stay null; every use checks for null first, so without it this view never intercepts
     * touches.
     */
    private DragLayout draglayout;

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (draglayout != null && draglayout.getStatus() != DragLayout.Status.Close) {
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (draglayout != null && draglayout.getStatus() != DragLayout.Status.Close) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                draglayout.close();
                return true;
            }
        } else {
            return super.onTouchEvent(event);
        }
        // Reached for non-up events while the drag layout is open, consuming them so the whole
        // gesture stays with this view.
        return true;
    }

    public void setDragLayout(DragLayout dragLayout) {
        this.draglayout = dragLayout;
    }

}
