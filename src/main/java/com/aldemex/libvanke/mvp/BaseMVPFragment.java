/*
 * Fragment base that gets its presenter through TUtil.getT after the base onCreate and binds
 * itself as the view. It destroys the presenter after the base onDestroy has run.
 */
package com.aldemex.libvanke.mvp;

import android.os.Bundle;

import com.aldemex.libvanke.base.BaseLazyFragment;
import com.aldemex.libvanke.util.TUtil;

public abstract class BaseMVPFragment<P extends BasePresenter> extends BaseLazyFragment implements BaseView {

    protected P mPresenter;

    @SuppressWarnings("unchecked")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        P p = (P) TUtil.getT(this, 0);
        mPresenter = p;
        if (p != null) {
            p.setView(this);
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mPresenter != null) {
            mPresenter.onDestroy();
        }
    }
}
