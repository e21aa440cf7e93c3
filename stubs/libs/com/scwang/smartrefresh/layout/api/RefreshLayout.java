// Stands in for SmartRefreshLayout 1.x's api.RefreshLayout: what a listener may call back on the layout.
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {
    RefreshLayout finishLoadMore();

    RefreshLayout finishLoadMoreWithNoMoreData();
}
