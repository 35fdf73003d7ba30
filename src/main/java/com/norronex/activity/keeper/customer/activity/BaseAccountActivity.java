/*
 * Builds an activity screen around a collapsing app bar. getContentViewLayout inflates one of two
 * root layouts, depending on containRefreshLayout, and fills the view fields. It also adds a back
 * button and a right-hand menu area to the toolbar, then inserts the subclass layout into either
 * the refresh layout or the content RelativeLayout. The setters for title, subtitle, toolbar
 * buttons and background all use those fields, so they work only after getContentViewLayout has
 * run. Refresh and paging work is passed to a shared CommonViewImpl. An app bar offset listener
 * turns scroll positions into EXPANDED, COLLAPSED or IDLE states, which show or hide a divider.
 */
package com.norronex.activity.keeper.customer.activity;

import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.norronex.activity.CustomInteractorViewLB;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;
import com.aldemex.baseui.adapter.QuickAdapter;
import com.aldemex.baseui.ui.BaseCommonActivity;
import com.aldemex.baseui.ui.CommonViewImpl;
import com.aldemex.baseui.ui.ICommonView;
import com.aldemex.baseui.utils.ImageLoader.ImageLoaderProxy;
import com.aldemex.baseui.widget.NoMoreFooterView;
import com.aldemex.baseui.widget.SmartRefreshLayout;
import com.aldemex.baseui.widget.notification.AppNotification;
import com.aldemex.baseui.widget.notification.INotification;
import com.aldemex.libvanke.util.DisplayUtil;
import com.aldemex.libvanke.varyview.IInteractorView;
import com.aldemex.wyguide.R;

import java.util.List;

/**
 * Subclasses supply the collapsing title through getTopTitle and their own body layout through
 * getChildContentViewLayoutID; this class places that body inside the app bar frame.
 */
public abstract class BaseAccountActivity extends BaseCommonActivity implements ICommonView {

    protected CoordinatorLayout mCoordinatorLayout;
    protected AppBarLayout mAppBarLayout;
    protected CollapsingToolbarLayout mCollapsingToolbarLayout;
    protected Toolbar mToolbar;
    protected ImageView mToolbarBg;
    protected TextView mSubTitleTv;
    protected TextView mSmallTv;
    protected LinearLayout mConnect;
    protected LinearLayout mInvitation;
    protected LinearLayout mReport;


    protected TextView mRightMenuTv;
    protected ImageView mRightMenuImg;
    protected QMUIRoundButton mRightMenuButton;
    protected FrameLayout mRightMenuLayoutTwo;
    protected ImageView mRightMenuImgTwo;
    protected SmartRefreshLayout mRefreshLayout;
    protected FrameLayout layoutTips;
    protected LinearLayout mContentLayout;
    /**
     * Created with the activity; both setContentView overloads bind it to this activity before any
     * refresh or paging call is delegated to it.
     */
    protected CommonViewImpl mCommonView = new CommonViewImpl();
    /**
     * Holds the child layout when containRefreshLayout is false, and is the anchor view for the
     * warning notification.
     */
    private RelativeLayout mContentRl;
    /**
     * Created on the first showWarningView call and reused for every later call.
     */
    private INotification notification;

    /**
     * A null or empty result leaves the collapsing toolbar title unset.
     */
    public abstract CharSequence getTopTitle();

