// Stand-in for BRVAH's AlphaInAnimation: fades a new row in.
package com.chad.library.adapter.base.animation;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.LinearInterpolator;

public class AlphaInAnimation implements BaseAnimation {
    private final float from;

    public AlphaInAnimation() {
        this(0f);
    }

    public AlphaInAnimation(float from) {
        this.from = from;
    }

    @Override
    public Animator[] animators(View view) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "alpha", from, 1f);
        animator.setDuration(300);
        animator.setInterpolator(new LinearInterpolator());
        return new Animator[]{animator};
    }
}
