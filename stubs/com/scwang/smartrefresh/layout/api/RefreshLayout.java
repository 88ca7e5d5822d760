// Stand-in for the unserved com.scwang.smartrefresh.layout library (see README): written from this
// app's callers. What a refresh or load-more listener is handed: the layout, to finish the refresh
// or load-more it started.
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {
    RefreshLayout finishRefresh();

    RefreshLayout finishLoadMore();
}
