/*
 * Binds the payment detail activity's views by resource id and routes clicks on the prepay layout
 * to onViewClick through a debouncing listener. unbind clears those fields and the click listener,
 * and calling it a second time throws.
 */
package com.norronex.activity.common.paymentNotice;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.aldemex.wyguide.R;

public class PaymentHouseDetailsActivity_ViewBinding implements Unbinder {
  private PaymentHouseDetailsActivity target;

  /**
   * Held only so that unbind can remove the click listener set on it.
   */
  private View prepayLayoutView;

  public PaymentHouseDetailsActivity_ViewBinding(PaymentHouseDetailsActivity target) {
    // Uses the window's decor view as the root, so the activity's content view must already be set
    // before binding.
    this(target, target.getWindow().getDecorView());
  }

  public PaymentHouseDetailsActivity_ViewBinding(final PaymentHouseDetailsActivity target,
      View source) {
    this.target = target;

    View view;
    // Required lookups throw if the id is missing from the layout. The description string names
    // the field and method for that error.
    view = Utils.findRequiredView(source, R.id.prepay_layout, "field 'mPrepayLayout' and method 'onViewClick'");
    target.mPrepayLayout = Utils.castView(view, R.id.prepay_layout, "field 'mPrepayLayout'", ConstraintLayout.class);
    prepayLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    target.mPrepayValueTv = Utils.findRequiredViewAsType(source, R.id.prepay_value_tv, "field 'mPrepayValueTv'", TextView.class);
    target.mCollectLayout = Utils.findRequiredViewAsType(source, R.id.collect_layout, "field 'mCollectLayout'", ConstraintLayout.class);
    target.mCollectValueTv = Utils.findRequiredViewAsType(source, R.id.collect_value_tv, "field 'mCollectValueTv'", TextView.class);
    target.mElectronicReceiptLayout = Utils.findRequiredViewAsType(source, R.id.electronic_receipt_layout, "field 'mElectronicReceiptLayout'", ConstraintLayout.class);
  }

  @Override
  public void unbind() {
    PaymentHouseDetailsActivity target = this.target;
    // target is cleared first, so a second unbind fails here instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPrepayLayout = null;
    target.mPrepayValueTv = null;
    target.mCollectLayout = null;
    target.mCollectValueTv = null;
    target.mElectronicReceiptLayout = null;

    prepayLayoutView.setOnClickListener(null);
    prepayLayoutView = null;
  }
}
