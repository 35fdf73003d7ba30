/*
 * Binds the views of an InviteSelectRolesAct layout to that activity's fields and later clears
 * them, following ButterKnife's Unbinder contract. The constructor finds each view by id under a
 * source view, checks its type, and writes it into the matching field on the activity. unbind()
 * sets those same fields back to null. The activity is held in target between the two calls, so
 * unbind must follow construction and may run only once.
 */
package com.norronex.activity.newRegister.invite;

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

public class InviteSelectRolesAct_ViewBinding implements Unbinder {
    /**
     * Holds the bound activity until unbind; a null value marks the bindings as already cleared.
     */
    private InviteSelectRolesAct target;

    /**
     * Uses the window's decor view as the root, so ids are searched across the whole window; the
     * activity's content view must already be set, or the required lookups fail.
     */
    public InviteSelectRolesAct_ViewBinding(InviteSelectRolesAct target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * Each lookup is required: a missing id or a view of the wrong class throws, and the quoted
     * field text names the culprit in that error. A failure partway leaves the earlier fields
     * assigned.
     */
    public InviteSelectRolesAct_ViewBinding(InviteSelectRolesAct target, View source) {
        this.target = target;

        target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'mRefreshLayout'", SwipeRefreshLayout.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
        target.mSideBarView = Utils.findRequiredViewAsType(source, R.id.sideView, "field 'mSideBarView'", WaveSideBarView.class);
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
        // Copies target to a local so the field can be nulled before the activity's fields are
        // cleared.
        InviteSelectRolesAct target = this.target;
        // A second unbind throws instead of passing silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Dropping each view reference keeps the activity from holding views after its layout is
        // gone.
        target.mRefreshLayout = null;
        target.mRecyclerView = null;
        target.mSideBarView = null;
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
