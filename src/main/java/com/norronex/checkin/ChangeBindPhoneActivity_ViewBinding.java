/*
 * Assigns the six @BindView fields of ChangeBindPhoneActivity from its view tree and clears them
 * again in unbind. The one-argument constructor uses the window's decor view as the root to
 * search. findRequiredViewAsType throws if a view with the id is missing or has a different type,
 * and the quoted description names the field in that error.
 */
package com.norronex.checkin;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aldemex.wyguide.R;

public class ChangeBindPhoneActivity_ViewBinding implements Unbinder {
  private ChangeBindPhoneActivity target;

  @UiThread
  public ChangeBindPhoneActivity_ViewBinding(ChangeBindPhoneActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChangeBindPhoneActivity_ViewBinding(ChangeBindPhoneActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.phoneModel = Utils.findRequiredViewAsType(source, R.id.phone_model, "field 'phoneModel'", TextView.class);
    target.phoneSN = Utils.findRequiredViewAsType(source, R.id.phone_SN, "field 'phoneSN'", TextView.class);
    target.mEdit = Utils.findRequiredViewAsType(source, R.id.edit_area, "field 'mEdit'", EditText.class);
    target.tips_txt = Utils.findRequiredViewAsType(source, R.id.input_tips_text, "field 'tips_txt'", TextView.class);
    target.tips_more_txt = Utils.findRequiredViewAsType(source, R.id.input_tips_text_more, "field 'tips_more_txt'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChangeBindPhoneActivity target = this.target;
    // Setting target to null before clearing the fields means a second unbind call hits this check
    // and throws, instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.phoneModel = null;
    target.phoneSN = null;
    target.mEdit = null;
    target.tips_txt = null;
    target.tips_more_txt = null;
  }
}
