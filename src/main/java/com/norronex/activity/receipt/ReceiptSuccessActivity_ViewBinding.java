/*
 * Connects the receipt-success screen's fields to views in its layout, and the done button's click
 * to onViewClicked, then releases both on unbind. Binding looks up each id under the given root
 * view and fails if a view is missing or has the wrong type.
 */
package com.norronex.activity.receipt;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.aldemex.wyguide.R;

public class ReceiptSuccessActivity_ViewBinding implements Unbinder {
  private ReceiptSuccessActivity target;

  private View doneView;

  @UiThread
  public ReceiptSuccessActivity_ViewBinding(ReceiptSuccessActivity target) {
    // With no root given, the window's decor view is searched, so the content view must already be
    // set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ReceiptSuccessActivity_ViewBinding(final ReceiptSuccessActivity target, View source) {
    this.target = target;

    target.statusImg = Utils.findRequiredViewAsType(source, R.id.status_img, "field 'statusImg'", ImageView.class);
    target.statusTips = Utils.findRequiredViewAsType(source, R.id.status_tips, "field 'statusTips'", TextView.class);
    target.totalMoney = Utils.findRequiredViewAsType(source, R.id.total_money, "field 'totalMoney'", TextView.class);
    target.time = Utils.findRequiredViewAsType(source, R.id.time, "field 'time'", TextView.class);
    target.transactionSerialNumber = Utils.findRequiredViewAsType(source, R.id.transaction_serial_number, "field 'transactionSerialNumber'", TextView.class);
    target.receiptSerialNumber = Utils.findRequiredViewAsType(source, R.id.receipt_serial_number, "field 'receiptSerialNumber'", TextView.class);
    target.campSysNumber = Utils.findRequiredViewAsType(source, R.id.camp_sys_number, "field 'campSysNumber'", TextView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.done, "field 'done' and method 'onViewClicked'");
    target.done = Utils.castView(view, R.id.done, "field 'done'", TextView.class);
    doneView = view;
    // Debouncing listener, so rapid repeated taps are collapsed into one call to onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ReceiptSuccessActivity target = this.target;
    // A second unbind throws, because the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.statusImg = null;
    target.statusTips = null;
    target.totalMoney = null;
    target.time = null;
    target.transactionSerialNumber = null;
    target.receiptSerialNumber = null;
    target.campSysNumber = null;
    target.title = null;
    target.done = null;

    // The listener is removed so the view no longer holds a reference to the screen after
    // unbinding.
    doneView.setOnClickListener(null);
    doneView = null;
  }
}
