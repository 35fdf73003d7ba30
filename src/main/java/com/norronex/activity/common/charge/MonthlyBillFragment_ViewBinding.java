/*
 * Resolves the title, total, four menu items and list of MonthlyBillFragment under the fragment's
 * root view and stores them in its fields. unbind nulls the same seven fields and this binding's
 * own target reference. No click listeners are set here, so nothing else needs releasing.
 */
package com.norronex.activity.common.charge;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norronex.commonview.BlockMenuItem;
import com.aldemex.wyguide.R;

/**
 * Binds the views of MonthlyBillFragment from its root view.
 */
public class MonthlyBillFragment_ViewBinding implements Unbinder {
  private MonthlyBillFragment target;

  /**
   * There is no decor-view constructor; the caller passes the fragment's inflated view, and each
   * of the seven views must exist there or the lookup throws.
   */
  @UiThread
  public MonthlyBillFragment_ViewBinding(MonthlyBillFragment target, View source) {
    this.target = target;

    target.titleTv = Utils.findRequiredViewAsType(source, R.id.titleTv, "field 'titleTv'", TextView.class);
    target.totalTv = Utils.findRequiredViewAsType(source, R.id.totalTv, "field 'totalTv'", TextView.class);
    target.qrCodeMenu = Utils.findRequiredViewAsType(source, R.id.qrCodeMenu, "field 'qrCodeMenu'", BlockMenuItem.class);
    target.bankMenu = Utils.findRequiredViewAsType(source, R.id.bankMenu, "field 'bankMenu'", BlockMenuItem.class);
    target.suspendMenu = Utils.findRequiredViewAsType(source, R.id.suspendMenu, "field 'suspendMenu'", BlockMenuItem.class);
    target.refundMenu = Utils.findRequiredViewAsType(source, R.id.refundMenu, "field 'refundMenu'", BlockMenuItem.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MonthlyBillFragment target = this.target;
    // Throws on a repeated unbind, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleTv = null;
    target.totalTv = null;
    target.qrCodeMenu = null;
    target.bankMenu = null;
    target.suspendMenu = null;
    target.refundMenu = null;
    target.recyclerView = null;
  }
}
