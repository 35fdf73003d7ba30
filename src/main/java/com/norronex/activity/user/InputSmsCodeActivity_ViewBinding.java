/*
 * Implements ButterKnife's binding for InputSmsCodeActivity. The constructor looks up the four
 * views by id in the source view and assigns them to the activity's @BindView fields;
 * Utils.findRequiredViewAsType throws if a view is missing or has the wrong type. unbind nulls
 * those fields and the stored target, so a second call throws IllegalStateException.
 */
package com.norronex.activity.user;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aldemex.wyguide.R;

public class InputSmsCodeActivity_ViewBinding implements Unbinder {
  private InputSmsCodeActivity target;

  public InputSmsCodeActivity_ViewBinding(InputSmsCodeActivity target) {
    // With no explicit source, the window's decor view is searched, so this must run after
    // setContentView.
    this(target, target.getWindow().getDecorView());
  }

  public InputSmsCodeActivity_ViewBinding(InputSmsCodeActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.nowPhoneTv = Utils.findRequiredViewAsType(source, R.id.nowPhoneTv, "field 'nowPhoneTv'", TextView.class);
    target.codeEt = Utils.findRequiredViewAsType(source, R.id.codeEt, "field 'codeEt'", EditText.class);
    target.smsCodeBtn = Utils.findRequiredViewAsType(source, R.id.smsCodeBtn, "field 'smsCodeBtn'", TextView.class);
  }

  @Override
  public void unbind() {
    InputSmsCodeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.nowPhoneTv = null;
    target.codeEt = null;
    target.smsCodeBtn = null;
  }
}
