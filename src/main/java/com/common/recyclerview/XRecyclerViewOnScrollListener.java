package com.common.recyclerview;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.common.recyclerview.utils.RecyclerViewStateUtils;
import com.common.recyclerview.weight.LoadingFooter;

/**
 * Asks for the next page when the list comes to rest at its last row, unless a page is loading
 * or the end was reached. The base onLoadNextPage shows the loading footer.
 */
public class XRecyclerViewOnScrollListener extends RecyclerView.OnScrollListener implements OnLoadNextPageListener {
    private final Context mContext;
    private int mNextPage = 1;

    public XRecyclerViewOnScrollListener(Context context) {
        mContext = context;
    }

    @Override
    public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        if (newState != RecyclerView.SCROLL_STATE_IDLE || recyclerView.canScrollVertically(1)) {
            return;
        }
        LoadingFooter.State state = RecyclerViewStateUtils.getFooterViewState(recyclerView);
        if (state == LoadingFooter.State.Loading || state == LoadingFooter.State.TheEnd) {
            return;
        }
        onLoadNextPage(recyclerView, ++mNextPage);
    }

    /**
     * @param page counts the pages asked for by scrolling, the first list being page 1
     */
    @Override
    public void onLoadNextPage(View view, int page) {
        if (view instanceof RecyclerView && mContext instanceof Activity) {
            RecyclerViewStateUtils.setFooterViewState((Activity) mContext, (RecyclerView) view, LoadingFooter.State.Loading, null);
        }
    }
}
