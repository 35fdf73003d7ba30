/*
 * Base activity whose screen is a QMUI top bar above a content container, built in code by
 * getContentViewLayout and driven through a TopBarHelper. When containRefreshLayout returns true,
 * a SmartRefreshLayout is inserted into the container and the subclass layout goes inside it;
 * otherwise the layout goes straight into the container. The right side gets a menu view holding a
 * text item, an image item and a round button, and the left side gets a close button. Paging and
 * empty-view handling are delegated to a shared CommonViewImpl, which is bound to this activity in
 * setContentView.
 */
package com.aldemex.baseui.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;
import com.qmuiteam.qmui.qqface.QMUIQQFaceView;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qmuiteam.qmui.widget.QMUIWindowInsetLayout;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;
import com.aldemex.baseui.R;
import com.aldemex.baseui.adapter.QuickAdapter;
import com.aldemex.baseui.component.LottieInteractorView;
import com.aldemex.baseui.helper.TopBarHelper;
import com.aldemex.baseui.widget.SmartRefreshLayout;
import com.aldemex.baseui.widget.notification.AppNotification;
import com.aldemex.baseui.widget.notification.INotification;
import com.aldemex.libvanke.util.AppUtils;
import com.aldemex.libvanke.varyview.IInteractorView;

import java.util.List;

/**
 * 标题栏由{@link QMUITopBarLayout}组成
 */
public abstract class BaseTopBarActivity extends BaseCommonActivity implements ICommonView {

    protected QMUIWindowInsetLayout mRootView;
    protected ImageView mRightMenuImg;
    protected TextView mRightMenuTv;
    protected QMUIRoundButton mRoundButton;
    //内容区域的容器
    protected RelativeLayout mContainerLayout;
    //仅在带有下拉刷新的页面实例化该对象
    protected SmartRefreshLayout mSmartRefreshLayout;
    /**
     * Wraps the top bar and is created in getContentViewLayout, so the add and remove view methods
     * below need that method to have run first.
     */
    protected TopBarHelper mHelper;

    /**
     * Built with the activity; its default constructor reads the no-data text from the application
     * object.
     */
    protected CommonViewImpl mCommonView = new CommonViewImpl();
    // 标题栏关闭按钮
    protected QMUIAlphaImageButton mCloseView;
    private QMUIQQFaceView mTitleView;

    private QMUITopBarLayout mTopBarLayout;

    @Override
    protected int getContentViewLayoutID() {
        return 0;
    }

