/*
 * Base activity whose interactor view is a LottieInteractorView, built from this activity and the
 * given content view.
 */
package com.aldemex.baseui.ui;

import android.view.View;

import com.aldemex.baseui.component.LottieInteractorView;
import com.aldemex.libvanke.base.BaseActivity;
import com.aldemex.libvanke.varyview.IInteractorView;

public abstract class BaseCommonActivity extends BaseActivity {

    @Override
    protected IInteractorView getInteractorView(View contentView) {
        return new LottieInteractorView(this, contentView);
    }
}
