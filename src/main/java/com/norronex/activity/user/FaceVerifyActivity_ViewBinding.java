/*
 * Binds FaceVerifyActivity's seven view fields by id from a view tree and sets them back to null
 * on unbind.
 */
package com.norronex.activity.user;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aldemex.wyguide.R;

public class FaceVerifyActivity_ViewBinding implements Unbinder {
  private FaceVerifyActivity target;

  @UiThread
  public FaceVerifyActivity_ViewBinding(FaceVerifyActivity target) {
    // Searches the activity's whole decor view, so the content view must already be set when this
    // constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FaceVerifyActivity_ViewBinding(FaceVerifyActivity target, View source) {
    this.target = target;

    // Each required lookup throws if the id is missing or the view has a different type; the
    // quoted field name is used in that error message.
    target.privateLayout = Utils.findRequiredViewAsType(source, R.id.private_layout, "field 'privateLayout'", LinearLayout.class);
    target.startBtn = Utils.findRequiredViewAsType(source, R.id.startBtn, "field 'startBtn'", Button.class);
    target.defaultLayout = Utils.findRequiredView(source, R.id.defaultLayout, "field 'defaultLayout'");
    target.nofaceLayout = Utils.findRequiredView(source, R.id.nofaceLayout, "field 'nofaceLayout'");
    target.errorTv = Utils.findRequiredViewAsType(source, R.id.errorTv, "field 'errorTv'", TextView.class);
    target.checkBox = Utils.findRequiredViewAsType(source, R.id.check_box, "field 'checkBox'", CheckBox.class);
    target.tv = Utils.findRequiredViewAsType(source, R.id.tv, "field 'tv'", TextView.class);
  }

  @Override
  public void unbind() {
    FaceVerifyActivity target = this.target;
    // target is cleared first, so a second unbind fails with this exception instead of clearing
    // the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.privateLayout = null;
    target.startBtn = null;
    target.defaultLayout = null;
    target.nofaceLayout = null;
    target.errorTv = null;
    target.checkBox = null;
    target.tv = null;
  }
}
