/*
 * Looks up the views MyJobsActivityJava needs in a root view and stores them in the activity's
 * fields. It also wires the add-organization click to onViewClicked, and unbind later clears both
 * fields and the listener. The one-argument constructor searches the window's decor view, so the
 * activity's content must be set before binding.
 */
package com.norronex.activity.newRegister;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.aldemex.wyguide.R;

public class MyJobsActivityJava_ViewBinding implements Unbinder {
  private MyJobsActivityJava target;

  /**
   * Kept apart from the activity's field so that unbind can still detach the listener after that
   * field has been nulled.
   */
  private View viewAddNewOrganization;

  public MyJobsActivityJava_ViewBinding(MyJobsActivityJava target) {
    this(target, target.getWindow().getDecorView());
  }

  public MyJobsActivityJava_ViewBinding(final MyJobsActivityJava target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if source has no view with this id, so a layout without it fails at
    // bind time.
    view = Utils.findRequiredView(source, R.id.addNewOrganization, "field 'addNewOrganization' and method 'onViewClicked'");
    target.addNewOrganization = view;
    viewAddNewOrganization = view;
    // The debouncing listener filters out rapid repeated taps before calling the activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.projectLayout = Utils.findRequiredViewAsType(source, R.id.projectLayout, "field 'projectLayout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    MyJobsActivityJava target = this.target;
    // The first call nulls target, so a second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.addNewOrganization = null;
    target.projectLayout = null;

    viewAddNewOrganization.setOnClickListener(null);
    viewAddNewOrganization = null;
  }
}
