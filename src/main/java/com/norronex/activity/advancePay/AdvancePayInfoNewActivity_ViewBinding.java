/*
 * Binds AdvancePayInfoNewActivity's view fields to views found by id under a source view, and
 * routes clicks on five of them to the activity's onViewClicked through debouncing listeners. The
 * constructors do all the binding at once. unbind reverses it by nulling each field and detaching
 * each listener, and it may be called only once.
 */
package com.norronex.activity.advancePay;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;
import com.aldemex.wyguide.R;

public class AdvancePayInfoNewActivity_ViewBinding implements Unbinder {
  /**
   * Set to null in unbind; a null value marks the binding as already released.
   */
  private AdvancePayInfoNewActivity target;

  /**
   * The clickable views are kept here so unbind can still detach their listeners after the
   * target's fields have been nulled.
   */
  private View bottomBtnView;

  private View wxworkBtnView;

  private View qrCodeBtnView;

  private View advanceTypeBtnView;

  private View basePayTipBtnView;

  @UiThread
  public AdvancePayInfoNewActivity_ViewBinding(AdvancePayInfoNewActivity target) {
    // Uses the window's decor view as the search root, so the activity's layout must already be
    // set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AdvancePayInfoNewActivity_ViewBinding(final AdvancePayInfoNewActivity target,
      View source) {
    this.target = target;

    View view;
    // Every lookup here is required: an id that is not found throws instead of leaving the field
    // null.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.bottom_btn, "field 'mBottomButton' and method 'onViewClicked'");
    target.mBottomButton = Utils.castView(view, R.id.bottom_btn, "field 'mBottomButton'", QMUIRoundButton.class);
    bottomBtnView = view;
    // DebouncingOnClickListener drops a click that follows another too closely, so a quick double
    // tap on the bottom button calls onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.payment_share_wxwork, "field 'mShareWxworkBtn' and method 'onViewClicked'");
    target.mShareWxworkBtn = Utils.castView(view, R.id.payment_share_wxwork, "field 'mShareWxworkBtn'", QMUIRoundButton.class);
    wxworkBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.payment_qrcode, "field 'mQrCodePayBtn' and method 'onViewClicked'");
    target.mQrCodePayBtn = Utils.castView(view, R.id.payment_qrcode, "field 'mQrCodePayBtn'", QMUIRoundButton.class);
    qrCodeBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mTvHouse = Utils.findRequiredViewAsType(source, R.id.advance_house, "field 'mTvHouse'", TextView.class);
    target.mTvHouseAmount = Utils.findRequiredViewAsType(source, R.id.advance_amount, "field 'mTvHouseAmount'", TextView.class);
    // The advance type and base pay tip text views are clickable too and share the same handler,
    // which receives the clicked view.
    view = Utils.findRequiredView(source, R.id.advance_type, "field 'mTvAdvanceTypeName' and method 'onViewClicked'");
    target.mTvAdvanceTypeName = Utils.castView(view, R.id.advance_type, "field 'mTvAdvanceTypeName'", TextView.class);
    advanceTypeBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mTvCurrentBill = Utils.findRequiredViewAsType(source, R.id.advance_bill, "field 'mTvCurrentBill'", TextView.class);
    view = Utils.findRequiredView(source, R.id.advance_pay_tip, "field 'mTvBaseAmount' and method 'onViewClicked'");
    target.mTvBaseAmount = Utils.castView(view, R.id.advance_pay_tip, "field 'mTvBaseAmount'", TextView.class);
    basePayTipBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mEditAmount = Utils.findRequiredViewAsType(source, R.id.other_bill, "field 'mEditAmount'", EditText.class);
    target.mBillLayout = Utils.findRequiredViewAsType(source, R.id.bill_layout, "field 'mBillLayout'", ConstraintLayout.class);
  }

  @Override
  public void unbind() {
    AdvancePayInfoNewActivity target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mBottomButton = null;
    target.mShareWxworkBtn = null;
    target.mQrCodePayBtn = null;
    target.mTvHouse = null;
    target.mTvHouseAmount = null;
    target.mTvAdvanceTypeName = null;
    target.mTvCurrentBill = null;
    target.mTvBaseAmount = null;
    target.mEditAmount = null;
    target.mBillLayout = null;

    // Listeners are removed through the kept views rather than the target's fields, since those
    // fields were just set to null.
    bottomBtnView.setOnClickListener(null);
    bottomBtnView = null;
    wxworkBtnView.setOnClickListener(null);
    wxworkBtnView = null;
    qrCodeBtnView.setOnClickListener(null);
    qrCodeBtnView = null;
    advanceTypeBtnView.setOnClickListener(null);
    advanceTypeBtnView = null;
    basePayTipBtnView.setOnClickListener(null);
    basePayTipBtnView = null;
  }
}
