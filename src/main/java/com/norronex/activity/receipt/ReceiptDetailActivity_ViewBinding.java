/*
 * Connects ReceiptDetailActivity's view fields and click handler to its layout; ButterKnife.bind
 * in the activity's onCreate creates it. The constructor looks up each view by id and casts it
 * into the matching field. It attaches a debouncing listener to the submit button and to the two
 * payment option layouts, and each listener calls onViewClicked. unbind reverses this by clearing
 * every field and listener, and it may be called only once.
 */
package com.norronex.activity.receipt;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.aldemex.wyguide.R;

public class ReceiptDetailActivity_ViewBinding implements Unbinder {
    /**
     * Held only until unbind; a null value marks the bindings as cleared.
     */
    private ReceiptDetailActivity target;

    /**
     * Clickable views are kept so that unbind can remove their listeners.
     */
    private View bankReceptionLayoutView;
    private View laterReceptionLayoutView;
    private View submitButtonView;

    /**
     * Binds against the window's decor view, so the content view must already be set. The activity
     * calls setContentView before ButterKnife.bind.
     */
    public ReceiptDetailActivity_ViewBinding(ReceiptDetailActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public ReceiptDetailActivity_ViewBinding(final ReceiptDetailActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws when the id is missing or the view has a different type,
        // and the quoted text names the field in that error.
        target.totalMoney = Utils.findRequiredViewAsType(source, R.id.total_money, "field 'totalMoney'", TextView.class);
        target.serviceDuration = Utils.findRequiredViewAsType(source, R.id.service_duration, "field 'serviceDuration'", TextView.class);
        target.unitPrice = Utils.findRequiredViewAsType(source, R.id.unit_price, "field 'unitPrice'", TextView.class);
        target.offerPrice = Utils.findRequiredViewAsType(source, R.id.offer_price, "field 'offerPrice'", TextView.class);
        target.projectTv = Utils.findRequiredViewAsType(source, R.id.projectTv, "field 'projectTv'", TextView.class);
        target.houseName = Utils.findRequiredViewAsType(source, R.id.house_name, "field 'houseName'", TextView.class);
        target.contactName = Utils.findRequiredViewAsType(source, R.id.contact_name, "field 'contactName'", TextView.class);
        target.contactPhone = Utils.findRequiredViewAsType(source, R.id.contact_phone, "field 'contactPhone'", TextView.class);
        View view;
        // Views that have both a field and a click method are looked up once and then cast, so the
        // same instance gets the field and the listener.
        view = Utils.findRequiredView(source, R.id.bank_reception_layout, "field 'bankReception' and method 'onViewClicked'");
        target.bankReception = Utils.castView(view, R.id.bank_reception_layout, "field 'bankReception'", RelativeLayout.class);
        bankReceptionLayoutView = view;
        // DebouncingOnClickListener ignores a click that arrives before it has re-enabled itself
        // after the previous one. A fast double tap therefore calls onViewClicked once, and, for
        // example, does not open the QR-code screen twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.totalAmountLayout = Utils.findRequiredViewAsType(source, R.id.total_amount, "field 'totalAmountLayout'", LinearLayout.class);
        target.totalAmountPrice = Utils.findRequiredViewAsType(source, R.id.total_amount_price, "field 'totalAmountPrice'", TextView.class);
        target.serviceResume = Utils.findRequiredViewAsType(source, R.id.service_resume, "field 'serviceResume'", TextView.class);
        target.comradeLayout = Utils.findRequiredViewAsType(source, R.id.comrade_layout, "field 'comradeLayout'", LinearLayout.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
        target.baojieReceiptDetail = Utils.findRequiredViewAsType(source, R.id.baojie_receipt_detail, "field 'baojieReceiptDetail'", LinearLayout.class);
        target.materialPrice = Utils.findRequiredViewAsType(source, R.id.material_price, "field 'materialPrice'", TextView.class);
        target.humanServicePrice = Utils.findRequiredViewAsType(source, R.id.human_service_price, "field 'humanServicePrice'", TextView.class);
        target.repairReceiptDetail = Utils.findRequiredViewAsType(source, R.id.repair_receipt_detail, "field 'repairReceiptDetail'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.later_reception_layout, "field 'laterReceptionLayout' and method 'onViewClicked'");
        target.laterReceptionLayout = Utils.castView(view, R.id.later_reception_layout, "field 'laterReceptionLayout'", RelativeLayout.class);
        laterReceptionLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.submit, "field 'submit' and method 'onViewClicked'");
        target.submit = Utils.castView(view, R.id.submit, "field 'submit'", Button.class);
        submitButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind() {
        ReceiptDetailActivity target = this.target;
        // A second unbind throws rather than repeating the work, because target is cleared on the
        // first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Every bound field is set back to null, so the activity no longer holds these views after
        // unbinding.
        target.totalMoney = null;
        target.serviceDuration = null;
        target.unitPrice = null;
        target.offerPrice = null;
        target.projectTv = null;
        target.houseName = null;
        target.contactName = null;
        target.contactPhone = null;
        target.bankReception = null;
        target.totalAmountLayout = null;
        target.totalAmountPrice = null;
        target.serviceResume = null;
        target.comradeLayout = null;
        target.mRecyclerView = null;
        target.baojieReceiptDetail = null;
        target.materialPrice = null;
        target.humanServicePrice = null;
        target.repairReceiptDetail = null;
        target.laterReceptionLayout = null;
        target.submit = null;

        // Removing the listeners drops each anonymous listener's reference to target, so the views
        // no longer keep the activity reachable.
        bankReceptionLayoutView.setOnClickListener(null);
        bankReceptionLayoutView = null;
        laterReceptionLayoutView.setOnClickListener(null);
        laterReceptionLayoutView = null;
        submitButtonView.setOnClickListener(null);
        submitButtonView = null;
    }
}
