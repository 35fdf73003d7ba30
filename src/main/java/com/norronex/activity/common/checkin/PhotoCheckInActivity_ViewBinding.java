/*
 * Links the view fields of PhotoCheckInActivity to views found by id, and clears those fields
 * again. The one-argument constructor searches the activity's decor view, and the two-argument one
 * searches the given view. unbind sets every bound field to null and throws if called a second
 * time.
 */
package com.norronex.activity.common.checkin;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.shuto.aldemex.aurora.R;

public class PhotoCheckInActivity_ViewBinding implements Unbinder {
  private PhotoCheckInActivity target;

  @UiThread
  public PhotoCheckInActivity_ViewBinding(PhotoCheckInActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PhotoCheckInActivity_ViewBinding(PhotoCheckInActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is missing or the view is of another type, and the
    // string names the field in that error.
    target.qrCodeIv = Utils.findRequiredViewAsType(source, R.id.qr_code, "field 'qrCodeIv'", ImageView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    // This id is looked up in the butterknife library's R class, unlike the other ids, which come
    // from the app's R class.
    target.time = Utils.findRequiredViewAsType(source, butterknife.R.id.time, "field 'time'", TextView.class);
    target.date = Utils.findRequiredViewAsType(source, R.id.date, "field 'date'", TextView.class);
    target.location = Utils.findRequiredViewAsType(source, R.id.location, "field 'location'", TextView.class);
    target.locationLogo = Utils.findRequiredViewAsType(source, R.id.location_logo, "field 'locationLogo'", ImageView.class);
    target.watermarkLayout = Utils.findRequiredViewAsType(source, R.id.watermark_layout, "field 'watermarkLayout'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PhotoCheckInActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a second unbind call fail at the check above.
    this.target = null;

    target.qrCodeIv = null;
    target.name = null;
    target.time = null;
    target.date = null;
    target.location = null;
    target.locationLogo = null;
    target.watermarkLayout = null;
  }
}
