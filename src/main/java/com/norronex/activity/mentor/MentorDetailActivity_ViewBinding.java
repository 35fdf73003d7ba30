/*
 * Connects the view fields of MentorDetailActivity to the views in its layout and releases them
 * again. Each constructor looks up every id under a root view and assigns the typed view to the
 * matching field; unbind clears those fields and the held activity. Construct the binding only
 * after the activity's content view is set, or the required lookups fail.
 */
package com.norronex.activity.mentor;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norronex.commonview.BlockMenuItem;
import com.aldemex.wyguide.R;

public class MentorDetailActivity_ViewBinding implements Unbinder {
  private MentorDetailActivity target;

  @UiThread
  public MentorDetailActivity_ViewBinding(MentorDetailActivity target) {
    // With only the activity given, lookups start at the window's decor view, which contains the
    // whole content layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MentorDetailActivity_ViewBinding(MentorDetailActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view is not of the given class; the
    // quoted text names the field in that error.
    target.menuNo = Utils.findRequiredViewAsType(source, R.id.menuNo, "field 'menuNo'", BlockMenuItem.class);
    target.menuName = Utils.findRequiredViewAsType(source, R.id.menuName, "field 'menuName'", BlockMenuItem.class);
    target.menuStudent = Utils.findRequiredViewAsType(source, R.id.menuStudent, "field 'menuStudent'", BlockMenuItem.class);
    target.menuMentor = Utils.findRequiredViewAsType(source, R.id.menuMentor, "field 'menuMentor'", BlockMenuItem.class);
    target.menuProject = Utils.findRequiredViewAsType(source, R.id.menuProject, "field 'menuProject'", BlockMenuItem.class);
    target.menuDays = Utils.findRequiredViewAsType(source, R.id.menuDays, "field 'menuDays'", BlockMenuItem.class);
    target.menuOldMentor = Utils.findRequiredViewAsType(source, R.id.menuOldMentor, "field 'menuOldMentor'", BlockMenuItem.class);
    target.menuNewMentor = Utils.findRequiredViewAsType(source, R.id.menuNewMentor, "field 'menuNewMentor'", BlockMenuItem.class);
    target.menuReason = Utils.findRequiredViewAsType(source, R.id.menuReason, "field 'menuReason'", BlockMenuItem.class);
    target.reasonAssistTv = Utils.findRequiredViewAsType(source, R.id.reasonAssistTv, "field 'reasonAssistTv'", TextView.class);
    target.reasonTv = Utils.findRequiredViewAsType(source, R.id.reasonTv, "field 'reasonTv'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.ccRecyclerView = Utils.findRequiredViewAsType(source, R.id.ccRecyclerView, "field 'ccRecyclerView'", RecyclerView.class);
    target.timelineLayout = Utils.findRequiredViewAsType(source, R.id.timelineLayout, "field 'timelineLayout'", LinearLayout.class);
    target.bottomLayout = Utils.findRequiredViewAsType(source, R.id.bottomLayout, "field 'bottomLayout'", LinearLayout.class);
    target.exitReasonAssistTv = Utils.findRequiredViewAsType(source, R.id.exitReasonAssistTv, "field 'exitReasonAssistTv'", TextView.class);
    target.exitReasonTv = Utils.findRequiredViewAsType(source, R.id.exitReasonTv, "field 'exitReasonTv'", TextView.class);
    target.approverAssistTv = Utils.findRequiredViewAsType(source, R.id.approverAssistTv, "field 'approverAssistTv'", TextView.class);
    target.ccAssistTv = Utils.findRequiredViewAsType(source, R.id.ccAssistTv, "field 'ccAssistTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MentorDetailActivity target = this.target;
    // A second unbind fails here because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields lets the views be collected even if the activity object outlives its
    // layout.
    target.menuNo = null;
    target.menuName = null;
    target.menuStudent = null;
    target.menuMentor = null;
    target.menuProject = null;
    target.menuDays = null;
    target.menuOldMentor = null;
    target.menuNewMentor = null;
    target.menuReason = null;
    target.reasonAssistTv = null;
    target.reasonTv = null;
    target.recyclerView = null;
    target.ccRecyclerView = null;
    target.timelineLayout = null;
    target.bottomLayout = null;
    target.exitReasonAssistTv = null;
    target.exitReasonTv = null;
    target.approverAssistTv = null;
    target.ccAssistTv = null;
  }
}
