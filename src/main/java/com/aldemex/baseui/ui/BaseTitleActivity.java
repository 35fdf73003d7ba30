/*
 * Base activity that builds a RelativeLayout screen in code with a TitleLayout header showing
 * getTopTitle(), and places the subclass's content below that header. It supplies a
 * LottieInteractorView and shows a warning notification over the root view, reused after its first
 * creation.
 */
package com.aldemex.baseui.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.aldemex.baseui.R;
import com.aldemex.baseui.component.LottieInteractorView;
import com.aldemex.baseui.widget.TitleLayout;
import com.aldemex.baseui.widget.notification.AppNotification;
import com.aldemex.baseui.widget.notification.INotification;
import com.aldemex.libvanke.base.BaseActivity;
import com.aldemex.libvanke.varyview.IInteractorView;

/**
 * 包含杏白导航栏，和相应头 ,不带有IListDataView
 *
 */

public abstract class BaseTitleActivity extends BaseActivity {
    protected TitleLayout mTitleLayout;
    RelativeLayout mRootView;
    private INotification notification;
    @Override
    protected View getContentViewLayout() {
        // The title is set even when getTopTitle() returns null or empty, handing that value to
        // TitleLayout as is.
        mRootView = (RelativeLayout) View.inflate(this, R.layout.activity_base_title, null);
        mTitleLayout = mRootView.findViewById(R.id.title_layout);
        mTitleLayout.setTitle(getTopTitle());
        int contentId = getChildContentViewLayoutID();
        // An id of 0 or less adds no content. Otherwise the content is inflated with mRootView
        // only for parameter resolution, given match-parent params placed BELOW title_layout, and
        // inserted at index 1 among the root's children.
        if (contentId > 0) {
            View contentView = LayoutInflater.from(this).inflate(contentId, mRootView,
                    false);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            layoutParams.addRule(RelativeLayout.BELOW, R.id.title_layout);
            contentView.setLayoutParams(layoutParams);
            mRootView.addView(contentView, 1);
        }
        return mRootView;
    }

    @Override
    protected int getContentViewLayoutID() {

        return 0;
    }

    protected abstract int getChildContentViewLayoutID();

    public abstract CharSequence getTopTitle();

    @Override
    protected void handleExtra() {
        super.handleExtra();
    }


    @Override
    protected IInteractorView getInteractorView(View contentView) {
        return new LottieInteractorView(this, contentView);
    }

    /**
     * Creates the notification on first use, anchored to mRootView; later calls update its tip_tv
     * text and show it again with Integer.MIN_VALUE for both coordinates.
     */
    protected void showWarningView(String message) {
        if (notification == null) {
            notification = AppNotification.showWarningView(mRootView, message);
        }else{
            TextView textView = notification.getContentView().findViewById(R.id.tip_tv);
            textView.setText(message);
            notification.showAtLocation(Integer.MIN_VALUE, Integer.MIN_VALUE);
        }
    }

    protected void dismissWarningView() {
        if (notification != null) {
            notification.dismiss();
        }
    }
}
