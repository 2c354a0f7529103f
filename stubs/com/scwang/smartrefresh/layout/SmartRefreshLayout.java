// Stand-in for the pull-to-refresh library's layout, handing on to support-v4's
// SwipeRefreshLayout (so it holds one child, the scrolling view). There is no load-more,
// over-scroll bounce or custom header; those setters do nothing. The listener type is named in
// full, as SwipeRefreshLayout's own OnRefreshListener would hide the import.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;

public class SmartRefreshLayout extends SwipeRefreshLayout implements RefreshLayout {
    private com.scwang.smartrefresh.layout.listener.OnRefreshListener listener;

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnRefreshListener(com.scwang.smartrefresh.layout.listener.OnRefreshListener listener) {
        this.listener = listener;
        setOnRefreshListener(() -> listener.onRefresh(this));
    }

    /** Shows the spinner and refreshes as a pull would. */
    public void autoRefresh() {
        setRefreshing(true);
        listener.onRefresh(this);
    }

    @Override
    public void finishRefresh(int delayed) {
        postDelayed(() -> setRefreshing(false), delayed);
    }

    public void setPrimaryColorsId(int colorId) {
        setProgressBackgroundColorSchemeResource(colorId);
    }

    public void setEnableRefresh(boolean enabled) {
        setEnabled(enabled);
    }

    public void setEnableLoadMore(boolean enabled) {
    }

    public void setEnableOverScrollBounce(boolean enabled) {
    }

    public void setDisableContentWhenRefresh(boolean disable) {
    }

    public void setRefreshHeader(ClassicsHeader header) {
    }
}
