/*
 * Binds the recycler_view list of ResidentSelectDialogActivity to mListView and clears it on
 * unbind. The lookup throws if the id is missing or not a RecyclerView.
 */
package com.norronex.activity.common.task;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.shuto.aldemex.aurora.R;

public class ResidentSelectDialogActivity_ViewBinding implements Unbinder {
  private ResidentSelectDialogActivity target;

  public ResidentSelectDialogActivity_ViewBinding(ResidentSelectDialogActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ResidentSelectDialogActivity_ViewBinding(ResidentSelectDialogActivity target,
      View source) {
    this.target = target;

    target.mListView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mListView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    ResidentSelectDialogActivity target = this.target;
    // A second unbind throws, because target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mListView = null;
  }
}
