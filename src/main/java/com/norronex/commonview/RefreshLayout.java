/*
 * Swipe-refresh layout that also drives paging for the first AbsListView child it finds during
 * layout. A scroll listener on that list calls loadMore when the last row is visible. loadMore
 * sets the loading flag and footer before calling the load listener, and callers end the load with
 * setLoading(false) or setNoMore. A refresh, through the wrapped refresh listener or
 * startRefreshing, clears noMore and the footer so paging can start again.
 */
package com.norronex.commonview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.aldemex.libvanke.util.DisplayUtil;

/**
 * Pull-to-refresh around a list that also loads the next page: when the list is scrolled to its
 * last row, it shows a loading footer and calls OnLoadListener.onLoad, until setNoMore.
 */
public class RefreshLayout extends SwipeRefreshLayout {

    private AbsListView mListView;
    private TextView mFooter;
    private OnLoadListener mOnLoadListener;
    private boolean isLoading;
    private boolean noMore;

    public RefreshLayout(Context context) {
        this(context, null);
    }

    public RefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mFooter = new TextView(context);
        mFooter.setGravity(Gravity.CENTER);
        int padding = DisplayUtil.dp2px(12);
        mFooter.setPadding(0, padding, 0, padding);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The search runs only until a list is found; the listener set here replaces any scroll
        // listener the list already had.
        if (mListView == null) {
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (child instanceof AbsListView) {
                    mListView = (AbsListView) child;
                    mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
                        @Override
                        public void onScrollStateChanged(AbsListView view, int scrollState) {
                        }

                        @Override
                        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                            // totalItemCount > 0 keeps an empty list from loading; for example,
                            // first 10, visible 5 and total 15 reach the end.
                            if (totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
                                loadMore();
                            }
                        }
                    });
                    break;
                }
            }
        }
    }

    private void loadMore() {
        // onScroll fires many times while the list sits at its end, so a load in progress, a
        // finished list, a refresh or a disabled layout each stop a new load.
        if (mOnLoadListener == null || isLoading || noMore || isRefreshing() || !isEnabled()) {
            return;
        }
        setLoading(true);
        mOnLoadListener.onLoad();
    }

    @Override
    public void setOnRefreshListener(OnRefreshListener listener) {
        super.setOnRefreshListener(listener == null ? null : () -> {
            noMore = false;
            showFooter(null);
            listener.onRefresh();
        });
    }

    public void setOnLoadListener(OnLoadListener loadListener) {
        mOnLoadListener = loadListener;
    }

    /**
     * Shows or ends the loading footer.
     */
    public void setLoading(boolean loading) {
        isLoading = loading;
        if (loading) {
            showFooter("加载中...");
        } else if (!noMore) {
            showFooter(null);
        }
    }

    /**
     * The last page is in: no more loads, and the footer says so.
     */
    public void setNoMore() {
        noMore = true;
        isLoading = false;
        showFooter("没有更多了");
    }

    /**
     * Shows the refresh spinner; the caller starts the request itself.
     */
    public void startRefreshing() {
        noMore = false;
        showFooter(null);
        // Posted, so the spinner is set only after work already queued on the view's thread, such
        // as a pending first layout.
        post(() -> setRefreshing(true));
    }

    private void showFooter(String text) {
        // Only ListView has footers; other lists, or no list found yet, get none.
        if (!(mListView instanceof ListView)) {
            return;
        }
        ListView listView = (ListView) mListView;
        // Removed first so the single footer view is never added twice; null text just leaves it
        // removed.
        listView.removeFooterView(mFooter);
        if (text != null) {
            mFooter.setText(text);
            // Passing false makes the footer row unselectable.
            listView.addFooterView(mFooter, null, false);
        }
    }

    public interface OnLoadListener {
        void onLoad();
    }
}
