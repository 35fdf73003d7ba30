package com.norronex.activity;

import android.view.View;

import com.aldemex.libvanke.base.BaseLazyFragment;
import com.aldemex.libvanke.varyview.IInteractorView;

/**
 * libvanke's lazy fragment with this app's loading, empty and error views, as BaseCommonActivityLB
 * gives them to its activities.
 */
public abstract class BaseLazyFragmentLB extends BaseLazyFragment {

    @Override
    protected IInteractorView getInteractorView(View contentView) {
        return new CustomInteractorViewLB(getActivity(), contentView);
    }
}
