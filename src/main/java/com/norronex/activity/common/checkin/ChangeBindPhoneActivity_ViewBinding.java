/*
 * Resolves each view field of ChangeBindPhoneActivity from a root view and clears them again on
 * unbind. The one-argument constructor searches the activity's whole window from its decor view,
 * so it must run after setContentView. Each lookup requires a view with the given id and type.
 * unbind nulls the target fields and can succeed once, since a second call finds target null and
 * throws.
 */
package com.norronex.activity.common.checkin;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aldemex.wyguide.R;

public class ChangeBindPhoneActivity_ViewBinding implements Unbinder {
  private ChangeBindPhoneActivity target;

  public ChangeBindPhoneActivity_ViewBinding(ChangeBindPhoneActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ChangeBindPhoneActivity_ViewBinding(ChangeBindPhoneActivity target, View source) {
    this.target = target;

    // The quoted field name appears in the error raised when the view is missing or has the wrong
    // type.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.phoneModel = Utils.findRequiredViewAsType(source, R.id.phone_model, "field 'phoneModel'", TextView.class);
    target.phoneSN = Utils.findRequiredViewAsType(source, R.id.phone_SN, "field 'phoneSN'", TextView.class);
    target.mEdit = Utils.findRequiredViewAsType(source, R.id.edit_area, "field 'mEdit'", EditText.class);
    target.tips_txt = Utils.findRequiredViewAsType(source, R.id.input_tips_text, "field 'tips_txt'", TextView.class);
    target.tips_more_txt = Utils.findRequiredViewAsType(source, R.id.input_tips_text_more, "field 'tips_more_txt'", TextView.class);
  }

  @Override
  public void unbind() {
    ChangeBindPhoneActivity target = this.target;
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
