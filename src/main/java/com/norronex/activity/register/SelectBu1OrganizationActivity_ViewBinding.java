/*
 * Fills three fields on the organization-picker activity: its recycler view and two text views,
 * found by id in the source view. No listeners are set, so unbind only has to clear the fields and
 * mark the binding as used.
 */
package com.norronex.activity.register;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aldemex.wyguide.R;

public class SelectBu1OrganizationActivity_ViewBinding implements Unbinder {
  private SelectBu1OrganizationActivity target;

  public SelectBu1OrganizationActivity_ViewBinding(SelectBu1OrganizationActivity target) {
    // The decor view makes the whole window the search root.
    this(target, target.getWindow().getDecorView());
  }

  public SelectBu1OrganizationActivity_ViewBinding(SelectBu1OrganizationActivity target, View source) {
    this.target = target;

    // Throws if the id is absent or the view cannot be cast to RecyclerView, which stops the
    // activity before it uses a null field.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.currentTv = Utils.findRequiredViewAsType(source, R.id.currentTv, "field 'currentTv'", TextView.class);
    target.crumbsTv = Utils.findRequiredViewAsType(source, R.id.crumbsTv, "field 'crumbsTv'", TextView.class);
  }

  @Override
  public void unbind() {
    SelectBu1OrganizationActivity target = this.target;
    // Guards against a second unbind, because the target was set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields lets the activity drop its view references.
    target.recyclerView = null;
    target.currentTv = null;
    target.crumbsTv = null;
  }
}
