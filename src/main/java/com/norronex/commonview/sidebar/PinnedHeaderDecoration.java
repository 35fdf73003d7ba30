/*
 * Draws, over a RecyclerView, a copy of the header row that governs the first visible row. Each
 * frame it walks back from that row to the nearest position whose view type has a registered
 * creator returning true. It binds that position into a private view holder, measures it to the
 * list's width and draws it at the top. The header is shifted up when the next header row reaches
 * it.
 */
package com.norronex.commonview.sidebar;

import android.graphics.Canvas;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Keeps the section header above the first visible row pinned at the top of the list; the next
 * header pushes it up. Headers are the item view types registered with their creator.
 */
public class PinnedHeaderDecoration extends RecyclerView.ItemDecoration {

    private final SparseArray<PinnedHeaderCreator> creators = new SparseArray<>();
    private RecyclerView.ViewHolder headerHolder;

    public void registerTypePinnedHeader(int itemType, PinnedHeaderCreator creator) {
        creators.put(itemType, creator);
    }

    @Override
    public void onDrawOver(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        RecyclerView.Adapter adapter = parent.getAdapter();
        if (adapter == null || parent.getChildCount() == 0) {
            return;
        }
        int first = parent.getChildAdapterPosition(parent.getChildAt(0));
        int position = first;
        // Walks back through adapter positions, not views, so a header scrolled off screen is
        // still found. No header above means nothing is pinned. A first child with no adapter
        // position gives -1, which also draws nothing.
        while (position >= 0 && !isPinned(parent, adapter, position)) {
            position--;
        }
        if (position < 0) {
            return;
        }
        View header = getHeaderView(parent, adapter, position);
        int offset = 0;
        // Child 0 is skipped because it lies under the pinned header. The first later header row
        // pushes the header up by as much as they overlap: header height 40 and a next header top
        // of 25 give an offset of -15, while a top of 60 gives 0.
        for (int i = 1; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int childPosition = parent.getChildAdapterPosition(child);
            if (childPosition != RecyclerView.NO_POSITION && isPinned(parent, adapter, childPosition)) {
                offset = Math.min(0, child.getTop() - header.getHeight());
                break;
            }
        }
        c.save();
        // Only the left padding is applied. The header is drawn at the very top of the list, moved
        // only by the push offset.
        c.translate(parent.getPaddingLeft(), offset);
        header.draw(c);
        c.restore();
    }

    @SuppressWarnings("unchecked")
    private View getHeaderView(RecyclerView parent, RecyclerView.Adapter adapter, int position) {
        int type = adapter.getItemViewType(position);
        // One holder is reused while the header type stays the same and replaced when it changes.
        // It is rebound on every frame, so it shows the current position's data.
        if (headerHolder == null || headerHolder.getItemViewType() != type) {
            headerHolder = adapter.createViewHolder(parent, type);
        }
        adapter.bindViewHolder(headerHolder, position);
        View view = headerHolder.itemView;
        int width = parent.getWidth() - parent.getPaddingLeft() - parent.getPaddingRight();
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        // A fixed layout height is used exactly, and anything else is measured unconstrained. The
        // width is always the list's inner width.
        int heightSpec = lp != null && lp.height > 0 ? View.MeasureSpec.makeMeasureSpec(lp.height, View.MeasureSpec.EXACTLY)
                : View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), heightSpec);
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        return view;
    }

    private boolean isPinned(RecyclerView parent, RecyclerView.Adapter adapter, int position) {
        PinnedHeaderCreator creator = creators.get(adapter.getItemViewType(position));
        return creator != null && creator.create(parent, position);
    }

    public interface PinnedHeaderCreator {
        boolean create(RecyclerView parent, int adapterPosition);
    }
}
