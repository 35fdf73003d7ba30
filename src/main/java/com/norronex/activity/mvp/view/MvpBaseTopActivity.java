package com.norronex.activity.mvp.view;

import android.content.Intent;
import android.os.Bundle;

import com.aldemex.baseui.ui.BaseTopBarActivity;
import com.norronex.activity.mvp.presenter.BasePresenter;

/**
 * A top-bar screen with a presenter. The presenter is made and attached before the base
 * onCreate, so initViewsAndEvents can already use it; it is detached when the screen is destroyed.
 */
public abstract class MvpBaseTopActivity<P extends BasePresenter, V extends IBaseView> extends BaseTopBarActivity {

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

    protected void readyGoForResult(Class<?> clazz, int requestCode, Bundle bundle) {
        Intent intent = new Intent(this, clazz);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivityForResult(intent, requestCode);
    }
}
