/*
 * A `RelativeLayout` that animates its own height between its full measured height and a collapsed
 * height. The full height is captured once, after layout, by a posted runnable, and stays 0 until
 * then. Each public collapse or expand call sets `mIsExpand` first, then starts a `ValueAnimator`
 * whose direction follows that flag and which writes every frame's value into the layout params
 * height. There are three collapsed targets: half the full height, the full height divided by
 * `part` minus 6dp, and a fixed 42dp.
 */
package com.norronex.commonview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.aldemex.libvanke.util.DisplayUtil;

public class ExpandLayout extends RelativeLayout {
    /**
     * 是否展开
     */
    private boolean mIsExpand;

    /**
     * 需要伸缩的视图
     */
    private View mLayoutView;

    /**
     * 展开/收缩的动画时间
     */
    private long mAnimationDuration;

    /**
     * 高度
     */
    private int mViewHeight;

    public ExpandLayout(Context context) {
        this(context, null);
    }

    public ExpandLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ExpandLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }
    private void initView() {
        // The layout animates itself; `mLayoutView` is always this view.
        mLayoutView = this;
        mIsExpand = true;
        // The total duration is 300 ms, of which the animators spend half as start delay.
        mAnimationDuration = 300;
        setViewDimensions();
    }

    //初始化展开状态
    public void initExpand(boolean isExpand) {
        // Passing false collapses to height/10 minus 6dp with animation; passing true only sets
        // the flag and animates nothing.
        mIsExpand = isExpand;
        if(!isExpand){
            animateToggle(10);
        }
    }

    //初始话展开收缩状态,收缩高度为设置的最小高度
    public void initExpandMin(boolean isExpand) {
        // Passing false collapses to the fixed 42dp; passing true only sets the flag.
        mIsExpand = isExpand;
        if(!isExpand){
            animateToggle();
        }
    }

    /**
     * 设置动画时长
     * @param animationDuration
     */
    public void setAnimationDuration(long animationDuration) {
        this.mAnimationDuration = animationDuration;
    }

    /**
     * 设置视图的高度
     */
    private void setViewDimensions() {
        // Posted so it runs after the view has been measured. Only the first positive height is
        // kept, so later size changes are not picked up.
        mLayoutView.post(new Runnable() {
            @Override
            public void run() {
                if (mViewHeight <= 0) {
                    mViewHeight = mLayoutView.getMeasuredHeight();
                }
            }
        });
    }

    /**
     * 设置View的高度
     * @param view
     * @param height
     */
    public static void setViewHeight(View view, int height) {
        // Needs layout params, which means the view must already be in a parent; `requestLayout`
        // applies the new height.
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.height = height;
        view.requestLayout();
    }

    /**
     * 收缩到（mViewHeight / part）高度
     * @param part
     */
    private void animateToggle(int part) {
        animateTogglePart(mAnimationDuration, part);
    }
    /**
     * 收缩到最小高度
     */
    private void animateToggle() {
        animateToggleMin(mAnimationDuration);
    }
    /**
     * 展开或收缩执行动画
     * @param animationDuration
     */
    private void animateTogglePart(long animationDuration, int part) {
        final int minDp = 6;
        int minHeight = DisplayUtil.dp2px(mLayoutView.getContext(), minDp);
        ValueAnimator valueAnimator = null;
        if(mIsExpand) {
            // Example: `mViewHeight` 400, part 10, and 6dp equal to 18px at 3x density give 400/10
            // - 18 = 22. Collapsing animates 400 to 22; expanding animates 22 to 400. The division
            // is integer division.
            valueAnimator = ValueAnimator.ofFloat(mViewHeight / part - minHeight, mViewHeight);
        } else {
            valueAnimator = ValueAnimator.ofFloat(mViewHeight, mViewHeight / part - minHeight);
        }
        // Half the duration is a start delay and half is the animation, so 300 ms means a 150 ms
        // wait followed by 150 ms of change.
        long halfTime = animationDuration / 2;
        valueAnimator.setDuration(halfTime);
        valueAnimator.setStartDelay(halfTime);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                // The cast truncates, so heights are set in whole pixels.
                setViewHeight(mLayoutView, (int) value);
            }
        });
        valueAnimator.start();
    }


    /**
     * 展开或收缩执行动画
     * @param animationDuration
     */
    private void animateToggleMin(long animationDuration) {
        // The collapsed height here is a fixed 42dp, whatever the content.
        int minHeight = DisplayUtil.dp2px(mLayoutView.getContext(), 42);
        ValueAnimator valueAnimator = null;
        if(mIsExpand) {
            valueAnimator = ValueAnimator.ofFloat(minHeight, mViewHeight);
        } else {
            valueAnimator = ValueAnimator.ofFloat(mViewHeight, minHeight);
        }
        long halfTime = animationDuration / 2;
        valueAnimator.setDuration(halfTime);
        valueAnimator.setStartDelay(halfTime);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                setViewHeight(mLayoutView, (int) value);
            }
        });
        valueAnimator.start();
    }

    private void noAnimateToggle(int part) {
        noAnimateTogglePart(part);
    }

    /**
     * 收缩过程不要动画
     * @param part
     */
    private void noAnimateTogglePart(int part) {
        final int minDp = 6;
        int minHeight = DisplayUtil.dp2px(mLayoutView.getContext(), minDp);
        ValueAnimator valueAnimator = null;
        if(mIsExpand) {
            valueAnimator = ValueAnimator.ofFloat(mViewHeight / part - minHeight, mViewHeight);
        } else {
            valueAnimator = ValueAnimator.ofFloat(mViewHeight, mViewHeight / part - minHeight);
        }
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                setViewHeight(mLayoutView, (int) value);
            }
        });
        valueAnimator.start();
        // Sets the collapsed height at once. The animator started above still runs at its default
        // duration, writing each frame's value, and ends at the same height when collapsing.
        setViewHeight(mLayoutView, mViewHeight / part - minHeight);
    }
    /**
     * 展开或收缩执行动画
     * @param animationDuration
     */
    private void animateToggle(long animationDuration) {

        // The target here is half the full height. This overload is the one reached when a `long`
        // duration is passed.
        ValueAnimator valueAnimator = null;
        if(mIsExpand) {
            valueAnimator = ValueAnimator.ofFloat(mViewHeight / 2, mViewHeight);
        } else {
            valueAnimator = ValueAnimator.ofFloat(mViewHeight, mViewHeight / 2);
        }
        long halfTime = animationDuration / 2;
        valueAnimator.setDuration(halfTime);
        valueAnimator.setStartDelay(halfTime);

        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                setViewHeight(mLayoutView, (int) value);
            }
        });
        valueAnimator.start();



    }

    /**
     * Get是否展开
     * @return
     */
    public boolean isExpand() {
        return mIsExpand;
    }

    /**
     * 展开或收缩
     */
    public void collapse() {
        mIsExpand = false;
        // `mAnimationDuration` is a `long`, so this call resolves to the half-height overload, not
        // to `animateToggle(int part)`.
        animateToggle(mAnimationDuration);
    }
    public void expand() {
        mIsExpand = true;
        animateToggle(mAnimationDuration);
    }
    public void toggleExpand() {
        if(mIsExpand) {
            collapse();
        } else {
            expand();
        }
    }
    /**
     * 展开或收缩到最小高度
     */
    public void collapseMin() {
        mIsExpand = false;
        animateToggleMin(mAnimationDuration);
    }
    /**
     * Collapses to 42dp but expands through `expand()`, whose animation starts from half the full
     * height rather than from 42dp.
     */
    public void toggleExpandMin() {
        if(mIsExpand) {
            collapseMin();
        } else {
            expand();
        }
    }

    /**
     * 分别收缩、展开到指定的部分
     * @param part
     */
    public void collapse(int part) {
        mIsExpand = false;
        // An `int` argument resolves to `animateToggle(int)`, which targets height/part minus 6dp.
        // A part of 0 throws `ArithmeticException` from the integer division.
        animateToggle(part);
    }
    /**
     * 收缩到指定的部分,过程不要动画
     * @param part
     */
    public void collapseNoAnimation(int part) {
        // Sets the collapsed height at once instead of running the delayed animation.
        mIsExpand = false;
        noAnimateToggle(part);
    }

    public void expand(int part) {
        mIsExpand = true;
        animateToggle(part);
    }
    public void toggleExpand(int part) {
        // The flag decides the direction, so the target depends on `part` both ways: collapse to
        // height/part minus 6dp, or expand from it.
        if(mIsExpand) {
            collapse(part);
        } else {
            expand(part);
        }
    }

}
