// Stand-in for BRVAH 3.x's BaseLoadMoreModule: the load-more row of an adapter, which asks its listener for the next page when the list is scrolled near its end.
package com.chad.library.adapter.base.module;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.chad.library.adapter.base.loadmore.BaseLoadMoreView;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

public class BaseLoadMoreModule {
    private final BaseQuickAdapter<?, ?> adapter;
    private OnLoadMoreListener listener;
    private boolean enableLoadMore = false;
    private int status = BaseLoadMoreView.STATUS_COMPLETE;
    private boolean endGone = false;
    private int preLoadNumber = 1;
    private boolean enableLoadMoreIfNotFullPage = true;
    private boolean enableLoadMoreEndClick = false;
    private BaseLoadMoreView loadMoreView = new SimpleLoadMoreView();

    public BaseLoadMoreModule(BaseQuickAdapter<?, ?> adapter) {
        this.adapter = adapter;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        this.listener = listener;
        setEnableLoadMore(true);
    }

    public void setLoadMoreView(BaseLoadMoreView loadMoreView) {
        this.loadMoreView = loadMoreView;
    }

    public BaseLoadMoreView getLoadMoreView() {
        return loadMoreView;
    }

    public void setEnableLoadMore(boolean enable) {
        boolean had = hasLoadMoreView();
        enableLoadMore = enable;
        if (had != hasLoadMoreView()) {
            adapter.notifyDataSetChanged();
        }
    }

    public boolean isEnableLoadMore() {
        return enableLoadMore;
    }

    public void setPreLoadNumber(int preLoadNumber) {
        if (preLoadNumber > 1) {
            this.preLoadNumber = preLoadNumber;
        }
    }

    public boolean isEnableLoadMoreIfNotFullPage() {
        return enableLoadMoreIfNotFullPage;
    }

    /** When false, a list that does not fill its view does not ask for more. */
    public void setEnableLoadMoreIfNotFullPage(boolean enable) {
        enableLoadMoreIfNotFullPage = enable;
    }

    public boolean isEnableLoadMoreEndClick() {
        return enableLoadMoreEndClick;
    }

    /** When true, a click on the end row asks for more again. */
    public void setEnableLoadMoreEndClick(boolean enable) {
        enableLoadMoreEndClick = enable;
    }

    public boolean isLoading() {
        return status == BaseLoadMoreView.STATUS_LOADING;
    }

    public boolean hasLoadMoreView() {
        return listener != null && enableLoadMore && !adapter.getData().isEmpty()
                && !(status == BaseLoadMoreView.STATUS_END && endGone);
    }

    public void loadMoreComplete() {
        setStatus(BaseLoadMoreView.STATUS_COMPLETE);
    }

    public void loadMoreEnd() {
        loadMoreEnd(false);
    }

    /** With gone the load-more row is taken away instead of showing the end text. */
    public void loadMoreEnd(boolean gone) {
        endGone = gone;
        setStatus(BaseLoadMoreView.STATUS_END);
    }

    public void loadMoreFail() {
        setStatus(BaseLoadMoreView.STATUS_FAIL);
    }

    private void setStatus(int status) {
        if (!hasLoadMoreView() && !(status == BaseLoadMoreView.STATUS_END && endGone)) {
            this.status = status;
            return;
        }
        this.status = status;
        adapter.notifyDataSetChanged();
    }

    /** Set back when the adapter gets new data. */
    public void reset() {
        status = BaseLoadMoreView.STATUS_COMPLETE;
        endGone = false;
    }

    /** Called as each row is bound: near the end of the list, asks for the next page once. */
    public void autoLoadMore(int position) {
        if (status != BaseLoadMoreView.STATUS_COMPLETE || !hasLoadMoreView()) {
            return;
        }
        if (position < adapter.getItemCount() - preLoadNumber) {
            return;
        }
        RecyclerView recyclerView = adapter.getRecyclerView();
        if (!enableLoadMoreIfNotFullPage && recyclerView != null
                && !recyclerView.canScrollVertically(1) && !recyclerView.canScrollVertically(-1)) {
            return;
        }
        invokeLoadMore();
    }

    private void invokeLoadMore() {
        status = BaseLoadMoreView.STATUS_LOADING;
        RecyclerView recyclerView = adapter.getRecyclerView();
        if (recyclerView != null) {
            recyclerView.post(() -> {
                if (listener != null) {
                    listener.onLoadMore();
                }
            });
        } else if (listener != null) {
            listener.onLoadMore();
        }
    }

    public void convert(BaseViewHolder holder) {
        loadMoreView.convert(holder, status);
    }

    /** A click on the row after a failure, while nothing is loading, or (if enabled) at the end, asks again. */
    public void bindClick(BaseViewHolder holder) {
        holder.itemView.setOnClickListener(v -> {
            if (status == BaseLoadMoreView.STATUS_FAIL || status == BaseLoadMoreView.STATUS_COMPLETE
                    || (status == BaseLoadMoreView.STATUS_END && enableLoadMoreEndClick)) {
                invokeLoadMore();
                adapter.notifyDataSetChanged();
            }
        });
    }

    /** The row shown when the adapter sets no view of its own: one line of text per status. */
    private static class SimpleLoadMoreView extends BaseLoadMoreView {
        private static final String[] TEXTS = {"", "正在加载...", "加载失败，点击重试", "没有更多数据"};

        @Override
        public View getRootView(ViewGroup parent) {
            FrameLayout root = new FrameLayout(parent.getContext());
            root.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            for (int i = 0; i < TEXTS.length; i++) {
                TextView text = new TextView(parent.getContext());
                text.setText(TEXTS[i]);
                text.setTextColor(Color.GRAY);
                text.setGravity(Gravity.CENTER);
                text.setPadding(0, 24, 0, 24);
                text.setTag(i);
                root.addView(text, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            return root;
        }

        @Override
        public View getLoadingView(BaseViewHolder holder) {
            return holder.itemView.findViewWithTag(STATUS_LOADING);
        }

        @Override
        public View getLoadComplete(BaseViewHolder holder) {
            return holder.itemView.findViewWithTag(STATUS_COMPLETE);
        }

        @Override
        public View getLoadEndView(BaseViewHolder holder) {
            return holder.itemView.findViewWithTag(STATUS_END);
        }

        @Override
        public View getLoadFailView(BaseViewHolder holder) {
            return holder.itemView.findViewWithTag(STATUS_FAIL);
        }
    }
}
