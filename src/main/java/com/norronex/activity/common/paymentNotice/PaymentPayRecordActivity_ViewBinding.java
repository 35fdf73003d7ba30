/*
 * Binds PaymentPayRecordActivity's list and empty layout by id under a root view, by default the
 * window's decor view. unbind clears both fields and forgets the target, so a second unbind throws
 * IllegalStateException.
 */
package com.norronex.activity.common.paymentNotice;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aldemex.wyguide.R;

public class PaymentPayRecordActivity_ViewBinding implements Unbinder {
  private PaymentPayRecordActivity target;

  public PaymentPayRecordActivity_ViewBinding(PaymentPayRecordActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public PaymentPayRecordActivity_ViewBinding(PaymentPayRecordActivity target, View source) {
    this.target = target;

    // Fails with the quoted field description if the id is missing or has another type.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.record_recycler, "field 'mRecyclerView'", RecyclerView.class);
    target.mEmptyLayout = Utils.findRequiredView(source, R.id.empty_layout, "field 'mEmptyLayout'");
  }

  @Override
  public void unbind() {
    PaymentPayRecordActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mEmptyLayout = null;
  }
}
