/*
 * Scales each value against the largest one and draws, for each value, a dot, the number above it
 * and its label along the bottom, then one line through all the dots. setData stores the arrays
 * and asks for a redraw. onDraw rebuilds the shared path from scratch on every pass.
 */
package com.norronex.commonview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.aldemex.libvanke.util.DisplayUtil;

/**
 * Line chart of step counts: one point per day, the value above it and the date below the line.
 */
public class SportLineChart extends View {

    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private int[] values = new int[0];
    private String[] labels = new String[0];

    public SportLineChart(Context context) {
        this(context, null);
    }

    public SportLineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        linePaint.setColor(Color.parseColor("#20B56A"));
        linePaint.setStrokeWidth(DisplayUtil.dp2px(2));
        textPaint.setColor(Color.parseColor("#999999"));
        textPaint.setTextSize(DisplayUtil.sp2px(10));
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setData(int[] values, String[] labels) {
        this.values = values == null ? new int[0] : values;
        this.labels = labels == null ? new String[0] : labels;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (values.length == 0) {
            return;
        }
        // Starting at 1 keeps the divisor positive when every value is zero or below, so all-zero
        // data sits on the bottom line.
        int max = 1;
        for (int value : values) {
            max = Math.max(max, value);
        }
        float textHeight = textPaint.descent() - textPaint.ascent();
        // Two text heights are kept free above for the value text and two below for the labels.
        float top = textHeight * 2;
        float bottom = getHeight() - textHeight * 2;
        float step = (float) getWidth() / values.length;
        path.reset();
        for (int i = 0; i < values.length; i++) {
            // Points sit in the middle of equal columns: width 700 and 7 values give a step of 100
            // and x = 50, 150 and so on. With top 30 and bottom 170, a value of 50 against a max
            // of 100 lands at y = 100.
            float x = step * i + step / 2;
            float y = bottom - (bottom - top) * values[i] / max;
            if (i == 0) {
                path.moveTo(x, y);
            } else {
                path.lineTo(x, y);
            }
            // The paint is shared with the line, so it is switched to fill for the dots and back
            // to stroke before the path is drawn.
            linePaint.setStyle(Paint.Style.FILL);
            canvas.drawCircle(x, y, DisplayUtil.dp2px(3), linePaint);
            canvas.drawText(String.valueOf(values[i]), x, y - textHeight / 2, textPaint);
            // Labels are optional per point: a shorter label array leaves the later points without
            // one.
            if (i < labels.length) {
                canvas.drawText(labels[i], x, getHeight() - textPaint.descent(), textPaint);
            }
        }
        linePaint.setStyle(Paint.Style.STROKE);
        canvas.drawPath(path, linePaint);
    }
}
