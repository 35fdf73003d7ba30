/*
 * Draws each divider as a filled rectangle in onDraw. Subclasses decide where it goes by
 * implementing getDividerBound. The constructor copies colour, size, flags and provider from the
 * builder once, so later changes to the builder leave a built decoration as it is. The builder's
 * self-typed generic lets subclass builders return their own type from these setters, so chains
 * can continue with subclass setters.
 */
package com.norronex.util.itemdecoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Dividers of one colour and size between the rows of a list, optionally above the first row and
 * below the last; a VisibilityProvider may hide single ones.
 */
public abstract class FlexibleDividerDecoration extends RecyclerView.ItemDecoration {
    protected final Paint mPaint = new Paint();
    protected final int mSize;
    protected final boolean mShowTopDivider;
    protected final boolean mShowLastDivider;
    protected final VisibilityProvider mVisibilityProvider;

    public interface VisibilityProvider {
        /**
         * Whether the divider after the row at position is hidden.
         */
        boolean shouldHideDivider(int position, RecyclerView parent);
    }

    protected FlexibleDividerDecoration(Builder<?> builder) {
        mPaint.setColor(builder.mColor);
        mSize = builder.mSize;
        mShowTopDivider = builder.mShowTopDivider;
        mShowLastDivider = builder.mShowLastDivider;
        mVisibilityProvider = builder.mVisibilityProvider;
    }

    /**
     * Whether the row at position has a divider after it.
     */
    protected boolean hasDividerAfter(int position, RecyclerView parent) {
        // With no adapter the count is 0, so the last-row test cannot match and only the provider
        // decides.
        RecyclerView.Adapter adapter = parent.getAdapter();
        int count = adapter == null ? 0 : adapter.getItemCount();
        // A position of -1, which getChildAdapterPosition gives for a child with no adapter
        // position, gets no divider. In a 5-row list, row 4 gets one only when mShowLastDivider is
        // set.
        if (position < 0 || (position == count - 1 && !mShowLastDivider)) {
            return false;
        }
        // With no provider, every divider not already excluded is drawn.
        return mVisibilityProvider == null || !mVisibilityProvider.shouldHideDivider(position, parent);
    }

    /**
     * The rectangle of the divider after the child, or before it when before is true.
     */
    protected abstract Rect getDividerBound(RecyclerView parent, View child, boolean before);

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // Only attached children are visited, so only rows laid out on screen get dividers.
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            // The top divider is drawn only while row 0 is attached, and it sits before that row.
            if (position == 0 && mShowTopDivider) {
                c.drawRect(getDividerBound(parent, child, true), mPaint);
            }
            if (hasDividerAfter(position, parent)) {
                c.drawRect(getDividerBound(parent, child, false), mPaint);
            }
        }
    }

    public static class Builder<T extends Builder<T>> {
        protected final Context mContext;
        /**
         * An unset colour stays 0, which is fully transparent.
         */
        private int mColor;
        /**
         * The thickness defaults to 1 px.
         */
        private int mSize = 1;
        private boolean mShowTopDivider;
        private boolean mShowLastDivider;
        private VisibilityProvider mVisibilityProvider;

        public Builder(Context context) {
            mContext = context;
        }

        @SuppressWarnings("unchecked")
        private T self() {
            // This unchecked cast holds only if each subclass builder passes itself as T, as in
            // class B extends Builder<B>.
            return (T) this;
        }

        public T color(int color) {
            mColor = color;
            return self();
        }

        public T colorResId(int colorId) {
            // The colour is resolved from the builder's context when this is called.
            return color(ContextCompat.getColor(mContext, colorId));
        }

        /**
         * The divider's thickness in px.
         */
        public T size(int size) {
            mSize = size;
            return self();
        }

        public T sizeResId(int sizeId) {
            // getDimensionPixelSize rounds to whole pixels, and a non-zero size becomes at least 1
            // px.
            return size(mContext.getResources().getDimensionPixelSize(sizeId));
        }

        public T showTopDivider(boolean show) {
            mShowTopDivider = show;
            return self();
        }

        public T showLastDivider() {
            return showLastDivider(true);
        }

        public T showLastDivider(boolean show) {
            mShowLastDivider = show;
            return self();
        }

        public T visibilityProvider(VisibilityProvider provider) {
            mVisibilityProvider = provider;
            return self();
        }
    }
}
