/*
 * Fills four fields of PaymentQRCodeNewActivity from the root view when constructed: the QR image
 * plus the amount, time and serial number texts. It sets no click listeners. unbind nulls the four
 * fields and rejects a second call. The one-argument form searches the decor view, so the layout
 * must already be inflated.
 */
package com.norronex.activity.receipt;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aldemex.wyguide.R;

/**
 * Binds the views of PaymentQRCodeNewActivity,
 * either from the window's decor view or from a given root.
 */
public class PaymentQRCodeNewActivity_ViewBinding implements Unbinder {
  private PaymentQRCodeNewActivity target;

  @UiThread
  public PaymentQRCodeNewActivity_ViewBinding(PaymentQRCodeNewActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PaymentQRCodeNewActivity_ViewBinding(PaymentQRCodeNewActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or holds a different view type, so the layout and
    // these fields must match.
    target.ivQrCode = Utils.findRequiredViewAsType(source, R.id.iv_qr_code, "field 'ivQrCode'", ImageView.class);
    target.totalMoney = Utils.findRequiredViewAsType(source, R.id.total_money, "field 'totalMoney'", TextView.class);
    target.transactionTime = Utils.findRequiredViewAsType(source, R.id.transaction_time, "field 'transactionTime'", TextView.class);
    target.transactionSerialNumber = Utils.findRequiredViewAsType(source, R.id.transaction_serial_number, "field 'transactionSerialNumber'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PaymentQRCodeNewActivity target = this.target;
    // Nulling target first makes a repeated unbind throw instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivQrCode = null;
    target.totalMoney = null;
    target.transactionTime = null;
    target.transactionSerialNumber = null;
  }
}
