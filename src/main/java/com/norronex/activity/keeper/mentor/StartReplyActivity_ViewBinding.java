/*
 * Binds the reply screen's views to fields of StartReplyActivity, attaches click handling, and
 * releases those references on unbind. The constructor looks up each required view in the source
 * hierarchy and stores it on the activity. For the pass menu, the evaluate menu and the submit
 * button, it also keeps its own reference so their listeners can be removed later. All three click
 * listeners forward to the activity's single onViewClicked, which receives the clicked view to
 * tell them apart. unbind may be called only once after construction.
 */
package com.norronex.activity.keeper.mentor;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norronex.commonview.BlockMenuItem;
import com.norronex.commonview.Textarea;
import com.aldemex.wyguide.R;

public class StartReplyActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind. It is set to null there, so a second unbind call fails fast instead of
   * clearing the fields twice.
   */
  private StartReplyActivity target;

  /**
   * Kept only to detach its click listener in unbind; the two fields below serve the same purpose.
   */
  private View view7f0a078c;

  private View view7f0a0786;

  private View view7f0a0d68;

  /**
   * Uses the window's decor view as the search root, so the activity's content view must already
   * be set or every required lookup fails.
   */
  public StartReplyActivity_ViewBinding(StartReplyActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public StartReplyActivity_ViewBinding(final StartReplyActivity target, View source) {
    this.target = target;

    View view;
    // Each findRequired call throws IllegalStateException, naming the field in its message, when
    // the id is absent or the view has another type. A layout mismatch therefore surfaces here
    // rather than as a later null pointer.
    target.headIv = Utils.findRequiredViewAsType(source, R.id.headIv, "field 'headIv'", ImageView.class);
    // The title and content ids come from other modules' R classes, so the layout must use those
    // exact ids.
    target.title = Utils.findRequiredViewAsType(source, butterknife.R.id.title, "field 'title'", TextView.class);
    target.content = Utils.findRequiredViewAsType(source, com.valletra.R.id.content, "field 'content'", TextView.class);
    target.planStartTimeTv = Utils.findRequiredViewAsType(source, R.id.planStartTimeTv, "field 'planStartTimeTv'", TextView.class);
    target.plantEndTimeTv = Utils.findRequiredViewAsType(source, R.id.plantEndTimeTv, "field 'plantEndTimeTv'", TextView.class);
    // Kept as a plain View with no cast, so any view type with this id is accepted.
    target.progressView = Utils.findRequiredView(source, R.id.progressView, "field 'progressView'");
    target.startTimeTv = Utils.findRequiredViewAsType(source, R.id.startTimeTv, "field 'startTimeTv'", TextView.class);
    target.endTimeTv = Utils.findRequiredViewAsType(source, R.id.endTimeTv, "field 'endTimeTv'", TextView.class);
    target.constraintLayout = Utils.findRequiredViewAsType(source, R.id.constraintLayout, "field 'constraintLayout'", ConstraintLayout.class);
    target.overtimeLayout = Utils.findRequiredViewAsType(source, R.id.overtimeLayout, "field 'overtimeLayout'", LinearLayout.class);
    target.progressContentTv = Utils.findRequiredViewAsType(source, R.id.progressContentTv, "field 'progressContentTv'", TextView.class);
    // The view is first found untyped, then cast for the field, and the untyped reference is
    // stored for listener removal.
    view = Utils.findRequiredView(source, R.id.menuIsPass, "field 'menuIsPass' and method 'onViewClicked'");
    target.menuIsPass = Utils.castView(view, R.id.menuIsPass, "field 'menuIsPass'", BlockMenuItem.class);
    view7f0a078c = view;
    // The debouncing listener drops a click that arrives while an earlier debounced click is still
    // pending, so a quick double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.menuEvaluate, "field 'menuEvaluate' and method 'onViewClicked'");
    target.menuEvaluate = Utils.castView(view, R.id.menuEvaluate, "field 'menuEvaluate'", BlockMenuItem.class);
    view7f0a0786 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.commentEt = Utils.findRequiredViewAsType(source, R.id.commentEt, "field 'commentEt'", Textarea.class);
    view = Utils.findRequiredView(source, R.id.submitBtn, "field 'submitBtn' and method 'onViewClicked'");
    target.submitBtn = Utils.castView(view, R.id.submitBtn, "field 'submitBtn'", Button.class);
    view7f0a0d68 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.bg = Utils.findRequiredView(source, R.id.bg, "field 'bg'");
    target.endPoint = Utils.findRequiredViewAsType(source, R.id.endPoint, "field 'endPoint'", ImageView.class);
    target.startPoint = Utils.findRequiredViewAsType(source, R.id.startPoint, "field 'startPoint'", ImageView.class);
    target.middlePoint = Utils.findRequiredViewAsType(source, R.id.middlePoint, "field 'middlePoint'", ImageView.class);
    target.scrollView = Utils.findRequiredViewAsType(source, com.valletra.R.id.scrollView, "field 'scrollView'", ScrollView.class);
  }

  @Override
  public void unbind() {
    // Copies the target into a local before nulling the field, so the fields below can still be
    // cleared through it.
    StartReplyActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.headIv = null;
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
    target.menuIsPass = null;
    target.menuEvaluate = null;
    target.commentEt = null;
    target.submitBtn = null;
    target.bg = null;
    target.endPoint = null;
    target.startPoint = null;
    target.middlePoint = null;
    target.scrollView = null;

    // Removing the listeners drops the anonymous classes' references to the activity along with
    // the held views.
    view7f0a078c.setOnClickListener(null);
    view7f0a078c = null;
    view7f0a0786.setOnClickListener(null);
    view7f0a0786 = null;
    view7f0a0d68.setOnClickListener(null);
    view7f0a0d68 = null;
  }
}
