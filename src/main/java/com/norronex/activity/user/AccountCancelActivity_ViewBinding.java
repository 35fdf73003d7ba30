/*
 * Fills seven fields on the account-cancel activity: a toolbar, a text view, a check box, a
 * button, a nested scroll view, a linear layout and a tips text view. Each is found by id in the
 * source view and cast to its class. No listeners are attached, so unbind only nulls the target
 * and then those seven fields.
 */
package com.norronex.activity.user;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aldemex.wyguide.R;

public class AccountCancelActivity_ViewBinding implements Unbinder {
  /**
   * The only state this binding holds. It is null after unbind.
   */
  private AccountCancelActivity target;

  public AccountCancelActivity_ViewBinding(AccountCancelActivity target) {
    // The window's decor view is the search root, so the layout must already be set when this
    // runs.
    this(target, target.getWindow().getDecorView());
  }

  public AccountCancelActivity_ViewBinding(AccountCancelActivity target, View source) {
    this.target = target;

    // A missing id or a mismatched class throws here, with the field name in the message.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.tv = Utils.findRequiredViewAsType(source, R.id.tv, "field 'tv'", TextView.class);
    target.checkBox = Utils.findRequiredViewAsType(source, R.id.check_box, "field 'checkBox'", CheckBox.class);
    target.startBtn = Utils.findRequiredViewAsType(source, R.id.startBtn, "field 'startBtn'", Button.class);
    target.nestedScrollView = Utils.findRequiredViewAsType(source, R.id.nestedScrollView, "field 'nestedScrollView'", NestedScrollView.class);
    // Snake-case layout ids map to camel-case fields: private_layout to privateLayout and
    // public_tips to publicTips.
    target.privateLayout = Utils.findRequiredViewAsType(source, R.id.private_layout, "field 'privateLayout'", LinearLayout.class);
    target.publicTips = Utils.findRequiredViewAsType(source, R.id.public_tips, "field 'publicTips'", TextView.class);
  }

  @Override
  public void unbind() {
    AccountCancelActivity target = this.target;
    // A second unbind throws because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the activity release its views after unbind.
    target.toolbar = null;
    target.tv = null;
    target.checkBox = null;
    target.startBtn = null;
    target.nestedScrollView = null;
    target.privateLayout = null;
    target.publicTips = null;
  }
}
