/*
 * Binds WaitApprovalActivity's Butter Knife fields by looking up each view id under a root view
 * and assigning it. It routes clicks on delJobTv to onViewClicked. unbind nulls those fields and
 * detaches the listener. Unbinding a second time throws.
 */
package com.norronex.activity.register;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.aldemex.wyguide.R;

public class WaitApprovalActivity_ViewBinding implements Unbinder {
  private WaitApprovalActivity target;

  private View delJobTvView;

  public WaitApprovalActivity_ViewBinding(WaitApprovalActivity target) {
    // Uses the window's decor view as the root for all lookups.
    this(target, target.getWindow().getDecorView());
  }

  public WaitApprovalActivity_ViewBinding(final WaitApprovalActivity target, View source) {
    this.target = target;

    // A required lookup fails with an exception naming the field if the view is absent.
    target.pendingStaffTv = Utils.findRequiredViewAsType(source, R.id.pendingStaffTv, "field 'pendingStaffTv'", TextView.class);
    target.pendingOrganizationsTv = Utils.findRequiredViewAsType(source, R.id.pendingOrganizationsTv, "field 'pendingOrganizationsTv'", TextView.class);
    target.pendingRolesTv = Utils.findRequiredViewAsType(source, R.id.pendingRolesTv, "field 'pendingRolesTv'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.delJobTv, "field 'delJobTv' and method 'onViewClicked'");
    target.delJobTv = Utils.castView(view, R.id.delJobTv, "field 'delJobTv'", TextView.class);
    // Kept so that unbind can remove the click listener later.
    delJobTvView = view;
    // The debouncing listener drops a second click arriving right after the first, so quick double
    // taps cannot open two withdraw dialogs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    WaitApprovalActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared first, so a repeated unbind hits the check above.
    this.target = null;

    target.pendingStaffTv = null;
    target.pendingOrganizationsTv = null;
    target.pendingRolesTv = null;
    target.delJobTv = null;

    delJobTvView.setOnClickListener(null);
    delJobTvView = null;
  }
}
