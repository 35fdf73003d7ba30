/*
 * Binds AdvancePaySelectActivity's name_tv and recycler view fields to views found under a source
 * view, and routes clicks on name_tv to onViewClicked. The one-argument constructor uses the
 * activity window's decor view as that source. unbind clears both fields and the click listener; a
 * second call throws IllegalStateException.
 */
package com.norronex.activity.advancePay;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.aldemex.wyguide.R;

public class AdvancePaySelectActivity_ViewBinding implements Unbinder {
    private AdvancePaySelectActivity target;

    private View view7f0a084f;

    @UiThread
    public AdvancePaySelectActivity_ViewBinding(AdvancePaySelectActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AdvancePaySelectActivity_ViewBinding(final AdvancePaySelectActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView fails when name_tv is absent, and the description string names the
        // field and method in that error.
        view = Utils.findRequiredView(source, R.id.name_tv, "field 'mNameTv' and method 'onViewClicked'");
        target.mNameTv = Utils.castView(view, R.id.name_tv, "field 'mNameTv'", TextView.class);
        view7f0a084f = view;
        // Clicks pass through DebouncingOnClickListener, whose doClick forwards to the activity's
        // onViewClicked.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked();
            }
        });
        target.mRecyclerView = Utils.findRequiredViewAsType(source, cn.shuto.aldemex.aurora.R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        AdvancePaySelectActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mNameTv = null;
        target.mRecyclerView = null;

        // The view is kept in a field so its listener can be removed here.
        view7f0a084f.setOnClickListener(null);
        view7f0a084f = null;
    }
}
