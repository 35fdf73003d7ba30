package com.common.recyclerview.utils;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.common.recyclerview.XRecyclerViewAdapter;
import com.common.recyclerview.weight.LoadingFooter;

/**
 * The LoadingFooter of a list wrapped in XRecyclerViewAdapter.
 */
public class RecyclerViewStateUtils {

    /**
     * Adds the footer if the list has none, and sets its state; errorListener is the tap on a
     * NetWorkError footer.
     */
    public static void setFooterViewState(Activity activity, RecyclerView recyclerView, LoadingFooter.State state,
                                          View.OnClickListener errorListener) {
        if (activity == null || activity.isFinishing() || !(recyclerView.getAdapter() instanceof XRecyclerViewAdapter)) {
            return;
        }
        XRecyclerViewAdapter adapter = (XRecyclerViewAdapter) recyclerView.getAdapter();
        LoadingFooter footer = getFooter(recyclerView);
        if (footer == null) {
            footer = new LoadingFooter(activity);
            adapter.addFooterView(footer);
        }
        footer.setState(state);
        footer.setOnClickListener(state == LoadingFooter.State.NetWorkError ? errorListener : null);
        if (state == LoadingFooter.State.Loading || state == LoadingFooter.State.NetWorkError) {
            recyclerView.scrollToPosition(adapter.getItemCount() - 1);
        }
    }

    /**
     * Sets the state of the list's footer, if it has one.
     */
    public static void setFooterViewState(RecyclerView recyclerView, LoadingFooter.State state) {
        LoadingFooter footer = getFooter(recyclerView);
        if (footer != null) {
            footer.setState(state);
        }
    }

    /**
     * The state of the list's footer; Normal when it has none.
     */
    public static LoadingFooter.State getFooterViewState(RecyclerView recyclerView) {
        LoadingFooter footer = getFooter(recyclerView);
        return footer == null ? LoadingFooter.State.Normal : footer.getState();
    }

    private static LoadingFooter getFooter(RecyclerView recyclerView) {
        if (recyclerView.getAdapter() instanceof XRecyclerViewAdapter) {
            View footer = ((XRecyclerViewAdapter) recyclerView.getAdapter()).getFooterView();
            if (footer instanceof LoadingFooter) {
                return (LoadingFooter) footer;
            }
        }
        return null;
    }
}
