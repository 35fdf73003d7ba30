/*
 * Fills the view fields of RegisterSelectPositionAct by looking up each one by id under a root
 * view, and sets them back to null on unbind. Each lookup is required and checked against its
 * type, so a layout that lacks an id, or has a different widget type there, fails during
 * construction and not on first use. One binding instance serves one target, and unbind can
 * succeed only once.
 */
package com.norronex.activity.newRegister.selectPosition;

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

public class RegisterSelectPositionAct_ViewBinding implements Unbinder {
  private RegisterSelectPositionAct target;

  public RegisterSelectPositionAct_ViewBinding(RegisterSelectPositionAct target) {
    // With no root given, the whole window's decor view is searched, so the activity's content
    // must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public RegisterSelectPositionAct_ViewBinding(RegisterSelectPositionAct target, View source) {
    this.target = target;

    // The quoted text names the field in the error raised when the view is missing or has the
    // wrong type.
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", SwipeRefreshLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    // The side bar is a WaveSideBarView from the app's own widgets, so the layout must use that
    // exact class at this id.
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
    RegisterSelectPositionAct target = this.target;
    // Forgetting the target first makes a second unbind throw instead of clearing the fields
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, every bound field on the activity is null, so code that runs later must not
    // touch these views.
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
