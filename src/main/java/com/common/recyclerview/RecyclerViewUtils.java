package com.common.recyclerview;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class RecyclerViewUtils {

    /**
     * Shows the view while the list of an XRecyclerViewAdapter is empty.
     */
    public static void setEmptyView(RecyclerView recyclerView, View emptyView) {
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        if (adapter instanceof XRecyclerViewAdapter) {
            ((XRecyclerViewAdapter) adapter).setEmptyView(emptyView);
        }
    }

    public static void removeEmptyView(RecyclerView recyclerView) {
        setEmptyView(recyclerView, null);
    }

    /**
     * The holder's position in the wrapped list, header rows not counted.
     */
    public static int getLayoutPosition(RecyclerView recyclerView, RecyclerView.ViewHolder holder) {
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        if (adapter instanceof XRecyclerViewAdapter) {
            return holder.getLayoutPosition() - ((XRecyclerViewAdapter) adapter).getHeaderViewsCount();
        }
        return holder.getLayoutPosition();
    }
}
