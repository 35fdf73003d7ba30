/*
 * Replaces the spanned text with a box as wide as the text plus padding on each side, then paints
 * the rounded background and the text into it. Padding and corner radius are fixed at
 * construction, scaled by screen density.
 */
package com.norronex.activity.elderly.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.style.ReplacementSpan;

import androidx.core.content.ContextCompat;

import com.aldemex.wyguide.R;

/**
 * Draws the spanned text as a tag: white text on a rounded green label, in the line's text size.
 */
public class TagSpan extends ReplacementSpan {
    private final int mBgColor;
    private final float mPadding;
    private final float mRadius;

    public TagSpan(Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        mBgColor = ContextCompat.getColor(context, R.color.common_green);
        // At density 2, the padding is 8 px on each side and the corner radius 6 px.
        mPadding = 4 * density;
        mRadius = 3 * density;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        // fm is left untouched, so the tag takes the line height of the surrounding text; only the
        // width changes.
        return (int) (paint.measureText(text, start, end) + 2 * mPadding);
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        // The paint is shared with the rest of the line, so its colour is saved here and restored
        // after drawing.
        int color = paint.getColor();
        float width = paint.measureText(text, start, end) + 2 * mPadding;
        paint.setColor(mBgColor);
        // The background fills the whole line box from top to bottom, with the same width getSize
        // reserved.
        canvas.drawRoundRect(new RectF(x, top, x + width, bottom), mRadius, mRadius, paint);
        paint.setColor(Color.WHITE);
        // Text starts after the left padding on the line's baseline y.
        canvas.drawText(text, start, end, x + mPadding, y, paint);
        paint.setColor(color);
    }
}
