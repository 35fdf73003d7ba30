/*
 * Fills the activity's bound view fields by looking up each id in a source view and casting it to
 * the field's type, then nulls them all again on unbind. The one-argument constructor uses the
 * window's decor view as the source.
 */
package com.norronex.activity.selectPerson;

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

public class SearchPersonActivity_ViewBinding implements Unbinder {
    private SearchPersonActivity target;

    public SearchPersonActivity_ViewBinding(SearchPersonActivity target) {
        // The decor view is the window's root view, so any view in the content layout is found
        // from it.
        this(target, target.getWindow().getDecorView());
    }

    public SearchPersonActivity_ViewBinding(SearchPersonActivity target, View source) {
        this.target = target;

        // Each lookup throws, naming the field, if the id is absent or the view has a different
        // type.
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
        // Unbinding works only once: target is cleared, so a second call throws
        // IllegalStateException.
        SearchPersonActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // Drops every bound view reference so the activity keeps none after unbinding.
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
