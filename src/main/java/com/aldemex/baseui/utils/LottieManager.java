/*
 * Wraps a LottieAnimationView so callers can load an animation asset, then play, pause, cancel,
 * loop or seek it, and can also run a timed progress sweep toward one end. Most methods pass
 * straight to the view. startAnimationReverse instead drives the view's progress from its own
 * ValueAnimator. It keeps isRunning and isEnd, which the two getters expose, and calls the finish
 * listener when the sweep ends. The passthrough control methods do not check the view for null, so
 * a usable view must be held before they are called.
 */
package com.aldemex.baseui.utils;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.view.animation.LinearInterpolator;

import com.airbnb.lottie.LottieAnimationView;
import com.aldemex.libvanke.util.ToastUtils;

/**
 * Lottie 播放控制
 *
 * <p>
 * 必须要以 json 形式资源文件
 */

public class LottieManager {
    /**
     * Type codes read only by the two-argument constructor; any other value leaves the view with
     * no animation set by that constructor.
     */
    public static final int LOTTIE_TYPE_SUCCESS = 1;
    public static final int LOTTIE_TYPE_FAIL = 2;
    /**
     * Set on entry to startAnimationReverse and cleared in its end callback; while true, further
     * calls to that method return at once.
     */
    private boolean isRunning = false;
    /**
     * Becomes false when a sweep starts and true when it ends, so it stays false for the whole
     * sweep.
     */
    private boolean isEnd = false;
    LottieAnimationView lottieAnimationView;
    /**
     * Holds the asset name given to the String constructor; the other constructors leave it at its
     * initial value.
     */
    String json = "";
    private OnLottieFinishListener mListener;

    /**
     * On a null view this shows a toast and returns with the field still null, so the control
     * methods must not be called afterwards.
     */
    public LottieManager(LottieAnimationView lottieAnimationView) {
        if (lottieAnimationView == null) {
            ToastUtils.getInstance().show("lottieView is null");
            return;
        }
        this.lottieAnimationView = lottieAnimationView;
    }

    /**
     * Unlike the other constructors this one does no null check itself; initLottie skips loading
     * when the view is null.
     */
    public LottieManager(LottieAnimationView lottieAnimationView, int lottieType) {
        this.lottieAnimationView = lottieAnimationView;
        switch (lottieType) {
            case LOTTIE_TYPE_SUCCESS:
                initLottie(lottieAnimationView, "donepage_done.json");
                break;
            case LOTTIE_TYPE_FAIL:
                initLottie(lottieAnimationView, "donepage_done.json");
                break;
        }
    }

    public LottieManager(LottieAnimationView lottieAnimationView, String json) {
        if (lottieAnimationView == null) {
            ToastUtils.getInstance().show("lottieView is null");
            return;
        }
        this.lottieAnimationView = lottieAnimationView;
        this.json = json;
        initLottie(lottieAnimationView, json);
    }

    /**
     * setAnimation(String) loads by asset name, so json must name an animation file in the app's
     * assets.
     */
    private void initLottie(LottieAnimationView lottieAnimationView, String json) {
        if (lottieAnimationView != null) {
            lottieAnimationView.setAnimation(json);
        }
    }

    public void playAnimation() {
        lottieAnimationView.playAnimation();
    }

    public void cancelAnimation() {
        lottieAnimationView.cancelAnimation();
    }

    public void isLoop(boolean isLoop) {
        lottieAnimationView.loop(isLoop);
    }

    public void pauseAnimation() {
        lottieAnimationView.pauseAnimation();
    }


    /**
     * Lottie progress is a fraction: 0 is the first frame and 1 the last.
     */
    public void setProgress(float v) {
        lottieAnimationView.setProgress(v);
    }

    public void setAnimation(String path) {
        lottieAnimationView.setAnimation(path);
    }

    /**
     * The int is passed on as a drawable resource id to setImageResource.
     */
    public void setImageView(int imageView) {
        lottieAnimationView.setImageResource(imageView);
    }

    public boolean isRunning() {
        return this.isRunning;
    }

    public boolean isEnd() {
        return this.isEnd;
    }


    /**
     * Returns without effect when the view is null or a sweep is already running.
     */
    public void startAnimationReverse() {
        if (lottieAnimationView == null || isRunning) {
            return;
        }
        isRunning = true;
        float max = lottieAnimationView.getProgress();
        // Picks the end value: progress 1 ends at 0, progress 0 ends at 1, and any other value
        // ends at 0, so a view at 0.4 sweeps from 0.4 to 0.
        float start = max != 1 ? max == 0 ? 1 : 0 : 0;
        ValueAnimator animator = ValueAnimator.ofFloat(max, start);
        // Duration is fixed whatever the distance, so a sweep from 0.4 moves more slowly than one
        // from 1.
        animator.setDuration(1900);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Copies each animated float into the view's progress, so the view follows this
                // animator frame by frame instead of its own playback.
                lottieAnimationView.setProgress(Float.parseFloat(animator.getAnimatedValue().toString()));
            }
        });
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                isEnd = false;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (mListener != null) {
                    mListener.finish();
                }
                isRunning = false;
                isEnd = true;
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animator.start();
    }

    /**
     * Only one listener is kept; a later call replaces the earlier one, and null stops
     * notification.
     */
    public void setOnFinishListener(OnLottieFinishListener listener) {
        this.mListener = listener;
    }

    public interface OnLottieFinishListener {
        void finish();
    }

}
