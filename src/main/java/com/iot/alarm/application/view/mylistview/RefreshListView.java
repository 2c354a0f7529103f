/*
 * Header and footer are plain TextViews hidden by a top padding of minus their measured height and
 * shown with padding zero. A move drags the header down at half the finger's travel, switching its
 * text between pull and release. Lifting the finger in release state calls onDownPullRefresh. An
 * idle scroll with the footer as last visible row calls onLoadingMore, and loadingMore stops
 * repeat calls until hideFooterView.
 */
package com.iot.alarm.application.view.mylistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.iot.alarm.application.R;

/**
 * A ListView with a header that refreshes when pulled down and released, and a footer that asks
 * for more when the list is scrolled to its end. Each stays shown until hideHeaderView or
 * hideFooterView.
 */
public class RefreshListView extends ListView implements AbsListView.OnScrollListener {
    private TextView header;
    private TextView footer;
    /**
     * Read once in the constructor; every hide padding depends on these.
     */
    private int headerHeight;
    private int footerHeight;
    private float downY;
    /** The header's text: R.string.pull_refresh, release_refresh or refreshing. */
    private int headerState = R.string.pull_refresh;
    private boolean loadingMore;
    /**
     * Called with no null check on release and at the list's end, so set it before the list takes
     * touches.
     */
    private OnRefreshListener listener;

    public RefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        header = newTextView(R.string.pull_refresh);
        headerHeight = header.getMeasuredHeight();
        header.setPadding(0, -headerHeight, 0, 0);
        addHeaderView(header);
        footer = newTextView(R.string.loadingtext);
        footerHeight = footer.getMeasuredHeight();
        footer.setPadding(0, -footerHeight, 0, 0);
        addFooterView(footer);
        setOnScrollListener(this);
    }

    private TextView newTextView(int text) {
        TextView tv = new TextView(getContext());
        tv.setText(text);
        tv.setGravity(Gravity.CENTER);
        // Measuring with unspecified specs gives the height before any layout, which the negative
        // padding needs.
        tv.measure(0, 0);
        return tv;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // The distance is halved, then the header height is subtracted. With a 100 px
                // header and a 300 px drag, top is 150 - 100 = 50: the header is fully shown with
                // 50 px above it, which is release state.
                int top = (int) (ev.getY() - downY) / 2 - headerHeight;
                // top > -headerHeight means the finger moved down; returning true keeps the
                // ListView from scrolling during the drag.
                if (headerState != R.string.refreshing && getFirstVisiblePosition() == 0 && top > -headerHeight) {
                    header.setPadding(0, top, 0, 0);
                    setHeaderState(top > 0 ? R.string.release_refresh : R.string.pull_refresh);
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
                // A release in pull state snaps the header hidden; in refreshing state it stays
                // until hideHeaderView.
                if (headerState == R.string.release_refresh) {
                    header.setPadding(0, 0, 0, 0);
                    setHeaderState(R.string.refreshing);
                    listener.onDownPullRefresh();
                } else if (headerState == R.string.pull_refresh) {
                    header.setPadding(0, -headerHeight, 0, 0);
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    private void setHeaderState(int state) {
        headerState = state;
        header.setText(state);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // getCount includes header and footer, so count - 1 is the footer itself; the load starts
        // only once the footer is visible and scrolling has stopped.
        if (scrollState == SCROLL_STATE_IDLE && !loadingMore && getLastVisiblePosition() == getCount() - 1) {
            loadingMore = true;
            footer.setPadding(0, 0, 0, 0);
            // Now that the footer has full height, selecting it scrolls all of it into view.
            setSelection(getCount() - 1);
            listener.onLoadingMore();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    public void hideHeaderView() {
        header.setPadding(0, -headerHeight, 0, 0);
        // Resetting to pull state also lets the drag code in onTouchEvent act again.
        setHeaderState(R.string.pull_refresh);
    }

    public void hideFooterView() {
        footer.setPadding(0, -footerHeight, 0, 0);
        loadingMore = false;
    }
}
