/*
 * Binds the views of a ReplyDetailActivity layout to the activity's fields, and clears them again.
 * The one-argument constructor looks views up in the activity window's decor view, so the content
 * view must already be set; the two-argument one accepts any root view. Each lookup requires the
 * id to be present and, for typed fields, to be of the named class, and fails with the field name
 * in its message otherwise. unbind nulls every field and can run only once.
 */
package com.norronex.activity.keeper.mentor;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norronex.commonview.BlockMenuItem;
import com.aldemex.wyguide.R;

public class ReplyDetailActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind and null afterwards, which marks the binding as cleared.
   */
  private ReplyDetailActivity target;

  public ReplyDetailActivity_ViewBinding(ReplyDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ReplyDetailActivity_ViewBinding(ReplyDetailActivity target, View source) {
    this.target = target;

    // Throws IllegalStateException naming field 'headIv' if the id is missing from source or the
    // view is not an ImageView; the same rule applies to each lookup below.
    target.headIv = Utils.findRequiredViewAsType(source, R.id.headIv, "field 'headIv'", ImageView.class);
    target.statusIv = Utils.findRequiredViewAsType(source, R.id.statusIv, "field 'statusIv'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.content = Utils.findRequiredViewAsType(source, R.id.content, "field 'content'", TextView.class);
    target.planStartTimeTv = Utils.findRequiredViewAsType(source, R.id.planStartTimeTv, "field 'planStartTimeTv'", TextView.class);
    target.plantEndTimeTv = Utils.findRequiredViewAsType(source, R.id.plantEndTimeTv, "field 'plantEndTimeTv'", TextView.class);
    // progressView is bound as a plain View, so no type check is made for it.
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
  public void unbind() {
    ReplyDetailActivity target = this.target;
    // A second unbind call throws here rather than nulling the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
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
