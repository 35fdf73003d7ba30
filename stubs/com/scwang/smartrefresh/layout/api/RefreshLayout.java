// Stand-in for SmartRefreshLayout 1.x's RefreshLayout: the layout handed to its refresh and load-more listeners.
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {
    RefreshLayout finishRefresh();

    RefreshLayout finishLoadMore();
}
