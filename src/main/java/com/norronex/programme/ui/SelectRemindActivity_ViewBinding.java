/*
 * ButterKnife view binding for SelectRemindActivity. The constructors look up the list and the
 * confirm text view inside the given root, which defaults to the window's decor view, and assign
 * them to the activity's public fields. unbind clears both fields, and it can do so only once.
 */
package com.norronex.programme.ui;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.shuto.aldemex.aurora.R;

public class SelectRemindActivity_ViewBinding implements Unbinder {
  private SelectRemindActivity target;

  public SelectRemindActivity_ViewBinding(SelectRemindActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SelectRemindActivity_ViewBinding(SelectRemindActivity target, View source) {
    this.target = target;

    target.mListView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mListView'", RecyclerView.class);
    target.sureTv = Utils.findRequiredViewAsType(source, R.id.select_tv, "field 'sureTv'", TextView.class);
  }

  @Override
  public void unbind() {
    SelectRemindActivity target = this.target;
    // A second call throws, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mListView = null;
    target.sureTv = null;
  }
}
