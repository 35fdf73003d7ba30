package com.norronex.activity.mvp.presenter;

import com.norronex.activity.mvp.view.IBaseView;

/**
 * Presenter of an MVP screen. mView is the screen while it lives and null once it is destroyed,
 * so callbacks that arrive later check it first.
 */
public abstract class BasePresenter<V extends IBaseView> {

    protected V mView;

    public void attachView(V view) {
        mView = view;
    }

    public void detachView() {
        mView = null;
    }
}
