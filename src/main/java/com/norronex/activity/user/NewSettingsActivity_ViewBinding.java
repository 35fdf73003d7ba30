/*
 * Binds the settings views to NewSettingsActivity's fields and routes clicks on seven of them to
 * its single onClick, then undoes both on unbind. The constructor looks up every view once, in the
 * window's decor view unless a source view is given. A view that is absent or of the wrong type
 * fails at once with the quoted field text. Each clickable view is also kept in a private field
 * here so unbind can remove its listener, and unbind may run only once.
 */
package com.norronex.activity.user;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norronex.commonview.BlockMenuItem;
import com.norronex.im.wigget.switchbutton.SwitchButton;
import com.aldemex.wyguide.R;

public class NewSettingsActivity_ViewBinding implements Unbinder {
  private NewSettingsActivity target;

  /**
   * The clickable views are held apart from the activity's fields because unbind nulls those first
   * and still needs the views to clear their listeners.
   */
  private View viewClearCacheMenu;

  private View viewThridCollection;

  private View viewPersonalCollection;

  private View viewPushTestMenu;

  private View viewCareModel;

  private View viewSwitchBtnWorkOrderSound;

  private View viewSwitchBtn;

  public NewSettingsActivity_ViewBinding(NewSettingsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public NewSettingsActivity_ViewBinding(final NewSettingsActivity target, View source) {
    this.target = target;

    // Reused for each clickable lookup: the view is found as a plain View, cast into the activity
    // field, stored here and given its listener.
    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    view = Utils.findRequiredView(source, R.id.clearCacheMenu, "field 'clearCacheMenu' and method 'onClick'");
    target.clearCacheMenu = Utils.castView(view, R.id.clearCacheMenu, "field 'clearCacheMenu'", BlockMenuItem.class);
    viewClearCacheMenu = view;
    // The debouncing listener ignores further clicks until the main thread runs a posted
    // re-enable, so a quick double tap reaches onClick once. All seven views share one onClick,
    // which tells them apart by the view it is passed.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.thridCollection, "field 'thridCollection' and method 'onClick'");
    target.thridCollection = Utils.castView(view, R.id.thridCollection, "field 'thridCollection'", BlockMenuItem.class);
    viewThridCollection = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.personalCollection, "field 'personalCollection' and method 'onClick'");
    target.personalCollection = Utils.castView(view, R.id.personalCollection, "field 'personalCollection'", BlockMenuItem.class);
    viewPersonalCollection = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.pushTestMenu, "field 'pushTestMenu' and method 'onClick'");
    target.pushTestMenu = Utils.castView(view, R.id.pushTestMenu, "field 'pushTestMenu'", BlockMenuItem.class);
    viewPushTestMenu = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.careModel, "field 'careModel' and method 'onClick'");
    target.careModel = Utils.castView(view, R.id.careModel, "field 'careModel'", BlockMenuItem.class);
    viewCareModel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mSoundWorkOrderLayout = Utils.findRequiredViewAsType(source, R.id.sound_work_order, "field 'mSoundWorkOrderLayout'", LinearLayout.class);
    // The work-order sound switch is both a field and a click target, while its surrounding layout
    // above is bound as a field only.
    view = Utils.findRequiredView(source, R.id.switch_btn_work_order_sound, "field 'mSoundWorkOrderSwitchBtn' and method 'onClick'");
    target.mSoundWorkOrderSwitchBtn = Utils.castView(view, R.id.switch_btn_work_order_sound, "field 'mSoundWorkOrderSwitchBtn'", SwitchButton.class);
    viewSwitchBtnWorkOrderSound = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.switch_btn, "field 'switchBtn' and method 'onClick'");
    target.switchBtn = Utils.castView(view, R.id.switch_btn, "field 'switchBtn'", SwitchButton.class);
    viewSwitchBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // This id is taken from the butterknife library's R class rather than the app's.
    target.text = Utils.findRequiredViewAsType(source, butterknife.R.id.text, "field 'text'", TextView.class);
    target.botLayout = Utils.findRequiredViewAsType(source, R.id.botLayout, "field 'botLayout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    NewSettingsActivity target = this.target;
    // A second unbind throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.clearCacheMenu = null;
    target.thridCollection = null;
    target.personalCollection = null;
    target.pushTestMenu = null;
    target.careModel = null;
    target.mSoundWorkOrderLayout = null;
    target.mSoundWorkOrderSwitchBtn = null;
    target.switchBtn = null;
    target.text = null;
    target.botLayout = null;

    // Removing the listeners leaves the views with no callback into the activity, which each
    // listener captured as final target.
    viewClearCacheMenu.setOnClickListener(null);
    viewClearCacheMenu = null;
    viewThridCollection.setOnClickListener(null);
    viewThridCollection = null;
    viewPersonalCollection.setOnClickListener(null);
    viewPersonalCollection = null;
    viewPushTestMenu.setOnClickListener(null);
    viewPushTestMenu = null;
    viewCareModel.setOnClickListener(null);
    viewCareModel = null;
    viewSwitchBtnWorkOrderSound.setOnClickListener(null);
    viewSwitchBtnWorkOrderSound = null;
    viewSwitchBtn.setOnClickListener(null);
    viewSwitchBtn = null;
  }
}
