/*
 * Binds the four view fields of ChangeBindPhoneTipsActivity from a root view and clears them on
 * unbind. The one-argument form uses the window's decor view as that root, so the layout must
 * already be set. unbind can succeed once, because it nulls target and a repeat call throws
 * IllegalStateException.
 */
package com.norronex.activity.common.checkin;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aldemex.wyguide.R;

public class ChangeBindPhoneTipsActivity_ViewBinding implements Unbinder {
  private ChangeBindPhoneTipsActivity target;

  public ChangeBindPhoneTipsActivity_ViewBinding(ChangeBindPhoneTipsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ChangeBindPhoneTipsActivity_ViewBinding(ChangeBindPhoneTipsActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.noSenseImg = Utils.findRequiredViewAsType(source, R.id.no_sense_img, "field 'noSenseImg'", ImageView.class);
    target.successTips = Utils.findRequiredViewAsType(source, R.id.success_tips, "field 'successTips'", TextView.class);
    target.errorTips = Utils.findRequiredViewAsType(source, R.id.error_tips, "field 'errorTips'", TextView.class);
  }

  @Override
  public void unbind() {
    ChangeBindPhoneTipsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind call fail fast instead of nulling the fields
    // again.
    this.target = null;

    target.toolbar = null;
    target.noSenseImg = null;
    target.successTips = null;
    target.errorTips = null;
  }
}
