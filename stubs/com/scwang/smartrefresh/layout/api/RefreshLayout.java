package com.scwang.smartrefresh.layout.api;

/**
 * Stand-in for the pull-to-refresh library's layout interface, as handed to onRefresh.
 */
public interface RefreshLayout {
    /** Ends the refresh after the given delay in ms. */
    void finishRefresh(int delayed);
}
