// Stand-in for the pull-to-refresh library's layout interface, as handed to onRefresh.
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {
    /** Ends the refresh after the given delay in ms. */
    void finishRefresh(int delayed);
}
