/*
 * Binds the views of Receipt2TuoShouSuccessActivity's result layout to its fields, routes clicks
 * on the done view to onViewClicked, and unbind reverses both. Each lookup goes through
 * ButterKnife's Utils, which throws if the id is missing under the source view or the view has
 * another type. done is the only view with a listener, so it is the only view this class keeps a
 * reference to.
 */
package com.norronex.activity.receipt;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.aldemex.wyguide.R;

public class Receipt2TuoShouSuccessActivity_ViewBinding implements Unbinder {
    private Receipt2TuoShouSuccessActivity target;

    private View view7f0a03cf;

    public Receipt2TuoShouSuccessActivity_ViewBinding(Receipt2TuoShouSuccessActivity target) {
        // The decor view is the search root, so the activity's content view must be set before
        // this constructor runs.
        this(target, target.getWindow().getDecorView());
    }

    public Receipt2TuoShouSuccessActivity_ViewBinding(final Receipt2TuoShouSuccessActivity target, View source) {
        this.target = target;

        View view;
        target.statusImg = Utils.findRequiredViewAsType(source, R.id.status_img, "field 'statusImg'", ImageView.class);
        target.statusTips = Utils.findRequiredViewAsType(source, R.id.status_tips, "field 'statusTips'", TextView.class);
        target.totalMoney = Utils.findRequiredViewAsType(source, R.id.total_money, "field 'totalMoney'", TextView.class);
        target.time = Utils.findRequiredViewAsType(source, R.id.time, "field 'time'", TextView.class);
        target.transactionSerialNumber = Utils.findRequiredViewAsType(source, R.id.transaction_serial_number, "field 'transactionSerialNumber'", TextView.class);
        target.receiptSerialNumber = Utils.findRequiredViewAsType(source, R.id.receipt_serial_number, "field 'receiptSerialNumber'", TextView.class);
        target.campSysNumber = Utils.findRequiredViewAsType(source, R.id.camp_sys_number, "field 'campSysNumber'", TextView.class);
        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
        view = Utils.findRequiredView(source, R.id.done, "field 'done' and method 'onViewClicked'");
        target.done = Utils.castView(view, R.id.done, "field 'done'", TextView.class);
        view7f0a03cf = view;
        // The debouncing listener ignores rapid repeat taps, so clickRouter does not start a
        // second activity from a double tap.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked();
            }
        });
    }

    @Override
    public void unbind() {
        Receipt2TuoShouSuccessActivity target = this.target;
        // Only the first unbind succeeds; a later call throws because target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.statusImg = null;
        target.statusTips = null;
        target.totalMoney = null;
        target.time = null;
        target.transactionSerialNumber = null;
        target.receiptSerialNumber = null;
        target.campSysNumber = null;
        target.title = null;
        target.done = null;

        // The listener captures target, so detaching it keeps the done view from holding on to the
        // activity.
        view7f0a03cf.setOnClickListener(null);
        view7f0a03cf = null;
    }
}
