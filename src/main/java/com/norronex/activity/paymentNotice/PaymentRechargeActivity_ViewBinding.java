/*
 * Connects the recharge activity's layout to its view fields and sends clicks on three of those
 * views to the activity's single onClick handler. The constructor looks up each required view
 * under a root view, casts it and assigns it to the matching field on the target. For the sort
 * label, the filter label and the scroll-to-top image it also attaches a debouncing listener and
 * keeps the view so the listener can be removed later. unbind reverses all of this once: it clears
 * the target's fields and detaches the listeners, and a second call throws.
 */
package com.norronex.activity.paymentNotice;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.aldemex.baseui.widget.SmartRefreshLayout;
import com.aldemex.wyguide.R;

public class PaymentRechargeActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled in. It is nulled by unbind, and unbind uses that null to
   * detect a repeated call.
   */
  private PaymentRechargeActivity target;

  /**
   * Held only so unbind can remove the click listener from the sort label; the target's own field
   * is nulled separately.
   */
  private View filterSortTvView;

  private View filterFilterTvView;

  private View scrollTopImgView;

  /**
   * Uses the window's decor view as the search root, so every id below must exist somewhere in the
   * activity's content.
   */
  public PaymentRechargeActivity_ViewBinding(PaymentRechargeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public PaymentRechargeActivity_ViewBinding(final PaymentRechargeActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent; the description string names the field and
    // method in that error message.
    view = Utils.findRequiredView(source, R.id.filter_sort_tv, "field 'mFilterSortTv' and method 'onClick'");
    target.mFilterSortTv = Utils.castView(view, R.id.filter_sort_tv, "field 'mFilterSortTv'", TextView.class);
    filterSortTvView = view;
    // The debouncing listener drops rapid repeat clicks before forwarding them. All three
    // clickable views share target.onClick, which must tell them apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.filter_filter_tv, "field 'mFilterFilterTv' and method 'onClick'");
    target.mFilterFilterTv = Utils.castView(view, R.id.filter_filter_tv, "field 'mFilterFilterTv'", TextView.class);
    filterFilterTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // These four views get no listener, so they need no separate reference for unbind.
    target.mFilterLayout = Utils.findRequiredViewAsType(source, R.id.filter_layout, "field 'mFilterLayout'", ConstraintLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.mTopBarLayout = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'mTopBarLayout'", QMUITopBarLayout.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.mRefreshLayout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.scroll_top_img, "field 'mScrollTopImg' and method 'onClick'");
    target.mScrollTopImg = Utils.castView(view, R.id.scroll_top_img, "field 'mScrollTopImg'", ImageView.class);
    scrollTopImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    PaymentRechargeActivity target = this.target;
    // Guards against double unbinding: the first call leaves target null, so any later call fails
    // here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mFilterSortTv = null;
    target.mFilterFilterTv = null;
    target.mFilterLayout = null;
    target.mRecyclerView = null;
    target.mTopBarLayout = null;
    target.mRefreshLayout = null;
    target.mScrollTopImg = null;

    // Listeners are detached from the held views after the fields are cleared, so the views no
    // longer reference the anonymous listeners that capture the target.
    filterSortTvView.setOnClickListener(null);
    filterSortTvView = null;
    filterFilterTvView.setOnClickListener(null);
    filterFilterTvView = null;
    scrollTopImgView.setOnClickListener(null);
    scrollTopImgView = null;
  }
}
