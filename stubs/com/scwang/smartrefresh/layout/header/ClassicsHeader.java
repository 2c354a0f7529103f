// Stand-in for the pull-to-refresh library's classic header: SwipeRefreshLayout draws its own
// spinner, so this carries nothing.
package com.scwang.smartrefresh.layout.header;

import android.content.Context;

public class ClassicsHeader {
    public ClassicsHeader(Context context) {
    }
}
