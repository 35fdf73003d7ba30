/*
 * Base activity that builds its whole screen in code: a collapsing-toolbar header inside a
 * CoordinatorLayout, a right-side toolbar menu, an optional subtitle and background image, and the
 * subclass's content. That content goes either inside a SmartRefreshLayout or straight into a
 * constraint container. getContentViewLayout assigns every view field, so the setters here need it
 * to have run first. Paging and refresh setup go through ICommonView to a CommonViewImpl delegate,
 * which gets this activity as its interactor view whenever setContentView is called. A warning
 * notification is created lazily and reused on later calls.
 */
package com.aldemex.baseui.ui;

import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;
import com.aldemex.baseui.R;
import com.aldemex.baseui.adapter.QuickAdapter;
import com.aldemex.baseui.component.LottieInteractorView;
import com.aldemex.baseui.utils.ImageLoader.ImageLoaderProxy;
import com.aldemex.baseui.widget.NoMoreFooterView;
import com.aldemex.baseui.widget.SmartRefreshLayout;
import com.aldemex.baseui.widget.notification.AppNotification;
import com.aldemex.baseui.widget.notification.INotification;
import com.aldemex.libvanke.util.DisplayUtil;
import com.aldemex.libvanke.varyview.IInteractorView;

import java.util.List;

/**
 * 包含杏白导航栏，和相应头，不带有IListDataView，用于代码 加载有分页加载的
 * 普通activity {@link BaseCommonActivity}
 */

public abstract class BaseCoordinatorLayoutActivity extends BaseCommonActivity implements ICommonView {
    protected AppBarLayout mAppBarLayout;
    protected CollapsingToolbarLayout mCollapsingToolbarLayout;
    protected ImageView mRightMenuImgTwo;
    /**
     * Null until the first showWarningView call, then reused.
     */
    private INotification notification;
    private ConstraintLayout mContentRl;
    protected TextView mRightMenuTv;
    protected TextView mSmallTv;
    protected ImageView mRightMenuImg;
    protected QMUIRoundButton mRightMenuButton;
    protected Toolbar mToolbar;
    protected TextView mSubTitleTv;
    protected CoordinatorLayout mCoordinatorLayout;
    protected LinearLayout mContentLayout;
    protected SmartRefreshLayout mRefreshLayout;
    protected FrameLayout mRightMenuLayoutTwo;
    private ImageView mToolbarBg;
    /**
     * Delegate for ICommonView calls; both setContentView overloads hand it this activity as its
     * interactor view.
     */
    protected CommonViewImpl mCommonView = new CommonViewImpl();

