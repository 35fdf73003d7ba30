/*
 * Fills the annotated view fields of BindPhoneActivity with views looked up by id from a root
 * view, and clears them again on unbind. The target is kept until unbind, which nulls every field
 * it set, so the activity holds no views afterwards.
 */
package com.norronex.activity.common.checkin;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hedan.textdrawablelibrary.TextViewDrawable;
import com.aldemex.wyguide.R;

public class BindPhoneActivity_ViewBinding implements Unbinder {
  private BindPhoneActivity target;

  /**
   * Uses the window's decor view as the root, so it only finds the views after the layout has been
   * set.
   */
  public BindPhoneActivity_ViewBinding(BindPhoneActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each lookup is required: a missing id or a view of the wrong type throws instead of leaving
   * the field null.
   */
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
  public void unbind() {
    BindPhoneActivity target = this.target;
    // A second unbind throws, because the first one cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped before the fields are cleared, so a repeated call is caught by the
    // check above.
    this.target = null;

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
