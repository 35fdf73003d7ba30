/*
 * Base list adapter that ties BaseQuickAdapter to its load-more module and installs the project's
 * own load-more footer when it is constructed. Subclasses supply the item layout and bind rows.
 * Callers drive paging by setting a load-more listener and then reporting each page's outcome
 * through loadMoreComplete, loadMoreEnd or loadMoreFail, which all forward to the module returned
 * by getLoadMoreModule.
 */
package com.aldemex.baseui.adapter;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.aldemex.baseui.widget.BaseLoadMoreView;

import java.util.List;

public abstract class QuickAdapter<T> extends BaseQuickAdapter<T, BaseViewHolder> implements LoadMoreModule {
    public QuickAdapter(int layoutResId, List<T> data) {
        super(layoutResId, data);
        init();
    }

    public QuickAdapter(int layoutResId) {
        super(layoutResId);
        init();
    }

    /**
     * Both constructors call this after super has stored the layout and data, so every instance
     * starts with the project's BaseLoadMoreView as its footer until setLoadMoreView replaces it.
     */
    private void init() {
        this.getLoadMoreModule().setLoadMoreView(new BaseLoadMoreView());
    }

    /**
     * The parameter is the library's load-more view type, written out in full because the imported
     * BaseLoadMoreView name refers to the project's widget.
     */
    public void setLoadMoreView(com.chad.library.adapter.base.loadmore.BaseLoadMoreView loadMoreView) {
        getLoadMoreModule().setLoadMoreView(loadMoreView);
    }

    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        getLoadMoreModule().setOnLoadMoreListener(onLoadMoreListener);
    }

    public void bindRecyclerView(RecyclerView recyclerView) {
        recyclerView.setAdapter(this);
    }

    public void loadMoreEnd() {
        getLoadMoreModule().loadMoreEnd();
    }

    public void loadMoreComplete() {
        getLoadMoreModule().loadMoreComplete();
    }

    public void bindToRecyclerView(RecyclerView recyclerView) {
        bindRecyclerView(recyclerView);
    }

    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener, RecyclerView recyclerView) {
        setOnLoadMoreListener(onLoadMoreListener);
    }

    public void loadMoreFail() {
        getLoadMoreModule().loadMoreFail();
    }

    public void loadMoreEnd(boolean isFirstPage) {
        getLoadMoreModule().loadMoreEnd(isFirstPage);
    }

    public void setEnableLoadMore(boolean isEnable) {
        getLoadMoreModule().setEnableLoadMore(isEnable);
    }
}
