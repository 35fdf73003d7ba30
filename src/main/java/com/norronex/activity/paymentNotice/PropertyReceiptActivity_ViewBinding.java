/*
 * Connects PropertyReceiptActivity to its layout: the constructor finds each view by id and stores
 * it in the activity's fields. Both payment buttons get click listeners that call onViewClicked.
 * unbind clears those fields and listeners, and it may run only once.
 */
package com.norronex.activity.paymentNotice;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.aldemex.wyguide.R;

public class PropertyReceiptActivity_ViewBinding implements Unbinder {
  private PropertyReceiptActivity target;

  private View weixinReceptionView;
  private View zhifubaoReceptionView;

  @UiThread
  public PropertyReceiptActivity_ViewBinding(PropertyReceiptActivity target) {
    // Uses the window's decor view as the search root, so ids anywhere in the activity's content
    // are found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PropertyReceiptActivity_ViewBinding(final PropertyReceiptActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view has a different type; the
    // quoted text names the field in that error.
    target.totalMoney = Utils.findRequiredViewAsType(source, R.id.total_money, "field 'totalMoney'", TextView.class);
    target.projectHouseTv = Utils.findRequiredViewAsType(source, R.id.project_house_tv, "field 'projectHouseTv'", TextView.class);
    target.contactName = Utils.findRequiredViewAsType(source, R.id.contact_name, "field 'contactName'", EditText.class);
    target.contactPhone = Utils.findRequiredViewAsType(source, R.id.contact_phone, "field 'contactPhone'", EditText.class);
    view = Utils.findRequiredView(source, R.id.weixin_reception, "field 'weixinReception' and method 'onViewClicked'");
    target.weixinReception = Utils.castView(view, R.id.weixin_reception, "field 'weixinReception'", LinearLayout.class);
    // The view is kept here so unbind can remove its listener later.
    weixinReceptionView = view;
    // The debouncing listener drops a repeat click that arrives before the previous one has been
    // handled, so a fast double tap starts the confirm flow only once.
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
  }

  @Override
  @CallSuper
  public void unbind() {
    PropertyReceiptActivity target = this.target;
    // Clearing target first makes a second unbind call fail with this exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.totalMoney = null;
    target.projectHouseTv = null;
    target.contactName = null;
    target.contactPhone = null;
    target.weixinReception = null;
    target.zhifubaoReception = null;
    target.mRecycler = null;

    // Removing the listeners stops the views from keeping the activity reachable through the
    // anonymous listeners.
    weixinReceptionView.setOnClickListener(null);
    weixinReceptionView = null;
    zhifubaoReceptionView.setOnClickListener(null);
    zhifubaoReceptionView = null;
  }
}
