/*
 * Connects each view field of FollowProgressFragment to the view with the matching id in the
 * inflated layout, and clears those fields again on unbind. The constructor does all the lookups,
 * and unbind nulls the same fields in the same order.
 */
package com.norronex.activity.keeper.mentor;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aldemex.wyguide.R;

/**
 * An instance is what ButterKnife.bind returns to the fragment as its Unbinder.
 */
public class FollowProgressFragment_ViewBinding implements Unbinder {
    private FollowProgressFragment target;

    /**
     * Each findRequired call throws IllegalStateException, using the quoted field description, if
     * the layout lacks the id. So a layout missing any of these twelve ids fails at bind time.
     */
    public FollowProgressFragment_ViewBinding(FollowProgressFragment target, View source) {
        this.target = target;

        // The AsType variant also casts the found view to the given class; progressView,
        // graphicLayout and emptyDataTips are kept as plain View.
        target.constraintLayout = Utils.findRequiredViewAsType(source, R.id.constraintLayout, "field 'constraintLayout'", ConstraintLayout.class);
        target.progressView = Utils.findRequiredView(source, R.id.progressView, "field 'progressView'");
        target.startTimeTv = Utils.findRequiredViewAsType(source, R.id.startTimeTv, "field 'startTimeTv'", TextView.class);
        target.endTimeTv = Utils.findRequiredViewAsType(source, R.id.endTimeTv, "field 'endTimeTv'", TextView.class);
        target.plantEndTimeTv = Utils.findRequiredViewAsType(source, R.id.plantEndTimeTv, "field 'plantEndTimeTv'", TextView.class);
        target.overtimeLayout = Utils.findRequiredViewAsType(source, R.id.overtimeLayout, "field 'overtimeLayout'", LinearLayout.class);
        target.contentTv = Utils.findRequiredViewAsType(source, R.id.contentTv, "field 'contentTv'", TextView.class);
        target.tipsTv = Utils.findRequiredViewAsType(source, R.id.tipsTv, "field 'tipsTv'", TextView.class);
        target.checkScoreBtn = Utils.findRequiredViewAsType(source, R.id.checkScoreBtn, "field 'checkScoreBtn'", Button.class);
        target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeLayout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
        target.graphicLayout = Utils.findRequiredView(source, R.id.graphicLayout, "field 'graphicLayout'");
        target.emptyDataTips = Utils.findRequiredView(source, R.id.empty_data_tips, "field 'emptyDataTips'");
    }

    @Override
    public void unbind() {
        FollowProgressFragment target = this.target;
        // A null target means unbind already ran, so a second call fails instead of silently doing
        // nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Dropping the fragment reference first makes any later unbind call hit the check above.
        this.target = null;

        target.constraintLayout = null;
        target.progressView = null;
        target.startTimeTv = null;
        target.endTimeTv = null;
        target.plantEndTimeTv = null;
        target.overtimeLayout = null;
        target.contentTv = null;
        target.tipsTv = null;
        target.checkScoreBtn = null;
        target.mSwipeRefreshLayout = null;
        target.graphicLayout = null;
        target.emptyDataTips = null;
    }
}
