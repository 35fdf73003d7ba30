/*
 * Connects the search activity's view fields to views in its layout, and clears them again when
 * unbound. The single-argument constructor uses the activity's window decor view as the root to
 * search. Each lookup requires the view to exist with the stated type, and Butter Knife's Utils
 * throws if it does not. The label passed with each lookup names the field in that error.
 */
package com.norronex.activity.contacts;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aldemex.wyguide.R;

public class ContactsSearchNewActivity_ViewBinding implements Unbinder {
    private ContactsSearchNewActivity target;

    public ContactsSearchNewActivity_ViewBinding(ContactsSearchNewActivity target) {
        // Binding must happen after the content view is set, or the decor view will not contain
        // these ids.
        this(target, target.getWindow().getDecorView());
    }

    public ContactsSearchNewActivity_ViewBinding(ContactsSearchNewActivity target, View source) {
        this.target = target;

        target.mBottomRecyclerViewAllRl = Utils.findRequiredViewAsType(source, R.id.popup_win_all_rl, "field 'mBottomRecyclerViewAllRl'", RelativeLayout.class);
        target.mBottomRecyclerViewOuterLl = Utils.findRequiredViewAsType(source, R.id.popup_win_outer_ll, "field 'mBottomRecyclerViewOuterLl'", LinearLayout.class);
        target.mBottomRecyclerView = Utils.findRequiredViewAsType(source, R.id.bottom_recycler_view, "field 'mBottomRecyclerView'", RecyclerView.class);
        target.mSelectedCountTv = Utils.findRequiredViewAsType(source, R.id.selected_position_count, "field 'mSelectedCountTv'", TextView.class);
        target.mUpArrowImg = Utils.findRequiredViewAsType(source, R.id.img_arrow_up, "field 'mUpArrowImg'", ImageView.class);
        target.mImageDeleteInput = Utils.findRequiredViewAsType(source, R.id.image_delete_input, "field 'mImageDeleteInput'", ImageView.class);
        target.mSelectedCountLl = Utils.findRequiredViewAsType(source, R.id.selected_position_count_ll, "field 'mSelectedCountLl'", LinearLayout.class);
        target.mBottomRl = Utils.findRequiredViewAsType(source, R.id.bottom_rl, "field 'mBottomRl'", RelativeLayout.class);
        target.mBottomBtn = Utils.findRequiredViewAsType(source, R.id.confirmBtn, "field 'mBottomBtn'", Button.class);
    }

    @Override
    public void unbind() {
        ContactsSearchNewActivity target = this.target;
        // Unbinding twice throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target reference is dropped before the fields are cleared, so this binding no longer
        // holds the activity.
        this.target = null;

        target.mBottomRecyclerViewAllRl = null;
        target.mBottomRecyclerViewOuterLl = null;
        target.mBottomRecyclerView = null;
        target.mSelectedCountTv = null;
        target.mUpArrowImg = null;
        target.mImageDeleteInput = null;
        target.mSelectedCountLl = null;
        target.mBottomRl = null;
        target.mBottomBtn = null;
    }
}
