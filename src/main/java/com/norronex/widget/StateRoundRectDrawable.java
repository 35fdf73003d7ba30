/*
 * Draws its bounds as a filled rounded rectangle, switching between the normal and pressed colours
 * when the view's pressed state changes. The corner setters write into the radii array and request
 * a redraw. draw rebuilds the path from the current bounds each time, so size changes need no
 * extra call.
 */
package com.norronex.widget;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

/**
 * Round-cornered rectangle in one colour, another while pressed; each corner has its own radius
 * in pixels.
 */
public class StateRoundRectDrawable extends Drawable {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private final RectF rect = new RectF();
    /**
     * Holds four x/y radius pairs in the order Path.addRoundRect reads them: top-left, top-right,
     * bottom-right, bottom-left.
     */
    private final float[] radii = new float[8];
    private final int normalColor;
    private final int pressedColor;
    private boolean pressed;

    public StateRoundRectDrawable(int normalColor, int pressedColor) {
        this.normalColor = normalColor;
        this.pressedColor = pressedColor;
    }

    public void setTopLeftRadius(float radius) {
        setRadius(0, radius);
    }

    public void setTopRightRadius(float radius) {
        setRadius(2, radius);
    }

    public void setBottomRightRadius(float radius) {
        setRadius(4, radius);
    }

    public void setBottomLeftRadius(float radius) {
        setRadius(6, radius);
    }

    /**
     * Writes the same value as both the x and y radius, so corners are circular arcs; for example,
     * setTopRightRadius(12) sets radii[2] and radii[3] to 12.
     */
    private void setRadius(int index, float radius) {
        radii[index] = radius;
        radii[index + 1] = radius;
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        rect.set(getBounds());
        path.reset();
        path.addRoundRect(rect, radii, Path.Direction.CW);
        paint.setColor(pressed ? pressedColor : normalColor);
        canvas.drawPath(path, paint);
    }

    @Override
    public boolean isStateful() {
        // Must return true, or the framework never passes the view's state to onStateChange.
        return true;
    }

    @Override
    protected boolean onStateChange(int[] state) {
        boolean nowPressed = false;
        for (int s : state) {
            if (s == android.R.attr.state_pressed) {
                nowPressed = true;
            }
        }
        // Returning false when the pressed flag is unchanged avoids a redraw for other state
        // changes, such as focus.
        if (nowPressed == pressed) {
            return false;
        }
        pressed = nowPressed;
        invalidateSelf();
        return true;
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
