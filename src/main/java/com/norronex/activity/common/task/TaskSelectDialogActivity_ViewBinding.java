/*
 * Assigns the four views that TaskSelectDialogActivity declares with @BindView, looking each one
 * up by id and type in the given root view, which defaults to the activity's decor view. unbind()
 * clears those fields and may run only once; a second call throws IllegalStateException.
 */
package com.norronex.activity.common.task;

import android.view.View;
import android.widget.FrameLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aldemex.wyguide.R;

public class TaskSelectDialogActivity_ViewBinding implements Unbinder {
  private TaskSelectDialogActivity target;

  public TaskSelectDialogActivity_ViewBinding(TaskSelectDialogActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public TaskSelectDialogActivity_ViewBinding(TaskSelectDialogActivity target, View source) {
    this.target = target;

    // The quoted field name appears in the error raised when an id is missing or has another type.
    target.listView0 = Utils.findRequiredViewAsType(source, R.id.list1, "field 'listView0'", RecyclerView.class);
    target.listView1 = Utils.findRequiredViewAsType(source, R.id.list2, "field 'listView1'", RecyclerView.class);
    target.mParent = Utils.findRequiredViewAsType(source, R.id.parentGroup, "field 'mParent'", ConstraintLayout.class);
    target.mContent = Utils.findRequiredViewAsType(source, R.id.contentGroup, "field 'mContent'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    TaskSelectDialogActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listView0 = null;
    target.listView1 = null;
    target.mParent = null;
    target.mContent = null;
  }
}
