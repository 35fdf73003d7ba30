/*
 * Binds the views of a BusinessInfoActivity to its fields by resource id, and sends debounced
 * clicks on the root source view to the activity's onViewClicked. The constructor looks up each
 * required view under the source and casts it to the field's type; when no source is given, the
 * source is the window's decor view. unbind reverses this by nulling the same fields and removing
 * the click listener. A binding can be unbound only once, because the second call finds target
 * already null and throws.
 */
package com.norronex.activity.keeper.businessChance.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norronex.activity.keeper.businessChance.widget.infoView.BusinessAccountInfoView;
import com.norronex.activity.keeper.businessChance.widget.infoView.BusinessStatusView;
import com.aldemex.baseui.widget.CommonMenuItem;
import com.aldemex.wyguide.R;

public class BusinessInfoActivity_ViewBinding implements Unbinder {
  private BusinessInfoActivity target;

  /**
   * Kept only so that unbind can remove the click listener that the constructor put on the source
   * view.
   */
  private View viewSource;

  public BusinessInfoActivity_ViewBinding(BusinessInfoActivity target) {
    // The decor view is the root for every lookup, so the activity's layout must already be set;
    // otherwise the required-view lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  public BusinessInfoActivity_ViewBinding(final BusinessInfoActivity target, View source) {
    this.target = target;

    target.mClueID = Utils.findRequiredViewAsType(source, R.id.clue_id, "field 'mClueID'", CommonMenuItem.class);
    target.mClueType = Utils.findRequiredViewAsType(source, R.id.clue_type, "field 'mClueType'", CommonMenuItem.class);
    target.mClueTipType = Utils.findRequiredViewAsType(source, R.id.business_type_info, "field 'mClueTipType'", TextView.class);
    target.mClueTipInfo = Utils.findRequiredViewAsType(source, R.id.business_tip_info, "field 'mClueTipInfo'", TextView.class);
    target.mBusinessStatusView = Utils.findRequiredViewAsType(source, R.id.business_status_view, "field 'mBusinessStatusView'", BusinessStatusView.class);
    target.mBusinessAccountInfoView = Utils.findRequiredViewAsType(source, R.id.business_account_view, "field 'mBusinessAccountInfoView'", BusinessAccountInfoView.class);
    target.mViewGroup = Utils.findRequiredViewAsType(source, R.id.bottom_view, "field 'mViewGroup'", ViewGroup.class);
    target.mContentView = Utils.findRequiredViewAsType(source, R.id.manager_content_layout, "field 'mContentView'", LinearLayout.class);
    // This id comes from a different R class than the other ids, and the view is bound as a plain
    // View with no cast.
    target.mContentLayout = Utils.findRequiredView(source, io.rong.imkit.R.id.content_layout, "field 'mContentLayout'");
    target.mManagerContent = Utils.findRequiredViewAsType(source, R.id.business_manager_content, "field 'mManagerContent'", Group.class);
    target.mTaskContent = Utils.findRequiredViewAsType(source, R.id.business_task_content, "field 'mTaskContent'", Group.class);
    viewSource = source;
    // The listener sits on the source root itself, so clicks that reach the root are debounced and
    // handed to onViewClicked with the clicked view.
    source.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    BusinessInfoActivity target = this.target;
    // Makes unbind one-shot: the target is cleared first, so a repeated call lands here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mClueID = null;
    target.mClueType = null;
    target.mClueTipType = null;
    target.mClueTipInfo = null;
    target.mBusinessStatusView = null;
    target.mBusinessAccountInfoView = null;
    target.mViewGroup = null;
    target.mContentView = null;
    target.mContentLayout = null;
    target.mManagerContent = null;
    target.mTaskContent = null;

    // The listener is removed before the reference is dropped, so the view no longer calls back
    // into the unbound activity.
    viewSource.setOnClickListener(null);
    viewSource = null;
  }
}