    @Override
    protected View getContentViewLayout() {
        int layout = R.layout.activity_base_coordinator_layout;

        int containRefreshLayout = R.layout.activity_base_coordinator_with_refresh_layout;

        // containRefreshLayout() picks the layout: the with-refresh variant by default, the plain
        // one when a subclass returns false. The root is inflated without a parent, so layout
        // params declared on its root element are not applied.
        mContentLayout = (LinearLayout) LayoutInflater.from(this).inflate(containRefreshLayout() ? containRefreshLayout : layout, null);
        mCoordinatorLayout = mContentLayout.findViewById(R.id.coordinator_layout);
        mAppBarLayout = mCoordinatorLayout.findViewById(R.id.app_bar_layout);
        mCollapsingToolbarLayout = mCoordinatorLayout.findViewById(R.id.collapsing_toolbar_layout);
        // Both title states share bold type and the V4_F1 colour, so the title keeps one typeface
        // and colour while it collapses.
        mCollapsingToolbarLayout.setExpandedTitleTypeface(Typeface.DEFAULT_BOLD);
        mCollapsingToolbarLayout.setCollapsedTitleTypeface(Typeface.DEFAULT_BOLD);
        mCollapsingToolbarLayout.setExpandedTitleColor(ContextCompat.getColor(this, R.color.V4_F1));
        mCollapsingToolbarLayout.setCollapsedTitleTextColor(ContextCompat.getColor(this, R.color.V4_F1));
        mToolbar = mCoordinatorLayout.findViewById(R.id.toolbar);
        mToolbarBg = mCollapsingToolbarLayout.findViewById(R.id.toolbar_bg);
        mToolbar.setNavigationIcon(R.mipmap.img_topbar_back_normal);
        mSmallTv = mCoordinatorLayout.findViewById(R.id.small_title_tv);
        // The toolbar becomes the support action bar so the up arrow can be shown; the listener
        // below routes clicks on that arrow to onBackPressed.
        setSupportActionBar(mToolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Must run before the right-menu lookups below, because they search mToolbar and the
        // inflated tool_bar_content is only inside it after this call.
        addMenuLayout();
        mRightMenuTv = mToolbar.findViewById(R.id.right_menu_tv);
        mRightMenuImg = mToolbar.findViewById(R.id.right_menu_img);
        mRightMenuButton = mToolbar.findViewById(R.id.right_menu_button);
        mRightMenuLayoutTwo = mToolbar.findViewById(R.id.right_menu_layout_second);
        mRightMenuImgTwo = mToolbar.findViewById(R.id.right_menu_img_second);
        mSubTitleTv = mCoordinatorLayout.findViewById(R.id.sub_title_tv);
        mRefreshLayout = mCoordinatorLayout.findViewById(R.id.refresh_layout);

        // A null or empty title leaves the collapsing layout's title unset.
        CharSequence title = getTopTitle();
        if (!TextUtils.isEmpty(title)) {
            mCollapsingToolbarLayout.setTitle(title);
        }
        mContentRl = mContentLayout.findViewById(R.id.content_constraint);
        // An id of 0 or less adds no child content.
        int contentId = getChildContentViewLayoutId();
        if (contentId > 0) {
            // With the refresh variant the child is attached straight into mRefreshLayout.
            // Otherwise it is inflated with mContentRl only for parameter resolution, given
            // match-parent params and inserted at index 0, so it is drawn beneath views already in
            // that container.
            if (containRefreshLayout()) {
                LayoutInflater.from(this).inflate(contentId, mRefreshLayout, true);
            } else {
                View contentView = LayoutInflater.from(this).inflate(contentId, mContentRl,
                        false);
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                contentView.setLayoutParams(layoutParams);
                mContentRl.addView(contentView, 0);
            }
        }

        // findViewById returns null if the inflated layout has no refresh_layout view, and refresh
        // setup is then skipped.
        if (mRefreshLayout != null) {
            initRefresh(mRefreshLayout);
        }
        return mContentLayout;
    }

    /**
     * The first call creates the notification through AppNotification, anchored to mContentRl.
     * Later calls reuse it, replace the text of its tip_tv view and show it again, passing
     * Integer.MIN_VALUE for both coordinates. The tip_tv lookup expects that id in the
     * notification's content view.
     */
    protected void showWarningView(String message) {
        if (notification == null) {
            notification = AppNotification.showWarningView(mContentRl, message);
        } else {
            TextView textView = notification.getContentView().findViewById(R.id.tip_tv);
            textView.setText(message);
            notification.showAtLocation(Integer.MIN_VALUE, Integer.MIN_VALUE);
        }
    }

    /**
     * Does nothing before the first showWarningView call; the notification object is kept so the
     * next showWarningView can show it again.
     */
    protected void dismissWarningView() {
        if (notification != null) {
            notification.dismiss();
        }
    }

    /**
     * Defaults to true. Returning false makes getContentViewLayout use the layout without a
     * refresh wrapper and put child content in the constraint container.
     */
    protected boolean containRefreshLayout() {
        return true;
    }

    /**
     * Layout resource for the subclass's content; return 0 or less to add none.
     */
    protected abstract int getChildContentViewLayoutId();

    /**
     * Read once while the screen is built; setTopTitle changes it afterwards.
     */
    public abstract CharSequence getTopTitle();

    /**
     * A non-empty subtitle shows the subtitle view and sets the expanded title's bottom margin to
     * 36dp; an empty or null one hides that view and sets 24dp.
     */
    private void updateSubTitleLayout(CharSequence subTitle) {
        if (!TextUtils.isEmpty(subTitle)) {
            mSubTitleTv.setVisibility(View.VISIBLE);
            mSubTitleTv.setText(subTitle);
            mCollapsingToolbarLayout.setExpandedTitleMarginBottom(DisplayUtil.dp2px(this, 36));
        } else {
            mSubTitleTv.setVisibility(View.GONE);
            mCollapsingToolbarLayout.setExpandedTitleMarginBottom(DisplayUtil.dp2px(this, 24));
        }
    }

    /**
     * Same as updateSubTitleLayout except for the margin: setTopSubTitle("x") gives 50dp where
     * setSubTitle("x") gives 36dp, and either one with empty text gives 24dp.
     */
    private void updateTopSubTitleLayout(CharSequence subTitle) {
        if (!TextUtils.isEmpty(subTitle)) {
            mSubTitleTv.setVisibility(View.VISIBLE);
            mSubTitleTv.setText(subTitle);
            mCollapsingToolbarLayout.setExpandedTitleMarginBottom(DisplayUtil.dp2px(this, 50));
        } else {
            mSubTitleTv.setVisibility(View.GONE);
            mCollapsingToolbarLayout.setExpandedTitleMarginBottom(DisplayUtil.dp2px(this, 24));
        }
    }

    @Override
    protected void handleExtra() {
        super.handleExtra();
    }

    /**
     * Text only: the image id passed on is 0, which hides mRightMenuImg.
     */
    public void setRightTextViewButton(@StringRes int resId, @ColorRes int color, View.OnClickListener onClickListener) {
        setRightButton(resId, color, 0, onClickListener);
    }

    /**
     * All-zero ids hide both the right text and image; the null listener leaves their existing
     * click listeners in place.
     */
    public void setRightTextViewButtonInvisible() {
        setRightButton(0, 0, 0, null);
    }


    /**
     * Image only: text id 0 hides mRightMenuTv.
     */
    public void setRightButton(@DrawableRes int resId, View.OnClickListener onClickListener) {
        setRightButton(0, 0, resId, onClickListener);
    }

    /**
     * Targets the second image slot; its text id of 0 also hides mRightMenuTv, the same text view
     * setRightButton uses.
     */
    public void setRightButtonTwo(@DrawableRes int resId, View.OnClickListener onClickListener) {
        setRightButtonTwo(0, 0, resId, onClickListener);
    }

    /**
     * Both overloads hand this activity to the delegate after the base class sets the view, so the
     * delegate is set again on every content change.
     */
    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        mCommonView.setInteractorView(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        mCommonView.setInteractorView(this);
    }

    public void setLeftButton(@DrawableRes int resId) {
        setLeftButton(resId, null);
    }

    /**
     * resId 0 removes the navigation icon. The listener replaces the one set in
     * getContentViewLayout, so passing null, as the one-argument overload does, stops navigation
     * clicks from calling onBackPressed.
     */
    public void setLeftButton(@DrawableRes int resId, View.OnClickListener onClickListener) {
        if (resId == 0) {
            mToolbar.setNavigationIcon(null);
        } else {
            mToolbar.setNavigationIcon(resId);
        }
        mToolbar.setNavigationOnClickListener(onClickListener);
    }

    /**
     * resId 0 hides the round button; a null listener keeps whatever listener it already had.
     */
    public void setRightMenuButton(@StringRes int resId, View.OnClickListener onClickListener) {
        if (resId != 0) {
            mRightMenuButton.setVisibility(View.VISIBLE);
            mRightMenuButton.setText(resId);
        } else {
            mRightMenuButton.setVisibility(View.GONE);
        }
        if (onClickListener != null) {
            mRightMenuButton.setOnClickListener(onClickListener);
        }
    }

    /**
     * Each zero argument hides or skips its part: textRes 0 hides the text, colorRes 0 keeps the
     * current colour, resId 0 hides the image. A non-null listener goes on both image and text;
     * null keeps the previous listeners. Example: setRightButton(R.string.x, 0, 0, l) shows the
     * text in its current colour, hides the image and gives both views listener l.
     */
    public void setRightButton(@StringRes int textRes, @ColorRes int colorRes, @DrawableRes int resId, View.OnClickListener onClickListener) {
        if (textRes != 0) {
            mRightMenuTv.setVisibility(View.VISIBLE);
            mRightMenuTv.setText(textRes);
            if (colorRes != 0) {
                mRightMenuTv.setTextColor(ContextCompat.getColor(this, colorRes));
            }
        } else {
            mRightMenuTv.setVisibility(View.GONE);
        }
        if (resId != 0) {
            mRightMenuImg.setVisibility(View.VISIBLE);
            mRightMenuImg.setImageResource(resId);
        } else {
            mRightMenuImg.setVisibility(View.GONE);
        }
        if (onClickListener != null) {
            mRightMenuImg.setOnClickListener(onClickListener);
            mRightMenuTv.setOnClickListener(onClickListener);
        }
    }

    /**
     * Text handling matches setRightButton and uses the same mRightMenuTv. The image goes to the
     * second slot, whose container is shown or hidden along with it. A non-null listener is set on
     * the second image and on mRightMenuTv.
     */
    public void setRightButtonTwo(@StringRes int textRes, @ColorRes int colorRes, @DrawableRes int resId, View.OnClickListener onClickListener) {
        if (textRes != 0) {
            mRightMenuTv.setVisibility(View.VISIBLE);
            mRightMenuTv.setText(textRes);
            if (colorRes != 0) {
                mRightMenuTv.setTextColor(ContextCompat.getColor(this, colorRes));
            }
        } else {
            mRightMenuTv.setVisibility(View.GONE);
        }
        if (resId != 0) {
            mRightMenuLayoutTwo.setVisibility(View.VISIBLE);
            mRightMenuImgTwo.setVisibility(View.VISIBLE);
            mRightMenuImgTwo.setImageResource(resId);
        } else {
            mRightMenuLayoutTwo.setVisibility(View.GONE);
            mRightMenuImgTwo.setVisibility(View.GONE);
        }
        if (onClickListener != null) {
            mRightMenuImgTwo.setOnClickListener(onClickListener);
            mRightMenuTv.setOnClickListener(onClickListener);
        }
    }

    protected void setSubTitle(CharSequence subTitle) {
        updateSubTitleLayout(subTitle);
    }

    protected void setTopSubTitle(CharSequence subTitle) {
        updateTopSubTitleLayout(subTitle);
    }


    /**
     * Null or empty input is ignored, so this cannot clear a title already shown.
     */
    public void setTopTitle(CharSequence title) {
        if (!TextUtils.isEmpty(title)) {
            mCollapsingToolbarLayout.setTitle(title);
        }
    }

    /**
     * Unlike setRightButton, this always shows the text view and always replaces its listener,
     * even with null.
     */
    protected void showRightTvMenu(String text, View.OnClickListener onClickListener) {
        mRightMenuTv.setVisibility(View.VISIBLE);
        mRightMenuTv.setText(text);
        mRightMenuTv.setOnClickListener(onClickListener);
    }

    /**
     * Enabled text uses colour V4_Z1, disabled text V4_F3; does nothing while mRightMenuTv is
     * unset.
     */
    protected void setRightMenuTvEnable(boolean enable) {
        if (mRightMenuTv != null) {
            mRightMenuTv.setEnabled(enable);
            if (enable) {
                mRightMenuTv.setTextColor(ContextCompat.getColor(this, R.color.V4_Z1));
            } else {
                mRightMenuTv.setTextColor(ContextCompat.getColor(this, R.color.V4_F3));
            }
        }
    }

    protected void setRightMenuButtonEnable(boolean enable) {
        if (mRightMenuTv != null) {
            mRightMenuButton.setEnabled(enable);
        }
    }

    /**
     * Always shows the image and replaces its listener, including with null.
     */
    protected void showRightImgMenu(int resId, View.OnClickListener onClickListener) {
        mRightMenuImg.setVisibility(View.VISIBLE);
        mRightMenuImg.setImageResource(resId);
        mRightMenuImg.setOnClickListener(onClickListener);
    }

    /**
     * Inflated with mToolbar as parent only to resolve layout params. It is then added with
     * explicit params, 150dp wide, full height and gravity right, and given the id right_menu.
     */
    private void addMenuLayout() {
        View customView = LayoutInflater.from(this).inflate(R.layout.tool_bar_content, mToolbar, false);
        customView.setId(R.id.right_menu);
        Toolbar.LayoutParams layoutParams = new Toolbar.LayoutParams(DisplayUtil.dp2px(this, 150), Toolbar.LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.RIGHT;
        mToolbar.addView(customView, layoutParams);

    }


    /**
     * All footers are removed first and a new NoMoreFooterView is made each call, so repeated
     * calls leave at most one such footer. Disabling adds that footer and turns off load-more on
     * mRefreshLayout when it exists; enabling leaves the adapter with no footer.
     */
    protected void setEnableLoadMore(QuickAdapter quickAdapter, boolean isEnable) {
        NoMoreFooterView noMoreFooterView = new NoMoreFooterView(this);
        quickAdapter.removeAllFooterView();
        if (!isEnable) {
            quickAdapter.addFooterView(noMoreFooterView);
        }
        if (mRefreshLayout != null) {
            mRefreshLayout.setEnableLoadMore(isEnable);
        }

    }

    /**
     * Turns pull-to-refresh and load-more on or off together; mRefreshLayout must be non-null
     * here.
     */
    public void setRefreshLayoutEnable(boolean enable) {
        mRefreshLayout.setEnableRefresh(enable);
        mRefreshLayout.setEnableLoadMore(enable);
    }

    /**
     * Reached from getContentViewLayout with the refresh layout found there.
     */
    @Override
    public void initRefresh(SmartRefreshLayout smartRefreshLayout) {
        mCommonView.initRefresh(smartRefreshLayout);
    }

    /**
     * Passes every argument unchanged to the delegate.
     */
    @Override
    public <T> void updatePageData(SmartRefreshLayout smartRefreshLayout, QuickAdapter<T> quickAdapter, List<T> list, int currentPage, int totalPage, int pageSize) {
        mCommonView.updatePageData(smartRefreshLayout, quickAdapter,
                list, currentPage, totalPage, pageSize);
    }

    @Override
    public <T> void updatePageData(SmartRefreshLayout smartRefreshLayout, BaseQuickAdapter<T, ? extends BaseViewHolder> adapter, List<T> list, int currentPage, int totalPage, int pageSize) {
        if (mCommonView != null) {
            mCommonView.updatePageData(smartRefreshLayout, adapter,
                    list, currentPage, totalPage, pageSize);
        }
    }

    /**
     * Loads path into the toolbar background image through the ImageLoaderProxy singleton.
     */
    public void setToolBarBg(String path) {
        ImageLoaderProxy.getInstance().display(path, mToolbarBg);
    }

    /**
     * true shows the background image; false sets it to GONE, so it takes no space in the layout.
     */
    public void setToolBarBgInVisible(boolean isVisible) {
        mToolbarBg.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    /**
     * Returns 0 as the layout id; the screen comes from getContentViewLayout instead.
     */
    @Override
    protected int getContentViewLayoutID() {
        return 0;
    }


    @Override
    protected IInteractorView getInteractorView(View contentView) {
        return new LottieInteractorView(this, contentView);
    }
}
