/*
 * Binds nine views of the account settings activity. Six of them, five BlockMenuItem views and one
 * TextView, get debouncing click listeners. The toolbar, sipcallInfo and publicTips are only
 * stored. All six clickable views call the same onClick with the clicked view, so the activity
 * must tell them apart from that argument. The binding keeps its own reference to each clickable
 * view so unbind can remove the listeners after the activity's fields are cleared. A second unbind
 * throws.
 */
package com.norronex.activity.user;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norronex.commonview.BlockMenuItem;
import com.aldemex.wyguide.R;

public class AccountDeviceActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared in unbind, which is how a second unbind is detected.
   */
  private AccountDeviceActivity target;

  /**
   * These six View fields exist only so unbind can detach each listener. The order they are
   * declared in does not affect binding.
   */
  private View viewChangePhoneMenu;

  private View viewChangePasswordMenu;

  private View viewMyPhoneMenu;

  private View viewCancelAccount;

  private View viewOauthPhone;

  private View viewOauthRecords;

  public AccountDeviceActivity_ViewBinding(AccountDeviceActivity target) {
    // Binds against the decor view, which covers the whole activity layout.
    this(target, target.getWindow().getDecorView());
  }

  public AccountDeviceActivity_ViewBinding(final AccountDeviceActivity target, View source) {
    this.target = target;

    // One local is reused for each clickable view: find it, cast it into the field, keep it, then
    // attach the listener.
    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    // If oauthPhone is missing from the layout, this throws and names both the field and the
    // onClick method.
    view = Utils.findRequiredView(source, R.id.oauthPhone, "field 'oauthPhone' and method 'onClick'");
    target.oauthPhone = Utils.castView(view, R.id.oauthPhone, "field 'oauthPhone'", BlockMenuItem.class);
    viewOauthPhone = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Passes the clicked view itself, so onClick can tell the six sources apart, for example
        // by id.
        target.onClick(p0);
      }
    });
    // Same steps as for oauthPhone, sending clicks to the same onClick.
    view = Utils.findRequiredView(source, R.id.oauthRecords, "field 'oauthRecords' and method 'onClick'");
    target.oauthRecords = Utils.castView(view, R.id.oauthRecords, "field 'oauthRecords'", BlockMenuItem.class);
    viewOauthRecords = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // A third BlockMenuItem is found and wired like the two above.
    view = Utils.findRequiredView(source, R.id.changePhoneMenu, "field 'changePhoneMenu' and method 'onClick'");
    target.changePhoneMenu = Utils.castView(view, R.id.changePhoneMenu, "field 'changePhoneMenu'", BlockMenuItem.class);
    viewChangePhoneMenu = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.changePasswordMenu, "field 'changePasswordMenu' and method 'onClick'");
    target.changePasswordMenu = Utils.castView(view, R.id.changePasswordMenu, "field 'changePasswordMenu'", BlockMenuItem.class);
    viewChangePasswordMenu = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // cancelAccount is the only clickable view cast to TextView, not to BlockMenuItem.
    view = Utils.findRequiredView(source, R.id.cancelAccount, "field 'cancelAccount' and method 'onClick'");
    target.cancelAccount = Utils.castView(view, R.id.cancelAccount, "field 'cancelAccount'", TextView.class);
    viewCancelAccount = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.myPhoneMenu, "field 'myPhoneMenu' and method 'onClick'");
    target.myPhoneMenu = Utils.castView(view, R.id.myPhoneMenu, "field 'myPhoneMenu'", BlockMenuItem.class);
    viewMyPhoneMenu = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // sipcallInfo and publicTips get no listener, so unbind only nulls them.
    target.sipcallInfo = Utils.findRequiredViewAsType(source, R.id.sipcall_info_tv, "field 'sipcallInfo'", TextView.class);
    target.publicTips = Utils.findRequiredViewAsType(source, R.id.public_tips, "field 'publicTips'", TextView.class);
  }

  @Override
  public void unbind() {
    AccountDeviceActivity target = this.target;
    // Throws on a repeated unbind, once the target has been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // All nine fields are cleared before any listener is removed. Both steps only read the
    // binding's own saved views.
    target.toolbar = null;
    target.oauthPhone = null;
    target.oauthRecords = null;
    target.changePhoneMenu = null;
    target.changePasswordMenu = null;
    target.cancelAccount = null;
    target.myPhoneMenu = null;
    target.sipcallInfo = null;
    target.publicTips = null;

    // Each of the six listeners is removed, so none keeps the activity reachable.
    viewChangePhoneMenu.setOnClickListener(null);
    viewChangePhoneMenu = null;
    viewChangePasswordMenu.setOnClickListener(null);
    viewChangePasswordMenu = null;
    viewMyPhoneMenu.setOnClickListener(null);
    viewMyPhoneMenu = null;
    viewCancelAccount.setOnClickListener(null);
    viewCancelAccount = null;
    viewOauthPhone.setOnClickListener(null);
    viewOauthPhone = null;
    viewOauthRecords.setOnClickListener(null);
    viewOauthRecords = null;
  }
}
