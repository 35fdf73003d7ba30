/*
 * Activity base that attaches a presenter and an MvpProxyImpl before the base onCreate runs, and
 * tears both down after the base onDestroy. The presenter comes from createPresenter, which
 * subclasses may override, and resetPresenter swaps it at runtime.
 */
package com.aldemex.libvanke.mvp;

import android.os.Bundle;

import com.aldemex.libvanke.base.BaseActivity;
import com.aldemex.libvanke.mvp.inject.MvpProxyImpl;
import com.aldemex.libvanke.util.TUtil;

public abstract class BaseMVPActivity<P extends BasePresenter> extends BaseActivity implements BaseView {

    protected P mPresenter;

    private MvpProxyImpl mMvpProxy;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Built before super.onCreate, so both exist by the time the base class's onCreate
        // executes.
        mPresenter = createPresenter();
        if (mPresenter != null) {
            mPresenter.setView(this);
        }
        mMvpProxy = createMvpProxy();
        super.onCreate(savedInstanceState);
    }

    private MvpProxyImpl createMvpProxy() {
        if (mMvpProxy == null) {
            mMvpProxy = new MvpProxyImpl<>(this);
        }
        return mMvpProxy;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mMvpProxy != null) {
            mMvpProxy.unbindPresenter();
        }
        if (mPresenter != null) {
            mPresenter.onDestroy();
        }
    }

    protected P createPresenter() {
        // Uses TUtil.getT with index 0 by default. A null result leaves the activity without a
        // presenter.
        return (P) TUtil.getT(this, 0);
    }

    protected void resetPresenter(P presenter) {
        // The old presenter is destroyed first, so its subscriptions end before the new one takes
        // the view.
        if (mPresenter != null) {
            mPresenter.onDestroy();
        }
        mPresenter = presenter;
        if (presenter != null) {
            presenter.setView(this);
        }
    }

    public P getPresenter() {
        return mPresenter;
    }
}
