/*
 * An ItemTouchHelper callback that lets items be dragged in all four directions but never swiped.
 * A long press starts a drag only after setDragEnable(true). Each move step reports the source and
 * target adapter positions to OnChangeListener. onMove only reports the move, so the listener has
 * to reorder the data and notify the adapter, or the rows will not move.
 */
package com.norronex.activity.moduleEdit;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 常用应用拖动排序，拖动时通知 OnChangeListener
 */
public class DragItemTouchHelper extends ItemTouchHelper.Callback {

    /**
     * Starts false, so a long press starts no drag until setDragEnable(true) is called.
     */
    private boolean dragEnable = false;
    private OnChangeListener onChangeListener;

    public DragItemTouchHelper(Context context) {
    }

    public void setDragEnable(boolean dragEnable) {
        this.dragEnable = dragEnable;
    }

    public void setOnChangeListener(OnChangeListener onChangeListener) {
        this.onChangeListener = onChangeListener;
    }

    @Override
    public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
        // The swipe flags are 0, so no swipe direction is allowed.
        return makeMovementFlags(dragFlags, 0);
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return dragEnable;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return false;
    }

    @Override
    public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull RecyclerView.ViewHolder target) {
        if (onChangeListener != null) {
            // This can fire several times during one drag, once per neighbor crossed. For example,
            // dragging item 0 past two rows gives onChange(0,1) and then onChange(1,2). Either
            // position may be RecyclerView.NO_POSITION (-1) while the layout is changing.
            onChangeListener.onChange(viewHolder.getAdapterPosition(), target.getAdapterPosition());
        }
        // Returning true tells ItemTouchHelper the move happened, even when no listener is set.
        return true;
    }

    @Override
    public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
    }

    public interface OnChangeListener {
        void onChange(int fromPosition, int toPosition);
    }
}
