/*
 * A RecyclerView decoration that reserves mSize pixels above each row and paints mPaint in that
 * gap. Both values come from the FlexibleDividerDecoration builder. getItemOffsets and onDraw both
 * decide through hasDividerBefore, so the space reserved and the bars drawn always agree.
 */
package com.norronex.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.norronex.util.itemdecoration.FlexibleDividerDecoration;

/**
 * Horizontal dividers above the rows of a vertical list rather than below: between rows, and
 * above the first only with showTopDivider.
 */
public class FirstHorizontalDividerItemDecoration extends FlexibleDividerDecoration {

    protected FirstHorizontalDividerItemDecoration(Builder builder) {
        super(builder);
    }

    private boolean hasDividerBefore(int position) {
        // Position -1, which an item being removed can report, gets no divider; position 0 gets
        // one only with mShowTopDivider.
        return position > 0 || (position == 0 && mShowTopDivider);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Only the top offset is set, so the divider sits in the gap above the row and nothing is
        // added below it.
        outRect.set(0, hasDividerBefore(parent.getChildAdapterPosition(view)) ? mSize : 0, 0, 0);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (hasDividerBefore(parent.getChildAdapterPosition(child))) {
                c.drawRect(getDividerBound(parent, child, true), mPaint);
            }
        }
    }

    @Override
    protected Rect getDividerBound(RecyclerView parent, View child, boolean before) {
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
        // The bar ends where the child's top margin begins, and adding translationY keeps it with
        // the row while the row is animated. For example, top 100, topMargin 0 and mSize 2 give a
        // bar from 98 to 100.
        int top = child.getTop() - params.topMargin - mSize + (int) child.getTranslationY();
        // The bar spans the width between the parent's left and right padding.
        return new Rect(parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(), top + mSize);
    }

    public static class Builder extends FlexibleDividerDecoration.Builder<Builder> {
        public Builder(Context context) {
            super(context);
        }

        public FirstHorizontalDividerItemDecoration build() {
            return new FirstHorizontalDividerItemDecoration(this);
        }
    }
}
