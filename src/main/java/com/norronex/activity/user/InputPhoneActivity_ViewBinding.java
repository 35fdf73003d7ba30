/*
 * Binds InputPhoneActivity's toolbar, current-number text and phone input to the activity's
 * fields, and clears them again on unbind. The one-argument constructor looks the views up in the
 * window's decor view. Each lookup fails at once, quoting the field text, if a view is absent or
 * of the wrong type.
 */
package com.norronex.activity.user;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aldemex.wyguide.R;

public class InputPhoneActivity_ViewBinding implements Unbinder {
  private InputPhoneActivity target;

  public InputPhoneActivity_ViewBinding(InputPhoneActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public InputPhoneActivity_ViewBinding(InputPhoneActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.nowPhoneTv = Utils.findRequiredViewAsType(source, R.id.nowPhoneTv, "field 'nowPhoneTv'", TextView.class);
    target.phoneEt = Utils.findRequiredViewAsType(source, R.id.phoneEt, "field 'phoneEt'", EditText.class);
  }

  @Override
  public void unbind() {
    InputPhoneActivity target = this.target;
    // Unbind may run only once; a second call throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.nowPhoneTv = null;
    target.phoneEt = null;
  }
}
