/*
 * Connects the receipt screen's views to its fields and routes clicks on the two payment option
 * rows and the submit button to onViewClicked. Views are found in the window's decor view unless a
 * root is passed, and every lookup is required. Unbind clears the fields and also removes the
 * three click listeners, whose handlers hold the target.
 */
package com.norronex.activity.common.paymentNotice;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.aldemex.wyguide.R;

public class PropertyReceiptActivity_ViewBinding implements Unbinder {
  private PropertyReceiptActivity target;

  /**
   * Kept only so unbind can remove the listeners set on these views.
   */
  private View weixinReceptionView;
  private View zhifubaoReceptionView;
  private View submitView;

  @UiThread
  public PropertyReceiptActivity_ViewBinding(PropertyReceiptActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PropertyReceiptActivity_ViewBinding(final PropertyReceiptActivity target,
      View source) {
    this.target = target;

    target.totalMoney = Utils.findRequiredViewAsType(source, R.id.total_money, "field 'totalMoney'", TextView.class);
    target.projectHouseTv = Utils.findRequiredViewAsType(source, R.id.project_house_tv, "field 'projectHouseTv'", TextView.class);
    target.contactName = Utils.findRequiredViewAsType(source, R.id.contact_name, "field 'contactName'", EditText.class);
    target.contactPhone = Utils.findRequiredViewAsType(source, R.id.contact_phone, "field 'contactPhone'", EditText.class);
    // One lookup serves both the field and the click handler, so the view is found once and then
    // cast to LinearLayout.
    View view = Utils.findRequiredView(source, R.id.weixin_reception, "field 'weixinReception' and method 'onViewClicked'");
    target.weixinReception = Utils.castView(view, R.id.weixin_reception, "field 'weixinReception'", LinearLayout.class);
    weixinReceptionView = view;
    // The debouncing listener drops further clicks until it re-enables itself, so fast repeated
    // taps don't start duplicate verification calls.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.zhifubao_reception, "field 'zhifubaoReception' and method 'onViewClicked'");
    target.zhifubaoReception = Utils.castView(view, R.id.zhifubao_reception, "field 'zhifubaoReception'", LinearLayout.class);
    zhifubaoReceptionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mRecycler = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecycler'", RecyclerView.class);
    // Submit has a handler but no field, so the view is kept only in submitView.
    view = Utils.findRequiredView(source, R.id.submit, "method 'onViewClicked'");
    submitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    PropertyReceiptActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a second unbind throw.
    this.target = null;

    target.totalMoney = null;
    target.projectHouseTv = null;
    target.contactName = null;
    target.contactPhone = null;
    target.weixinReception = null;
    target.zhifubaoReception = null;
    target.mRecycler = null;

    // Removing the listeners drops the anonymous handlers that capture target, so the views no
    // longer hold the activity.
    weixinReceptionView.setOnClickListener(null);
    weixinReceptionView = null;
    zhifubaoReceptionView.setOnClickListener(null);
    zhifubaoReceptionView = null;
    submitView.setOnClickListener(null);
    submitView = null;
  }
}
