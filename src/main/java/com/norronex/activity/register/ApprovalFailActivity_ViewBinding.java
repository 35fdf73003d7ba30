/*
 * Binds the activity's update-info button. The constructor finds the view, stores it on the
 * activity's updateInfoBtn field and sends each click to onViewClicked. unbind undoes both steps
 * and works only once per binding.
 */
package com.norronex.activity.register;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.aldemex.wyguide.R;

public class ApprovalFailActivity_ViewBinding implements Unbinder {
  private ApprovalFailActivity target;

  /**
   * Kept apart from the target's field so that unbind can still detach the listener after it has
   * cleared the activity.
   */
  private View viewUpdateInfoBtn;

  public ApprovalFailActivity_ViewBinding(ApprovalFailActivity target) {
    // Searches the window's decor view, which covers the whole activity layout.
    this(target, target.getWindow().getDecorView());
  }

  public ApprovalFailActivity_ViewBinding(final ApprovalFailActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.updateInfoBtn, "field 'updateInfoBtn' and method 'onViewClicked'");
    target.updateInfoBtn = Utils.castView(view, R.id.updateInfoBtn, "field 'updateInfoBtn'", Button.class);
    viewUpdateInfoBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    ApprovalFailActivity target = this.target;
    // A second unbind throws here, because the target reference was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.updateInfoBtn = null;

    // Removing the listener drops the anonymous listener's hold on the activity it calls.
    viewUpdateInfoBtn.setOnClickListener(null);
    viewUpdateInfoBtn = null;
  }
}
