/*
 * Draws a text as a tiled, slanted watermark over an activity by setting a custom Drawable as the
 * foreground of the content FrameLayout. The shared instance holds no state of its own. Each show
 * call builds its own paint and replaces any foreground set before.
 */
package com.norronex.im.utils;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.widget.FrameLayout;

/**
 * Lays a text (the staff's name and phone tail) over a screen's content, repeated at a slant.
 */
public class Watermark {

    private static final Watermark INSTANCE = new Watermark();

    public static Watermark getInstance() {
        return INSTANCE;
    }

    public void show(Activity activity, final String text) {
        FrameLayout content = activity.findViewById(android.R.id.content);
        final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // An alpha of 40 out of 255 keeps the black text faint.
        paint.setColor(Color.argb(40, 0, 0, 0));
        // The size is 14 scaled pixels, so it follows the user's font size setting.
        paint.setTextSize(14 * activity.getResources().getDisplayMetrics().scaledDensity);
        content.setForeground(new Drawable() {
            @Override
            public void draw(Canvas canvas) {
                int width = getBounds().width();
                int height = getBounds().height();
                // The horizontal gap is the text width plus four text heights; for example, 200 px
                // of text at size 28 gives a step of 312 px.
                float step = paint.measureText(text) + paint.getTextSize() * 4;
                canvas.save();
                canvas.rotate(-20, width / 2f, height / 2f);
                // Rows and columns run from minus one to two times the bounds, so that after the
                // -20 degree turn about the centre the corners are still covered.
                for (float y = -height; y < height * 2; y += paint.getTextSize() * 6) {
                    for (float x = -width; x < width * 2; x += step) {
                        canvas.drawText(text, x, y, paint);
                    }
                }
                canvas.restore();
            }

            @Override
            public void setAlpha(int alpha) {
                // Alpha and colour filter act on the paint that draw uses, so they take effect at
                // the next redraw.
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
        });
    }
}
