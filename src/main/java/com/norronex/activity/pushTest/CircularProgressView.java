/*
 * Draws a light grey full ring with a blue arc over it. The arc starts at the top and shrinks as
 * progress falls from 1 to 0. countTimeReduce drives progress with a linear ValueAnimator and
 * redraws on every update. Starting a new count-down cancels the running one, and detaching the
 * view from its window stops it.
 */
package com.norronex.activity.pushTest;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.aldemex.libvanke.util.DisplayUtil;

/**
 * A ring that empties over the count-down of the push test.
 */
public class CircularProgressView extends View {

    private final Paint backPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    /**
     * From 1 (full ring) down to 0.
     */
    private float progress = 1f;
    /**
     * Held so that a new count-down or a detach can cancel the animation already running.
     */
    private ValueAnimator animator;

    public CircularProgressView(Context context) {
        this(context, null);
    }

    public CircularProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Both paints use the same stroke width, so the blue arc covers the grey track exactly.
        int strokeWidth = DisplayUtil.dp2px(4);
        backPaint.setStyle(Paint.Style.STROKE);
        backPaint.setStrokeWidth(strokeWidth);
        backPaint.setColor(Color.LTGRAY);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(strokeWidth);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setColor(Color.rgb(0x2F, 0x80, 0xED));
    }

    /**
     * Starts the ring full and empties it in the given seconds.
     */
    public void countTimeReduce(int seconds) {
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofFloat(1f, 0f);
        // For example, 30 seconds gives 30000 ms; the long literal keeps the multiplication in
        // long arithmetic.
        animator.setDuration(seconds * 1000L);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(animation -> {
            progress = (float) animation.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancelling here stops updates and invalidate calls for a view that is no longer shown.
        if (animator != null) {
            animator.cancel();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A stroke is centred on its path, so the oval is inset by half the stroke to keep the
        // outer half from being clipped. With a 4dp stroke and no padding, the oval sits 2dp
        // inside each edge.
        float half = progressPaint.getStrokeWidth() / 2;
        rect.set(getPaddingLeft() + half, getPaddingTop() + half,
                getWidth() - getPaddingRight() - half, getHeight() - getPaddingBottom() - half);
        canvas.drawArc(rect, 0, 360, false, backPaint);
        // -90 degrees is twelve o'clock. A progress of 0.25 sweeps 90 degrees clockwise, ending at
        // three o'clock.
        canvas.drawArc(rect, -90, 360 * progress, false, progressPaint);
    }
}
