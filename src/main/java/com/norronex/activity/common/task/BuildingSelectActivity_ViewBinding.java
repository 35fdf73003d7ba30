/*
 * Binds the list, title, parent container, search field, clear icon and cancel label of
 * BuildingSelectActivity to its fields, and clears them on unbind(). The ids come from three
 * different R classes, this package's, com.aldemex.wyguide's and com.valletra's, so the activity's
 * layout must contain the ids each of these names.
 */
package com.norronex.activity.common.task;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.shuto.aldemex.aurora.R;

public class BuildingSelectActivity_ViewBinding implements Unbinder {
    private BuildingSelectActivity target;

    public BuildingSelectActivity_ViewBinding(BuildingSelectActivity target) {
        // With no source given, lookups search the activity's whole window through its decor view.
        this(target, target.getWindow().getDecorView());
    }

    public BuildingSelectActivity_ViewBinding(BuildingSelectActivity target, View source) {
        this.target = target;

        target.mListView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mListView'", RecyclerView.class);
        target.mProjectTitle = Utils.findRequiredViewAsType(source, com.aldemex.wyguide.R.id.title_tv, "field 'mProjectTitle'", TextView.class);
        target.mParent = Utils.findRequiredViewAsType(source, com.valletra.R.id.parent, "field 'mParent'", LinearLayout.class);
        target.mEditText = Utils.findRequiredViewAsType(source, R.id.edit_text, "field 'mEditText'", EditText.class);
        target.mImageDelete = Utils.findRequiredViewAsType(source, R.id.image_delete, "field 'mImageDelete'", ImageView.class);
        target.mCancelTv = Utils.findRequiredViewAsType(source, R.id.cancel_tv, "field 'mCancelTv'", TextView.class);
    }

    @Override
    public void unbind() {
        BuildingSelectActivity target = this.target;
        // Unbinding twice throws, since target is cleared on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mListView = null;
        target.mProjectTitle = null;
        target.mParent = null;
        target.mEditText = null;
        target.mImageDelete = null;
        target.mCancelTv = null;
    }
}
