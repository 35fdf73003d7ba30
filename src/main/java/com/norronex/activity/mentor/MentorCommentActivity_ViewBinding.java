/*
 * Wires MentorCommentActivity's comment field and submit button by id. The constructor resolves
 * both fields from the given root view and attaches a debounced click listener. unbind clears the
 * fields and the listener, and it may be called only once.
 */
package com.norronex.activity.mentor;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norronex.commonview.Textarea;
import com.aldemex.wyguide.R;

public class MentorCommentActivity_ViewBinding implements Unbinder {
  private MentorCommentActivity target;

  private View submitBtnView;

  @UiThread
  public MentorCommentActivity_ViewBinding(MentorCommentActivity target) {
    // Uses the window's decor view as the root for the view lookups.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MentorCommentActivity_ViewBinding(final MentorCommentActivity target, View source) {
    this.target = target;

    View view;
    target.commentEt = Utils.findRequiredViewAsType(source, R.id.commentEt, "field 'commentEt'", Textarea.class);
    view = Utils.findRequiredView(source, R.id.submitBtn, "field 'submitBtn' and method 'onViewClicked'");
    target.submitBtn = Utils.castView(view, R.id.submitBtn, "field 'submitBtn'", Button.class);
    submitBtnView = view;
    // DebouncingOnClickListener ignores rapid repeat clicks before forwarding to onViewClicked.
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
    MentorCommentActivity target = this.target;
    // Because the first unbind nulls target, a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.commentEt = null;
    target.submitBtn = null;

    submitBtnView.setOnClickListener(null);
    submitBtnView = null;
  }
}
