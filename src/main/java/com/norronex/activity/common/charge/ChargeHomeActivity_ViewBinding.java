/*
 * Looks up the recycler view of ChargeHomeActivity under a root view and stores it in the
 * activity's field. unbind clears that field again, so the activity stops holding the view, and
 * each binding can be released once.
 */
package com.norronex.activity.common.charge;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aldemex.wyguide.R;

/**
 * Binds the views of ChargeHomeActivity,
 * either from the window's decor view or from a given root.
 */
public class ChargeHomeActivity_ViewBinding implements Unbinder {
  private ChargeHomeActivity target;

  @UiThread
  public ChargeHomeActivity_ViewBinding(ChargeHomeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChargeHomeActivity_ViewBinding(ChargeHomeActivity target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChargeHomeActivity target = this.target;
    // A second unbind finds target already null and throws, so one binding is never released
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
  }
}
