// Stand-in for BRVAH 3.x's BaseLoadMoreView: the footer row that shows loading, complete, end or failed.
package com.chad.library.adapter.base.loadmore;

import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;

public abstract class BaseLoadMoreView {
    /**
     * Statuses are plain ints in this stub, while BRVAH 3.x passes a LoadMoreStatus enum instead.
     */
    public static final int STATUS_COMPLETE = 0;
    public static final int STATUS_LOADING = 1;
    public static final int STATUS_FAIL = 2;
    public static final int STATUS_END = 3;

    public abstract View getRootView(ViewGroup parent);

    public abstract View getLoadingView(BaseViewHolder holder);

    public abstract View getLoadComplete(BaseViewHolder holder);

    public abstract View getLoadEndView(BaseViewHolder holder);

    public abstract View getLoadFailView(BaseViewHolder holder);

    /** Shows the view of the given status and hides the others. */
    public void convert(BaseViewHolder holder, int status) {
        show(getLoadingView(holder), status == STATUS_LOADING);
        show(getLoadComplete(holder), status == STATUS_COMPLETE);
        show(getLoadFailView(holder), status == STATUS_FAIL);
        show(getLoadEndView(holder), status == STATUS_END);
        // An int outside these four values falls through to showing the end view.
        View shown = status == STATUS_LOADING ? getLoadingView(holder) : status == STATUS_COMPLETE ? getLoadComplete(holder)
                : status == STATUS_FAIL ? getLoadFailView(holder) : getLoadEndView(holder);
        show(shown, true);
    }

    private static void show(View view, boolean visible) {
        if (view != null) {
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }
}
