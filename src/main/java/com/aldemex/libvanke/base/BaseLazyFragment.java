/*
 * Base fragment for the library. onCreateView inflates getContentViewLayoutID. onViewCreated binds
 * ButterKnife to that view, builds the interactor view over getLoadingTargetView, then calls
 * onBeforeInitView and initViewsAndEvents and registers EventBus, in that order. Subclasses learn
 * of visibility through onUserVisible and onUserInvisible, driven by resume and pause while not
 * hidden and by hide and show changes. View-bound state is released in onDestroyView, while
 * mRxManager stays until onDestroy.
 */
package com.aldemex.libvanke.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.aldemex.libvanke.data.RxManager;
import com.aldemex.libvanke.data.RxManagerPool;
import com.aldemex.libvanke.varyview.CommonInteractorView;
import com.aldemex.libvanke.varyview.IInteractorView;

import org.greenrobot.eventbus.EventBus;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Base fragment of the library: inflates getContentViewLayoutID, binds ButterKnife, builds the
 * loading/empty/error view over getLoadingTargetView and calls initViewsAndEvents. Tells
 * subclasses when it is shown to the user or hidden.
 */
public abstract class BaseLazyFragment extends Fragment implements IInteractorView {
    /**
     * Obtained when the fragment object is built and recycled only in onDestroy, so it outlives
     * view recreation while the fragment sits on the back stack.
     */
    protected RxManager mRxManager = RxManagerPool.get().obtain();
    protected IInteractorView mInteractorView;
    private Unbinder mUnbinder;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (getContentViewLayoutID() != 0) {
            return inflater.inflate(getContentViewLayoutID(), container, false);
        }
        // A layout ID of 0 falls back to Fragment's default, which returns the layout given to its
        // constructor or null; with null, onViewCreated is not called.
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mUnbinder = ButterKnife.bind(this, view);
        // Made after binding so that getLoadingTargetView can return a ButterKnife-bound view.
        mInteractorView = getInteractorView(getLoadingTargetView());
        onBeforeInitView();
        initViewsAndEvents();
        if (isBindEventBusHere()) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // A hidden fragment still resumes with its host; this check keeps it from reporting itself
        // visible while hidden.
        if (!isHidden()) {
            onUserVisible(true);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Mirrors onResume: a hidden fragment already reported itself invisible when it was
        // hidden.
        if (!isHidden()) {
            onUserInvisible(true);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Runs on hide and show transactions; every call from this class passes true.
        if (hidden) {
            onUserInvisible(true);
        } else {
            onUserVisible(true);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregistered together with the view because registration happens in onViewCreated, so a
        // recreated view can register again without a duplicate.
        if (isBindEventBusHere()) {
            EventBus.getDefault().unregister(this);
        }
        if (mUnbinder != null) {
            mUnbinder.unbind();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        RxManagerPool.get().recycle(mRxManager);
    }

    protected abstract int getContentViewLayoutID();

    /**
     * 加载状态显示的目标 View
     */
    protected abstract View getLoadingTargetView();

    /**
     * 初始化View和事件
     */
    protected abstract void initViewsAndEvents();

    /**
     * The fragment is shown to the user (resumed, or no longer hidden).
     */
    protected abstract void onUserVisible(boolean isVisible);

    /**
     * The fragment is no longer shown to the user (paused, or hidden).
     */
    protected abstract void onUserInvisible(boolean isInvisible);

    /**
     * Hook between building the interactor view and initViewsAndEvents; empty by default.
     */
    protected void onBeforeInitView() {
    }

    protected boolean isBindEventBusHere() {
        return false;
    }

    protected IInteractorView getInteractorView(View contentView) {
        // This runs from onViewCreated, while the fragment is attached, so getActivity is set.
        return new CommonInteractorView(getActivity(), contentView);
    }

    /*=============================== IInteractorView ===============================*/

    @Override
    public void showLoading(String msg) {
        if (mInteractorView != null) {
            mInteractorView.showLoading(msg);
        }
    }

    @Override
    public void showEmpty(String msg, int imgResId, String btnText, View.OnClickListener onClickListener) {
        if (mInteractorView != null) {
            mInteractorView.showEmpty(msg, imgResId, btnText, onClickListener);
        }
    }

    @Override
    public void showError(String msg, int imgResId, String btnText, View.OnClickListener onClickListener) {
        if (mInteractorView != null) {
            mInteractorView.showError(msg, imgResId, btnText, onClickListener);
        }
    }

    @Override
    public void restore() {
        if (mInteractorView != null) {
            mInteractorView.restore();
        }
    }

    @Override
    public void showToast(String msg) {
        if (mInteractorView != null) {
            mInteractorView.showToast(msg);
        }
    }

    @Override
    public void showProgressDialog() {
        if (mInteractorView != null) {
            mInteractorView.showProgressDialog();
        }
    }

    @Override
    public void dismissProgressDialog() {
        if (mInteractorView != null) {
            mInteractorView.dismissProgressDialog();
        }
    }
}
