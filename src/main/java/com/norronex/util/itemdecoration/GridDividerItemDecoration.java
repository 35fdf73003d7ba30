/*
 * Sizes and draws divider lines for a grid list. getItemOffsets reserves room to the right of each
 * cell for the vertical drawable and below it for the horizontal drawable, and leaves none after
 * the last column or row. onDraw then paints both drawables into that room beside every child on
 * screen. A null drawable reserves and draws nothing, and the setters can be called at any time.
 * The orientation given at construction decides which index arithmetic finds the screen's last
 * column and which finds its last row.
 */
package com.norronex.util.itemdecoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Lines between the cells of a grid: the vertical divider between columns, the horizontal one
 * between rows, each as thick as its drawable.
 */
public class GridDividerItemDecoration extends RecyclerView.ItemDecoration {
    private final int mOrientation;
    private Drawable mVerticalDivider;
    private Drawable mHorizontalDivider;

    /**
     * @param orientation the grid's orientation, RecyclerView.VERTICAL (1) or HORIZONTAL (0)
     */
    public GridDividerItemDecoration(Context context, int orientation) {
        mOrientation = orientation;
    }

    public void setVerticalDivider(Drawable divider) {
        mVerticalDivider = divider;
    }

    public void setHorizontalDivider(Drawable divider) {
        mHorizontalDivider = divider;
    }

    /**
     * Any layout manager that is not a GridLayoutManager counts as one span, so every item then
     * sits in the last column.
     */
    private int spanCount(RecyclerView parent) {
        RecyclerView.LayoutManager manager = parent.getLayoutManager();
        return manager instanceof GridLayoutManager ? ((GridLayoutManager) manager).getSpanCount() : 1;
    }

    private boolean isLastColumn(int position, int spanCount) {
        return (position + 1) % spanCount == 0;
    }

    /**
     * Rounds the item count up to whole rows: spanCount 3 and count 7 give rows = 9 / 3 = 3, and
     * position 6 (6 / 3 = 2) is in the last row.
     */
    private boolean isLastRow(int position, int spanCount, int count) {
        int rows = (count + spanCount - 1) / spanCount;
        return position / spanCount == rows - 1;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int spanCount = spanCount(parent);
        int count = parent.getAdapter() == null ? 0 : parent.getAdapter().getItemCount();
        boolean vertical = mOrientation == RecyclerView.VERTICAL;
        // In a horizontal grid the span groups are columns, so the screen's last column is the
        // last group and its last row is every spanCount-th item; this arithmetic counts each item
        // as one span.
        boolean lastColumn = vertical ? isLastColumn(position, spanCount) : isLastRow(position, spanCount, count);
        boolean lastRow = vertical ? isLastRow(position, spanCount, count) : isLastColumn(position, spanCount);
        int right = mVerticalDivider == null || lastColumn ? 0 : mVerticalDivider.getIntrinsicWidth();
        int bottom = mHorizontalDivider == null || lastRow ? 0 : mHorizontalDivider.getIntrinsicHeight();
        // A Drawable reports -1 when it has no intrinsic size; the clamp turns that into no
        // offset.
        outRect.set(0, 0, Math.max(right, 0), Math.max(bottom, 0));
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            if (mVerticalDivider != null && mVerticalDivider.getIntrinsicWidth() > 0) {
                int left = child.getRight() + params.rightMargin;
                mVerticalDivider.setBounds(left, child.getTop(), left + mVerticalDivider.getIntrinsicWidth(), child.getBottom());
                mVerticalDivider.draw(c);
            }
            if (mHorizontalDivider != null && mHorizontalDivider.getIntrinsicHeight() > 0) {
                int top = child.getBottom() + params.bottomMargin;
                // The horizontal line is stretched by the vertical divider's width so the corner
                // where the two lines meet is covered too.
                int right = child.getRight() + params.rightMargin
                        + (mVerticalDivider == null ? 0 : Math.max(mVerticalDivider.getIntrinsicWidth(), 0));
                mHorizontalDivider.setBounds(child.getLeft(), top, right, top + mHorizontalDivider.getIntrinsicHeight());
                mHorizontalDivider.draw(c);
            }
        }
    }
}
