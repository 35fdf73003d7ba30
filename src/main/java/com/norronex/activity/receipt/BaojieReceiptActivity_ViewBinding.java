/*
 * Binds the views of BaojieReceiptActivity's layout into that activity's fields, wires four
 * clickable views to its click handlers, and undoes both in unbind. The constructor looks up each
 * view by id under the source view and casts it to the field's type; ButterKnife's Utils throws if
 * a required id is missing or has another type. The clickable views are also kept in this class's
 * own fields so that unbind can detach their listeners. unbind may run only once, and afterwards
 * every bound field on the activity is null.
 */
package com.norronex.activity.receipt;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norronex.commonview.BlockMenuItem;
import com.aldemex.wyguide.R;

public class BaojieReceiptActivity_ViewBinding implements Unbinder {
    private BaojieReceiptActivity target;

    private View view7f0a0cbb;

    private View view7f0a0b70;

    private View view7f0a0d66;

    private View view7f0a00ec;

    /**
     * The window's decor view is the search root, so the activity's content view must already be
     * set before this constructor runs, or the required-view lookups fail.
     */
    public BaojieReceiptActivity_ViewBinding(BaojieReceiptActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public BaojieReceiptActivity_ViewBinding(final BaojieReceiptActivity target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.service_duration, "field 'serviceDuration' and method 'onViewClicked'");
        target.serviceDuration = Utils.castView(view, R.id.service_duration, "field 'serviceDuration'", BlockMenuItem.class);
        view7f0a0cbb = view;
        // DebouncingOnClickListener filters out clicks that come in quick succession, so a double
        // tap does not call the handler twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // serviceDuration, remark and submit all reach onViewClicked(View), so that
                // handler must tell them apart by the clicked view's id.
                target.onViewClicked(p0);
            }
        });
        target.unitPrice = Utils.findRequiredViewAsType(source, R.id.unit_price, "field 'unitPrice'", EditText.class);
        target.offer = Utils.findRequiredViewAsType(source, R.id.offer, "field 'offer'", EditText.class);
        target.totalMoney = Utils.findRequiredViewAsType(source, R.id.total_money, "field 'totalMoney'", BlockMenuItem.class);
        view = Utils.findRequiredView(source, R.id.remark, "field 'remark' and method 'onViewClicked'");
        target.remark = Utils.castView(view, R.id.remark, "field 'remark'", BlockMenuItem.class);
        view7f0a0b70 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.menuProject = Utils.findRequiredViewAsType(source, R.id.menu_project, "field 'menuProject'", BlockMenuItem.class);
        target.menuHouseTop = Utils.findRequiredViewAsType(source, R.id.menu_house_top, "field 'menuHouseTop'", BlockMenuItem.class);
        target.contactName = Utils.findRequiredViewAsType(source, R.id.contact_name, "field 'contactName'", EditText.class);
        target.contactPhone = Utils.findRequiredViewAsType(source, R.id.contact_phone, "field 'contactPhone'", EditText.class);
        view = Utils.findRequiredView(source, R.id.submit, "field 'submit' and method 'onViewClicked'");
        target.submit = Utils.castView(view, R.id.submit, "field 'submit'", Button.class);
        view7f0a0d66 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.remarkTv = Utils.findRequiredViewAsType(source, R.id.remark_tv, "field 'remarkTv'", TextView.class);
        target.otherProjectHouse = Utils.findRequiredViewAsType(source, R.id.other_project_house, "field 'otherProjectHouse'", EditText.class);
        target.otherProjectHouseLayout = Utils.findRequiredViewAsType(source, R.id.other_project_house_layout, "field 'otherProjectHouseLayout'", LinearLayout.class);
        // The view is looked up once, then cast and stored separately because it is also needed
        // later for its listener.
        view = Utils.findRequiredView(source, R.id.add_comrade, "field 'addComrade' and method 'onViewClicked'");
        target.addComrade = Utils.castView(view, R.id.add_comrade, "field 'addComrade'", TextView.class);
        view7f0a00ec = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // addComrade goes to the no-argument onViewClicked, not to the View overload used
                // by the other three clickable views.
                target.onViewClicked();
            }
        });
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
        target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", NestedScrollView.class);
    }

    @Override
    public void unbind() {
        BaojieReceiptActivity target = this.target;
        // A second unbind call fails here rather than quietly clearing fields that are already
        // null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is cleared before its fields, so the binder no longer references the activity
        // even while the rest of unbind runs.
        this.target = null;

        target.serviceDuration = null;
        target.unitPrice = null;
        target.offer = null;
        target.totalMoney = null;
        target.remark = null;
        target.menuProject = null;
        target.menuHouseTop = null;
        target.contactName = null;
        target.contactPhone = null;
        target.submit = null;
        target.remarkTv = null;
        target.otherProjectHouse = null;
        target.otherProjectHouseLayout = null;
        target.addComrade = null;
        target.mRecyclerView = null;
        target.scrollView = null;

        // Each anonymous listener captures target, so removing the listeners keeps views that
        // outlive the activity from holding on to it.
        view7f0a0cbb.setOnClickListener(null);
        view7f0a0cbb = null;
        view7f0a0b70.setOnClickListener(null);
        view7f0a0b70 = null;
        view7f0a0d66.setOnClickListener(null);
        view7f0a0d66 = null;
        view7f0a00ec.setOnClickListener(null);
        view7f0a00ec = null;
    }
}
