/*
 * Draws an empty tile: an opaque background fill with a white rectangle inset by `padding`, which
 * leaves a one-pixel border. `setSize` must be called first, or the rectangle stays at zero size
 * and only the fill shows.
 */
package com.norronex.commonview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

class BlankItem extends View{
    private int mWidh = 0;
    private int mHeight = 0;
    private int padding = 1;
    private Rect rect = new Rect();
    private Paint paint = new Paint();
    public BlankItem(Context context) {
        super(context);
        paint.setARGB(255, 255, 255, 255);
    }

    /**
     * Only recomputes the drawing rectangle. It does not change the view's measured size or
     * trigger a redraw. For example, 100x40 gives the rect (1,1)-(99,39).
     */
    public void setSize(int width, int height){
        mWidh = width;
        mHeight = height;
        rect.top = padding;
        rect.left = padding;
        rect.right = mWidh - padding;
        rect.bottom = mHeight-padding;

    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The fill comes first so that the one-pixel margin around the white rect shows this
        // color.
        canvas.drawARGB(255, 227, 230, 228);
        canvas.drawRect(rect, paint);
    }
}
