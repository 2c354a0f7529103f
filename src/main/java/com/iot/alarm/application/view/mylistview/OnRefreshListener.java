package com.iot.alarm.application.view.mylistview;

/**
 * Callbacks of RefreshListView: the header was pulled down and released, or the footer came into
 * view.
 */
public interface OnRefreshListener {
    void onDownPullRefresh();

    void onLoadingMore();
}
