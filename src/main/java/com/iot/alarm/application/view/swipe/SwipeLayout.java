/*
 * A ViewDragHelper moves only the front view and clamps its left edge between minus the back
 * view's width and zero. On release it settles the row open or closed, and computeScroll advances
 * each frame. Drag and settle moves pass through dispatchSwipeEvent, which derives the status from
 * the left edge and tells the listener only of changes. onFinishInflate must have run before any
 * touch, open or close, because it fills in both views.
 */
package com.iot.alarm.application.view.swipe;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * A list row whose front view (the second child) slides left to uncover the back view (the first
 * child, placed at the row's end), as far as the back view is wide.
 */
public class SwipeLayout extends FrameLayout {
    public enum Status {
        Close, Open, Swiping
    }

    public interface SwipeListener {
        void onClose(SwipeLayout swipeLayout);

        void onOpen(SwipeLayout swipeLayout);

        void onStartClose(SwipeLayout swipeLayout);

        void onStartOpen(SwipeLayout swipeLayout);
    }

    private ViewDragHelper dragHelper;
    private View backView;
    private View frontView;
    /**
     * Changed only from the front view's left edge, or forced to Close by a silent close.
     */
    private Status status = Status.Close;
    private SwipeListener swipeListener;

    public SwipeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        dragHelper = ViewDragHelper.create(this, new ViewDragHelper.Callback() {
            @Override
            public boolean tryCaptureView(View child, int pointerId) {
                return child == frontView;
            }

            @Override
            public void onViewCaptured(View capturedChild, int activePointerId) {
                // Keeps a parent list from taking the gesture over once the row is captured.
                getParent().requestDisallowInterceptTouchEvent(true);
            }

            @Override
            public int getViewHorizontalDragRange(View child) {
                // A non-zero range lets the helper start horizontal drags and size settle
                // durations.
                return backView.getWidth();
            }

            @Override
            public int clampViewPositionHorizontal(View child, int left, int dx) {
                // With a 200 px back view, a left of -250 becomes -200 and +30 becomes 0, so the
                // row never moves right.
                return Math.max(-backView.getWidth(), Math.min(0, left));
            }

            @Override
            public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
                dispatchSwipeEvent(left);
            }

            @Override
            public void onViewReleased(View releasedChild, float xvel, float yvel) {
                // A leftward fling opens and a rightward one closes; with no velocity, more than
                // halfway opens, which for a 200 px back view means a left below -100.
                if (xvel < 0 || (xvel == 0 && frontView.getLeft() < -backView.getWidth() / 2)) {
                    open();
                } else {
                    close();
                }
            }
        });
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        backView = getChildAt(0);
        frontView = getChildAt(1);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (status == Status.Open) {
            // Layout puts the front view back at its laid-out place, so an open row is shifted
            // again by the gap between -width and where it now sits.
            frontView.offsetLeftAndRight(-backView.getWidth() - frontView.getLeft());
        }
    }

    private void dispatchSwipeEvent(int left) {
        Status last = status;
        // Left 0 is Close, exactly -width is Open, anything between is Swiping.
        status = left == 0 ? Status.Close : left == -backView.getWidth() ? Status.Open : Status.Swiping;
        // The status is stored even with no listener, and a repeat of the same status gives no
        // call.
        if (swipeListener == null || last == status) {
            return;
        }
        if (status == Status.Open) {
            swipeListener.onOpen(this);
        } else if (status == Status.Close) {
            swipeListener.onClose(this);
        } else if (last == Status.Close) {
            swipeListener.onStartOpen(this);
        } else {
            swipeListener.onStartClose(this);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return dragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        dragHelper.processTouchEvent(event);
        // Returning true keeps the rest of the gesture coming to the helper.
        return true;
    }

    @Override
    public void computeScroll() {
        // continueSettling moves the view one step and returns true while motion remains, so
        // frames are requested until it stops.
        if (dragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    public Status getCurrentStatus() {
        return status;
    }

    public View getFrontView() {
        return frontView;
    }

    public void setSwipeListener(SwipeListener swipeListener) {
        this.swipeListener = swipeListener;
    }

    public void open() {
        // Returns false when the view is already there; otherwise the frames come through
        // computeScroll.
        if (dragHelper.smoothSlideViewTo(frontView, -backView.getWidth(), 0)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    public void close() {
        close(true, true);
    }

    /**
     * Slides the front view back. Not smooth, it jumps there at once, and the listener hears of it
     * only with notify.
     */
    public void close(boolean smooth, boolean notify) {
        if (smooth) {
            if (dragHelper.smoothSlideViewTo(frontView, 0, 0)) {
                ViewCompat.postInvalidateOnAnimation(this);
            }
        } else {
            // Offsetting by minus the current left puts the front at 0 at once, with no callback
            // from the helper.
            frontView.offsetLeftAndRight(-frontView.getLeft());
            if (notify) {
                dispatchSwipeEvent(0);
            } else {
                // Set directly so that later changes are compared against Close.
                status = Status.Close;
            }
        }
    }
}
