/*
 * Contract for list-screen support, shared by both base activities and CommonViewImpl: refresh
 * layout setup plus page updates, with one page-update overload for each adapter type.
 */
package com.aldemex.baseui.ui;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.aldemex.baseui.adapter.QuickAdapter;
import com.aldemex.baseui.widget.SmartRefreshLayout;

import java.util.List;

public interface ICommonView {
    void initRefresh(SmartRefreshLayout mSmartRefreshLayout);
    <T> void updatePageData(SmartRefreshLayout smartRefreshLayout, QuickAdapter<T> quickAdapter, List<T> list, int total, int pageSize, int pageNum);
    <T> void updatePageData(SmartRefreshLayout smartRefreshLayout, BaseQuickAdapter<T, ? extends BaseViewHolder> quickAdapter, List<T> list, int total, int pageSize, int pageNum);
}
