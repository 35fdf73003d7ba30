/*
 * Base activity that builds its screen in code: an AppCompat Toolbar, set as the support action
 * bar, with a back icon and a right-hand menu area, and the subclass layout placed below it.
 * getContentViewLayout must run first, because it creates the root and toolbar views that every
 * menu, title and warning method uses. A shared CommonViewImpl does the refresh setup and paged
 * list updates; it is bound to this activity when setContentView is called. Warnings use one
 * reused notification anchored on the root, and showTips dismisses it again after a delay of 3000.
 */
package com.aldemex.baseui.ui;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.aldemex.baseui.R;
import com.aldemex.baseui.adapter.QuickAdapter;
import com.aldemex.baseui.component.LottieInteractorView;
import com.aldemex.baseui.widget.SmartRefreshLayout;
import com.aldemex.baseui.widget.notification.AppNotification;
import com.aldemex.baseui.widget.notification.INotification;
import com.aldemex.libvanke.util.AppUtils;
import com.aldemex.libvanke.util.ApplicationUtils;
import com.aldemex.libvanke.util.DisplayUtil;
import com.aldemex.libvanke.varyview.IInteractorView;

import java.util.List;

/**
 * 标题栏为系统toolbar
 */
public abstract class BaseToolbarActivity extends BaseCommonActivity implements ICommonView {

    /**
     * Null until getContentViewLayout runs; showWarningView anchors the notification on it, so
     * warnings need the layout built first.
     */
    private RelativeLayout mRootView;
    protected Toolbar mToolbar;
    protected TextView mRightMenuTv;
    protected ImageView mRightMenuImg;
    protected RelativeLayout mWholeRl;

    /**
     * Created with the activity, so its default constructor reads the no-data text from the
     * application object at that moment.
     */
    protected CommonViewImpl mCommonView = new CommonViewImpl();

    @Override
    protected int getContentViewLayoutID() {
        return 0;
    }

    @Override
    protected View getContentViewLayout() {
        mRootView = (RelativeLayout) View.inflate(this, R.layout.activity_base_toolbar, null);
        mWholeRl = mRootView.findViewById(R.id.whole_layout_ll);
        mToolbar = mRootView.findViewById(R.id.toolbar);
        // getTopTitle may return null, and an empty string is set in that case so the toolbar
        // shows no title text.
        if(getTopTitle() == null) {
            mToolbar.setTitle("");
        } else {
            mToolbar.setTitle(getTopTitle());
        }
        mToolbar.setNavigationIcon(R.mipmap.img_topbar_back_normal);
        // The menu layout must be added before the right_menu_tv and right_menu_img lookups below,
        // because those lookups search inside the toolbar and would otherwise find nothing.
        addMenuLayout();
        setSupportActionBar(mToolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        mRightMenuTv = mToolbar.findViewById(R.id.right_menu_tv);
        mRightMenuImg = mToolbar.findViewById(R.id.right_menu_img);
        //左侧按钮监听
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        // A zero or negative ID skips this block, which leaves only the toolbar.
        int childLayoutID = getChildContentViewLayoutID();
        if (childLayoutID > 0) {
            // Inflated against the root only to resolve its layout params, not attached; it is
            // then added at index 1 with a BELOW rule, which keeps it under the toolbar rather
            // than overlapping it.
            final View contentView = LayoutInflater.from(this).inflate(childLayoutID, mRootView, false);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT);
            params.addRule(RelativeLayout.BELOW, R.id.toolbar);
            contentView.setLayoutParams(params);
            mRootView.addView(contentView, 1);
        }
        return mRootView;
    }
    protected abstract int getChildContentViewLayoutID();

    @Override
    protected void handleExtra() {
        super.handleExtra();
    }

