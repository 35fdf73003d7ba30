/*
 * Connects SelectActivity's view fields to the views in its layout and later clears them again.
 * The constructor looks up fourteen views by id and casts each one to its field's type. unbind
 * sets every one of those fields back to null. The target is held only from construction until
 * unbind, and unbind may be called once.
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

public class SelectActivity_ViewBinding implements Unbinder {
    private SelectActivity target;

    public SelectActivity_ViewBinding(SelectActivity target) {
        // Searches the activity window's decor view, so the content view must already be set or
        // the required lookups below fail.
        this(target, target.getWindow().getDecorView());
    }

    public SelectActivity_ViewBinding(SelectActivity target, View source) {
        this.target = target;

        // Utils.findRequiredViewAsType throws IllegalStateException, naming the field in the
        // message, when an id is missing or its view has a different type. The lookups stop at the
        // first failure, and fields assigned before it stay set.
        target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'mRefreshLayout'", SwipeRefreshLayout.class);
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
        SelectActivity target = this.target;
        // A second unbind throws rather than doing nothing. The target is dropped before the
        // fields are cleared, so any later call hits this check.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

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
