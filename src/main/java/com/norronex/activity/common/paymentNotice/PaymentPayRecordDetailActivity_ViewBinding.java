/*
 * ButterKnife binding that looks up each annotated view of PaymentPayRecordDetailActivity by id
 * and assigns it to the matching field. The one-argument constructor searches the window's decor
 * view, and the two-argument one searches the given root. unbind clears every bound field and may
 * run only once per binding.
 */
package com.norronex.activity.common.paymentNotice;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aldemex.wyguide.R;

public class PaymentPayRecordDetailActivity_ViewBinding implements Unbinder {
    private PaymentPayRecordDetailActivity target;

    public PaymentPayRecordDetailActivity_ViewBinding(PaymentPayRecordDetailActivity target) {
        // Using the decor view as the root covers the whole window content.
        this(target, target.getWindow().getDecorView());
    }

    public PaymentPayRecordDetailActivity_ViewBinding(PaymentPayRecordDetailActivity target, View source) {
        this.target = target;

        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.detail_recycler, "field 'mRecyclerView'", RecyclerView.class);
        // Each lookup throws an exception naming the field when its id is missing from the
        // searched views.
        target.mContentLayout = Utils.findRequiredView(source, io.rong.imkit.R.id.content_layout, "field 'mContentLayout'");
        target.mDetailMoney = Utils.findRequiredViewAsType(source, R.id.detail_money, "field 'mDetailMoney'", TextView.class);
        target.mDetailTime = Utils.findRequiredViewAsType(source, R.id.detail_time, "field 'mDetailTime'", TextView.class);
        target.mDetailType = Utils.findRequiredViewAsType(source, R.id.detail_type, "field 'mDetailType'", TextView.class);
        target.mTip = Utils.findRequiredViewAsType(source, R.id.detail_bill_tip, "field 'mTip'", TextView.class);
        target.mEmptyTip = Utils.findRequiredViewAsType(source, R.id.detail_bill_null_tip, "field 'mEmptyTip'", TextView.class);
    }

    @Override
    public void unbind() {
        PaymentPayRecordDetailActivity target = this.target;
        // A second call throws, since target is set to null on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRecyclerView = null;
        target.mContentLayout = null;
        target.mDetailMoney = null;
        target.mDetailTime = null;
        target.mDetailType = null;
        target.mTip = null;
        target.mEmptyTip = null;
    }
}
