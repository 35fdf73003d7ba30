/*
 * A RelativeLayout that inflates view_loading_lottie and drives its LottieAnimationView through a
 * LottieManager. The animation name comes from one of three theme attributes, chosen by the type
 * passed in; the XML constructor always uses the loading-dialog type. mAnimationJson records that
 * a name was applied. startAnim, stopAnim and the detach handler do nothing while it is empty.
 * destoryLottieView cancels playback, drops listeners, nulls the manager and view, and removes all
 * children.
 */
package com.aldemex.baseui.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.aldemex.baseui.R;
import com.aldemex.baseui.utils.LottieManager;
import com.aldemex.libvanke.util.Logger;

public class LoadingViewLottie extends RelativeLayout {

    public static final int LOTTIE_TYPE_REFRESH_DOWN = 1;
    public static final int LOTTIE_TYPE_REFRESH_UP = 2;
    public static final int LOTTIE_TYPE_LOADING_DIALOG = 3;

    LottieManager mLottieManager;
    LottieAnimationView mLottieAnimationView;
    String mAnimationJson = null;

    public LoadingViewLottie(Context context, int lottieType) {
        super(context);
        initView(context, lottieType);
    }

    public LoadingViewLottie(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, LOTTIE_TYPE_LOADING_DIALOG);
    }

    private void initView(Context context, int lottieType) {
        LayoutInflater.from(context).inflate(R.layout.view_loading_lottie, this, true);
        mLottieAnimationView = findViewById(R.id.loading_lottie);
        mLottieManager = new LottieManager(mLottieAnimationView);
        TypedValue typedValue = new TypedValue();
        // The result of this first resolve is not checked. If loading_json is missing, the fresh
        // TypedValue keeps a null string and the loading type plays nothing.
        context.getTheme().resolveAttribute(R.attr.loading_json, typedValue, true);

        CharSequence lottieAnimLoadingJson = typedValue.string;
        // The same TypedValue is reused for each lookup, so every string is captured before the
        // next resolve overwrites it.
        CharSequence lottieAnimRefreshUpJson = context.getTheme().resolveAttribute(R.attr.refresh_up_json, typedValue, true)
                ? typedValue.string : null;
        CharSequence lottieAnimRefreshDownJson = context.getTheme().resolveAttribute(R.attr.refresh_down_json, typedValue, true)
                ? typedValue.string : null;

        // REFRESH_DOWN plays refresh_down_json, REFRESH_UP plays refresh_up_json, and
        // LOADING_DIALOG plays loading_json.
        switch (lottieType) {
            case LOTTIE_TYPE_REFRESH_DOWN:
                if (!TextUtils.isEmpty(lottieAnimRefreshDownJson)) {
                    // setLottieJson catches load failures, but the name is still stored, so a
                    // failed load still counts as applied for startAnim and stopAnim.
                    setLottieJson(lottieAnimRefreshDownJson.toString());
                    mAnimationJson = lottieAnimRefreshDownJson.toString();
                }
                break;
            case LOTTIE_TYPE_REFRESH_UP:
                if (!TextUtils.isEmpty(lottieAnimRefreshUpJson)) {
                    setLottieJson(lottieAnimRefreshUpJson.toString());
                    mAnimationJson = lottieAnimRefreshUpJson.toString();
                }
                break;
            case LOTTIE_TYPE_LOADING_DIALOG:
                if (!TextUtils.isEmpty(lottieAnimLoadingJson)) {
                    setLottieJson(lottieAnimLoadingJson.toString());
                    mAnimationJson = lottieAnimLoadingJson.toString();

                }
                break;
        }

        // Playback starts right away, in reverse, but only if the chosen theme attribute gave a
        // non-empty name.
        if (!TextUtils.isEmpty(mAnimationJson)) {
            mLottieManager.startAnimationReverse();
        }
    }


    /**
     * Any exception thrown by the manager while setting the animation is logged and printed
     * instead of being rethrown.
     */
    public void setLottieJson(String assetsMode) {
        try {
            mLottieManager.setAnimation(assetsMode);
        } catch (Exception e) {
            Logger.e("if you want to use Default LottieAnimation.please set Json Resource");
            e.printStackTrace();
        }
    }

    public void startAnim() {
        if (TextUtils.isEmpty(mAnimationJson)) {
            return;
        }
        mLottieManager.playAnimation();
    }

    public void stopAnim() {
        if (TextUtils.isEmpty(mAnimationJson)) {
            return;
        }
        mLottieManager.cancelAnimation();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The null check covers an instance that destoryLottieView has already cleared before it
        // is detached.
        if (mLottieManager != null && !TextUtils.isEmpty(mAnimationJson)) {
            mLottieManager.cancelAnimation();
        }
    }


    public void destoryLottieView() {
        if (mLottieManager != null) {
            mLottieManager.cancelAnimation();
            mLottieManager = null;
        }
        if (mLottieAnimationView != null) {
            mLottieAnimationView.removeAllAnimatorListeners();
            mLottieAnimationView.removeAllLottieOnCompositionLoadedListener();
            mLottieAnimationView = null;
        }
        removeAllViews();
    }
}
