/*
 * Connects StartReplyActivity's view fields to the views of a layout and routes clicks on three of
 * them to its onViewClicked. The constructor looks up every field by resource id, fails if a
 * required view is missing or has the wrong type, and installs debouncing click listeners. It
 * keeps its own references to the three clickable views so that unbind can detach their listeners
 * later. unbind clears every field the constructor set and may run only once.
 */
package com.norronex.activity.mentor;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norronex.commonview.BlockMenuItem;
import com.norronex.commonview.Textarea;
import com.aldemex.wyguide.R;

public class StartReplyActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind; a null here marks the binding as already cleared.
   */
  private StartReplyActivity target;

  /**
   * The clickable views are kept separately because unbind nulls the activity's fields before it
   * removes these listeners.
   */
  private View menuIsPassView;
  private View menuEvaluateView;
  private View submitBtnView;

  @UiThread
  public StartReplyActivity_ViewBinding(StartReplyActivity target) {
    // Without an explicit root view, lookups search the whole window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public StartReplyActivity_ViewBinding(final StartReplyActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws when the id is absent, and the field name in the message makes a layout
    // mismatch easy to trace.
    target.headIv = Utils.findRequiredViewAsType(source, R.id.headIv, "field 'headIv'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.content = Utils.findRequiredViewAsType(source, R.id.content, "field 'content'", TextView.class);
    target.planStartTimeTv = Utils.findRequiredViewAsType(source, R.id.planStartTimeTv, "field 'planStartTimeTv'", TextView.class);
    target.plantEndTimeTv = Utils.findRequiredViewAsType(source, R.id.plantEndTimeTv, "field 'plantEndTimeTv'", TextView.class);
    // progressView and bg are plain View fields, so no type cast is checked for them.
    target.progressView = Utils.findRequiredView(source, R.id.progressView, "field 'progressView'");
    target.startTimeTv = Utils.findRequiredViewAsType(source, R.id.startTimeTv, "field 'startTimeTv'", TextView.class);
    target.endTimeTv = Utils.findRequiredViewAsType(source, R.id.endTimeTv, "field 'endTimeTv'", TextView.class);
    target.constraintLayout = Utils.findRequiredViewAsType(source, R.id.constraintLayout, "field 'constraintLayout'", ConstraintLayout.class);
    target.overtimeLayout = Utils.findRequiredViewAsType(source, R.id.overtimeLayout, "field 'overtimeLayout'", LinearLayout.class);
    target.progressContentTv = Utils.findRequiredViewAsType(source, R.id.progressContentTv, "field 'progressContentTv'", TextView.class);
    // Each of the three clickable views is found once, cast for its field, and given a listener
    // that forwards the clicked view so onViewClicked can switch on its id.
    view = Utils.findRequiredView(source, R.id.menuIsPass, "field 'menuIsPass' and method 'onViewClicked'");
    target.menuIsPass = Utils.castView(view, R.id.menuIsPass, "field 'menuIsPass'", BlockMenuItem.class);
    menuIsPassView = view;
    // Debouncing suppresses clicks that arrive in quick succession, which keeps a double tap from
    // opening two sheets or dialogs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.menuEvaluate, "field 'menuEvaluate' and method 'onViewClicked'");
    target.menuEvaluate = Utils.castView(view, R.id.menuEvaluate, "field 'menuEvaluate'", BlockMenuItem.class);
    menuEvaluateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.commentEt = Utils.findRequiredViewAsType(source, R.id.commentEt, "field 'commentEt'", Textarea.class);
    view = Utils.findRequiredView(source, R.id.submitBtn, "field 'submitBtn' and method 'onViewClicked'");
    target.submitBtn = Utils.castView(view, R.id.submitBtn, "field 'submitBtn'", Button.class);
    submitBtnView = view;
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
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ScrollView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StartReplyActivity target = this.target;
    // A second call to unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping the view references lets the views be released even while the activity object still
    // exists.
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

    // Removing the listeners means the views no longer reach the activity through the forwarding
    // callbacks.
    menuIsPassView.setOnClickListener(null);
    menuIsPassView = null;
    menuEvaluateView.setOnClickListener(null);
    menuEvaluateView = null;
    submitBtnView.setOnClickListener(null);
    submitBtnView = null;
  }
}
