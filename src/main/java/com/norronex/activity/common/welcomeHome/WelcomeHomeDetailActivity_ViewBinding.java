/*
 * Wires WelcomeHomeDetailActivity's @BindView fields to views under a root view, and clears them
 * again on unbind. The one-argument constructor uses the window's decor view as the root. The
 * two-argument one resolves each id with Utils.findRequiredViewAsType, which checks that the view
 * is present and of the right class. unbind clears target first, so the binding can be released
 * only once.
 */
package com.norronex.activity.common.welcomeHome;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aldemex.wyguide.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class WelcomeHomeDetailActivity_ViewBinding implements Unbinder {
  /**
   * The only state this class holds. It is non-null from construction until unbind, and unbind
   * uses it as the guard against a second call.
   */
  private WelcomeHomeDetailActivity target;

  @UiThread
  public WelcomeHomeDetailActivity_ViewBinding(WelcomeHomeDetailActivity target) {
    // The decor view contains the content view, so every id from the activity layout is reachable.
    // This means the constructor must run after setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WelcomeHomeDetailActivity_ViewBinding(WelcomeHomeDetailActivity target, View source) {
    this.target = target;

    // The quoted text names the field in the exception thrown when the id is missing or has
    // another class. Binding stops at the first such failure.
    target.returnHomeTime = Utils.findRequiredViewAsType(source, R.id.return_home_time, "field 'returnHomeTime'", TextView.class);
    target.zhuhuImg = Utils.findRequiredViewAsType(source, R.id.zhuhu_img, "field 'zhuhuImg'", CircleImageView.class);
    target.zhuhuName = Utils.findRequiredViewAsType(source, R.id.zhuhu_name, "field 'zhuhuName'", TextView.class);
    target.fangkeName = Utils.findRequiredViewAsType(source, R.id.fangke_name, "field 'fangkeName'", TextView.class);
    target.fangkeNameTag = Utils.findRequiredViewAsType(source, R.id.fangke_name_tag, "field 'fangkeNameTag'", TextView.class);
    target.fangkeLinearlayout = Utils.findRequiredViewAsType(source, R.id.fangke_linearlayout, "field 'fangkeLinearlayout'", LinearLayout.class);
    target.fangkeReason = Utils.findRequiredViewAsType(source, R.id.fangke_reason, "field 'fangkeReason'", TextView.class);
    target.fangkeLayout = Utils.findRequiredViewAsType(source, R.id.fangke_layout, "field 'fangkeLayout'", ConstraintLayout.class);
    target.returnHomeLayout = Utils.findRequiredViewAsType(source, R.id.return_home_layout, "field 'returnHomeLayout'", LinearLayout.class);
    target.customerTips = Utils.findRequiredViewAsType(source, R.id.customer_tips, "field 'customerTips'", TextView.class);
    target.zhuhuImage2 = Utils.findRequiredViewAsType(source, R.id.zhuhu_image2, "field 'zhuhuImage2'", CircleImageView.class);
    target.zhuhuNameHouse = Utils.findRequiredViewAsType(source, R.id.zhuhu_name_house, "field 'zhuhuNameHouse'", TextView.class);
    target.zhuhuPhone = Utils.findRequiredViewAsType(source, R.id.zhuhu_phone, "field 'zhuhuPhone'", TextView.class);
    target.customLayout = Utils.findRequiredViewAsType(source, R.id.custom_layout, "field 'customLayout'", ConstraintLayout.class);
    target.customLayoutTitle = Utils.findRequiredViewAsType(source, R.id.custom_layout_title, "field 'customLayoutTitle'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WelcomeHomeDetailActivity target = this.target;
    // A second unbind finds target already null and throws instead of clearing fields silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field drops the activity's references to its views. The ScrollTextView fields
    // are bound by hand, so they are not cleared here.
    target.returnHomeTime = null;
    target.zhuhuImg = null;
    target.zhuhuName = null;
    target.fangkeName = null;
    target.fangkeNameTag = null;
    target.fangkeLinearlayout = null;
    target.fangkeReason = null;
    target.fangkeLayout = null;
    target.returnHomeLayout = null;
    target.customerTips = null;
    target.zhuhuImage2 = null;
    target.zhuhuNameHouse = null;
    target.zhuhuPhone = null;
    target.customLayout = null;
    target.customLayoutTitle = null;
  }
}
