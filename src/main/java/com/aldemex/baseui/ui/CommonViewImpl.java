/*
 * Shared helper for list screens. It sets up the refresh layout's header and footer and, after
 * each page of data arrives, fills the adapter and tells it whether more pages can load. It then
 * switches the bound IInteractorView between the empty state and normal content. Two overloads run
 * the same steps, one for the project's QuickAdapter and one for a BaseQuickAdapter with a
 * load-more module.
 */
package com.aldemex.baseui.ui;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.aldemex.baseui.R;
import com.aldemex.baseui.adapter.QuickAdapter;
import com.aldemex.baseui.widget.LoadingRefreshFooter;
import com.aldemex.baseui.widget.LoadingSmartRefreshHead;
import com.aldemex.baseui.widget.SmartRefreshLayout;
import com.aldemex.libvanke.LibApplication;
import com.aldemex.libvanke.varyview.IInteractorView;

import java.util.List;

public class CommonViewImpl implements ICommonView {
    /**
     * Null until setInteractorView is called; while it is null, updatePageData changes no empty or
     * content state.
     */
    private IInteractorView mInteractorView;
    protected String mEmptyContent;

    protected int mEmptyResId;
    public CommonViewImpl() {
        // Needs the application object from LibApplication.getApp() at construction time to read
        // the default no-data text.
        this(LibApplication.getApp().getString(R.string.no_data), R.mipmap.icon_empty_contentx);
    }
    public CommonViewImpl(String emptyContent) {
        this(emptyContent, R.mipmap.icon_empty_contentx);
    }

    public CommonViewImpl(String content, int iconResId) {
        this.mEmptyContent = content;
        this.mEmptyResId = iconResId;
    }

    public void setEmptyContent(String emptyContent) {
        this.mEmptyContent = emptyContent;
    }

    public void setEmptyResId(int emptyResId) {
        this.mEmptyResId = emptyResId;
    }

    public void setInteractorView(IInteractorView interactorView) {
        this.mInteractorView = interactorView;
    }

    @Override
    public void initRefresh(SmartRefreshLayout refreshLayout) {
        // Load more starts disabled, so only pull-to-refresh works until something enables it
        // again.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setRefreshHeader(new LoadingSmartRefreshHead(refreshLayout.getContext()));
        refreshLayout.setRefreshFooter(new LoadingRefreshFooter(refreshLayout.getContext()));
    }

    @Override
    public <T> void updatePageData(SmartRefreshLayout refreshLayout, QuickAdapter<T> adapter, List<T> dataSource, int totalCount, int pageSize, int pageNum) {
        // Pages are counted from 1: page 1 replaces the adapter data and any other page appends. A
        // null list is skipped only when appending.
        if (pageNum == 1) {
            adapter.setNewData(dataSource);
        } else {
            if (dataSource != null) {
                adapter.addData(dataSource);
            }
        }
        int itemCount = adapter.getData().size();
        // With no known total, a short page marks the end: with pageSize 20, receiving 12 items
        // gives loadMoreEnd and receiving 20 gives loadMoreComplete. A null list counts as 0
        // items.
        if (totalCount <= 0) {
            int currentCount = dataSource == null ? 0 : dataSource.size();
            if (currentCount < pageSize) {
                adapter.loadMoreEnd();
            } else {
                adapter.loadMoreComplete();
            }

        } else {
            // With a known total, the adapter's full item count decides: with total 45, holding 45
            // items ends loading, while holding 40 lets it continue.
            if (itemCount >= totalCount) {
                adapter.loadMoreEnd();
            } else {
                adapter.loadMoreComplete();
            }
        }
        // Checked against the whole adapter list rather than the last page, so an empty later page
        // keeps the existing content shown.
        if (itemCount == 0 ) {
            if (mInteractorView != null) {
                mInteractorView.showEmpty(mEmptyContent, mEmptyResId, "", null);
            }
        } else {
            if (mInteractorView != null) {
                mInteractorView.restore();
            }
        }
    }

    @Override
    public <T> void updatePageData(SmartRefreshLayout refreshLayout, BaseQuickAdapter<T, ? extends BaseViewHolder> adapter, List<T> dataSource, int totalCount, int pageSize, int pageNum) {

        // Same steps as the QuickAdapter overload, except that the end and complete signals go
        // through the adapter's load-more module.
        if (pageNum == 1) {
            adapter.setNewData(dataSource);
        } else {
            if (dataSource != null) {
                adapter.addData(dataSource);
            }
        }
        int itemCount = adapter.getData().size();
        if (totalCount <= 0) {
            int currentCount = dataSource == null ? 0 : dataSource.size();
            if (currentCount < pageSize) {
                adapter.getLoadMoreModule().loadMoreEnd();
            } else {
                adapter.getLoadMoreModule().loadMoreComplete();
            }

        } else {
            if (itemCount >= totalCount) {
                adapter.getLoadMoreModule().loadMoreEnd();
            } else {
                adapter.getLoadMoreModule().loadMoreComplete();
            }
        }
        if (itemCount == 0 ) {
            if (mInteractorView != null) {
                mInteractorView.showEmpty(mEmptyContent, mEmptyResId, "", null);
            }
        } else {
            if (mInteractorView != null) {
                mInteractorView.restore();
            }
        }
    }
}
