/*
 * Builds a screen with a toolbar on top and the subclass's own layout below it, plus right-side
 * text and image menus the subclass can show. getContentViewLayout inflates the toolbar root,
 * wires the navigation icon to onBackPressed, then inserts the child layout under the toolbar.
 * Warning tips reuse one notification, and showTips schedules its dismissal after three seconds
 * through a shared runnable that onDestroy cancels. Paging and refresh calls pass through to a
 * CommonViewImpl, which is bound to this activity whenever a content view is set.
 */
package com.norronex.activity;

import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.aldemex.baseui.adapter.QuickAdapter;
import com.aldemex.baseui.component.LottieInteractorView;
import com.aldemex.baseui.ui.CommonViewImpl;
import com.aldemex.baseui.ui.ICommonView;
import com.aldemex.baseui.widget.SmartRefreshLayout;
import com.aldemex.baseui.widget.notification.AppNotification;
import com.aldemex.baseui.widget.notification.INotification;
import com.aldemex.libvanke.util.AppUtils;
import com.aldemex.libvanke.util.ApplicationUtils;
import com.aldemex.libvanke.util.DisplayUtil;
import com.aldemex.libvanke.varyview.IInteractorView;
import com.aldemex.wyguide.R;

import java.util.List;

/**
 * description：基本Toolbar页面基类
 */
public abstract class BaseToolbarActivityLB extends BaseCommonActivityLB implements ICommonView {
    protected Toolbar mToolbar;
    protected ImageView mRightMenuImg;
    protected TextView mRightMenuTv;
    /**
     * Created with the field, so the pass-through methods have a target before setContentView
     * binds it to this activity.
     */
    protected CommonViewImpl mCommonView=new CommonViewImpl();
    protected RelativeLayout mWholeRl;
    private RelativeLayout mRootView;


    @Override
    protected View getContentViewLayout() {
        mRootView = (RelativeLayout) View.inflate(this, R.layout.activity_base_toolbar, null);
        mWholeRl = mRootView.findViewById(R.id.whole_layout_ll);
        mToolbar = mRootView.findViewById(R.id.toolbar);
        // A null title becomes an empty string, so the toolbar shows no text.
        if (getTopTitle() == null) {
            mToolbar.setTitle("");
        } else {
            mToolbar.setTitle(getTopTitle());
        }

        mToolbar.setNavigationIcon(R.mipmap.img_topbar_back_normal);
        // The menu layout must be in the toolbar before right_menu_tv and right_menu_img are
        // looked up inside it below.
        addMenuLayout();
        setSupportActionBar(mToolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        mRightMenuTv = mToolbar.findViewById(R.id.right_menu_tv);
        mRightMenuImg = mToolbar.findViewById(R.id.right_menu_img);


        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // A non-positive ID skips the child layout and leaves only the toolbar root. Index 1
        // places the child after the root's first child, and the BELOW rule keeps it under the
        // toolbar.
        int childroot = getChildContentViewLayoutID();
        if (childroot > 0) {
            View ctv = LayoutInflater.from(this).inflate(childroot, mRootView, false);
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT);
            lp.addRule(RelativeLayout.BELOW, R.id.toolbar);
            ctv.setLayoutParams(lp);
            mRootView.addView(ctv, 1);
        }
        return mRootView;
    }

    public abstract CharSequence getTopTitle();

    /**
     * Layout resource placed under the toolbar; return 0 or less to add none.
     */
    protected abstract int getChildContentViewLayoutID();

    @Override
    protected int getContentViewLayoutID() {
        return 0;
    }

    @Override
    protected void handleExtra() {
        super.handleExtra();
    }


    private void addMenuLayout() {
        View menuLayout = LayoutInflater.from(BaseToolbarActivityLB.this).inflate(R.layout.tool_bar_content, mToolbar, false);
        // The menu container is 150 dp wide (converted to pixels), spans the toolbar's height and
        // sits at its right end.
        Toolbar.LayoutParams lpWrap = new Toolbar.LayoutParams(DisplayUtil.dp2px(this, 150), Toolbar.LayoutParams.MATCH_PARENT);
        lpWrap.gravity = Gravity.RIGHT;
        mToolbar.addView(menuLayout, lpWrap);
    }

