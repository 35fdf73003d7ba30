/*
 * Fills the captcha activity's toolbar, captcha image and captcha text field, each found by id in
 * the source view and cast to its class. No listeners are attached, so unbind only nulls the
 * target and those three fields, and throws if the target is already gone.
 */
package com.norronex.activity.user;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aldemex.wyguide.R;

public class InputCaptchaActivity_ViewBinding implements Unbinder {
  private InputCaptchaActivity target;

  public InputCaptchaActivity_ViewBinding(InputCaptchaActivity target) {
    // The window's decor view is the search root.
    this(target, target.getWindow().getDecorView());
  }

  public InputCaptchaActivity_ViewBinding(InputCaptchaActivity target, View source) {
    this.target = target;

    // A missing id or a wrong class throws at once, with the field name in the message.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.captchaIv = Utils.findRequiredViewAsType(source, R.id.captchaIv, "field 'captchaIv'", ImageView.class);
    target.captchaEt = Utils.findRequiredViewAsType(source, R.id.captchaEt, "field 'captchaEt'", EditText.class);
  }

  @Override
  public void unbind() {
    InputCaptchaActivity target = this.target;
    // Repeated unbinds fail here, because the first one cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing these fields releases the views held by the activity.
    target.toolbar = null;
    target.captchaIv = null;
    target.captchaEt = null;
  }
}
