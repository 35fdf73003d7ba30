/*
 * Measures itself around one marker plus padding and draws up to three drawables on its horizontal
 * centre: a top segment, the marker and a bottom segment. Each setter stores its drawable and
 * redraws. The top padding decides where the marker sits, and the two segments fill the space
 * above and below it.
 */
package com.norronex.commonview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.aldemex.libvanke.util.DisplayUtil;

/**
 * One node of a vertical time line: a line down to the marker, the marker, and a line on to the
 * next node. A null line is not drawn (first and last nodes).
 */
public class TimeLineMarker extends View {

    private final int markerSize = DisplayUtil.dp2px(10);
    private final int lineWidth = DisplayUtil.dp2px(1);
    private Drawable beginLine;
    private Drawable endLine;
    private Drawable markerDrawable;

    public TimeLineMarker(Context context) {
        this(context, null);
    }

    public TimeLineMarker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBeginLine(Drawable beginLine) {
        this.beginLine = beginLine;
        invalidate();
    }

    public void setEndLine(Drawable endLine) {
        this.endLine = endLine;
        invalidate();
    }

    public void setMarkerDrawable(Drawable markerDrawable) {
        this.markerDrawable = markerDrawable;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Asks for the marker size plus padding in both directions, which resolveSize caps at the
        // parent's limit or replaces with an exact size.
        setMeasuredDimension(resolveSize(markerSize + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(markerSize + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int centerX = getWidth() / 2;
        // Top padding places the marker. The top segment runs from 0 down to here, so it is empty
        // when that padding is 0.
        int markerTop = getPaddingTop();
        int markerBottom = markerTop + markerSize;
        if (beginLine != null) {
            // Left and right both come from the same rounded start, so the segment is exactly
            // lineWidth wide even when that width is odd. With centre 20 and width 3, it spans 19
            // to 22.
            beginLine.setBounds(centerX - lineWidth / 2, 0, centerX - lineWidth / 2 + lineWidth, markerTop);
            beginLine.draw(canvas);
        }
        if (endLine != null) {
            endLine.setBounds(centerX - lineWidth / 2, markerBottom, centerX - lineWidth / 2 + lineWidth, getHeight());
            endLine.draw(canvas);
        }
        if (markerDrawable != null) {
            // The marker is a markerSize square centred on the same x as the segments, between the
            // ends of the two segments.
            markerDrawable.setBounds(centerX - markerSize / 2, markerTop, centerX + markerSize / 2, markerBottom);
            markerDrawable.draw(canvas);
        }
    }
}
