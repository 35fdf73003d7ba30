/*
 * Fills the toolbar, phone text, code input and resend-button fields of OauthCodeActivity from
 * views found by id under a root view, and sets them back to null on unbind. Each lookup is
 * required and checked against its type, so a missing id or a widget of the wrong type fails
 * during construction. The one-argument constructor searches the window's decor view, and a second
 * unbind throws.
 */
package com.norronex.activity.oauth;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aldemex.wyguide.R;

public class OauthCodeActivity_ViewBinding implements Unbinder {
  private OauthCodeActivity target;

  public OauthCodeActivity_ViewBinding(OauthCodeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public OauthCodeActivity_ViewBinding(OauthCodeActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.nowPhoneTv = Utils.findRequiredViewAsType(source, R.id.nowPhoneTv, "field 'nowPhoneTv'", TextView.class);
    target.codeEt = Utils.findRequiredViewAsType(source, R.id.codeEt, "field 'codeEt'", EditText.class);
    target.smsCodeBtn = Utils.findRequiredViewAsType(source, R.id.smsCodeBtn, "field 'smsCodeBtn'", TextView.class);
  }

  @Override
  public void unbind() {
    OauthCodeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.nowPhoneTv = null;
    target.codeEt = null;
    target.smsCodeBtn = null;
  }
}
