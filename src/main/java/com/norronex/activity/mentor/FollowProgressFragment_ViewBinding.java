/*
 * Connects FollowProgressFragment's @BindView fields to the views of its inflated layout and later
 * clears them. The constructor looks each id up in the given root view and assigns the field.
 * unbind sets the same fields back to null. The fragment gets this object from ButterKnife.bind
 * and keeps it as its Unbinder.
 */
package com.norronex.activity.mentor;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aldemex.wyguide.R;

public class FollowProgressFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind is detected.
   */
  private FollowProgressFragment target;

  @UiThread
  public FollowProgressFragment_ViewBinding(FollowProgressFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent from source, naming the field in the message. The
    // AsType variants also cast the view to the field's declared class. progressView,
    // graphicLayout and emptyDataTips are plain View lookups.
    target.constraintLayout = Utils.findRequiredViewAsType(source, R.id.constraintLayout, "field 'constraintLayout'", ConstraintLayout.class);
    target.progressView = Utils.findRequiredView(source, R.id.progressView, "field 'progressView'");
    target.startTimeTv = Utils.findRequiredViewAsType(source, R.id.startTimeTv, "field 'startTimeTv'", TextView.class);
    target.endTimeTv = Utils.findRequiredViewAsType(source, R.id.endTimeTv, "field 'endTimeTv'", TextView.class);
    target.plantEndTimeTv = Utils.findRequiredViewAsType(source, R.id.plantEndTimeTv, "field 'plantEndTimeTv'", TextView.class);
    target.overtimeLayout = Utils.findRequiredViewAsType(source, R.id.overtimeLayout, "field 'overtimeLayout'", LinearLayout.class);
    target.contentTv = Utils.findRequiredViewAsType(source, R.id.contentTv, "field 'contentTv'", TextView.class);
    target.tipsTv = Utils.findRequiredViewAsType(source, R.id.tipsTv, "field 'tipsTv'", TextView.class);
    target.checkScoreBtn = Utils.findRequiredViewAsType(source, R.id.checkScoreBtn, "field 'checkScoreBtn'", Button.class);
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeLayout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    target.graphicLayout = Utils.findRequiredView(source, R.id.graphicLayout, "field 'graphicLayout'");
    target.emptyDataTips = Utils.findRequiredView(source, R.id.empty_data_tips, "field 'emptyDataTips'");
  }

  @Override
  @CallSuper
  public void unbind() {
    FollowProgressFragment target = this.target;
    // A second call fails here instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so the binding drops its reference to the fragment even though
    // the view fields are nulled afterwards.
    this.target = null;

    target.constraintLayout = null;
    target.progressView = null;
    target.startTimeTv = null;
    target.endTimeTv = null;
    target.plantEndTimeTv = null;
    target.overtimeLayout = null;
    target.contentTv = null;
    target.tipsTv = null;
    target.checkScoreBtn = null;
    target.mSwipeRefreshLayout = null;
    target.graphicLayout = null;
    target.emptyDataTips = null;
  }
}
