// Stand-in for the unserved com.scwang.smartrefresh.layout library (see README): written from this
// app's callers. Called when the user pulls the content down past the trigger distance and lets go.
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnRefreshListener {
    void onRefresh(RefreshLayout refreshLayout);
}
