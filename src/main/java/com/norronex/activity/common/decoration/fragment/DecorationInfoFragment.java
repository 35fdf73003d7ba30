/*
 * Supplies only its layout resource to the base fragment; it sets up no views or events and gives
 * the base class no loading target view.
 */
package com.norronex.activity.common.decoration.fragment;

import android.view.View;

import com.aldemex.baseui.ui.BaseCommonFragment;
import com.aldemex.wyguide.R;

public class DecorationInfoFragment extends BaseCommonFragment {



    @Override
    protected void initViewsAndEvents() {

    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_deco_info;
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }
}
