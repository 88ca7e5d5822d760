// Stand-in for the unserved com.scwang.smartrefresh.layout library (see README): written from this
// app's callers. Called when the user pulls the content up past the trigger distance at its end and
// lets go, or, with auto load-more, scrolls to its end.
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnLoadMoreListener {
    void onLoadMore(RefreshLayout refreshLayout);
}
