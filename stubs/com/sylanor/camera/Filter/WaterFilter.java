// Stand-in for the GL camera library's WaterFilter: instead of a GL texture it keeps a drawing of the watermark view, which the stand-in camera paints over the photo at (x, y).
package com.sylanor.camera.Filter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

public class WaterFilter {
    private final int x;
    private final int y;
    private Bitmap drawing;

    public WaterFilter(Activity activity, View view, int x, int y, boolean flip) {
        this.x = x;
        this.y = y;
        resetView(view);
    }

    /** Draws the view again, as it is laid out now. */
    public void resetView(View view) {
        if (view.getWidth() > 0 && view.getHeight() > 0) {
            drawing = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
            view.draw(new Canvas(drawing));
        } else {
            drawing = null;
        }
    }

    public void draw(Canvas canvas) {
        if (drawing != null) {
            canvas.drawBitmap(drawing, x, y, null);
        }
    }
}
