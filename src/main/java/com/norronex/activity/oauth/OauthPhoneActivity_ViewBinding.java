/*
 * Finds the toolbar in a root view, by default the activity window's decor view, and stores it in
 * OauthPhoneActivity. unbind nulls that field and throws if it is called a second time.
 */
package com.norronex.activity.oauth;

import android.view.View;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aldemex.wyguide.R;

public class OauthPhoneActivity_ViewBinding implements Unbinder {
  private OauthPhoneActivity target;

  public OauthPhoneActivity_ViewBinding(OauthPhoneActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public OauthPhoneActivity_ViewBinding(OauthPhoneActivity target, View source) {
    this.target = target;

    // Throws when the id is missing or the view found is not a Toolbar.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
  }

  @Override
  public void unbind() {
    OauthPhoneActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
  }
}
