/*
 * Draws a centred column of text rows around selectedItem and moves that selection by dragging.
 * setItems and setInitPosition clamp the selection into the item range, onTouchEvent derives it
 * from the drag distance since ACTION_DOWN, and onDraw paints the rows around it and two divider
 * lines. Every change to the selection calls invalidate so that the next draw shows it.
 */
package com.norronex.commonview.timepick.loopview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.aldemex.libvanke.util.DisplayUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Wheel of text items: the selected one sits in the middle between two lines, a vertical drag
 * moves the selection one item per row height. The caller reads the selection and reports it
 * through OnItemSelectedListener.
 */
public class LoopView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final List<String> items = new ArrayList<>();
    protected int visibleCount = 7;
    private final float itemHeight = DisplayUtil.dp2px(40);
    protected int selectedItem;
    /**
     * Drag start. The selection is computed from the whole distance since ACTION_DOWN and from the
     * item selected then, so rounding does not add up over many moves.
     */
    private float downY;
    private int downItem;

    public LoopView(Context context) {
        this(context, null);
    }

    public LoopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(DisplayUtil.sp2px(17));
    }

    public void setItems(List<String> items) {
        this.items.clear();
        if (items != null) {
            this.items.addAll(items);
        }
        // With an empty list the bounds give max(0, min(x, -1)) = 0, so selectedItem is 0 with
        // nothing to select, and onDraw skips every row.
        selectedItem = Math.max(0, Math.min(selectedItem, this.items.size() - 1));
        invalidate();
    }

    public void setInitPosition(int initPosition) {
        selectedItem = Math.max(0, Math.min(initPosition, items.size() - 1));
        invalidate();
    }

    public int getSelectedItem() {
        return selectedItem;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Asks for visibleCount rows, e.g. 7 × 40dp = 280dp; resolveSize lets a tighter parent
        // limit win.
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize((int) (itemHeight * visibleCount), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float center = getHeight() / 2f;
        for (int offset = -visibleCount / 2; offset <= visibleCount / 2; offset++) {
            int index = selectedItem + offset;
            if (index < 0 || index >= items.size()) {
                continue;
            }
            paint.setColor(offset == 0 ? Color.parseColor("#333333") : Color.parseColor("#AAAAAA"));
            // ascent is negative, so subtracting half of descent + ascent moves the baseline down
            // until the text is centred on its row.
            float y = center + offset * itemHeight - (paint.descent() + paint.ascent()) / 2;
            canvas.drawText(items.get(index), getWidth() / 2f, y, paint);
        }
        paint.setColor(Color.LTGRAY);
        canvas.drawLine(0, center - itemHeight / 2, getWidth(), center - itemHeight / 2, paint);
        canvas.drawLine(0, center + itemHeight / 2, getWidth(), center + itemHeight / 2, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                downItem = selectedItem;
                // Returning true on down makes the view receive the following MOVE and UP events.
                return true;
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                // An upward drag gives a later item. With rows 40px high, a 64px drag rounds 1.6
                // to 2, taking downItem 5 to 7.
                int moved = Math.round((downY - event.getY()) / itemHeight);
                int index = Math.max(0, Math.min(downItem + moved, items.size() - 1));
                if (index != selectedItem) {
                    selectedItem = index;
                    invalidate();
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    public interface OnItemSelectedListener {
        void onItemSelected(int index);
    }
}
