/*
 * Wraps another adapter, putting header rows before its items and footer rows after them, so rows
 * run headers, then inner items, then footers. getItemViewType gives header and footer rows their
 * own types from two fixed bases, and onCreateViewHolder turns those types back into the stored
 * view. An observer on the inner adapter forwards its changes shifted by the header count, and
 * falls back to a full refresh when the empty view appears or disappears.
 */
package com.common.recyclerview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Wraps a list adapter with header and footer rows, and shows an empty view as the only header
 * row while the list has no items. Positions of the inner adapter are offset by the headers.
 */
public class XRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Header types count up from the lowest int and footer types from 1000 above it, so the ranges
     * stay apart while there are fewer than 1000 headers. Inner view types inside these ranges
     * would be taken for headers or footers.
     */
    private static final int TYPE_HEADER_BASE = Integer.MIN_VALUE;
    private static final int TYPE_FOOTER_BASE = Integer.MIN_VALUE + 1000;

    private final RecyclerView.Adapter<RecyclerView.ViewHolder> mInnerAdapter;
    private final Context mContext;
    private final List<View> mHeaderViews = new ArrayList<>();
    private final List<View> mFooterViews = new ArrayList<>();
    private View mEmptyView;

    @SuppressWarnings("unchecked")
    public XRecyclerViewAdapter(RecyclerView.Adapter<? extends RecyclerView.ViewHolder> innerAdapter, Context context) {
        mInnerAdapter = (RecyclerView.Adapter<RecyclerView.ViewHolder>) innerAdapter;
        mContext = context;
        mInnerAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                // Inner positions shift by the headers: with two headers, a change at inner 0 is
                // row 2.
                notifyItemRangeChanged(positionStart + getHeaderViewsCount(), itemCount);
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                // An inserted count equal to the new total means the list was empty, so the
                // empty-view row must go and a full refresh redraws the rows.
                if (mEmptyView != null && mInnerAdapter.getItemCount() == itemCount) {
                    notifyDataSetChanged();
                    return;
                }
                notifyItemRangeInserted(positionStart + getHeaderViewsCount(), itemCount);
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                // The list just became empty, so the empty-view row appears and a full refresh is
                // needed.
                if (mEmptyView != null && mInnerAdapter.getItemCount() == 0) {
                    notifyDataSetChanged();
                    return;
                }
                notifyItemRangeRemoved(positionStart + getHeaderViewsCount(), itemCount);
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                notifyDataSetChanged();
            }
        });
    }

    public RecyclerView.Adapter<RecyclerView.ViewHolder> getInnerAdapter() {
        return mInnerAdapter;
    }

    public void addHeaderView(View header) {
        mHeaderViews.add(header);
        notifyDataSetChanged();
    }

    public void addFooterView(View footer) {
        mFooterViews.add(footer);
        notifyDataSetChanged();
    }

    public void removeFooterView(View footer) {
        mFooterViews.remove(footer);
        notifyDataSetChanged();
    }

    public View getFooterView() {
        return mFooterViews.isEmpty() ? null : mFooterViews.get(0);
    }

    /**
     * Shown as a header row while the inner adapter has no items; null removes it.
     */
    public void setEmptyView(View emptyView) {
        mEmptyView = emptyView;
        notifyDataSetChanged();
    }

    private List<View> headers() {
        if (mEmptyView != null && mInnerAdapter.getItemCount() == 0) {
            // Copies the headers so the empty view is appended without changing mHeaderViews; it
            // sits last, after the real headers.
            List<View> headers = new ArrayList<>(mHeaderViews);
            headers.add(mEmptyView);
            return headers;
        }
        return mHeaderViews;
    }

    public int getHeaderViewsCount() {
        return headers().size();
    }

    public int getFooterViewsCount() {
        return mFooterViews.size();
    }

    public boolean isHeader(int position) {
        return position >= 0 && position < getHeaderViewsCount();
    }

    public boolean isFooter(int position) {
        // Footer rows start after the headers and inner items: two headers, five items and one
        // footer make row 7 the footer.
        return position >= getHeaderViewsCount() + mInnerAdapter.getItemCount() && position < getItemCount();
    }

    @Override
    public int getItemCount() {
        // With two headers, the empty view shown, no items and one footer, the count is 3 + 0 + 1
        // = 4.
        return getHeaderViewsCount() + mInnerAdapter.getItemCount() + mFooterViews.size();
    }

    @Override
    public int getItemViewType(int position) {
        int headers = getHeaderViewsCount();
        if (position < headers) {
            return TYPE_HEADER_BASE + position;
        }
        int inner = mInnerAdapter.getItemCount();
        if (position < headers + inner) {
            return mInnerAdapter.getItemViewType(position - headers);
        }
        // Footers are numbered from zero after the inner rows, so the first footer gets
        // TYPE_FOOTER_BASE.
        return TYPE_FOOTER_BASE + position - headers - inner;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The type minus its base is the row's index in headers() or in the footer list.
        if (viewType >= TYPE_HEADER_BASE && viewType < TYPE_HEADER_BASE + getHeaderViewsCount()) {
            return new BaseViewHolder(detach(headers().get(viewType - TYPE_HEADER_BASE)));
        }
        if (viewType >= TYPE_FOOTER_BASE && viewType < TYPE_FOOTER_BASE + mFooterViews.size()) {
            return new BaseViewHolder(detach(mFooterViews.get(viewType - TYPE_FOOTER_BASE)));
        }
        // Any other type belongs to the inner adapter.
        return mInnerAdapter.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        int headers = getHeaderViewsCount();
        // Header and footer rows carry their own views and need no binding; only inner rows are
        // passed on, at their inner position.
        if (position >= headers && position < headers + mInnerAdapter.getItemCount()) {
            mInnerAdapter.onBindViewHolder(holder, position - headers);
        }
    }

    private View detach(View view) {
        // A view can have only one parent, so it is taken out of any parent it has before a holder
        // gets it.
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        // Views without layout params get full width and wrapped height.
        if (view.getLayoutParams() == null) {
            view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        return view;
    }
}
