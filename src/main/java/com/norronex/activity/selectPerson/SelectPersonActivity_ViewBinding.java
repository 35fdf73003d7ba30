/*
 * Wires the view fields of SelectPersonActivity to views found by id under a root view, and clears
 * them again in unbind. The constructors fill fourteen fields in one pass. After unbind, the same
 * binding cannot be used again.
 */
package com.norronex.activity.selectPerson;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norronex.commonview.sidebar.WaveSideBarView;
import com.aldemex.wyguide.R;

public class SelectPersonActivity_ViewBinding implements Unbinder {
    /**
     * Holds the bound activity until unbind runs. A null value marks the bindings as cleared.
     */
    private SelectPersonActivity target;

    /**
     * Uses the activity's whole decor view as the search root, so it only finds the views once the
     * activity's layout has been set.
     */
    public SelectPersonActivity_ViewBinding(SelectPersonActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * Each lookup searches by id under source and expects the given type. The quoted string names
     * the field for Butterknife's error message when a required view is missing.
     */
    public SelectPersonActivity_ViewBinding(SelectPersonActivity target, View source) {
        this.target = target;
        target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", SwipeRefreshLayout.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
        target.mSideBarView = Utils.findRequiredViewAsType(source, R.id.sideView, "field 'mSideBarView'", WaveSideBarView.class);
        target.searchBarLl = Utils.findRequiredViewAsType(source, R.id.search_bar_ll, "field 'searchBarLl'", LinearLayout.class);
        target.mNavigationHeaderLl = Utils.findRequiredViewAsType(source, R.id.navigation_header_container_ll, "field 'mNavigationHeaderLl'", LinearLayout.class);
        target.mNavigationHeaderTv = Utils.findRequiredViewAsType(source, R.id.navigation_header_tv, "field 'mNavigationHeaderTv'", TextView.class);
        target.mBottomRl = Utils.findRequiredViewAsType(source, R.id.bottom_rl, "field 'mBottomRl'", RelativeLayout.class);
        target.mSelectedCountLl = Utils.findRequiredViewAsType(source, R.id.selected_position_count_ll, "field 'mSelectedCountLl'", LinearLayout.class);
        target.mSelectedCountTv = Utils.findRequiredViewAsType(source, R.id.selected_position_count, "field 'mSelectedCountTv'", TextView.class);
        target.mUpArrowImg = Utils.findRequiredViewAsType(source, R.id.img_arrow_up, "field 'mUpArrowImg'", ImageView.class);
        target.mBottomRecyclerViewAllRl = Utils.findRequiredViewAsType(source, R.id.popup_win_all_rl, "field 'mBottomRecyclerViewAllRl'", RelativeLayout.class);
        target.mBottomRecyclerViewOuterLl = Utils.findRequiredViewAsType(source, R.id.popup_win_outer_ll, "field 'mBottomRecyclerViewOuterLl'", LinearLayout.class);
        target.mBottomRecyclerView = Utils.findRequiredViewAsType(source, R.id.bottom_recycler_view, "field 'mBottomRecyclerView'", RecyclerView.class);
        target.mBottomBtn = Utils.findRequiredViewAsType(source, R.id.confirmBtn, "field 'mBottomBtn'", Button.class);
    }

    @Override
    public void unbind() {
        // Copies the target into a local first, so the fields below can still be cleared after
        // this.target is nulled.
        SelectPersonActivity target = this.target;
        // A second unbind call throws here, because the first call already set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling every field drops the activity's references to its views, so they are not held
        // after unbinding.
        target.mRefreshLayout = null;
        target.mRecyclerView = null;
        target.mSideBarView = null;
        target.searchBarLl = null;
        target.mNavigationHeaderLl = null;
        target.mNavigationHeaderTv = null;
        target.mBottomRl = null;
        target.mSelectedCountLl = null;
        target.mSelectedCountTv = null;
        target.mUpArrowImg = null;
        target.mBottomRecyclerViewAllRl = null;
        target.mBottomRecyclerViewOuterLl = null;
        target.mBottomRecyclerView = null;
        target.mBottomBtn = null;
    }
}
