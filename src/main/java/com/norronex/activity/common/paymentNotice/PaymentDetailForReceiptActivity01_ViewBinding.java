/*
 * Binds PaymentDetailForReceiptActivity01's views and click handlers, as a ButterKnife Unbinder.
 * The constructor looks up four required views into the target's fields and casts the submit view.
 * It attaches debounced listeners that call onViewClicked and refresh. unbind reverses this once:
 * it nulls the fields and detaches both listeners.
 */
package com.norronex.activity.common.paymentNotice;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.aldemex.wyguide.R;

/**
 * Binds the views and clicks of PaymentDetailForReceiptActivity01,
 * either from the window's decor view or from a given root.
 */
public class PaymentDetailForReceiptActivity01_ViewBinding implements Unbinder {
  private PaymentDetailForReceiptActivity01 target;

  private View refreshView;

  private View submitView;

  @UiThread
  public PaymentDetailForReceiptActivity01_ViewBinding(PaymentDetailForReceiptActivity01 target) {
    // Uses the whole window as the search root, so the activity's content view must already be set
    // when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PaymentDetailForReceiptActivity01_ViewBinding(final PaymentDetailForReceiptActivity01 target, View source) {
    this.target = target;

    View view;
    // Each findRequired call throws if the id is missing or of another type; the quoted text only
    // names the field in that error.
    target.emptyDataTips = Utils.findRequiredViewAsType(source, R.id.empty_data_tips, "field 'emptyDataTips'", TextView.class);
    target.mRecycler = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecycler'", RecyclerView.class);
    target.totalMoney = Utils.findRequiredViewAsType(source, R.id.total_money, "field 'totalMoney'", TextView.class);
    target.totalMonth = Utils.findRequiredViewAsType(source, R.id.total_month, "field 'totalMonth'", TextView.class);
    view = Utils.findRequiredView(source, R.id.submit, "field 'submit' and method 'onViewClicked'");
    target.submit = Utils.castView(view, R.id.submit, "field 'submit'", TextView.class);
    // Kept so unbind can detach the listener; the cast field alone would be nulled first.
    submitView = view;
    // ButterKnife's DebouncingOnClickListener drops a second click that arrives before the first
    // has been handled, so a double tap submits once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    // The refresh view gets no field on the target, only a click handler, so this private
    // reference is the only one kept.
    view = Utils.findRequiredView(source, R.id.refresh, "method 'refresh'");
    refreshView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.refresh();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PaymentDetailForReceiptActivity01 target = this.target;
    // A second unbind throws instead of silently doing nothing, because target is nulled on the
    // first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.emptyDataTips = null;
    target.mRecycler = null;
    target.totalMoney = null;
    target.totalMonth = null;
    target.submit = null;

    // Removing the listeners drops their references to the target, so the views no longer call
    // into a closed activity.
    refreshView.setOnClickListener(null);
    refreshView = null;
    submitView.setOnClickListener(null);
    submitView = null;
  }
}
