/*
 * Binds sixteen views of a ReplyDetailActivity layout to the activity's fields, and later clears
 * them. The one-argument constructor uses the window's decor view as the root and passes it to the
 * two-argument constructor. That constructor resolves each id under the root and casts the view to
 * the field's type. unbind nulls every field and the stored target, so each binding can be cleared
 * only once.
 */
package com.norronex.activity.mentor;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norronex.commonview.BlockMenuItem;
import com.aldemex.wyguide.R;

public class ReplyDetailActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity until unbind runs; null here marks a binding that has already been cleared.
   */
  private ReplyDetailActivity target;

  @UiThread
  public ReplyDetailActivity_ViewBinding(ReplyDetailActivity target) {
    // Searching from the decor view covers the whole window content, so the activity's layout must
    // already be inflated when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ReplyDetailActivity_ViewBinding(ReplyDetailActivity target, View source) {
    this.target = target;

    // Butter Knife's findRequired lookups throw if the id is absent under the root or the view is
    // not of the requested class, so a layout mismatch fails here rather than later.
    target.headIv = Utils.findRequiredViewAsType(source, R.id.headIv, "field 'headIv'", ImageView.class);
    target.statusIv = Utils.findRequiredViewAsType(source, R.id.statusIv, "field 'statusIv'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.content = Utils.findRequiredViewAsType(source, R.id.content, "field 'content'", TextView.class);
    target.planStartTimeTv = Utils.findRequiredViewAsType(source, R.id.planStartTimeTv, "field 'planStartTimeTv'", TextView.class);
    target.plantEndTimeTv = Utils.findRequiredViewAsType(source, R.id.plantEndTimeTv, "field 'plantEndTimeTv'", TextView.class);
    // progressView is bound as a plain View with no cast, so any view class with this id is
    // accepted.
    target.progressView = Utils.findRequiredView(source, R.id.progressView, "field 'progressView'");
    target.startTimeTv = Utils.findRequiredViewAsType(source, R.id.startTimeTv, "field 'startTimeTv'", TextView.class);
    target.endTimeTv = Utils.findRequiredViewAsType(source, R.id.endTimeTv, "field 'endTimeTv'", TextView.class);
    target.constraintLayout = Utils.findRequiredViewAsType(source, R.id.constraintLayout, "field 'constraintLayout'", ConstraintLayout.class);
    target.overtimeLayout = Utils.findRequiredViewAsType(source, R.id.overtimeLayout, "field 'overtimeLayout'", LinearLayout.class);
    target.progressContentTv = Utils.findRequiredViewAsType(source, R.id.progressContentTv, "field 'progressContentTv'", TextView.class);
    target.startPoint = Utils.findRequiredViewAsType(source, R.id.startPoint, "field 'startPoint'", ImageView.class);
    target.menuEvaluate = Utils.findRequiredViewAsType(source, R.id.menuEvaluate, "field 'menuEvaluate'", BlockMenuItem.class);
    target.menuIsPass = Utils.findRequiredViewAsType(source, R.id.menuIsPass, "field 'menuIsPass'", BlockMenuItem.class);
    target.commentTv = Utils.findRequiredViewAsType(source, R.id.commentTv, "field 'commentTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ReplyDetailActivity target = this.target;
    // A second unbind call on the same binding fails here, because the first call already set
    // target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The stored reference is cleared before the fields, so the binding no longer keeps the
    // activity reachable.
    this.target = null;

    target.headIv = null;
    target.statusIv = null;
    target.title = null;
    target.content = null;
    target.planStartTimeTv = null;
    target.plantEndTimeTv = null;
    target.progressView = null;
    target.startTimeTv = null;
    target.endTimeTv = null;
    target.constraintLayout = null;
    target.overtimeLayout = null;
    target.progressContentTv = null;
    target.startPoint = null;
    target.menuEvaluate = null;
    target.menuIsPass = null;
    target.commentTv = null;
  }
}
