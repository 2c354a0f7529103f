package com.scwang.smartrefresh.layout.header;

import android.content.Context;

/**
 * Stand-in for the pull-to-refresh library's classic header: SwipeRefreshLayout draws its own
 * spinner, so this carries nothing.
 */
public class ClassicsHeader {
    public ClassicsHeader(Context context) {
    }
}
