/*
 * Binds the two views of AccountCancelDialogActivity by id, either from its decor view or from a
 * given root, and clears them again on unbind. findRequiredViewAsType fails when a view with that
 * id is missing or has another type, so the layout must contain both. unbind may run only once,
 * because a second call throws after target has been cleared.
 */
package com.norronex.activity.user;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.shuto.aldemex.aurora.R;

public class AccountCancelDialogActivity_ViewBinding implements Unbinder {
  private AccountCancelDialogActivity target;

  public AccountCancelDialogActivity_ViewBinding(AccountCancelDialogActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public AccountCancelDialogActivity_ViewBinding(AccountCancelDialogActivity target, View source) {
    this.target = target;

    target.mListView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mListView'", RecyclerView.class);
    target.sureTv = Utils.findRequiredViewAsType(source, R.id.sure_tv, "field 'sureTv'", TextView.class);
  }

  @Override
  public void unbind() {
    AccountCancelDialogActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mListView = null;
    target.sureTv = null;
  }
}
