/*
 * Connects HandoverCommentActivity's comment field and submit button to views found under a root
 * view, routes button clicks to onViewClicked, and undoes both in unbind.
 */
package com.norronex.activity.handover;

import android.view.View;
import android.widget.Button;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norronex.commonview.Textarea;
import com.aldemex.wyguide.R;

public class HandoverCommentActivity_ViewBinding implements Unbinder {
  private HandoverCommentActivity target;

  private View submitBtnView;

  @UiThread
  public HandoverCommentActivity_ViewBinding(HandoverCommentActivity target) {
    // Without an explicit root, the activity window's decor view is searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HandoverCommentActivity_ViewBinding(final HandoverCommentActivity target, View source) {
    this.target = target;

    View view;
    target.commentEt = Utils.findRequiredViewAsType(source, R.id.commentEt, "field 'commentEt'", Textarea.class);
    view = Utils.findRequiredView(source, R.id.submitBtn, "field 'submitBtn' and method 'onViewClicked'");
    target.submitBtn = Utils.castView(view, R.id.submitBtn, "field 'submitBtn'", Button.class);
    // The button view is kept so unbind can detach its click listener.
    submitBtnView = view;
    // A debouncing listener drops rapid repeat taps before they reach onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    HandoverCommentActivity target = this.target;
    // A second unbind throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.commentEt = null;
    target.submitBtn = null;

    submitBtnView.setOnClickListener(null);
    submitBtnView = null;
  }
}
