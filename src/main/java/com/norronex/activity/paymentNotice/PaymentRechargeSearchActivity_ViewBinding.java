/*
 * Butter Knife view binding for PaymentRechargeSearchActivity. It finds the required views under a
 * root view, casts them into the activity's fields, and routes clicks on the cancel and clear
 * views to onViewClicked through debouncing listeners. unbind clears those fields and listeners
 * and can run only once.
 */
package com.norronex.activity.paymentNotice;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.aldemex.wyguide.R;

public class PaymentRechargeSearchActivity_ViewBinding implements Unbinder {
  private PaymentRechargeSearchActivity target;

  /**
   * The clickable views are kept here so that unbind can detach their listeners after the
   * activity's fields are nulled.
   */
  private View cancelTvView;
  private View clearImgView;

  public PaymentRechargeSearchActivity_ViewBinding(PaymentRechargeSearchActivity target) {
    // Binding with only the activity uses its window decor view as the root to search.
    this(target, target.getWindow().getDecorView());
  }

  public PaymentRechargeSearchActivity_ViewBinding(final PaymentRechargeSearchActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView fails with the given description if the id is absent, so a layout without
    // this view stops binding at once.
    view = Utils.findRequiredView(source, R.id.cancel_tv, "field 'mCancelTv' and method 'onViewClicked'");
    target.mCancelTv = Utils.castView(view, R.id.cancel_tv, "field 'mCancelTv'", TextView.class);
    cancelTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mSearchEdit = Utils.findRequiredViewAsType(source, R.id.search_edit, "field 'mSearchEdit'", EditText.class);
    view = Utils.findRequiredView(source, R.id.clear_img, "field 'mClearImg' and method 'onViewClicked'");
    target.mClearImg = Utils.castView(view, R.id.clear_img, "field 'mClearImg'", ImageView.class);
    clearImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // This id comes from another module's R class, so the layout must contain a view with that
    // library's recycler_view id.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, cn.shuto.aldemex.aurora.R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    PaymentRechargeSearchActivity target = this.target;
    // A second unbind throws, because target is set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCancelTv = null;
    target.mSearchEdit = null;
    target.mClearImg = null;
    target.mRecyclerView = null;

    cancelTvView.setOnClickListener(null);
    cancelTvView = null;
    clearImgView.setOnClickListener(null);
    clearImgView = null;
  }
}
