/*
 * Binds WelcomeHomeActivity's view fields and attaches its two click handlers. The cancel_welcome
 * and go_welcome views both send clicks to target.onViewClicked through a
 * DebouncingOnClickListener, which ignores rapid repeat clicks. Those two views are also kept in
 * this binder, so unbind can detach their listeners after the target fields are nulled. All other
 * views are only looked up and cast, the same way as in the detail screen's binder.
 */
package com.norronex.activity.welcomeHome;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hedan.textdrawablelibrary.TextViewDrawable;
import com.aldemex.wyguide.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class WelcomeHomeActivity_ViewBinding implements Unbinder {
  private WelcomeHomeActivity target;

  /**
   * Held only so unbind can remove the listener. The matching target field is already null by
   * then, so it can't be used for that.
   */
  private View cancelWelcomeView;

  private View goWelcomeView;

  @UiThread
  public WelcomeHomeActivity_ViewBinding(WelcomeHomeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WelcomeHomeActivity_ViewBinding(final WelcomeHomeActivity target, View source) {
    this.target = target;

    View view;
    // The view is fetched once untyped and reused for the listener. castView then checks its class
    // separately for the field, with its own error text.
    view = Utils.findRequiredView(source, R.id.cancel_welcome, "field 'cancelWelcome' and method 'onViewClicked'");
    target.cancelWelcome = Utils.castView(view, R.id.cancel_welcome, "field 'cancelWelcome'", LinearLayout.class);
    cancelWelcomeView = view;
    // The listener captures the final target and passes the clicked view on. onViewClicked can
    // then tell the two buttons apart by the view's id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.go_welcome, "field 'goWelcome' and method 'onViewClicked'");
    target.goWelcome = Utils.castView(view, R.id.go_welcome, "field 'goWelcome'", LinearLayout.class);
    goWelcomeView = view;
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
    // fangkeReason is bound as TextViewDrawable, so the layout's view with this id must be that
    // class or the cast throws.
    target.fangkeReason = Utils.findRequiredViewAsType(source, R.id.fangke_reason, "field 'fangkeReason'", TextViewDrawable.class);
    target.fangkeLayout = Utils.findRequiredViewAsType(source, R.id.fangke_layout, "field 'fangkeLayout'", ConstraintLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WelcomeHomeActivity target = this.target;
    // Throws if called twice, because the first call sets target to null.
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

    // Removing the listeners ends the references that the anonymous listeners, which hold the
    // activity, keep from these views.
    cancelWelcomeView.setOnClickListener(null);
    cancelWelcomeView = null;
    goWelcomeView.setOnClickListener(null);
    goWelcomeView = null;
  }
}
