/*
 * Binds seven views of WebViewActivity to its fields and later clears them. The constructor looks
 * each view up under the given root and keeps the activity. unbind then nulls every field, and it
 * may succeed only once per binding.
 */
package com.norronex.activity.common.web;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.shuto.aldemex.aurora.R;

public class WebViewActivity_ViewBinding implements Unbinder {
  private WebViewActivity target;

  public WebViewActivity_ViewBinding(WebViewActivity target) {
    // Uses the window's decor view as the root, so the activity's layout must already be set when
    // this runs.
    this(target, target.getWindow().getDecorView());
  }

  public WebViewActivity_ViewBinding(WebViewActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails when the id is missing or the view has another type, and the
    // quoted field name goes into that error message.
    target.qrCodeIv = Utils.findRequiredViewAsType(source, R.id.qr_code, "field 'qrCodeIv'", ImageView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.time = Utils.findRequiredViewAsType(source, R.id.time, "field 'time'", TextView.class);
    target.date = Utils.findRequiredViewAsType(source, R.id.date, "field 'date'", TextView.class);
    target.location = Utils.findRequiredViewAsType(source, R.id.location, "field 'location'", TextView.class);
    target.locationLogo = Utils.findRequiredViewAsType(source, R.id.locationLogo, "field 'locationLogo'", ImageView.class);
    target.watermarkLayout = Utils.findRequiredViewAsType(source, R.id.watermarkLayout, "field 'watermarkLayout'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    WebViewActivity target = this.target;
    // A second unbind throws, because target is cleared on the first call before the fields are
    // nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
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
