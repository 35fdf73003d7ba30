/*
 * Base screen for the library's activities. onCreate runs in a fixed order: the optional enter
 * animation and ARouter injection, status bar styling, the content view, ButterKnife binding and
 * extras, then the interactor view over getLoadingTargetView, and only then initViewsAndEvents and
 * EventBus registration. Each IInteractorView call is forwarded to that interactor view and
 * skipped when it is null. onDestroy undoes the EventBus and ButterKnife bindings and hands
 * mRxManager back to RxManagerPool. Subclasses tune the behaviour by overriding the is... flags
 * and the getters.
 */
package com.aldemex.libvanke.base;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.aldemex.libvanke.R;
import com.aldemex.libvanke.data.RxManager;
import com.aldemex.libvanke.data.RxManagerPool;
import com.aldemex.libvanke.util.statusbar.StatusBarFontHelper;
import com.aldemex.libvanke.varyview.CommonInteractorView;
import com.aldemex.libvanke.varyview.IInteractorView;

import org.greenrobot.eventbus.EventBus;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Base screen of the library: sets the content (a layout ID or a built view), binds ButterKnife,
 * reads the extras, builds the loading/empty/error view over getLoadingTargetView, then calls
 * initViewsAndEvents. Requests go through mRxManager, which is disposed with the screen.
 */
public abstract class BaseActivity extends AppCompatActivity implements IInteractorView {
    /**
     * Taken from the pool when the activity object is built, before onCreate, and handed back in
     * onDestroy.
     */
    protected RxManager mRxManager = RxManagerPool.get().obtain();
    protected IInteractorView mInteractorView;
    private Unbinder mUnbinder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isUseAnimEnterAndExitXml()) {
            // Only the enter animation is set here; the exit animation is applied in finish.
            overridePendingTransition(getEnterAnim(), 0);
        }
        if (isARouterParamInjectHere()) {
            // Injection runs before the content and initViewsAndEvents, so the fields it fills are
            // ready there.
            ARouter.getInstance().inject(this);
        }
        if (isStatusBarCustom()) {
            StatusBarFontHelper.setStatusBarMode(this, true);
            StatusBarFontHelper.setColor(this, Color.WHITE, 0);
        }
        // A layout ID of 0 falls back to the view built by getContentViewLayout.
        if (getContentViewLayoutID() != 0) {
            setContentView(getContentViewLayoutID());
        } else {
            View view = getContentViewLayout();
            if (view != null) {
                setContentView(view);
            }
        }
        // Binding has to follow setContentView, because ButterKnife finds the annotated views in
        // the content.
        mUnbinder = ButterKnife.bind(this);
        handleExtra();
        // Built after binding so that getLoadingTargetView may return a bound view.
        mInteractorView = getInteractorView(getLoadingTargetView());
        initViewsAndEvents(savedInstanceState);
        // Registers last, so events only reach a screen whose views are already set up.
        if (isBindEventBusHere()) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (isBindEventBusHere()) {
            EventBus.getDefault().unregister(this);
        }
        if (mUnbinder != null) {
            mUnbinder.unbind();
        }
        // Runs on every destroy, including a recreation, so the new activity instance takes its
        // own manager from the pool.
        RxManagerPool.get().recycle(mRxManager);
    }

    @Override
    public void finish() {
        super.finish();
        if (isUseAnimEnterAndExitXml()) {
            // Applied after super.finish so the exit animation replaces the default close
            // transition.
            overridePendingTransition(0, getExitAnim());
        }
    }

    /**
     * Hands the intent's extras to getBundleExtras.
     */
    protected void handleExtra() {
        // An activity started with no intent, or with an intent that has no extras, skips
        // getBundleExtras.
        Bundle extras = getIntent() == null ? null : getIntent().getExtras();
        if (extras != null) {
            getBundleExtras(extras);
        }
    }

    protected void getBundleExtras(Bundle extras) {
    }

    protected abstract int getContentViewLayoutID();

    /**
     * The content when getContentViewLayoutID returns 0.
     */
    protected View getContentViewLayout() {
        return null;
    }

    /**
     * 加载状态显示的目标 View; null when the screen shows no loading, empty or error state.
     */
    protected View getLoadingTargetView() {
        return null;
    }

    /**
     * 初始化View和事件
     */
    protected abstract void initViewsAndEvents(Bundle savedInstanceState);

    protected IInteractorView getInteractorView(View contentView) {
        return new CommonInteractorView(this, contentView);
    }

    protected boolean isBindEventBusHere() {
        return false;
    }

    protected boolean isARouterParamInjectHere() {
        return false;
    }

    /**
     * Whether the base sets a white status bar with dark text.
     */
    protected boolean isStatusBarCustom() {
        return true;
    }

    protected boolean isUseAnimEnterAndExitXml() {
        return false;
    }

    protected int getEnterAnim() {
        return R.anim.push_in;
    }

    protected int getExitAnim() {
        return R.anim.push_out;
    }

    public RxManager getRxManager() {
        return mRxManager;
    }

    protected void readyGo(Class<?> clazz) {
        readyGo(clazz, null);
    }

    protected void readyGo(Class<?> clazz, Bundle bundle) {
        Intent intent = new Intent(this, clazz);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    protected void readyGoThenKill(Class<?> clazz, Bundle bundle) {
        readyGo(clazz, bundle);
        // Starts the next screen first and then finishes this one, which runs the exit animation
        // when it is enabled.
        finish();
    }

    /*=============================== IInteractorView ===============================*/

    @Override
    public void showLoading(String msg) {
        // mInteractorView is null until onCreate builds it, or when getInteractorView returns
        // null; this forwarder and the ones below then drop the call.
        if (mInteractorView != null) {
            mInteractorView.showLoading(msg);
        }
    }

    @Override
    public void showEmpty(String msg, int imgResId, String btnText, View.OnClickListener onClickListener) {
        if (mInteractorView != null) {
            mInteractorView.showEmpty(msg, imgResId, btnText, onClickListener);
        }
    }

    @Override
    public void showError(String msg, int imgResId, String btnText, View.OnClickListener onClickListener) {
        if (mInteractorView != null) {
            mInteractorView.showError(msg, imgResId, btnText, onClickListener);
        }
    }

    @Override
    public void restore() {
        if (mInteractorView != null) {
            mInteractorView.restore();
        }
    }

    @Override
    public void showToast(String msg) {
        if (mInteractorView != null) {
            mInteractorView.showToast(msg);
        }
    }

    @Override
    public void showProgressDialog() {
        if (mInteractorView != null) {
            mInteractorView.showProgressDialog();
        }
    }

    @Override
    public void dismissProgressDialog() {
        if (mInteractorView != null) {
            mInteractorView.dismissProgressDialog();
        }
    }
}
