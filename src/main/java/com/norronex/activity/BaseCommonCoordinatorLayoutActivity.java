/*
 * Base for coordinator-layout screens that adjusts the header before any further setup. The
 * subtitle is stretched to its parent's width with a 20 dp right margin, and the right menu text
 * loses its right padding. LottieInteractorView serves as the view wrapped around content.
 */
package com.norronex.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.norronex.activity.common.LottieInteractorView;
import com.aldemex.baseui.ui.BaseCoordinatorLayoutActivity;
import com.aldemex.libvanke.util.DisplayUtil;
import com.aldemex.libvanke.varyview.IInteractorView;

public abstract class BaseCommonCoordinatorLayoutActivity extends BaseCoordinatorLayoutActivity {

    @Override
    protected void initViewsAndEvents(Bundle savedInstanceState) {
        mSubTitleTv.setMaxWidth(0);
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) mSubTitleTv.getLayoutParams();
        layoutParams.width= ViewGroup.MarginLayoutParams.MATCH_PARENT;
        layoutParams.rightMargin=DisplayUtil.dp2px(20);
        mSubTitleTv.setLayoutParams(layoutParams);
        mRightMenuTv.setPadding(mRightMenuTv.getPaddingLeft(),mRightMenuTv.getPaddingTop(), com.norronex.util.DisplayUtil.dp2px(0),mRightMenuTv.getPaddingBottom());
    }

    @Override
    protected IInteractorView getInteractorView(View content) {
        return new LottieInteractorView(this, content);
    }


}
