/*
 * Clamps a progress value to 0..100 and draws it as a reached segment, the percentage text and an
 * unreached segment filling the rest, all centred vertically. The text slides right as progress
 * grows. For that reason, the width left for the segments is the view width minus the text and its
 * gaps.
 */
package com.norronex.commonview.numberprogressbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.aldemex.libvanke.util.DisplayUtil;

/**
 * Horizontal progress bar out of 100 with the percentage written at the end of the reached part.
 */
public class NumberProgressBar extends View {

    private static final int MAX = 100;
    private final Paint reachedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint unreachedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int barHeight = DisplayUtil.dp2px(2);
    private final int textOffset = DisplayUtil.dp2px(3);
    private int progress;

    public NumberProgressBar(Context context) {
        this(context, null);
    }

    public NumberProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        reachedPaint.setColor(Color.parseColor("#20B56A"));
        unreachedPaint.setColor(Color.parseColor("#CCCCCC"));
        textPaint.setColor(Color.parseColor("#20B56A"));
        textPaint.setTextSize(DisplayUtil.sp2px(10));
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        // Out-of-range input is clamped: 150 becomes 100 and -5 becomes 0.
        this.progress = Math.max(0, Math.min(progress, MAX));
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height wraps the taller of the bar and the text, plus vertical padding. The width
        // takes whatever the parent offers.
        int height = (int) Math.max(barHeight, textPaint.descent() - textPaint.ascent()) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        String text = progress + "%";
        float textWidth = textPaint.measureText(text);
        float left = getPaddingLeft();
        // Space for the text and a gap on each side is taken out first, so at 100% the text still
        // ends at the right padding. For width 300, no padding, text 30 and gaps of 6 px, width is
        // 258. At 50% the reached part ends at 129, the text starts at 135 and the grey part runs
        // from 171 to 300.
        float width = getWidth() - getPaddingLeft() - getPaddingRight() - textWidth - textOffset * 2;
        float centerY = getHeight() / 2f;
        float reachedEnd = left + width * progress / MAX;
        canvas.drawRect(left, centerY - barHeight / 2f, reachedEnd, centerY + barHeight / 2f, reachedPaint);
        float textStart = reachedEnd + textOffset;
        // Offsetting by -(descent + ascent) / 2 centres the text's height on the bar's centre
        // line.
        canvas.drawText(text, textStart, centerY - (textPaint.descent() + textPaint.ascent()) / 2, textPaint);
        float unreachedStart = textStart + textWidth + textOffset;
        canvas.drawRect(unreachedStart, centerY - barHeight / 2f, getWidth() - getPaddingRight(), centerY + barHeight / 2f, unreachedPaint);
    }
}
