/*
 * Callback asked to start dragging the given RecyclerView view holder.
 */
package com.norronex.activity.search.helper;

import androidx.recyclerview.widget.RecyclerView;

public interface OnStartDragListener {
    void onStartDrag(RecyclerView.ViewHolder viewHolder);
}
