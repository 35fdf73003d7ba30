/*
 * Fills the activity's view fields by finding each layout id in a root view and checking it
 * against the field's type, and clears them all again on unbind. The one-argument constructor uses
 * the activity window's decor view as that root. A binding can be unbound only once; a second call
 * throws.
 */
package com.norronex.activity.common.paymentNotice;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aldemex.wyguide.R;

public class PaymentRefundActivity_ViewBinding implements Unbinder {
  private PaymentRefundActivity target;

  @UiThread
  public PaymentRefundActivity_ViewBinding(PaymentRefundActivity target) {
    // Uses the window's decor view as the root, so every id below is searched in the whole
    // activity layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PaymentRefundActivity_ViewBinding(PaymentRefundActivity target, View source) {
    this.target = target;

    // Each lookup fails with an exception naming the field if its id is missing from the root or
    // the view has another type.
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.result_img, "field 'mTitle'", TextView.class);
    target.mPayAmount = Utils.findRequiredViewAsType(source, R.id.result_tip, "field 'mPayAmount'", TextView.class);
    target.mTvHouse = Utils.findRequiredViewAsType(source, R.id.result_house_value, "field 'mTvHouse'", TextView.class);
    target.mTvPeople = Utils.findRequiredViewAsType(source, R.id.result_money_value, "field 'mTvPeople'", TextView.class);
    target.mTvPayState = Utils.findRequiredViewAsType(source, R.id.result_pay_type_state, "field 'mTvPayState'", TextView.class);
    target.mTvPayType = Utils.findRequiredViewAsType(source, R.id.result_pay_type_value, "field 'mTvPayType'", TextView.class);
    target.mTvTime = Utils.findRequiredViewAsType(source, R.id.result_phone_value, "field 'mTvTime'", TextView.class);
    target.mTvPhone = Utils.findRequiredViewAsType(source, R.id.result_time_value, "field 'mTvPhone'", TextView.class);
    target.mPhoneGroup = Utils.findRequiredViewAsType(source, R.id.phone_group, "field 'mPhoneGroup'", Group.class);
    target.mIdGroup = Utils.findRequiredViewAsType(source, R.id.id_group, "field 'mIdGroup'", Group.class);
    target.mTvGetWaterID = Utils.findRequiredViewAsType(source, R.id.result_id_value, "field 'mTvGetWaterID'", TextView.class);
    target.mTvSerId = Utils.findRequiredViewAsType(source, R.id.result_order_num, "field 'mTvSerId'", TextView.class);
    target.mContentLayout = Utils.findRequiredViewAsType(source, R.id.qr_layout, "field 'mContentLayout'", ViewGroup.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.refund_recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.mListGroup = Utils.findRequiredViewAsType(source, R.id.list_group, "field 'mListGroup'", Group.class);
    target.mRefundGroup = Utils.findRequiredViewAsType(source, R.id.refund_group, "field 'mRefundGroup'", Group.class);
    target.mNameGroup = Utils.findRequiredViewAsType(source, R.id.name_group, "field 'mNameGroup'", Group.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PaymentRefundActivity target = this.target;
    // Clearing target first makes a second unbind fail here instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this point the activity's view fields are null, so async callbacks that touch views
    // must check them first, as getName does.
    target.mTitle = null;
    target.mPayAmount = null;
    target.mTvHouse = null;
    target.mTvPeople = null;
    target.mTvPayState = null;
    target.mTvPayType = null;
    target.mTvTime = null;
    target.mTvPhone = null;
    target.mPhoneGroup = null;
    target.mIdGroup = null;
    target.mTvGetWaterID = null;
    target.mTvSerId = null;
    target.mContentLayout = null;
    target.mRecyclerView = null;
    target.mListGroup = null;
    target.mRefundGroup = null;
    target.mNameGroup = null;
  }
}
