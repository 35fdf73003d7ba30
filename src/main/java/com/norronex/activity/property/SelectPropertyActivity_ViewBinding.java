/*
 * Wires SelectPropertyActivity's linear layout, recycler view and divider view to their ids in the
 * given root view, using the window's decor view when none is given, and sets those fields back to
 * null on unbind. The lookups are required finds that report the named field when a view is
 * missing.
 */
package com.norronex.activity.property;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aldemex.wyguide.R;

public class SelectPropertyActivity_ViewBinding implements Unbinder {
  private SelectPropertyActivity target;

  public SelectPropertyActivity_ViewBinding(SelectPropertyActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SelectPropertyActivity_ViewBinding(SelectPropertyActivity target, View source) {
    this.target = target;

    target.mLinearLayout = Utils.findRequiredViewAsType(source, R.id.linear_layout, "field 'mLinearLayout'", LinearLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, cn.shuto.aldemex.aurora.R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.mDiv = Utils.findRequiredView(source, R.id.div, "field 'mDiv'");
  }

  @Override
  public void unbind() {
    SelectPropertyActivity target = this.target;
    // A second unbind finds the target already cleared and throws instead of touching the activity
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLinearLayout = null;
    target.mRecyclerView = null;
    target.mDiv = null;
  }
}
