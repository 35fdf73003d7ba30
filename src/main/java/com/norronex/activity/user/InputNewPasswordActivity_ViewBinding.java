/*
 * Stores three views on the new-password activity: its toolbar, a ClearableEditText for the
 * password and the visibility check box. Each is found by id in the source view. No listeners are
 * set, so unbind nulls the target and then the three fields, and a second call throws.
 */
package com.norronex.activity.user;

import android.view.View;
import android.widget.CheckBox;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norronex.commonview.ClearableEditText;
import com.aldemex.wyguide.R;

public class InputNewPasswordActivity_ViewBinding implements Unbinder {
  private InputNewPasswordActivity target;

  public InputNewPasswordActivity_ViewBinding(InputNewPasswordActivity target) {
    // Binds over the whole window through its decor view.
    this(target, target.getWindow().getDecorView());
  }

  public InputNewPasswordActivity_ViewBinding(InputNewPasswordActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    // passwordEt must be a ClearableEditText in the layout, or this cast throws with the field
    // name.
    target.passwordEt = Utils.findRequiredViewAsType(source, R.id.passwordEt, "field 'passwordEt'", ClearableEditText.class);
    target.visibleCb = Utils.findRequiredViewAsType(source, R.id.visibleCb, "field 'visibleCb'", CheckBox.class);
  }

  @Override
  public void unbind() {
    InputNewPasswordActivity target = this.target;
    // The cleared target acts as the marker that unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.passwordEt = null;
    target.visibleCb = null;
  }
}
