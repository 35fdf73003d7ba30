// Stand-in for recyclerview-flexibledivider's FlexibleDividerDecoration: draws a divider line of a colour and size between RecyclerView rows.
package com.yqritc.recyclerviewflexibledivider;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

public abstract class FlexibleDividerDecoration extends RecyclerView.ItemDecoration {
    private static final int DEFAULT_SIZE = 2;

    public interface PaintProvider {
        Paint dividerPaint(int position, RecyclerView parent);
    }

    public interface VisibilityProvider {
        boolean shouldHideDivider(int position, RecyclerView parent);
    }

    protected final PaintProvider paintProvider;
    protected final VisibilityProvider visibilityProvider;
    protected final int color;
    protected final int size;
    protected final boolean showLastDivider;
    private final Paint paint = new Paint();

    protected FlexibleDividerDecoration(Builder<?> builder) {
        paintProvider = builder.paintProvider;
        visibilityProvider = builder.visibilityProvider;
        color = builder.color;
        size = builder.size;
        showLastDivider = builder.showLastDivider;
    }

    /** The rectangle of the divider under (or beside) the child at this position. */
    protected abstract Rect getDividerBound(int position, RecyclerView parent, View child, int size);

    /** Leaves room for the divider after the row. */
    protected abstract void setItemOffsets(Rect outRect, int size);

    private boolean shows(int position, RecyclerView parent) {
        if (position == RecyclerView.NO_POSITION) {
            return false;
        }
        RecyclerView.Adapter<?> adapter = parent.getAdapter();
        int count = adapter == null ? 0 : adapter.getItemCount();
        // Only the single last position is left without a divider here, while the library leaves
        // out the dividers of the whole last row when the LayoutManager is a grid.
        if (!showLastDivider && position >= count - 1) {
            return false;
        }
        return visibilityProvider == null || !visibilityProvider.shouldHideDivider(position, parent);
    }

    private int sizeAt(int position, RecyclerView parent) {
        if (paintProvider != null) {
            return (int) paintProvider.dividerPaint(position, parent).getStrokeWidth();
        }
        return size;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (shows(position, parent)) {
            setItemOffsets(outRect, sizeAt(position, parent));
        } else {
            outRect.set(0, 0, 0, 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (!shows(position, parent)) {
                continue;
            }
            Paint p = paintProvider != null ? paintProvider.dividerPaint(position, parent) : paint;
            if (paintProvider == null) {
                paint.setColor(color);
                paint.setStyle(Paint.Style.FILL);
            }
            Rect bound = getDividerBound(position, parent, child, sizeAt(position, parent));
            c.drawRect(bound, p);
        }
    }

    @SuppressWarnings("unchecked")
    public static class Builder<T extends Builder<T>> {
        protected final Context context;
        private PaintProvider paintProvider;
        private VisibilityProvider visibilityProvider;
        /**
         * With no colour, paint or drawable set, this stub fills a flat light grey, whereas the
         * library falls back to the theme's android:listDivider drawable.
         */
        private int color = 0xFFDDDDDD;
        private int size = DEFAULT_SIZE;
        private boolean showLastDivider;

        public Builder(Context context) {
            this.context = context;
        }

        public T paintProvider(PaintProvider provider) {
            paintProvider = provider;
            return (T) this;
        }

        public T visibilityProvider(VisibilityProvider provider) {
            visibilityProvider = provider;
            return (T) this;
        }

        public T color(int color) {
            this.color = color;
            return (T) this;
        }

        public T colorResId(int colorId) {
            return color(ContextCompat.getColor(context, colorId));
        }

        public T size(int size) {
            this.size = size;
            return (T) this;
        }

        public T sizeResId(int sizeId) {
            return size(context.getResources().getDimensionPixelSize(sizeId));
        }

        public T showLastDivider() {
            showLastDivider = true;
            return (T) this;
        }
    }
}
