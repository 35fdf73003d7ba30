/*
 * Fills BindPhoneActivity's ten annotated view fields by looking up each ID under a root view and
 * casting the result to the declared type, then sets them back to null on unbind. The one-argument
 * constructor uses the activity window's decor view as the root. Each lookup carries a field
 * description, which findRequiredViewAsType can use in its error if the view is missing or has the
 * wrong type.
 */
package com.norronex.checkin;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hedan.textdrawablelibrary.TextViewDrawable;
import com.aldemex.wyguide.R;

public class BindPhoneActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity while it is bound; null after unbind, which marks the bindings as cleared.
   */
  private BindPhoneActivity target;

  @UiThread
  public BindPhoneActivity_ViewBinding(BindPhoneActivity target) {
    // The decor view is the window's top view, so every view in the content layout can be found
    // under it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BindPhoneActivity_ViewBinding(BindPhoneActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.myBindPhoneModel = Utils.findRequiredViewAsType(source, R.id.my_bind_phone_model, "field 'myBindPhoneModel'", TextView.class);
    target.myBindPhoneSN = Utils.findRequiredViewAsType(source, R.id.my_bind_phone_sn, "field 'myBindPhoneSN'", TextView.class);
    target.currentPhoneTitleTv = Utils.findRequiredViewAsType(source, R.id.currentPhoneTitleTv, "field 'currentPhoneTitleTv'", TextView.class);
    target.phoneModel = Utils.findRequiredViewAsType(source, R.id.phone_model, "field 'phoneModel'", TextView.class);
    target.phoneSN = Utils.findRequiredViewAsType(source, R.id.phone_SN, "field 'phoneSN'", TextView.class);
    target.changePhone = Utils.findRequiredViewAsType(source, R.id.change_phone, "field 'changePhone'", Button.class);
    target.bindStatusTips = Utils.findRequiredViewAsType(source, R.id.bind_status_tips, "field 'bindStatusTips'", TextViewDrawable.class);
    target.bindStatusImgTips = Utils.findRequiredViewAsType(source, R.id.bind_status_img_tips, "field 'bindStatusImgTips'", ImageView.class);
    target.noSenseImg = Utils.findRequiredViewAsType(source, R.id.no_sense_img, "field 'noSenseImg'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BindPhoneActivity target = this.target;
    // A second unbind throws, because the first call has already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields lets the activity drop its view references after unbinding.
    target.toolbar = null;
    target.myBindPhoneModel = null;
    target.myBindPhoneSN = null;
    target.currentPhoneTitleTv = null;
    target.phoneModel = null;
    target.phoneSN = null;
    target.changePhone = null;
    target.bindStatusTips = null;
    target.bindStatusImgTips = null;
    target.noSenseImg = null;
  }
}
