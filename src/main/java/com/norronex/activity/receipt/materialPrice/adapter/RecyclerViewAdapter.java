/*
 * Backs a RecyclerView with a list of StickyHeadEntity rows. Each row's item type is its view
 * type, and onCreateViewHolder inflates the layout the subclass gives for that type.
 * onBindViewHolder passes the row's data to bindData and sets a row click that reports that data
 * with the current position. setData swaps the list and redraws every row.
 */
package com.norronex.activity.receipt.materialPrice.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.norronex.activity.receipt.materialPrice.callback.OnItemClickListener;
import com.norronex.activity.receipt.materialPrice.entitiy.StickyHeadEntity;
import com.norronex.activity.receipt.materialPrice.holder.RecyclerViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of sticky-header entities: each row's view type is its entity's item type, the subclass
 * names the layout of each type and binds the entity's data.
 */
public abstract class RecyclerViewAdapter<T, E extends StickyHeadEntity<T>> extends RecyclerView.Adapter<RecyclerViewHolder> {

    private List<E> mData;
    private OnItemClickListener<T> mItemClickListener;

    public RecyclerViewAdapter(List<E> data) {
        // A null list becomes an empty one, so get and size never see null. A non-null list is
        // kept by reference, so later changes to it by the caller show up here.
        mData = data == null ? new ArrayList<>() : data;
    }

    public abstract int getItemLayoutId(int viewType);

    public abstract void bindData(RecyclerViewHolder holder, int viewType, int position, T item);

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecyclerViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(getItemLayoutId(viewType), parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolder holder, int position) {
        // item is captured for the click lambda below. The position is read again at click time,
        // so a row that has moved reports where it is now.
        T item = mData.get(position).getData();
        bindData(holder, getItemViewType(position), position, item);
        holder.itemView.setOnClickListener(v -> {
            // The listener is read when the click happens, so one set after binding still receives
            // clicks.
            if (mItemClickListener != null) {
                mItemClickListener.onItemClick(v, item, holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemViewType(int position) {
        return mData.get(position).getItemType();
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public List<E> getData() {
        return mData;
    }

    @SuppressWarnings("unchecked")
    public void setData(List<? extends StickyHeadEntity> data) {
        // The cast is unchecked, so callers must pass rows of type E; any other element type fails
        // only when that row is used.
        mData = data == null ? new ArrayList<>() : (List<E>) data;
        // notifyDataSetChanged rebinds every row, with no per-item animations.
        notifyDataSetChanged();
    }

    public void setItemClickListener(OnItemClickListener<T> listener) {
        mItemClickListener = listener;
    }
}
