/*
 * Binds WelcomeHomeActivity's views: the constructor finds each id under the given root, casts it
 * into the activity's field and routes both buttons to onViewClicked. unbind reverses all of this
 * and may run only once.
 */
package com.norronex.activity.common.welcomeHome;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hedan.textdrawablelibrary.TextViewDrawable;
import com.aldemex.wyguide.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class WelcomeHomeActivity_ViewBinding implements Unbinder {
  private WelcomeHomeActivity target;

  /**
   * The clicked views are kept so that unbind can detach their listeners.
   */
  private View view7f0a0249;

  private View view7f0a04d5;

  /**
   * Uses the window's decor view as root, so any view in the activity's content can be found.
   */
  public WelcomeHomeActivity_ViewBinding(WelcomeHomeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public WelcomeHomeActivity_ViewBinding(final WelcomeHomeActivity target, View source) {
    this.target = target;

    View view;
    // Fails at bind time if the id is absent; the description string names the field and method in
    // that error.
    view = Utils.findRequiredView(source, R.id.cancel_welcome, "field 'cancelWelcome' and method 'onViewClicked'");
    target.cancelWelcome = Utils.castView(view, R.id.cancel_welcome, "field 'cancelWelcome'", LinearLayout.class);
    view7f0a0249 = view;
    // DebouncingOnClickListener drops clicks that arrive before it resets on the next frame, so a
    // double tap does not send two requests or open two screens.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.go_welcome, "field 'goWelcome' and method 'onViewClicked'");
    target.goWelcome = Utils.castView(view, R.id.go_welcome, "field 'goWelcome'", LinearLayout.class);
    view7f0a04d5 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.zhuhuImage = Utils.findRequiredViewAsType(source, R.id.zhuhu_image, "field 'zhuhuImage'", CircleImageView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.nameTag = Utils.findRequiredViewAsType(source, R.id.name_tag, "field 'nameTag'", TextView.class);
    target.customLayout = Utils.findRequiredViewAsType(source, R.id.custom_layout, "field 'customLayout'", LinearLayout.class);
    target.fangkeName = Utils.findRequiredViewAsType(source, R.id.fangke_name, "field 'fangkeName'", TextView.class);
    target.fangkeNameTag = Utils.findRequiredViewAsType(source, R.id.fangke_name_tag, "field 'fangkeNameTag'", TextView.class);
    target.fangkeLinearlayout = Utils.findRequiredViewAsType(source, R.id.fangke_linearlayout, "field 'fangkeLinearlayout'", LinearLayout.class);
    target.fangkeReason = Utils.findRequiredViewAsType(source, R.id.fangke_reason, "field 'fangkeReason'", TextViewDrawable.class);
    target.fangkeLayout = Utils.findRequiredViewAsType(source, R.id.fangke_layout, "field 'fangkeLayout'", ConstraintLayout.class);
  }

  @Override
  public void unbind() {
    WelcomeHomeActivity target = this.target;
    // A second unbind throws here. target is cleared before the fields, so every later call hits
    // this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cancelWelcome = null;
    target.goWelcome = null;
    target.zhuhuImage = null;
    target.name = null;
    target.nameTag = null;
    target.customLayout = null;
    target.fangkeName = null;
    target.fangkeNameTag = null;
    target.fangkeLinearlayout = null;
    target.fangkeReason = null;
    target.fangkeLayout = null;

    view7f0a0249.setOnClickListener(null);
    view7f0a0249 = null;
    view7f0a04d5.setOnClickListener(null);
    view7f0a04d5 = null;
  }
}
