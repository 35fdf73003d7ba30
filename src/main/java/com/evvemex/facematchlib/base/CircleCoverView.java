/*
 * Paints an opaque cover over the whole view and cuts a transparent circle through it, so whatever
 * lies beneath shows only inside the round window. The constructor reads the FaceView styleable
 * once to fix the cover colour, the margin, the tip text and its style. After construction,
 * changeColor recolours the ring and asks for a redraw. getMargin hands out the same margin, so
 * callers can size the face region to match the circle.
 */
package com.evvemex.facematchlib.base;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.evvemex.facematchlib.R;

/**
 * Covers the camera preview with bg_color, leaving a round window in the middle, circle_margin from
 * the nearer edges, for the face; its ring's colour tells the match state, tip_text is under it.
 */
public class CircleCoverView extends View {
    private final int bgColor;
    private final float circleMargin;
    private final String tipText;
    private final Paint coverPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint holePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CircleCoverView(Context context) {
        this(context, null);
    }

    public CircleCoverView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.FaceView);
        bgColor = a.getColor(R.styleable.FaceView_bg_color, Color.WHITE);
        // When the layout sets no margin, 40dp converted to pixels is used.
        circleMargin = a.getDimension(R.styleable.FaceView_circle_margin, dp(40));
        tipText = a.getString(R.styleable.FaceView_tip_text);
        textPaint.setColor(a.getColor(R.styleable.FaceView_tip_text_color, Color.BLACK));
        textPaint.setTextSize(a.getDimension(R.styleable.FaceView_tip_text_size,
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, getResources().getDisplayMetrics())));
        a.recycle();
        textPaint.setTextAlign(Paint.Align.CENTER);
        coverPaint.setColor(bgColor);
        // CLEAR wipes the pixels under the circle, including the cover just drawn, leaving them
        // transparent.
        holePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(dp(4));
        ringPaint.setColor(Color.WHITE);
        // A software layer gives the view its own bitmap, so CLEAR erases this view's cover and
        // not the content drawn behind the view.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
    }

    /**
     * The gap between the circle and the nearer edges; the face region is taken with it.
     */
    public int getMargin() {
        // The cast drops the fraction, e.g. a margin of 52.5 px gives 52.
        return (int) circleMargin;
    }

    /**
     * Colours the ring with the colour resource colorRes.
     */
    public void changeColor(int colorRes) {
        ringPaint.setColor(ContextCompat.getColor(getContext(), colorRes));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // The circle fits the shorter side less the margin, e.g. a 1080x1920 view with a 120 px
        // margin gives radius 540 - 120 = 420, centred at (540, 960).
        float radius = Math.min(getWidth(), getHeight()) / 2f - circleMargin;
        // A view too small for its margin draws nothing, not even the cover.
        if (radius <= 0) {
            return;
        }
        // The order matters: cover first, then the hole cut out of it, then the ring on the hole's
        // edge; drawing the ring before the hole would erase its inner half.
        canvas.drawRect(0, 0, getWidth(), getHeight(), coverPaint);
        canvas.drawCircle(cx, cy, radius, holePaint);
        canvas.drawCircle(cx, cy, radius, ringPaint);
        if (tipText != null) {
            // The tip's baseline sits 32dp below the bottom of the circle, and the CENTER
            // alignment centres it on cx.
            canvas.drawText(tipText, cx, cy + radius + dp(32), textPaint);
        }
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
