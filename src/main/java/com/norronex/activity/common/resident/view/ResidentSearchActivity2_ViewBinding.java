/*
 * Binds the search activity's annotated fields to views found by id in a source view, and wires
 * the more row's click to onViewClicked. unbind reverses this by nulling every field and detaching
 * the click listener. It can run only once per binding.
 */
package com.norronex.activity.common.resident.view;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norronex.commonview.ClearableEditText;
import com.aldemex.wyguide.R;

public class ResidentSearchActivity2_ViewBinding implements Unbinder {
    private ResidentSearchActivity2 target;

    /**
     * Keeps the more_layout view so unbind can remove the click listener attached to it.
     */
    private View view7f0a0811;

    public ResidentSearchActivity2_ViewBinding(ResidentSearchActivity2 target) {
        // Uses the window's decor view as the root in which all ids are looked up.
        this(target, target.getWindow().getDecorView());
    }

    public ResidentSearchActivity2_ViewBinding(final ResidentSearchActivity2 target, View source) {
        this.target = target;

        // Each required lookup fails with an exception naming the field if the id is missing or
        // the view has the wrong type.
        target.etSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'etSearch'", ClearableEditText.class);
        target.btnRight = Utils.findRequiredViewAsType(source, R.id.btn_right, "field 'btnRight'", Button.class);
        target.houseRecyclerView = Utils.findRequiredViewAsType(source, R.id.houseRecyclerView, "field 'houseRecyclerView'", RecyclerView.class);
        target.residentRecyclerView = Utils.findRequiredViewAsType(source, R.id.residentRecyclerView, "field 'residentRecyclerView'", RecyclerView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.more_layout, "field 'moreLayout' and method 'onViewClicked'");
        target.moreLayout = Utils.castView(view, R.id.more_layout, "field 'moreLayout'", ConstraintLayout.class);
        view7f0a0811 = view;
        // Debouncing drops rapid repeat taps, so onViewClicked does not toggle twice from a double
        // tap.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked();
            }
        });
        target.moreIcon = Utils.findRequiredViewAsType(source, R.id.more_icon, "field 'moreIcon'", ImageView.class);
        target.dataShowLayout = Utils.findRequiredViewAsType(source, R.id.dataShowLayout, "field 'dataShowLayout'", LinearLayout.class);
        target.houseSearchTips = Utils.findRequiredViewAsType(source, R.id.house_search_tips, "field 'houseSearchTips'", TextView.class);
        target.customSearchTips = Utils.findRequiredViewAsType(source, R.id.custom_search_tips, "field 'customSearchTips'", TextView.class);
        target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", NestedScrollView.class);
    }

    @Override
    public void unbind() {
        ResidentSearchActivity2 target = this.target;
        // A second unbind call throws, because target was nulled by the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.etSearch = null;
        target.btnRight = null;
        target.houseRecyclerView = null;
        target.residentRecyclerView = null;
        target.moreLayout = null;
        target.moreIcon = null;
        target.dataShowLayout = null;
        target.houseSearchTips = null;
        target.customSearchTips = null;
        target.scrollView = null;

        // Detaches the listener so the view no longer refers back to the activity.
        view7f0a0811.setOnClickListener(null);
        view7f0a0811 = null;
    }
}
