/*
 * Binds the addNewOrganization view of a MyJobsActivity to its onViewClicked handler, and unbind
 * removes that link.
 */
package com.norronex.activity.newRegister;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.aldemex.wyguide.R;

public final class MyJobsActivity_ViewBinding implements Unbinder {
  private MyJobsActivity target;

  private View view;

  public MyJobsActivity_ViewBinding(MyJobsActivity target) {
    // With no source view given, the window's decor view is searched, so the whole activity layout
    // is in scope.
    this(target, target.getWindow().getDecorView());
  }

  public MyJobsActivity_ViewBinding(final MyJobsActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.addNewOrganization, "method 'onViewClicked'");
    this.view = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    MyJobsActivity target = this.target;
    // A second unbind call throws here, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    view.setOnClickListener(null);
    this.view = null;
  }
}