    /**
     * Puts a 150dp wide, right-aligned tool_bar_content view into the toolbar with the right_menu
     * id; the right menu text and image fields are later found inside this view.
     */
    private void addMenuLayout() {
        View menuView = LayoutInflater.from(this).inflate(R.layout.tool_bar_content, mToolbar, false);
        menuView.setId(R.id.right_menu);
        Toolbar.LayoutParams params = new Toolbar.LayoutParams(DisplayUtil.dp2px(this, 150f), ViewGroup.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.RIGHT;
        mToolbar.addView(menuView, params);
    }

    public abstract CharSequence getTopTitle();

    /**
     * Posted by showTips and removed both there and in onDestroy, so at most one dismissal is
     * pending at a time.
     */
    private Runnable tipsRunnable = new Runnable() {
        @Override
        public void run() {
            dismissWarningView();
        }
    };

    /**
     * Created on the first warning and reused afterwards; it stays null until then, which
     * dismissWarningView checks.
     */
    private INotification notification;

    /**
     * The first call creates the notification; later calls write the new message into its tip_tv
     * and show the same instance again, so the activity never holds more than one warning view.
     */
    protected void showWarningView(String message) {

        if (notification == null) {
            notification = AppNotification.showWarningView(mRootView, message);
        } else {
            ((TextView) notification.getContentView().findViewById(R.id.tip_tv)).setText(message);
            notification.showAtLocation(Integer.MIN_VALUE, Integer.MIN_VALUE);
        }
    }

    protected void dismissWarningView() {
        if (notification != null)
            notification.dismiss();
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        // The activity itself becomes the IInteractorView that CommonViewImpl uses to show the
        // empty view or restore content after a page update; without this binding those calls are
        // skipped.
        mCommonView.setInteractorView(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        mCommonView.setInteractorView(this);
    }

    protected void showRightTvMenu(String text, View.OnClickListener listener) {
        mRightMenuTv.setVisibility(View.VISIBLE);
        mRightMenuTv.setText(text);
        mRightMenuTv.setOnClickListener(listener);
    }

    protected void showRightTvMenu(int text, @ColorRes int textColor, View.OnClickListener listener) {
        mRightMenuTv.setVisibility(View.VISIBLE);
        mRightMenuTv.setText(text);
        mRightMenuTv.setTextColor(ContextCompat.getColor(this, textColor));
        mRightMenuTv.setOnClickListener(listener);
    }
    protected void showRightImgMenu(int iconId, View.OnClickListener listener){
        mRightMenuImg.setVisibility(View.VISIBLE);
        mRightMenuImg.setImageResource(iconId);
        mRightMenuImg.setOnClickListener(listener);
    }
    /**
     * Enabling also sets the text color to V4_Z1 and disabling sets V4_F2, so this replaces any
     * color given to showRightTvMenu.
     */
    protected void setMenuEnable(boolean enable){
        mRightMenuTv.setEnabled(enable);
        mRightMenuTv.setTextColor(ContextCompat.getColor(this, enable ? R.color.V4_Z1 : R.color.V4_F2));
    }

    protected void setCloseToolbar() {
        mToolbar.setNavigationIcon(R.mipmap.topbar_close_black);
    }

    /**
     * Removes both the icon and the click listener, so the toolbar offers no back action; the
     * system back key still goes through onBackPressed.
     */
    protected void setNullToolbar() {
        mToolbar.setNavigationIcon(null);
        mToolbar.setNavigationOnClickListener(null);
    }

    protected void setBarTitle(String titleStr){
        mToolbar.setTitle(titleStr);
    }

    /*=============================== ICommonView Implement  ===============================*/

    /**
     * 子类继承后，如果需要自定义刷新头和刷新尾，则重写或者不管此接口即可
     */
    @Override
    public void initRefresh(SmartRefreshLayout refreshLayout) {
        if (mCommonView != null) {
            mCommonView.initRefresh(refreshLayout);
        }
    }

    @Override
    public <T> void updatePageData(SmartRefreshLayout refreshLayout, QuickAdapter<T> adapter, List<T> dataSource, int totalCount, int pageSize, int pageNum) {
        if (mCommonView != null) {
            mCommonView.updatePageData(refreshLayout, adapter, dataSource, totalCount, pageSize, pageNum);
        }
    }

    @Override
    public <T> void updatePageData(SmartRefreshLayout refreshLayout, BaseQuickAdapter<T, ? extends BaseViewHolder> adapter, List<T> dataSource, int totalCount, int pageSize, int pageNum) {
        if (mCommonView != null) {
            mCommonView.updatePageData(refreshLayout, adapter, dataSource, totalCount, pageSize, pageNum);
        }
    }

    @Override
    public void onBackPressed() {
        AppUtils.hideKeyBoard(this);
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes any pending dismissal so that tipsRunnable does not run after the activity is
        // destroyed.
        ApplicationUtils.removeRunnable(tipsRunnable);
    }

    @Override
    protected IInteractorView getInteractorView(View rootView) {
        return new LottieInteractorView(this, rootView);
    }

    /**
     * Shows the warning and restarts the dismissal timer. For example, calls at 0 and 2000 keep
     * the warning up until 5000, because the second call removes the first pending runnable before
     * posting a new one.
     */
    protected void showTips(String tips) {
        showWarningView(tips);
        ApplicationUtils.removeRunnable(tipsRunnable);
        ApplicationUtils.runOnUIDelayed(tipsRunnable, 3000);
    }

}
