/*
 * Connects the dialog's RecyclerView field to the view with the recycler_view id, searching either
 * the window's decor view or a given root, and clears it on unbind.
 */
package com.norronex.activity.user.switchorga;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.shuto.aldemex.aurora.R;

public class OrgaSwitchDialogActivity_ViewBinding implements Unbinder {
    private OrgaSwitchDialogActivity target;

    public OrgaSwitchDialogActivity_ViewBinding(OrgaSwitchDialogActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public OrgaSwitchDialogActivity_ViewBinding(OrgaSwitchDialogActivity target, View source) {
        this.target = target;

        // The lookup throws if the id is absent or the view is not a RecyclerView.
        target.mListView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mListView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        OrgaSwitchDialogActivity target = this.target;
        // A second unbind throws because target was already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mListView = null;
    }
}
