/*
 * Drives the drawer with a ViewDragHelper. Touches are handed to it in onInterceptTouchEvent and
 * onTouchEvent, and its callback limits the main content to horizontal moves between 0 and mRange.
 * Every position change goes through dispatchDragEvent, which records mLeft, updates mStatus and
 * notifies the listener. A release, open or close starts a settle that computeScroll advances
 * frame by frame. onLayout reapplies mLeft, so a relayout does not snap the content back to
 * closed.
 */
package com.iot.alarm.application.ui;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * A side drawer. The first child is the menu and the second the main content, which is dragged
 * (or opened and closed) to the right, up to 60% of the width, to show the menu under it.
 */
public class DragLayout extends FrameLayout {

    public enum Status {
        Close, Open, Draging
    }

    /**
     * onDraging gets the open fraction, 0 (closed) to 1 (open), on every move.
     */
    public interface OnDragChangeListener {
        void onOpen();

        void onDraging(float percent);

        void onClose();
    }

    private ViewDragHelper mDragHelper;
    private View mMainContent;
    /**
     * 60% of the current width, set in onSizeChanged; for example, a width of 1080 pixels gives
     * 648.
     */
    private int mRange;
    /** Where the main content's left edge is, kept over a new layout pass. */
    private int mLeft;
    /**
     * Starts closed and changes only in dispatchDragEvent.
     */
    private Status mStatus = Status.Close;
    private boolean drag = true;
    private OnDragChangeListener mListener;

    public DragLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDragHelper = ViewDragHelper.create(this, new ViewDragHelper.Callback() {
            @Override
            public boolean tryCaptureView(View child, int pointerId) {
                // Only the main content can be grabbed, and only while drag is true.
                return drag && child == mMainContent;
            }

            @Override
            public int getViewHorizontalDragRange(View child) {
                // A non-zero range lets ViewDragHelper treat horizontal moves of this child as
                // drags.
                return mRange;
            }

            @Override
            public int clampViewPositionHorizontal(View child, int left, int dx) {
                // Keeps the left edge between 0 and mRange. With mRange 648, a move to -20 gives 0
                // and a move to 700 gives 648.
                return Math.max(0, Math.min(left, mRange));
            }

            @Override
            public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
                dispatchDragEvent(left);
            }

            @Override
            public void onViewReleased(View releasedChild, float xvel, float yvel) {
                // A rightward fling opens. With no horizontal speed, the drawer opens past half
                // the range (more than 324 of 648) and closes otherwise. Any leftward fling
                // closes. && binds tighter than ||.
                if (xvel > 0 || xvel == 0 && mLeft > mRange / 2) {
                    open();
                } else {
                    close();
                }
            }
        });
    }

    private void dispatchDragEvent(int left) {
        mLeft = left;
        Status last = mStatus;
        // Status comes from position: 0 is Close, exactly mRange is Open, and anything between is
        // Draging.
        mStatus = left == 0 ? Status.Close : left == mRange ? Status.Open : Status.Draging;
        // mLeft and mStatus are recorded even when no listener is set.
        if (mListener == null) {
            return;
        }
        // The fraction of the range; for example, 324 of 648 gives 0.5.
        mListener.onDraging(left * 1f / mRange);
        // onOpen and onClose fire only on the move that first reaches that state, not on later
        // events at the same position.
        if (last != mStatus && mStatus == Status.Open) {
            mListener.onOpen();
        } else if (last != mStatus && mStatus == Status.Close) {
            mListener.onClose();
        }
    }

    public void open() {
        // smoothSlideViewTo returns true when the view has to move. The invalidate then makes
        // computeScroll run to step the animation.
        if (mDragHelper.smoothSlideViewTo(mMainContent, mRange, 0)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    public void close() {
        if (mDragHelper.smoothSlideViewTo(mMainContent, 0, 0)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    @Override
    public void computeScroll() {
        // Steps the settle once per frame and asks for another frame until it ends. Each step
        // moves the view and so reaches dispatchDragEvent.
        if (mDragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return mDragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        mDragHelper.processTouchEvent(event);
        // Returning true keeps the rest of the gesture coming to this view, so the helper sees
        // every move.
        return true;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Child index 1 must exist: the layout needs the menu first and the content second.
        mMainContent = getChildAt(1);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Recomputed on each size change, so the open position follows the width. mLeft is not
        // rescaled here.
        mRange = (int) (w * 0.6f);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // FrameLayout places the content at 0 on each pass. Shifting it by mLeft keeps an open or
        // half-open drawer where it was.
        mMainContent.offsetLeftAndRight(mLeft);
    }

    public Status getStatus() {
        return mStatus;
    }

    /**
     * With false the main content can no longer be dragged; open and close still work.
     */
    public void setDrag(boolean drag) {
        this.drag = drag;
    }

    public void setOnDragChangeListener(OnDragChangeListener listener) {
        mListener = listener;
    }
}
