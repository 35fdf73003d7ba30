/*
 * Binds the care-mode activity's toolbar and its changeOld button. Clicks on the button go to the
 * activity's onClick with the clicked view, through a debouncing listener. unbind clears both
 * fields, removes the listener and throws if it is run a second time.
 */
package com.norronex.activity.user;

import android.view.View;
import android.widget.Button;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.aldemex.wyguide.R;

public class CareModelActivity_ViewBinding implements Unbinder {
  private CareModelActivity target;

  /**
   * Kept so the listener can be removed even after target.changeOld has been nulled.
   */
  private View viewChangeOld;

  public CareModelActivity_ViewBinding(CareModelActivity target) {
    // Searches the full window layout through the decor view.
    this(target, target.getWindow().getDecorView());
  }

  public CareModelActivity_ViewBinding(final CareModelActivity target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    // Throws when the changeOld id is absent, naming both the field and the onClick method.
    view = Utils.findRequiredView(source, R.id.changeOld, "field 'changeOld' and method 'onClick'");
    target.changeOld = Utils.castView(view, R.id.changeOld, "field 'changeOld'", Button.class);
    viewChangeOld = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is passed on, so onClick can be shared with other views.
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    CareModelActivity target = this.target;
    // Clearing target first is what makes a repeated call throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.changeOld = null;

    // Dropping the listener frees the activity that the anonymous class holds.
    viewChangeOld.setOnClickListener(null);
    viewChangeOld = null;
  }
}
