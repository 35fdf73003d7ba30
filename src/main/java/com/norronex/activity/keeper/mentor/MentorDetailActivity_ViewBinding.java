/*
 * Looks up each of MentorDetailActivity's views by id in a source view and assigns it to the
 * matching package-visible field: menu items, text labels, two RecyclerViews and two
 * LinearLayouts. No listeners are attached, so unbind only detaches the target and nulls the same
 * fields, and it may run once.
 */
package com.norronex.activity.keeper.mentor;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norronex.commonview.BlockMenuItem;
import com.aldemex.wyguide.R;

public class MentorDetailActivity_ViewBinding implements Unbinder {
    private MentorDetailActivity target;

    /**
     * The single-argument form searches the whole window through its decor view.
     */
    public MentorDetailActivity_ViewBinding(MentorDetailActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * Every lookup is required: findRequiredViewAsType throws if an id is absent from source or
     * the view is not of the stated class, naming the field in its message.
     */
    public MentorDetailActivity_ViewBinding(MentorDetailActivity target, View source) {
        this.target = target;

        // Nine BlockMenuItem rows, from menuNo through menuReason.
        target.menuNo = Utils.findRequiredViewAsType(source, R.id.menuNo, "field 'menuNo'", BlockMenuItem.class);
        target.menuName = Utils.findRequiredViewAsType(source, R.id.menuName, "field 'menuName'", BlockMenuItem.class);
        target.menuStudent = Utils.findRequiredViewAsType(source, R.id.menuStudent, "field 'menuStudent'", BlockMenuItem.class);
        target.menuMentor = Utils.findRequiredViewAsType(source, R.id.menuMentor, "field 'menuMentor'", BlockMenuItem.class);
        target.menuProject = Utils.findRequiredViewAsType(source, R.id.menuProject, "field 'menuProject'", BlockMenuItem.class);
        target.menuDays = Utils.findRequiredViewAsType(source, R.id.menuDays, "field 'menuDays'", BlockMenuItem.class);
        target.menuOldMentor = Utils.findRequiredViewAsType(source, R.id.menuOldMentor, "field 'menuOldMentor'", BlockMenuItem.class);
        target.menuNewMentor = Utils.findRequiredViewAsType(source, R.id.menuNewMentor, "field 'menuNewMentor'", BlockMenuItem.class);
        target.menuReason = Utils.findRequiredViewAsType(source, R.id.menuReason, "field 'menuReason'", BlockMenuItem.class);
        target.reasonAssistTv = Utils.findRequiredViewAsType(source, R.id.reasonAssistTv, "field 'reasonAssistTv'", TextView.class);
        target.reasonTv = Utils.findRequiredViewAsType(source, R.id.reasonTv, "field 'reasonTv'", TextView.class);
        // Two lists and two containers; the views in the layout must be a RecyclerView and a
        // LinearLayout, or binding fails.
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.ccRecyclerView = Utils.findRequiredViewAsType(source, R.id.ccRecyclerView, "field 'ccRecyclerView'", RecyclerView.class);
        target.timelineLayout = Utils.findRequiredViewAsType(source, R.id.timelineLayout, "field 'timelineLayout'", LinearLayout.class);
        target.bottomLayout = Utils.findRequiredViewAsType(source, R.id.bottomLayout, "field 'bottomLayout'", LinearLayout.class);
        target.exitReasonAssistTv = Utils.findRequiredViewAsType(source, R.id.exitReasonAssistTv, "field 'exitReasonAssistTv'", TextView.class);
        target.exitReasonTv = Utils.findRequiredViewAsType(source, R.id.exitReasonTv, "field 'exitReasonTv'", TextView.class);
        target.approverAssistTv = Utils.findRequiredViewAsType(source, R.id.approverAssistTv, "field 'approverAssistTv'", TextView.class);
        target.ccAssistTv = Utils.findRequiredViewAsType(source, R.id.ccAssistTv, "field 'ccAssistTv'", TextView.class);
    }

    @Override
    public void unbind() {
        MentorDetailActivity target = this.target;
        // Clearing target first makes a repeated unbind throw instead of nulling fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Each field set in the constructor is nulled here, so the activity holds none of these
        // views after unbind; a field added to one list must be added to the other.
        target.menuNo = null;
        target.menuName = null;
        target.menuStudent = null;
        target.menuMentor = null;
        target.menuProject = null;
        target.menuDays = null;
        target.menuOldMentor = null;
        target.menuNewMentor = null;
        target.menuReason = null;
        target.reasonAssistTv = null;
        target.reasonTv = null;
        target.recyclerView = null;
        target.ccRecyclerView = null;
        target.timelineLayout = null;
        target.bottomLayout = null;
        target.exitReasonAssistTv = null;
        target.exitReasonTv = null;
        target.approverAssistTv = null;
        target.ccAssistTv = null;
    }
}
