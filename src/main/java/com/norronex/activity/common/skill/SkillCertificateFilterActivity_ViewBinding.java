/*
 * Connects the filter activity's layout to its fields and click handlers, and later undoes that
 * link. The constructor looks up each view by id from the given root, casts it to the field's type
 * and stores it on the target. ButterKnife's Utils throws if a view is absent or of the wrong
 * type, so the layout must already be set before binding. Eight clickable views get a debouncing
 * listener that forwards to a handler on the target, and each is also kept in a private field so
 * unbind can remove its listener. unbind may run once, and afterwards the target's bound fields
 * are null.
 */
package com.norronex.activity.common.skill;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norronex.commonview.BlockMenuItem;
import com.aldemex.wyguide.R;

public class SkillCertificateFilterActivity_ViewBinding implements Unbinder {
    /**
     * Holds the bound activity until unbind runs; a null value here is how unbind detects a second
     * call.
     */
    private SkillCertificateFilterActivity target;

    /**
     * Keeps the reset button, and the next field the confirm button, so unbind can detach their
     * listeners.
     */
    private View view7f0c0078;
    private View view7f0c052f;

    /**
     * The next four keep, in order, the organization menu, the project menu, the role menu and the
     * role delete icon.
     */
    private View view7f0c05a8;
    private View view7f0c08c9;
    private View view7f0c0650;
    private View view7f0c07e9;

    /**
     * These two keep the project delete icon and the organization delete icon, in that order.
     */
    private View view7f0c02d7;
    private View view7f0c07f9;

    /**
     * Binds against the window's decor view, so ids are searched in the whole window; call it only
     * after setContentView, or the required lookups throw.
     */
    public SkillCertificateFilterActivity_ViewBinding(SkillCertificateFilterActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * Accepts an explicit root so the binding can work on any view tree holding these ids; target
     * is final because the anonymous listeners below capture it.
     */
    public SkillCertificateFilterActivity_ViewBinding(final SkillCertificateFilterActivity target, View source) {
        this.target = target;

        // The organization, project and role lists get no listener, so unbind only has to null the
        // target's field and no private copy is kept.
        target.organizationRecyclerView = Utils.findRequiredViewAsType(source,
                R.id.organizationRecyclerView, "field 'organizationRecyclerView'", RecyclerView.class);
        target.projectRecyclerView = Utils.findRequiredViewAsType(source,
                R.id.projectRecyclerView, "field 'projectRecyclerView'", RecyclerView.class);
        target.roleRecyclerView = Utils.findRequiredViewAsType(source,
                R.id.roleRecyclerView, "field 'roleRecyclerView'", RecyclerView.class);
        // Four certificate-state check boxes followed by three expand toggles, one for each filter
        // group; none of them gets a listener here.
        target.needCertCb = Utils.findRequiredViewAsType(source,
                R.id.needCertCb, "field 'needCertCb'", CheckBox.class);
        target.noNeedCertCb = Utils.findRequiredViewAsType(source,
                R.id.noNeedCertCb, "field 'noNeedCertCb'", CheckBox.class);
        target.hasCertCb = Utils.findRequiredViewAsType(source,
                R.id.hasCertCb, "field 'hasCertCb'", CheckBox.class);
        target.hasNoCertCb = Utils.findRequiredViewAsType(source,
                R.id.hasNoCertCb, "field 'hasNoCertCb'", CheckBox.class);
        target.organizationExpandCb = Utils.findRequiredViewAsType(source,
                R.id.organizationExpandCb, "field 'organizationExpandCb'", CheckBox.class);
        target.projectExpandCb = Utils.findRequiredViewAsType(source,
                R.id.projectExpandCb, "field 'projectExpandCb'", CheckBox.class);
        target.roleExpandCb = Utils.findRequiredViewAsType(source,
                R.id.roleExpandCb, "field 'roleExpandCb'", CheckBox.class);

        // The description names both the field and the method, so a missing view reports
        // everything that depended on it.
        View resetBtn = Utils.findRequiredView(
                source, R.id.resetBtn, "field 'resetBtn' and method 'onViewClicked'");
        target.resetBtn = Utils.castView(resetBtn, R.id.resetBtn, "field 'resetBtn'", TextView.class);
        view7f0c0078 = resetBtn;
        // Debouncing drops a second click that arrives before the main thread re-enables the
        // listener, so a fast double tap on reset runs onViewClicked once.
        resetBtn.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        View confirmBtn = Utils.findRequiredView(source, R.id.confirmBtn,
                "field 'confirmBtn' and method 'onViewClicked'");
        target.confirmBtn = Utils.castView(confirmBtn,
                R.id.confirmBtn,
                "field 'confirmBtn'",
                TextView.class);
        view7f0c052f = confirmBtn;
        // Confirm shares onViewClicked with reset and the three menus; the clicked view passed in
        // is the only thing that tells these five sources apart.
        confirmBtn.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // The three block menus bind the same way: locate, cast to BlockMenuItem, remember for
        // unbind, then forward clicks.
        View menuOrganization = Utils.findRequiredView(source, R.id.menuOrganization,
                "field 'menuOrganization' and method 'onViewClicked'");
        target.menuOrganization = Utils.castView(menuOrganization,
                R.id.menuOrganization,
                "field 'menuOrganization'",
                BlockMenuItem.class);
        view7f0c05a8 = menuOrganization;
        menuOrganization.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        View menuProject = Utils.findRequiredView(
                source, R.id.menuProject,
                "field 'menuProject' and method 'onViewClicked'");
        target.menuProject = Utils.castView(menuProject, R.id.menuProject,
                "field 'menuProject'", BlockMenuItem.class);
        view7f0c08c9 = menuProject;
        menuProject.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        View menuRole = Utils.findRequiredView(
                source, R.id.menuRole,
                "field 'menuRole' and method 'onViewClicked'");
        target.menuRole = Utils.castView(menuRole, R.id.menuRole,
                "field 'menuRole'", BlockMenuItem.class);
        view7f0c0650 = menuRole;
        menuRole.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });

        // Each filter group then gets a name label, a delete icon and a layout; only the icon is
        // clickable, and it calls its own method with no view argument.
        target.organizationNameTv = Utils.findRequiredViewAsType(source,
                R.id.organizationNameTv,
                "field 'organizationNameTv'",
                TextView.class);
        View organizationDelIv = Utils.findRequiredView(
                source,
                R.id.organizationDelIv,
                "field 'organizationDelIv' and method 'onOrganizationDelIvClicked'");
        target.organizationDelIv = Utils.castView(organizationDelIv,
                R.id.organizationDelIv,
                "field 'organizationDelIv'",
                ImageView.class);
        view7f0c07f9 = organizationDelIv;
        organizationDelIv.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onOrganizationDelIvClicked();
            }
        });
        target.allOrganizationLayout = Utils.findRequiredViewAsType(source,
                R.id.allOrganizationLayout,
                "field 'allOrganizationLayout'",
                LinearLayout.class);
        target.projectNameTv = Utils.findRequiredViewAsType(source,
                R.id.projectNameTv,
                "field 'projectNameTv'",
                TextView.class);
        // The view is stored in view7f0c02d7 before anything else is done with it, so unbind can
        // clear the project icon's listener.
        View view = Utils.findRequiredView(source,
                R.id.projectDelIv,
                "field 'projectDelIv' and method 'onProjectDelIvClicked'");
        target.projectDelIv = Utils.castView(view,
                R.id.projectDelIv,
                "field 'projectDelIv'",
                ImageView.class);
        view7f0c02d7 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onProjectDelIvClicked();
            }
        });
        target.allProjectLayout = Utils.findRequiredViewAsType(source,
                R.id.allProjectLayout,
                "field 'allProjectLayout'",
                LinearLayout.class);
        target.roleNameTv = Utils.findRequiredViewAsType(source,
                R.id.roleNameTv,
                "field 'roleNameTv'",
                TextView.class);
        View roleDelIv = Utils.findRequiredView(source,
                R.id.roleDelIv,
                "field 'roleDelIv' and method 'onRoleDelIvClicked'");
        target.roleDelIv = Utils.castView(roleDelIv,
                R.id.roleDelIv,
                "field 'roleDelIv'",
                ImageView.class);
        view7f0c07e9 = roleDelIv;
        roleDelIv.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onRoleDelIvClicked();
            }
        });
        target.allRoleLayout = Utils.findRequiredViewAsType(source,
                R.id.allRoleLayout,
                "field 'allRoleLayout'",
                LinearLayout.class);

    }

    @Override
    public void unbind() {
        // Copies the target and then clears the field; a second call finds null and throws instead
        // of touching the views again.
        SkillCertificateFilterActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulls every bound field so the activity no longer holds its views after teardown.
        target.organizationRecyclerView = null;
        target.projectRecyclerView = null;
        target.roleRecyclerView = null;

        target.needCertCb = null;
        target.noNeedCertCb = null;
        target.hasCertCb = null;
        target.hasNoCertCb = null;
        target.organizationExpandCb = null;
        target.projectExpandCb = null;
        target.roleExpandCb = null;

        target.resetBtn = null;
        target.confirmBtn = null;

        target.menuOrganization = null;
        target.menuProject = null;
        target.menuRole = null;

        target.organizationNameTv = null;
        target.organizationDelIv = null;
        target.allOrganizationLayout = null;
        target.projectNameTv = null;
        target.projectDelIv = null;
        target.allProjectLayout = null;
        target.roleNameTv = null;
        target.roleDelIv = null;
        target.allRoleLayout = null;

        // Detaches each stored listener, because the anonymous listeners capture the activity and
        // would keep it reachable through the views, then drops the view reference.
        view7f0c0078.setOnClickListener(null);
        view7f0c0078 = null;
        view7f0c052f.setOnClickListener(null);
        view7f0c052f = null;
        view7f0c05a8.setOnClickListener(null);
        view7f0c05a8 = null;
        view7f0c08c9.setOnClickListener(null);
        view7f0c08c9 = null;
        view7f0c0650.setOnClickListener(null);
        view7f0c0650 = null;
        view7f0c07f9.setOnClickListener(null);
        view7f0c07f9 = null;
        view7f0c02d7.setOnClickListener(null);
        view7f0c02d7 = null;
        view7f0c07e9.setOnClickListener(null);
        view7f0c07e9 = null;
    }
}