    @Override
    protected View getContentViewLayout() {
        // The refresh variant is the default, because containRefreshLayout returns true unless a
        // subclass overrides it.
        int layoutId = containRefreshLayout() ? R.layout.activity_community_account_info_layout : R.layout.activity_base_coordinator_layout;
        // The cast requires both layouts to have a LinearLayout root. Inflating with a null parent
        // means the root's XML layout params are not applied.
        mContentLayout = (LinearLayout) LayoutInflater.from(this).inflate(layoutId, null);
        // The app bar, collapsing toolbar and toolbar are looked up inside the coordinator, so
        // both root layouts must contain them; a missing collapsing toolbar would fail on the next
        // typeface call.
        mCoordinatorLayout = mContentLayout.findViewById(R.id.coordinator_layout);
        mAppBarLayout = mCoordinatorLayout.findViewById(R.id.app_bar_layout);
        mCollapsingToolbarLayout = mCoordinatorLayout.findViewById(R.id.collapsing_toolbar_layout);
        mCollapsingToolbarLayout.setExpandedTitleTypeface(Typeface.DEFAULT_BOLD);
        mCollapsingToolbarLayout.setCollapsedTitleTypeface(Typeface.DEFAULT_BOLD);
        mCollapsingToolbarLayout.setExpandedTitleColor(ContextCompat.getColor(this, R.color.V4_F1));
        mCollapsingToolbarLayout.setCollapsedTitleTextColor(ContextCompat.getColor(this, R.color.V4_F1));
        mToolbar = mCoordinatorLayout.findViewById(R.id.toolbar);
        mToolbarBg = mCollapsingToolbarLayout.findViewById(R.id.toolbar_bg);
        mSmallTv = mCoordinatorLayout.findViewById(R.id.small_title_tv);
        // The divider view may be absent, which is why the listener below checks it for null.
        View view = mCoordinatorLayout.findViewById(R.id.acc_line);
        mConnect = mCoordinatorLayout.findViewById(R.id.acc_connect);
        mInvitation = mCoordinatorLayout.findViewById(R.id.acc_invitation);
        mReport = mCoordinatorLayout.findViewById(R.id.acc_report);
        layoutTips = mContentLayout.findViewById(R.id.layout_tips);

        setSupportActionBar(mToolbar);

        // The divider line is only shown while the app bar is collapsed
        mAppBarLayout.addOnOffsetChangedListener(new AppBarStateChangeListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state) {
                // IDLE (partly scrolled) matches neither branch, so the divider keeps whichever
                // visibility the last full expand or collapse gave it.
                if (state == State.EXPANDED) {
                    if (view != null) {
                        view.setVisibility(View.GONE);
                    }
                } else if (state == State.COLLAPSED) {
                    if (view != null) {
                        view.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
        // Runs before the right-menu lookups below, which search the toolbar's children, so views
        // added here can be found by them.
        addMenuLayout();
        mRightMenuTv = mToolbar.findViewById(R.id.right_menu_tv);
        mRightMenuImg = mToolbar.findViewById(R.id.right_menu_img);
        mRightMenuButton = mToolbar.findViewById(R.id.right_menu_button);
        mRightMenuLayoutTwo = mToolbar.findViewById(R.id.right_menu_layout_second);
        mRightMenuImgTwo = mToolbar.findViewById(R.id.right_menu_img_second);
        mSubTitleTv = mCoordinatorLayout.findViewById(R.id.sub_title_tv);
        // Can be null in a layout without a refresh view; the initRefresh call below is guarded
        // for that case.
        mRefreshLayout = mCoordinatorLayout.findViewById(R.id.refresh_layout);
        CharSequence topTitle = getTopTitle();
        if (!TextUtils.isEmpty(topTitle)) {
            mCollapsingToolbarLayout.setTitle(topTitle);
        }
        mContentRl = mContentLayout.findViewById(R.id.content_constraint);
        // A value of zero or less means the subclass has no body layout, and nothing is inserted.
        int contentViewLayoutID = getChildContentViewLayoutID();
        if (contentViewLayoutID > 0) {
            if (containRefreshLayout()) {
                // Attached directly as a child of the refresh layout, so the refresh layout's own
                // layout params apply.
                LayoutInflater.from(this).inflate(contentViewLayoutID, mRefreshLayout, true);
            } else {
                // The parent is passed only so the inflated view is built in the right context;
                // the MATCH_PARENT params set next replace the XML size, and index 0 puts the body
                // beneath any siblings already in the RelativeLayout.
                View childContentViewLayout = LayoutInflater.from(this).inflate(contentViewLayoutID, mContentRl, false);
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                childContentViewLayout.setLayoutParams(layoutParams);
                mContentRl.addView(childContentViewLayout, 0);
            }
        }
        if (mRefreshLayout != null) {
            initRefresh(mRefreshLayout);
        }

        return mContentLayout;
    }

    protected abstract int getChildContentViewLayoutID();

    /**
     * Override to return false to use the plain coordinator layout, with the body placed in the
     * content RelativeLayout instead of the refresh layout.
     */
    protected boolean containRefreshLayout() {
        return true;
    }

    /**
     * Null until getContentViewLayout has looked up content_constraint.
     */
    protected View getContentRl() {
        return mContentRl;
    }

    @Override
    protected void handleExtra() {
        super.handleExtra();
    }

    /**
     * On the first call, creates the notification anchored to the content RelativeLayout. Later
     * calls only replace the tip_tv text and call showAtLocation again.
     */
    protected void showWarningView(String text) {
        if (notification == null) {
            notification = AppNotification.showWarningView(mContentRl, text);
        } else {
            TextView tipTv = notification.getContentView().findViewById(R.id.tip_tv);
            tipTv.setText(text);
            notification.showAtLocation(Integer.MIN_VALUE, Integer.MIN_VALUE);
        }
    }

    /**
     * Does nothing if no warning was ever shown. The notification is kept, so the next
     * showWarningView reuses it.
     */
    protected void dismissWarningView() {
        if (notification != null) {
            notification.dismiss();
        }
    }


    /**
     * Text-only variant: passing icon 0 hides the right image.
     */
    public void setRightTextViewButton(int strResId, int colorResId, View.OnClickListener clickListener) {
        setRightButton(strResId, colorResId, 0, clickListener);
    }

    /**
     * Hides both the right text and the right image; a null listener leaves earlier click
     * listeners attached.
     */
    public void setRightTextViewButtonInvisible() {
        setRightButton(0, 0, 0, null);
    }

    /**
     * Icon-only variant: string 0 hides the right text.
     */
    public void setRightButton(int resId, View.OnClickListener clickListener) {
        setRightButton(0, 0, resId, clickListener);
    }

    /**
     * Icon-only variant for the second slot; passing string 0 also hides the shared right text
     * view.
     */
    public void setRightButtonTwo(int resId, View.OnClickListener clickListener) {
        setRightButtonTwo(0, 0, resId, clickListener);
    }

    /**
     * The interactor view is set after super.setContentView, so the view hierarchy exists when
     * mCommonView is bound.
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

    /**
     * With a null listener, tapping the navigation icon triggers nothing.
     */
    public void setLeftButton(int resId) {
        setLeftButton(resId, null);
    }

    /**
     * An iconId of 0 removes the navigation icon instead of loading a resource.
     */
    public void setLeftButton(@DrawableRes int iconId, View.OnClickListener onClickListener) {
        if (iconId == 0) {
            mToolbar.setNavigationIcon(null);
        } else {
            mToolbar.setNavigationIcon(iconId);
        }
        mToolbar.setNavigationOnClickListener(onClickListener);
    }

    /**
     * A null listener keeps whatever listener the button already had.
     */
    public void setRightMenuButton(int strResId, View.OnClickListener onClickListener) {
        if (strResId != 0) {
            mRightMenuButton.setVisibility(View.VISIBLE);
            mRightMenuButton.setText(strResId);
        } else {
            mRightMenuButton.setVisibility(View.GONE);
        }
        if (onClickListener != null) {
            mRightMenuButton.setOnClickListener(onClickListener);
        }
    }

    /**
     * Text and icon are handled separately. For example, (R.string.x, 0, 0, l) shows the text in
     * its current colour, hides the image, and sets l on both views, even on the hidden one.
     */
    public void setRightButton(int strResId, int colorResId, @DrawableRes int iconId, View.OnClickListener onClickListener) {
        if (strResId != 0) {
            mRightMenuTv.setVisibility(View.VISIBLE);
            mRightMenuTv.setText(strResId);
            if (colorResId != 0) {
                mRightMenuTv.setTextColor(ContextCompat.getColor(this, colorResId));
            }
        } else {
            mRightMenuTv.setVisibility(View.GONE);
        }
        if (iconId != 0) {
            mRightMenuImg.setVisibility(View.VISIBLE);
            mRightMenuImg.setImageResource(iconId);
        } else {
            mRightMenuImg.setVisibility(View.GONE);
        }
        if (onClickListener != null) {
            mRightMenuImg.setOnClickListener(onClickListener);
            mRightMenuTv.setOnClickListener(onClickListener);
        }
    }

    /**
     * The text follows the same rules as setRightButton, but the icon goes to the second slot,
     * whose frame and image are shown or hidden together. The first right image is left unchanged.
     */
    public void setRightButtonTwo(int strResId, int colorResId, @DrawableRes int iconId, View.OnClickListener onClickListener) {
        if (strResId != 0) {
            mRightMenuTv.setVisibility(View.VISIBLE);
            mRightMenuTv.setText(strResId);
            if (colorResId != 0) {
                mRightMenuTv.setTextColor(ContextCompat.getColor(this, colorResId));
            }
        } else {
            mRightMenuTv.setVisibility(View.GONE);
        }
        if (iconId != 0) {
            mRightMenuLayoutTwo.setVisibility(View.VISIBLE);
            mRightMenuImgTwo.setVisibility(View.VISIBLE);
            mRightMenuImgTwo.setImageResource(iconId);
        } else {
            mRightMenuLayoutTwo.setVisibility(View.GONE);
            mRightMenuImgTwo.setVisibility(View.GONE);
        }
        if (onClickListener != null) {
            mRightMenuImgTwo.setOnClickListener(onClickListener);
            mRightMenuTv.setOnClickListener(onClickListener);
        }
    }

    /**
     * Gives the expanded title a 70dp bottom margin to fit the subtitle, while setTopSubTitle uses
     * 50dp; an empty subtitle resets the margin to 24dp in both cases.
     */
    protected void setSubTitle(CharSequence subTitle) {
        this.updateSubTitleLayout(subTitle);
    }

    protected void setTopSubTitle(CharSequence subTitle) {
        this.updateTopSubTitleLayout(subTitle);
    }

    /**
     * The listener is set even when it is null, which clears any earlier one.
     */
    protected void showRightTvMenu(String text, View.OnClickListener listener) {
        mRightMenuTv.setVisibility(View.VISIBLE);
        mRightMenuTv.setText(text);
        mRightMenuTv.setOnClickListener(listener);
    }

    /**
     * V4_Z1 is the enabled text colour and V4_F3 the disabled one, so the colour follows the
     * enabled flag.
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

    /**
     * Changes only the enabled flag of the round button; unlike setRightMenuTvEnable, its colour
     * is not changed.
     */
    protected void setRightMenuButtonEnable(boolean enable) {
        if (mRightMenuTv != null) {
            mRightMenuButton.setEnabled(enable);
        }
    }

    /**
     * No check for 0 here: the image is shown and set to whatever id is passed.
     */
    protected void showRightImgMenu(int imgId, View.OnClickListener listener) {
        mRightMenuImg.setVisibility(View.VISIBLE);
        mRightMenuImg.setImageResource(imgId);
        mRightMenuImg.setOnClickListener(listener);
    }


    /**
     * The bottom margin lifts the expanded title above the subtitle when one is shown, and
     * restores 24dp when it is hidden.
     */
    private void updateSubTitleLayout(CharSequence subTitle) {
        if (!TextUtils.isEmpty(subTitle)) {
            mSubTitleTv.setVisibility(View.VISIBLE);
            mSubTitleTv.setText(subTitle);
            mCollapsingToolbarLayout.setExpandedTitleMarginBottom(DisplayUtil.dp2px(this, 70));
        } else {
            mSubTitleTv.setVisibility(View.GONE);
            mCollapsingToolbarLayout.setExpandedTitleMarginBottom(DisplayUtil.dp2px(this, 24));
        }
    }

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

    /**
     * Adds two 70dp-wide views to the toolbar: the inflated right menu, pinned right, and a left
     * frame holding the back icon with 18dp of left padding. Both the frame and the icon call
     * onBackPressed, so the whole 70dp area works as the back button.
     */
    private void addMenuLayout() {
        View view = LayoutInflater.from(this).inflate(R.layout.tool_bar_content, mToolbar, false);
        Toolbar.LayoutParams layoutParams = new Toolbar.LayoutParams(DisplayUtil.dp2px(70), Toolbar.LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.RIGHT;
        mToolbar.addView(view, layoutParams);

        AppCompatImageButton navButtonView = new AppCompatImageButton(this);
        navButtonView.setImageDrawable(AppCompatResources.getDrawable(this, R.mipmap.img_topbar_back_normal));
        FrameLayout frameLayout = new FrameLayout(this);
        FrameLayout.LayoutParams frameLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        frameLayoutParams.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
        frameLayout.addView(navButtonView, frameLayoutParams);
        frameLayout.setPadding(DisplayUtil.dp2px(18), 0, 0, 0);
        frameLayout.setOnClickListener(view1 -> onBackPressed());
        navButtonView.setOnClickListener(view1 -> onBackPressed());
        Toolbar.LayoutParams toolbarLayoutParams = new Toolbar.LayoutParams(DisplayUtil.dp2px(70), Toolbar.LayoutParams.MATCH_PARENT);
        toolbarLayoutParams.gravity = Gravity.START | Gravity.CENTER_VERTICAL;
        mToolbar.addView(frameLayout, toolbarLayoutParams);
    }

    /**
     * The three app bar positions that AppBarStateChangeListener reports.
     */
    public enum State {
        EXPANDED, COLLAPSED, IDLE
    }


    /**
     * Each call first removes all footers, so repeated calls never stack footers. Only when
     * load-more is disabled is a fresh NoMoreFooterView added.
     */
    protected void setEnableLoadMore(QuickAdapter adapter, boolean isEnable) {
        NoMoreFooterView noMoreFooterView = new NoMoreFooterView(BaseAccountActivity.this);
        adapter.removeAllFooterView();
        if (!isEnable) {
            adapter.addFooterView(noMoreFooterView);
        }

        if (mRefreshLayout != null) {
            mRefreshLayout.setEnableLoadMore(isEnable);
        }

    }

    /**
     * Not null-guarded, so it needs the refresh layout variant.
     */
    public void setRefreshLayoutEnable(boolean isEnable) {
        mRefreshLayout.setEnableRefresh(isEnable);
        mRefreshLayout.setEnableLoadMore(isEnable);
    }

    @Override
    public void initRefresh(SmartRefreshLayout refreshLayout) {
        mCommonView.initRefresh(refreshLayout);
    }


    @Override
    public <T> void updatePageData(SmartRefreshLayout smartRefreshLayout, QuickAdapter<T> adapter, List<T> listData, int totalCount, int pageCount, int page) {
        mCommonView.updatePageData(smartRefreshLayout, adapter, listData, totalCount, pageCount, page);
    }

    @Override
    public <T> void updatePageData(SmartRefreshLayout smartRefreshLayout, BaseQuickAdapter<T, ? extends BaseViewHolder> adapter, List<T> listData,
                                   int totalCount, int pageCount, int page) {
        // Null-checked, unlike the QuickAdapter overload above, although the field is set when the
        // activity is created.
        if (mCommonView != null) {
            mCommonView.updatePageData(smartRefreshLayout, adapter, listData, totalCount, pageCount, page);
        }
    }

    /**
     * ImageLoaderProxy loads the given image source into the app bar background view.
     */
    public void setToolBarBg(String toolBarBg) {
        ImageLoaderProxy.getInstance().display(toolBarBg, mToolbarBg);
    }

    /**
     * true makes the background VISIBLE and false makes it GONE.
     */
    public void setToolBarBgInVisible(boolean isVisibility) {
        mToolbarBg.setVisibility(isVisibility ? View.VISIBLE : View.GONE);
    }


    /**
     * An inner class, so each instance is tied to this activity. It fires onStateChanged only when
     * the state actually changes, not on every offset callback.
     */
    public abstract class AppBarStateChangeListener implements AppBarLayout.OnOffsetChangedListener {

        /**
         * Starting at IDLE means the first callback at offset 0 reports EXPANDED.
         */
        private State mCurrentState = State.IDLE;

        @Override
        public final void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
            // With a total scroll range of 300, offset 0 gives EXPANDED, -300 gives COLLAPSED and
            // -120 gives IDLE; a repeat of the current state fires nothing.
            if (verticalOffset == 0) {
                if (mCurrentState != State.EXPANDED) {
                    onStateChanged(appBarLayout, State.EXPANDED);
                }
                mCurrentState = State.EXPANDED;
            } else if (Math.abs(verticalOffset) >= appBarLayout.getTotalScrollRange()) {
                if (mCurrentState != State.COLLAPSED) {
                    onStateChanged(appBarLayout, State.COLLAPSED);
                }
                mCurrentState = State.COLLAPSED;
            } else {
                if (mCurrentState != State.IDLE) {
                    onStateChanged(appBarLayout, State.IDLE);
                }
                mCurrentState = State.IDLE;
            }
        }

        /**
         * Called once per transition, with the new state.
         */
        public abstract void onStateChanged(AppBarLayout appBarLayout, State state);
    }


    @Override
    protected IInteractorView getInteractorView(View view) {
        // The base class gets a CustomInteractorViewLB built around the given view as its
        // interactor view.
        return new CustomInteractorViewLB(this, view);
    }

    @Override
    protected int getContentViewLayoutID() {
        return 0;
    }
}
