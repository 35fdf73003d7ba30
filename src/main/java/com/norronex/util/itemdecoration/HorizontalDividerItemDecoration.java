/*
 * Places horizontal dividers for a vertical list on top of the shared FlexibleDividerDecoration
 * behaviour. This class decides how much space each row reserves and where each divider rectangle
 * lies, inset from the list's padding by the builder's left and right margins. Instances are made
 * only through Builder, which copies its margins into final fields; both margins are 0 unless
 * margin is called.
 */
package com.norronex.util.itemdecoration;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Horizontal dividers under the rows of a vertical list, inset by the margins.
 */
public class HorizontalDividerItemDecoration extends FlexibleDividerDecoration {
    private final int mLeftMargin;
    private final int mRightMargin;

    protected HorizontalDividerItemDecoration(Builder builder) {
        super(builder);
        mLeftMargin = builder.mLeftMargin;
        mRightMargin = builder.mRightMargin;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // Only the first item can get room above it, and only when the top divider is on; the room
        // below follows hasDividerAfter.
        outRect.set(0, position == 0 && mShowTopDivider ? mSize : 0, 0, hasDividerAfter(position, parent) ? mSize : 0);
    }

    @Override
    protected Rect getDividerBound(RecyclerView parent, View child, boolean before) {
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
        int left = parent.getPaddingLeft() + mLeftMargin;
        int right = parent.getWidth() - parent.getPaddingRight() - mRightMargin;
        // Adding the child's translation keeps the divider attached to its row while the row
        // animates.
        int translation = (int) child.getTranslationY();
        // When before is true, the line fills the mSize band just above the top margin; otherwise
        // it starts right below the bottom margin.
        int top = before ? child.getTop() - params.topMargin - mSize : child.getBottom() + params.bottomMargin;
        return new Rect(left, top + translation, right, top + mSize + translation);
    }

    public static class Builder extends FlexibleDividerDecoration.Builder<Builder> {
        private int mLeftMargin;
        private int mRightMargin;

        public Builder(Context context) {
            super(context);
        }

        /**
         * Insets of the divider from the list's left and right, in px.
         */
        public Builder margin(int leftMargin, int rightMargin) {
            mLeftMargin = leftMargin;
            mRightMargin = rightMargin;
            return this;
        }

        public HorizontalDividerItemDecoration build() {
            return new HorizontalDividerItemDecoration(this);
        }
    }
}
