/*
 * Toolbar base that, after the parent builds the content layout, sets the toolbar background to
 * the color resource R.color.white when a toolbar exists. CustomInteractorViewLB serves as the
 * view wrapped around content.
 */
package com.norronex.activity;

import android.view.View;

import androidx.core.content.ContextCompat;

import com.aldemex.baseui.R;
import com.aldemex.libvanke.varyview.IInteractorView;

/**
 * @describe 扩展BaseToolbarActivityLB，该类可以用到常规的Toolbar页面中
 */
public abstract class BaseCommonToolbarActivity extends BaseToolbarActivityLB {

    @Override
    protected View getContentViewLayout() {
        View contentView = super.getContentViewLayout();
        if (mToolbar != null) {
            mToolbar.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
        }
        return contentView;
    }

    @Override
    protected IInteractorView getInteractorView(View content) {
        return new CustomInteractorViewLB(this, content);
    }
}
