/*
 * Assigns GridSelectKeeperDialogActivity's list field from the view with id recycler_view and sets
 * it back to null on unbind(). The one-argument constructor searches the activity's whole window,
 * and a second unbind() call throws because target is already cleared.
 */
package com.norronex.activity.common.task;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.shuto.aldemex.aurora.R;

public class GridSelectKeeperDialogActivity_ViewBinding implements Unbinder {
    private GridSelectKeeperDialogActivity target;

    public GridSelectKeeperDialogActivity_ViewBinding(GridSelectKeeperDialogActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public GridSelectKeeperDialogActivity_ViewBinding(GridSelectKeeperDialogActivity target, View source) {
        this.target = target;

        target.mListView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mListView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        GridSelectKeeperDialogActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mListView = null;
    }
}
