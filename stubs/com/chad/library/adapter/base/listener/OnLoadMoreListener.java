// Stand-in for BRVAH 3.x's OnLoadMoreListener: called when the list scrolls to its end.
package com.chad.library.adapter.base.listener;

public interface OnLoadMoreListener {
    void onLoadMore();
}
