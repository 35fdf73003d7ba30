/*
 * Assigns the four @BindView fields of ChangeBindPhoneTipsActivity from its view tree and sets
 * them to null in unbind. The one-argument constructor searches from the window's decor view.
 * findRequiredViewAsType throws if an id is missing or the view has the wrong type, naming the
 * field in the message.
 */
package com.norronex.checkin;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aldemex.wyguide.R;

public class ChangeBindPhoneTipsActivity_ViewBinding implements Unbinder {
  private ChangeBindPhoneTipsActivity target;

  @UiThread
  public ChangeBindPhoneTipsActivity_ViewBinding(ChangeBindPhoneTipsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChangeBindPhoneTipsActivity_ViewBinding(ChangeBindPhoneTipsActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.noSenseImg = Utils.findRequiredViewAsType(source, R.id.no_sense_img, "field 'noSenseImg'", ImageView.class);
    target.successTips = Utils.findRequiredViewAsType(source, R.id.success_tips, "field 'successTips'", TextView.class);
    target.errorTips = Utils.findRequiredViewAsType(source, R.id.error_tips, "field 'errorTips'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChangeBindPhoneTipsActivity target = this.target;
    // A second unbind finds target already null and throws, so the bindings can be cleared only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.noSenseImg = null;
    target.successTips = null;
    target.errorTips = null;
  }
}
