package com.norronex.activity.mvp.view;

import android.os.Bundle;

import com.aldemex.baseui.ui.BaseToolbarActivity;
import com.norronex.activity.mvp.presenter.BasePresenter;

/**
 * A toolbar screen with a presenter. The presenter is made and attached before the base
 * onCreate, so initViewsAndEvents can already use it; it is detached when the screen is destroyed.
 */
public abstract class MvpBaseToolbarActivity<P extends BasePresenter, V extends IBaseView> extends BaseToolbarActivity {

    protected P presenter;

    protected abstract P initPresenter();

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        presenter = initPresenter();
        if (presenter != null) {
            presenter.attachView((V) this);
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        if (presenter != null) {
            presenter.detachView();
        }
        super.onDestroy();
    }
}
