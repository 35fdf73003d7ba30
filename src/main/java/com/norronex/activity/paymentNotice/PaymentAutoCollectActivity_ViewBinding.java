/*
 * Connects PaymentAutoCollectActivity's fields and its onViewClick handler to views found by id,
 * and undoes that in unbind. The one-argument constructor searches from the window's decor view.
 * Both share buttons get a DebouncingOnClickListener that forwards to onViewClick. Those buttons
 * are also kept in fields so unbind can remove their listeners.
 */
package com.norronex.activity.paymentNotice;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.aldemex.wyguide.R;

public class PaymentAutoCollectActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind is detected.
   */
  private PaymentAutoCollectActivity target;

  /**
   * Kept only so unbind can remove this view's click listener.
   */
  private View view7f0a0cd3;

  private View view7f0a0930;

  public PaymentAutoCollectActivity_ViewBinding(PaymentAutoCollectActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public PaymentAutoCollectActivity_ViewBinding(final PaymentAutoCollectActivity target,
      View source) {
    this.target = target;

    View view;
    target.mHouseNameTv = Utils.findRequiredViewAsType(source, R.id.house_name_tv, "field 'mHouseNameTv'", TextView.class);
    target.mQrCodeImg = Utils.findRequiredViewAsType(source, R.id.qr_code_img, "field 'mQrCodeImg'", ImageView.class);
    // findRequiredView throws if the id is absent, and the description string names the field and
    // method in that error.
    view = Utils.findRequiredView(source, R.id.share_btn, "field 'mShareBtn' and method 'onViewClick'");
    target.mShareBtn = Utils.castView(view, R.id.share_btn, "field 'mShareBtn'", Button.class);
    view7f0a0cd3 = view;
    // The debouncing listener drops repeat clicks that arrive in quick succession, so a double tap
    // does not share twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.payment_share_wxwork, "field 'mShareWxworkBtn' and method 'onViewClick'");
    target.mShareWxworkBtn = Utils.castView(view, R.id.payment_share_wxwork, "field 'mShareWxworkBtn'", Button.class);
    view7f0a0930 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    PaymentAutoCollectActivity target = this.target;
    // Calling unbind a second time throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mHouseNameTv = null;
    target.mQrCodeImg = null;
    target.mShareBtn = null;
    target.mShareWxworkBtn = null;

    // Removing the listeners stops the views from holding references back to the activity.
    view7f0a0cd3.setOnClickListener(null);
    view7f0a0cd3 = null;
    view7f0a0930.setOnClickListener(null);
    view7f0a0930 = null;
  }
}
