/*
 * Connects SelectDepartmentActivity's view fields to the views in its layout and clears them on
 * unbind. Thirteen views are looked up by id and cast to their field types. Unlike
 * SelectActivity's binding there is no search bar, the refresh layout comes from
 * R.id.commn_refreshlist, and the side bar field is named sideBarView.
 */
package com.norronex.programme.select;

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

public class SelectDepartmentActivity_ViewBinding implements Unbinder {
    private SelectDepartmentActivity target;

    public SelectDepartmentActivity_ViewBinding(SelectDepartmentActivity target) {
        // Looks in the activity window's decor view, so the content view must be set before this
        // runs.
        this(target, target.getWindow().getDecorView());
    }

    public SelectDepartmentActivity_ViewBinding(SelectDepartmentActivity target, View source) {
        this.target = target;

        // Each lookup throws IllegalStateException when its id is missing or the view has another
        // type. Fields assigned before the failure keep their values.
        target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.commn_refreshlist, "field 'mRefreshLayout'", SwipeRefreshLayout.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
        target.sideBarView = Utils.findRequiredViewAsType(source, R.id.sideView, "field 'sideBarView'", WaveSideBarView.class);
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
        SelectDepartmentActivity target = this.target;
        // Calling unbind twice throws. this.target is cleared before the fields so that a repeated
        // call is caught here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRefreshLayout = null;
        target.mRecyclerView = null;
        target.sideBarView = null;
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