    /**
     * 显示提示 由于是一个通用的基类界面 展示方式统一
     *
     * @param message
     */
    protected void showWarningView(String message) {
        // The first call creates the notification over the root view. Later calls replace the tip
        // text in that same notification and show it again.
        if (notification == null) {
            notification = AppNotification.showWarningView(mRootView, message);
        } else {
            ((TextView) notification.getContentView().findViewById(R.id.tip_tv))
                    .setText(message);
            notification.showAtLocation(
                    Integer.MIN_VALUE, Integer.MIN_VALUE);
        }

    }

    private INotification notification;
    /**
     * A single instance, so showTips and onDestroy can remove the same pending callback.
     */
    private Runnable tipsRunnable = () -> dismissWarningView();

    /**
     * 关闭提示
     */
    protected void dismissWarningView() {
        if (notification != null) {
            notification.dismiss();
        }
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        // Binding after each setContentView overload gives the common view this activity as its
        // interactor view.
        mCommonView.setInteractorView(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        mCommonView.setInteractorView(this);
    }

    /**
     * The text menu stays hidden until one of these calls, and each call replaces the earlier text
     * and listener.
     */
    protected void showRightTvMenu(String menuText, View.OnClickListener menuOnClickListener) {
        mRightMenuTv.setVisibility(View.VISIBLE);
        mRightMenuTv.setText(menuText);
        mRightMenuTv.setOnClickListener(menuOnClickListener);
    }

    protected void showRightTvMenu(@StringRes int menuTextId, @ColorRes int textColors, View.OnClickListener menuOnClickListener) {
        mRightMenuTv.setVisibility(View.VISIBLE);
        mRightMenuTv.setText(menuTextId);
        mRightMenuTv.setTextColor(ContextCompat.getColor(this, textColors));
        mRightMenuTv.setOnClickListener(menuOnClickListener);
    }

    protected void showRightImgMenu(@DrawableRes int imgId, View.OnClickListener menuOnClickListener) {
        mRightMenuImg.setVisibility(View.VISIBLE);
        mRightMenuImg.setImageResource(imgId);
        mRightMenuImg.setOnClickListener(menuOnClickListener);
    }


    protected void setMenuEnable(boolean enable) {
        mRightMenuTv.setEnabled(enable);
        // Enabled text uses color V4_Z1 and disabled text uses V4_F2.
        mRightMenuTv.setTextColor(ContextCompat.getColor(this, enable ? R.color.V4_Z1 : R.color.V4_F2));
    }

    protected void setCloseToolbar() {
        mToolbar.setNavigationIcon(R.mipmap.topbar_close_black);
    }

    protected void setNullToolbar() {
        // Clears both the icon and the click listener, so the toolbar offers no way back.
        mToolbar.setNavigationIcon((Drawable) null);
        mToolbar.setNavigationOnClickListener(null);
    }


    protected void setBarTitle(String title) {
        mToolbar.setTitle(title);
    }

    @Override
    public void initRefresh(SmartRefreshLayout smartRefreshLayout) {
        if (mCommonView!=null){
            mCommonView.initRefresh(smartRefreshLayout);
        }
    }

    @Override
    public <T> void updatePageData(SmartRefreshLayout refreshLayout, QuickAdapter<T> adapter, List<T> list, int totalCount, int totalPage, int curPage) {
        if (mCommonView!=null){
            mCommonView.updatePageData(refreshLayout,adapter,list,totalCount,totalPage,curPage);
        }
    }

    @Override
    public <T> void updatePageData(SmartRefreshLayout refreshLayout, BaseQuickAdapter<T, ? extends BaseViewHolder> adapter, List<T> list, int totalCount, int totalPage, int curPage) {
        if (mCommonView!=null){
            mCommonView.updatePageData(refreshLayout,adapter,list,totalCount,totalPage,curPage);
        }
    }

    @Override
    public void onBackPressed() {
        AppUtils.hideKeyBoard(BaseToolbarActivityLB.this);
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels any pending auto-dismiss so the tip runnable does not fire after the activity is
        // destroyed.
        ApplicationUtils.removeRunnable(tipsRunnable);
    }

    @Override
    protected IInteractorView getInteractorView(View view) {
        return new LottieInteractorView(BaseToolbarActivityLB.this, view);
    }

    protected void showTips(String msg) {
        showWarningView(msg);
        // Removing first restarts the countdown. A tip shown at 0 ms and another at 2000 ms is
        // dismissed at 5000 ms, not 3000 ms.
        ApplicationUtils.removeRunnable(tipsRunnable);
        ApplicationUtils.runOnUIDelayed(tipsRunnable, 3000);

    }
}
