/*
 * Wires nine views of the payment success screen into its fields by id: six value texts, two label
 * texts and the content layout. Views are looked up in the window's decor view unless a root view
 * is passed. Every lookup is required, so a layout that lacks any of these ids fails at bind time
 * rather than later. Unbind nulls every field and the target, and may be called only once.
 */
package com.norronex.activity.common.paymentNotice;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aldemex.wyguide.R;

public class PaymentSuccessActivity_ViewBinding implements Unbinder {
  private PaymentSuccessActivity target;

  @UiThread
  public PaymentSuccessActivity_ViewBinding(PaymentSuccessActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PaymentSuccessActivity_ViewBinding(PaymentSuccessActivity target, View source) {
    this.target = target;

    target.mTvHouse = Utils.findRequiredViewAsType(source, R.id.result_house_value, "field 'mTvHouse'", TextView.class);
    target.mTvMoney = Utils.findRequiredViewAsType(source, R.id.result_money_value, "field 'mTvMoney'", TextView.class);
    target.mTvPayType = Utils.findRequiredViewAsType(source, R.id.result_pay_type_value, "field 'mTvPayType'", TextView.class);
    target.mTvPhone = Utils.findRequiredViewAsType(source, R.id.result_phone_value, "field 'mTvPhone'", TextView.class);
    target.mTvTime = Utils.findRequiredViewAsType(source, R.id.result_timne_value, "field 'mTvTime'", TextView.class);
    target.mTvID = Utils.findRequiredViewAsType(source, R.id.result_id_value, "field 'mTvID'", TextView.class);
    target.mTvHouseTip = Utils.findRequiredViewAsType(source, R.id.result_house, "field 'mTvHouseTip'", TextView.class);
    target.mTvMoneytip = Utils.findRequiredViewAsType(source, R.id.result_money, "field 'mTvMoneytip'", TextView.class);
    // The content root is typed as ConstraintLayout, so the layout's pay_layout view must be one
    // or the cast fails.
    target.mContentLayout = Utils.findRequiredViewAsType(source, R.id.pay_layout, "field 'mContentLayout'", ConstraintLayout.class);
  }

  @Override
  public void unbind() {
    PaymentSuccessActivity target = this.target;
    // Guards against a double unbind: after the first call target is null, so a repeat throws
    // instead of touching stale fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvHouse = null;
    target.mTvMoney = null;
    target.mTvPayType = null;
    target.mTvPhone = null;
    target.mTvTime = null;
    target.mTvID = null;
    target.mTvHouseTip = null;
    target.mTvMoneytip = null;
    target.mContentLayout = null;
  }
}
