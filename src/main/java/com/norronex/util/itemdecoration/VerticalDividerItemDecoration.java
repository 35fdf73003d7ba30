/*
 * Places vertical dividers for a horizontal list on the shared FlexibleDividerDecoration
 * behaviour. It reserves space to the left or right of items and computes each divider's rectangle
 * across the list's full padded height.
 */
package com.norronex.util.itemdecoration;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Vertical dividers after the items of a horizontal list.
 */
public class VerticalDividerItemDecoration extends FlexibleDividerDecoration {

    protected VerticalDividerItemDecoration(Builder builder) {
        super(builder);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // The top-divider flag gives the first item room on its left side here; the right side
        // follows hasDividerAfter.
        outRect.set(position == 0 && mShowTopDivider ? mSize : 0, 0, hasDividerAfter(position, parent) ? mSize : 0, 0);
    }

    @Override
    protected Rect getDividerBound(RecyclerView parent, View child, boolean before) {
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
        int top = parent.getPaddingTop();
        int bottom = parent.getHeight() - parent.getPaddingBottom();
        // Horizontal translation is added so the line moves with its item during animation.
        int translation = (int) child.getTranslationX();
        int left = before ? child.getLeft() - params.leftMargin - mSize : child.getRight() + params.rightMargin;
        return new Rect(left + translation, top, left + mSize + translation, bottom);
    }

    public static class Builder extends FlexibleDividerDecoration.Builder<Builder> {
        public Builder(Context context) {
            super(context);
        }

        public VerticalDividerItemDecoration build() {
            return new VerticalDividerItemDecoration(this);
        }
    }
}