    @Override
    protected View getContentViewLayout() {
        mRootView = (QMUIWindowInsetLayout) View.inflate(this, R.layout.activity_center_toolbar_layout, null);
        mContainerLayout = mRootView.findViewById(R.id.container);
        mTopBarLayout = mRootView.findViewById(R.id.topbar);
        mHelper = new TopBarHelper(mTopBarLayout);
        ViewGroup parent;
        // The refresh layout fills the container, gets the shared header and footer through
        // initRefresh, and becomes the parent of the subclass content; a subclass that overrides
        // initRefresh is called here, before its own content is added.
        boolean containRefresh = containRefreshLayout();
        if (containRefresh) {
            mSmartRefreshLayout = new SmartRefreshLayout(this);
            mSmartRefreshLayout.setEnableNestedScroll(true);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT);
            mContainerLayout.addView(mSmartRefreshLayout, params);
            initRefresh(mSmartRefreshLayout);
            parent = mSmartRefreshLayout;
        } else {
            parent = mContainerLayout;
        }
        mTitleView = mHelper.getTitleView();
        int childLayoutID = getChildContentViewLayoutID();
        // A zero or negative ID adds no content.
        if (childLayoutID > 0) {
            // Inflated against the chosen parent only to resolve its layout params, then given
            // MATCH_PARENT params and inserted at index 0, first in the parent's child order.
            final View contentView = LayoutInflater.from(this).inflate(childLayoutID, parent, false);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT);
            contentView.setLayoutParams(params);
            parent.addView(contentView, 0);
        }
       // The right menu fields are only set here, so every show, hide and enable method for the
       // menu depends on this step.
       addMenuLayout();
        // A null title is passed on as null; otherwise the CharSequence is turned into a String,
        // which drops any text styling it carried.
        if (getTopTitle() == null){
            mTopBarLayout.setTitle(null);
        }else {
            mTopBarLayout.setTitle(getTopTitle().toString());
        }
        // 左侧关闭按钮
        mCloseView = mHelper.setLeftCloseButton(this, R.mipmap.img_topbar_back_normal, R.id.top_bar_close_view);
        return mRootView;
    }

    /**
     * 是否包含下拉刷新布局
     */
    protected boolean containRefreshLayout() {
        // The default is no refresh layout, so mSmartRefreshLayout stays null unless a subclass
        // returns true.
        return false;
    }

    protected abstract int getChildContentViewLayoutID();

    public abstract CharSequence getTopTitle();

    @Override
    protected void handleExtra() {
        super.handleExtra();
    }

    /**
     * Created on the first warning and reused for later ones.
     */
    private INotification notification;
    /**
     * Later calls write the new message into the existing notification's tip_tv and show it again
     * instead of creating another; mRootView must already exist.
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
    public void setBarTitle(String title){
        mTopBarLayout.setTitle(title);
    }
    private void addMenuLayout() {
        // Inflated with no parent, so the layout params are set by hand. WRAP_CONTENT gives a
        // width that follows the visible menu items.
        View rightView = LayoutInflater.from(this).inflate(R.layout.topbar_right_layout, null, false);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        rightView.setId(R.id.right_menu);
        rightView.setLayoutParams(params);
        // The three menu fields point into this view; the menu methods below only change their
        // visibility, text, color or listener.
        mRightMenuTv = rightView.findViewById(R.id.right_menu_tv);
        mRightMenuImg = rightView.findViewById(R.id.right_menu_img);
        mRoundButton = rightView.findViewById(R.id.right_menu_button);
        mHelper.addRightView(rightView, R.id.top_bar_right_view);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        // Binds this activity as the IInteractorView that CommonViewImpl uses to show the empty
        // view or restore content after each page update.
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
    protected void hideRightTvMenu()
    {
        mRightMenuTv.setVisibility(View.GONE);
    }

    protected void showRightImgMenu(int iconId, View.OnClickListener listener) {
        mRightMenuImg.setVisibility(View.VISIBLE);
        mRightMenuImg.setImageResource(iconId);
        mRightMenuImg.setOnClickListener(listener);
    }

    /**
     * Switches the text color between V4_Z1 and V4_F2 with the enabled state, which overwrites any
     * color set by showRightTvMenu.
     */
    protected void setMenuEnable(boolean enable) {
        mRightMenuTv.setEnabled(enable);
        mRightMenuTv.setTextColor(ContextCompat.getColor(this, enable ? R.color.V4_Z1 : R.color.V4_F2));
    }

    /**
     * Keeps whatever image the menu view already has, and only makes it visible and sets the
     * listener.
     */
    protected void showRightImgMenu(View.OnClickListener listener) {
        mRightMenuImg.setVisibility(View.VISIBLE);
        mRightMenuImg.setOnClickListener(listener);
    }

    protected void hideRightImgMenu()
    {
        mRightMenuImg.setVisibility(View.GONE);
    }

    protected void showRightButtonMenu(String text, View.OnClickListener listener) {
        mRoundButton.setVisibility(View.VISIBLE);
        mRoundButton.setOnClickListener(listener);
        mRoundButton.setText(text);
    }

    protected void showRightButtonMenu(int text, View.OnClickListener listener) {
        mRoundButton.setVisibility(View.VISIBLE);
        mRoundButton.setOnClickListener(listener);
        mRoundButton.setText(text);
    }

    protected void hideRightButtonMenu(String text, View.OnClickListener listener) {
        mRoundButton.setVisibility(View.GONE);
    }

    protected void setRightButtonEnable(boolean enable) {
        mRoundButton.setEnabled(enable);
    }

    /**
     * Passes straight to TopBarHelper; mHelper exists only after getContentViewLayout has run.
     */
    public void addRightView(View view, int viewId) {
        mHelper.addRightView(view, viewId);
    }

    public void addRightButton(String buttonText, int viewId, View.OnClickListener listener) {
        mHelper.addRightButton(buttonText, viewId, listener);
    }

    public void addLeftView(View view, int viewId) {
        mHelper.addLeftView(view, viewId);
    }

    public void removeAllLeftView() {
        mHelper.removeAllLeftView();
    }

    public void removeAllRightView() {
        mHelper.removeAllRightView();
    }

    /**
     * Changes only the icon of the close button kept from getContentViewLayout; its click listener
     * stays the same.
     */
    protected void setCloseToolbar() {
        mCloseView.setImageResource(R.mipmap.topbar_close_black);
    }

    /**
     * Resource 0 leaves the button without an image, and clearing the listener stops it from
     * acting; the button itself stays in the top bar.
     */
    protected void setNullToolbar() {
        mCloseView.setImageResource(0);
        mCloseView.setOnClickListener(null);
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
        // Hides the soft keyboard before the normal back handling runs.
        AppUtils.hideKeyBoard(this);
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected IInteractorView getInteractorView(View rootView) {
        return new LottieInteractorView(this, rootView);
    }
}
