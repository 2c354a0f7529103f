package com.iot.alarm.application.ui;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The drawer of DragLayout under the name the main screen's parts use.
 */
public class DragLayout02 extends DragLayout {

    public DragLayout02(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
