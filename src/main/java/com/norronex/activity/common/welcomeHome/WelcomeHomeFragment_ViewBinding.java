/*
 * Looks up the view with id empty_data_tips in source and stores it in the fragment's
 * emptyDataTips, failing if the view is absent. unbind clears that field and drops the fragment
 * reference.
 */
package com.norronex.activity.common.welcomeHome;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aldemex.wyguide.R;

public class WelcomeHomeFragment_ViewBinding implements Unbinder {
  private WelcomeHomeFragment target;

  @UiThread
  public WelcomeHomeFragment_ViewBinding(WelcomeHomeFragment target, View source) {
    this.target = target;

    target.emptyDataTips = Utils.findRequiredViewAsType(source, R.id.empty_data_tips, "field 'emptyDataTips'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WelcomeHomeFragment target = this.target;
    // A second unbind finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.emptyDataTips = null;
  }
}
