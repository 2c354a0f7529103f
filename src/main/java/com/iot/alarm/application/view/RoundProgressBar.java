/*
 * Each setProgress stores the value and invalidates, so all drawing happens in onDraw. onDraw
 * sizes everything from the shorter side: it draws a grey full ring, then a blue arc of progress
 * times 3.6 degrees, then the truncated whole percentage.
 */
package com.iot.alarm.application.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring that fills clockwise from the top with the progress, 0 to 100, and shows it as a
 * percentage in its middle.
 */
public class RoundProgressBar extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private double progress;

    public RoundProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setProgress(double progress) {
        this.progress = progress;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float size = Math.min(getWidth(), getHeight());
        float stroke = size / 12;
        // With a stroke a twelfth of the size, the oval is inset by half a stroke so the thick
        // line stays inside: at 120 px the stroke is 10 and the oval runs from 5 to 115.
        oval.set(stroke / 2, stroke / 2, size - stroke / 2, size - stroke / 2);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        paint.setColor(Color.LTGRAY);
        canvas.drawArc(oval, 0, 360, false, paint);
        paint.setColor(Color.rgb(0x19, 0x76, 0xD2));
        // -90 degrees is twelve o'clock; a progress of 50 sweeps 180 degrees.
        canvas.drawArc(oval, -90, (float) (progress * 3.6), false, paint);
        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(size / 5);
        paint.setTextAlign(Paint.Align.CENTER);
        // Ascent is negative, so half of size minus ascent minus descent puts the glyphs' middle
        // at the centre; the cast shows 99.9 as 99%.
        canvas.drawText((int) progress + "%", size / 2, (size - paint.ascent() - paint.descent()) / 2, paint);
    }
}
