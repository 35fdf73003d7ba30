/*
 * Lazy-loading base fragment that fulfils ICommonView by forwarding refresh setup and paged-data
 * updates to a CommonViewImpl delegate, and supplies a LottieInteractorView built from its host
 * activity. The delegate is told to use this fragment as its interactor view in onBeforeInitView,
 * after the base class's own step runs.
 */
package com.aldemex.baseui.ui;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.aldemex.baseui.adapter.QuickAdapter;
import com.aldemex.baseui.component.LottieInteractorView;
import com.aldemex.baseui.widget.SmartRefreshLayout;
import com.aldemex.libvanke.base.BaseLazyFragment;
import com.aldemex.libvanke.varyview.IInteractorView;

import java.util.List;

public abstract class BaseCommonFragment extends BaseLazyFragment implements ICommonView {

    /**
     * Delegate for every ICommonView call; each forwarding method checks it for null first, so
     * setting it to null turns those calls into no-ops.
     */
    protected CommonViewImpl mCommonView = new CommonViewImpl();


    @Override
    public void initRefresh(SmartRefreshLayout smartRefreshLayout) {
        if (mCommonView != null) {
            mCommonView.initRefresh(smartRefreshLayout);
        }
    }

    @Override
    public <T> void updatePageData(com.aldemex.baseui.widget.SmartRefreshLayout smartRefreshLayout, QuickAdapter<T> quickAdapter, List<T> list, int currentPage, int totalPage, int pageSize) {
        if (mCommonView != null) {
            mCommonView.updatePageData(smartRefreshLayout, quickAdapter,
                    list, currentPage, totalPage, pageSize);
        }
    }

    @Override
    public <T> void updatePageData(com.aldemex.baseui.widget.SmartRefreshLayout smartRefreshLayout, BaseQuickAdapter<T, ? extends BaseViewHolder> adapter, List<T> list, int currentPage, int totalPage, int pageSize) {
        if (mCommonView != null) {
            mCommonView.updatePageData(smartRefreshLayout, adapter,
                    list, currentPage, totalPage, pageSize);
        }
    }

    /**
     * Left empty, so visibility changes do nothing here unless a subclass overrides this.
     */
    @Override
    protected void onUserVisible(boolean isVisible) {

    }

    @Override
    protected void onUserInvisible(boolean isInvisible) {

    }

    @Override
    protected IInteractorView getInteractorView(View contentView) {
        // Uses the host activity as the context, so this needs the fragment to be attached, since
        // getActivity() returns null otherwise.
        return new LottieInteractorView(getActivity(),contentView);
    }

    @Override
    protected void onBeforeInitView() {
        super.onBeforeInitView();
        mCommonView.setInteractorView(this);
    }
}
