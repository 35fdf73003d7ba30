// Stand-in for PinnedSectionItemDecoration's PinnedHeaderItemDecoration: draws the header row of the current section over the top of the list; a tap on it (or on one of its click ids) goes to the listener with the header's position.
package com.oushangfeng.pinnedsectionitemdecoration;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.oushangfeng.pinnedsectionitemdecoration.callback.OnHeaderClickListener;

public class PinnedHeaderItemDecoration extends RecyclerView.ItemDecoration {
    private final int headerType;
    private final int[] clickIds;
    private final boolean disableHeaderClick;
    private final OnHeaderClickListener listener;
    private RecyclerView attached;
    private View pinnedView;
    private int pinnedPosition = -1;
    private int pinnedOffset;

    private PinnedHeaderItemDecoration(Builder builder) {
        headerType = builder.headerType;
        clickIds = builder.clickIds;
        disableHeaderClick = builder.disableHeaderClick;
        listener = builder.listener;
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        attach(parent);
        RecyclerView.Adapter<?> adapter = parent.getAdapter();
        pinnedView = null;
        pinnedPosition = -1;
        if (adapter == null || parent.getChildCount() == 0) {
            return;
        }
        int first = parent.getChildAdapterPosition(parent.getChildAt(0));
        for (int i = first; i >= 0; i--) {
            if (adapter.getItemViewType(i) == headerType) {
                pinnedPosition = i;
                break;
            }
        }
        if (pinnedPosition < 0) {
            return;
        }
        RecyclerView.ViewHolder holder = parent.findViewHolderForAdapterPosition(pinnedPosition);
        if (holder == null) {
            holder = adapter.createViewHolder(parent, headerType);
            bind(adapter, holder, pinnedPosition);
            View view = holder.itemView;
            view.measure(View.MeasureSpec.makeMeasureSpec(parent.getWidth(), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        }
        pinnedView = holder.itemView;
        pinnedOffset = 0;
        for (int i = 1; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position > pinnedPosition && position != RecyclerView.NO_POSITION && adapter.getItemViewType(position) == headerType) {
                pinnedOffset = Math.min(0, child.getTop() - pinnedView.getHeight());
                break;
            }
        }
        c.save();
        c.translate(0, pinnedOffset);
        pinnedView.draw(c);
        c.restore();
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static void bind(RecyclerView.Adapter adapter, RecyclerView.ViewHolder holder, int position) {
        adapter.onBindViewHolder(holder, position);
    }

    private void attach(RecyclerView parent) {
        if (attached == parent) {
            return;
        }
        attached = parent;
        GestureDetector detector = new GestureDetector(parent.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                return dispatch(e, 0);
            }

            @Override
            public void onLongPress(MotionEvent e) {
                dispatch(e, 1);
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                return dispatch(e, 2);
            }
        });
        parent.addOnItemTouchListener(new RecyclerView.SimpleOnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
                return pinnedView != null && e.getY() <= pinnedView.getHeight() + pinnedOffset && detector.onTouchEvent(e);
            }
        });
    }

    /** Finds the click id under the touch, else the header itself, and tells the listener. */
    private boolean dispatch(MotionEvent e, int kind) {
        if (disableHeaderClick || listener == null || pinnedView == null || e.getY() > pinnedView.getHeight() + pinnedOffset) {
            return false;
        }
        View target = pinnedView;
        int id = View.NO_ID;
        if (clickIds != null) {
            for (int clickId : clickIds) {
                View child = pinnedView.findViewById(clickId);
                if (child == null) {
                    continue;
                }
                Rect rect = new Rect(child.getLeft(), child.getTop() + pinnedOffset, child.getRight(), child.getBottom() + pinnedOffset);
                if (rect.contains((int) e.getX(), (int) e.getY())) {
                    target = child;
                    id = clickId;
                    break;
                }
            }
        }
        if (kind == 0) {
            listener.onHeaderClick(target, id, pinnedPosition);
        } else if (kind == 1) {
            listener.onHeaderLongClick(target, id, pinnedPosition);
        } else {
            listener.onHeaderDoubleClick(target, id, pinnedPosition);
        }
        return true;
    }

    public static class Builder {
        private final int headerType;
        private int[] clickIds;
        private boolean disableHeaderClick;
        private OnHeaderClickListener listener;

        public Builder(int headerType) {
            this.headerType = headerType;
        }

        public Builder setClickIds(int... clickIds) {
            this.clickIds = clickIds;
            return this;
        }

        public Builder disableHeaderClick(boolean disable) {
            this.disableHeaderClick = disable;
            return this;
        }

        public Builder setHeaderClickListener(OnHeaderClickListener listener) {
            this.listener = listener;
            return this;
        }

        public PinnedHeaderItemDecoration create() {
            return new PinnedHeaderItemDecoration(this);
        }
    }
}
