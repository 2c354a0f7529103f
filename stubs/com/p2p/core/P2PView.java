// Stand-in for the camera P2P SDK's live-view surface: a solid colour with the id of the camera in
// the call opened by P2PHandler.call (nothing after reject), read at each draw.
package com.p2p.core;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class P2PView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public P2PView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.WHITE);
        paint.setTextSize(40);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(Color.DKGRAY);
        String id = P2PHandler.getInstance().callId;
        if (id != null) {
            canvas.drawText(id, 20, getHeight() / 2f, paint);
        }
    }
}
