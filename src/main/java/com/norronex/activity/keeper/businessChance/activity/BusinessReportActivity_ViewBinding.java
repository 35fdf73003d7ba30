/*
 * Binds the bottom view group and the tab content layout of BusinessReportActivity from the source
 * root, which is the window's decor view when none is given. No click listeners are set. unbind
 * nulls both fields, and calling it twice throws.
 */
package com.norronex.activity.keeper.businessChance.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aldemex.wyguide.R;

public class BusinessReportActivity_ViewBinding implements Unbinder {
  private BusinessReportActivity target;

  public BusinessReportActivity_ViewBinding(BusinessReportActivity target) {
    // The activity's layout must be set before this binding is built, since the required lookups
    // search the decor view.
    this(target, target.getWindow().getDecorView());
  }

  public BusinessReportActivity_ViewBinding(BusinessReportActivity target, View source) {
    this.target = target;

    target.mViewGroup = Utils.findRequiredViewAsType(source, R.id.bottom_view, "field 'mViewGroup'", ViewGroup.class);
    target.mContentViewGroup = Utils.findRequiredViewAsType(source, R.id.tab_content, "field 'mContentViewGroup'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    BusinessReportActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewGroup = null;
    target.mContentViewGroup = null;
  }
}
