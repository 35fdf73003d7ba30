/*
 * Binds the views of SkillCertificateFilterActivity's layout to its fields and connects click
 * listeners to its handlers, then undoes all of it on unbind. The constructor looks up each view
 * in a source view by resource id, casts it to the field's type and stores it on the target. Views
 * that also get a listener are kept in private fields of this object so unbind can detach them
 * later. Construction must happen after the activity's content view is set, because the lookups
 * are required and fail when a view is missing. unbind may run once; a second call throws.
 */
package com.norronex.activity.skill;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norronex.commonview.BlockMenuItem;
import com.aldemex.wyguide.R;

public class SkillCertificateFilterActivity_ViewBinding implements Unbinder {
    /**
     * The bound activity; unbind sets it to null, and that null is how a repeated unbind is
     * detected.
     */
    private SkillCertificateFilterActivity target;

    /**
     * Each of these fields holds one view that got a click listener, so unbind can clear that
     * listener; they are written only in the constructor and read only in unbind.
     */
    private View view2131297749;
    private View view2131296594;
    private View view2131297186;
    private View view2131297190;
    private View view2131297194;
    private View view2131297375;
    private View view2131297483;
    private View view2131297776;

    @UiThread
    public SkillCertificateFilterActivity_ViewBinding(SkillCertificateFilterActivity target) {
        // Uses the window's decor view as the lookup root, so the activity's content view must
        // already be set or the required lookups find nothing.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SkillCertificateFilterActivity_ViewBinding(final SkillCertificateFilterActivity target, View source) {
        this.target = target;

        // Reused reference: for each clickable view it holds the found view, which is then cast
        // into the target field and also kept in a private field for unbinding.
        View view;
        // findRequiredViewAsType fails when the id is missing or the view is of another type; the
        // quoted text names the field in that error message.
        target.organizationRecyclerView = Utils.findRequiredViewAsType(source, R.id.organizationRecyclerView, "field 'organizationRecyclerView'", RecyclerView.class);
        target.projectRecyclerView = Utils.findRequiredViewAsType(source, R.id.projectRecyclerView, "field 'projectRecyclerView'", RecyclerView.class);
        target.roleRecyclerView = Utils.findRequiredViewAsType(source, R.id.roleRecyclerView, "field 'roleRecyclerView'", RecyclerView.class);
        target.needCertCb = Utils.findRequiredViewAsType(source, R.id.needCertCb, "field 'needCertCb'", CheckBox.class);
        target.noNeedCertCb = Utils.findRequiredViewAsType(source, R.id.noNeedCertCb, "field 'noNeedCertCb'", CheckBox.class);
        target.hasCertCb = Utils.findRequiredViewAsType(source, R.id.hasCertCb, "field 'hasCertCb'", CheckBox.class);
        target.hasNoCertCb = Utils.findRequiredViewAsType(source, R.id.hasNoCertCb, "field 'hasNoCertCb'", CheckBox.class);
        target.organizationExpandCb = Utils.findRequiredViewAsType(source, R.id.organizationExpandCb, "field 'organizationExpandCb'", CheckBox.class);
        target.projectExpandCb = Utils.findRequiredViewAsType(source, R.id.projectExpandCb, "field 'projectExpandCb'", CheckBox.class);
        target.roleExpandCb = Utils.findRequiredViewAsType(source, R.id.roleExpandCb, "field 'roleExpandCb'", CheckBox.class);
        // The description names the handler method as well, so a lookup error points at both the
        // field and onViewClicked.
        view = Utils.findRequiredView(source, R.id.resetBtn, "field 'resetBtn' and method 'onViewClicked'");
        target.resetBtn = Utils.castView(view, R.id.resetBtn, "field 'resetBtn'", TextView.class);
        view2131297749 = view;
        // DebouncingOnClickListener passes clicks to doClick; reset, confirm and the three menu
        // items all route to the same onViewClicked with the clicked view, so that handler must
        // tell them apart by the view it receives.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.confirmBtn, "field 'confirmBtn' and method 'onViewClicked'");
        target.confirmBtn = Utils.castView(view, R.id.confirmBtn, "field 'confirmBtn'", TextView.class);
        view2131296594 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.menuOrganization, "field 'menuOrganization' and method 'onViewClicked'");
        target.menuOrganization = Utils.castView(view, R.id.menuOrganization, "field 'menuOrganization'", BlockMenuItem.class);
        view2131297186 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.menuProject, "field 'menuProject' and method 'onViewClicked'");
        target.menuProject = Utils.castView(view, R.id.menuProject, "field 'menuProject'", BlockMenuItem.class);
        view2131297190 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.menuRole, "field 'menuRole' and method 'onViewClicked'");
        target.menuRole = Utils.castView(view, R.id.menuRole, "field 'menuRole'", BlockMenuItem.class);
        view2131297194 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // The name text view gets no listener, so it is bound with the type-checked lookup alone
        // and is not kept for unbinding.
        target.organizationNameTv = Utils.findRequiredViewAsType(source, R.id.organizationNameTv, "field 'organizationNameTv'", TextView.class);
        view = Utils.findRequiredView(source, R.id.organizationDelIv, "field 'organizationDelIv' and method 'onOrganizationDelIvClicked'");
        target.organizationDelIv = Utils.castView(view, R.id.organizationDelIv, "field 'organizationDelIv'", ImageView.class);
        view2131297375 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // The delete icon handlers take no argument, so the clicked view is not passed on.
                target.onOrganizationDelIvClicked();
            }
        });
        target.allOrganizationLayout = Utils.findRequiredViewAsType(source, R.id.allOrganizationLayout, "field 'allOrganizationLayout'", LinearLayout.class);
        target.projectNameTv = Utils.findRequiredViewAsType(source, R.id.projectNameTv, "field 'projectNameTv'", TextView.class);
        view = Utils.findRequiredView(source, R.id.projectDelIv, "field 'projectDelIv' and method 'onProjectDelIvClicked'");
        target.projectDelIv = Utils.castView(view, R.id.projectDelIv, "field 'projectDelIv'", ImageView.class);
        view2131297483 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onProjectDelIvClicked();
            }
        });
        target.allProjectLayout = Utils.findRequiredViewAsType(source, R.id.allProjectLayout, "field 'allProjectLayout'", LinearLayout.class);
        target.roleNameTv = Utils.findRequiredViewAsType(source, R.id.roleNameTv, "field 'roleNameTv'", TextView.class);
        view = Utils.findRequiredView(source, R.id.roleDelIv, "field 'roleDelIv' and method 'onRoleDelIvClicked'");
        target.roleDelIv = Utils.castView(view, R.id.roleDelIv, "field 'roleDelIv'", ImageView.class);
        view2131297776 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onRoleDelIvClicked();
            }
        });
        // The layout containers are bound without listeners, so unbind only nulls their fields.
        target.allRoleLayout = Utils.findRequiredViewAsType(source, R.id.allRoleLayout, "field 'allRoleLayout'", LinearLayout.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        // Reads the target into a local before clearing the field, so the rest of the method can
        // still null out the activity's view fields.
        SkillCertificateFilterActivity target = this.target;
        // A null target means unbind already ran; clearing twice is rejected here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling every bound field drops the activity's references to its views after teardown;
        // any later access to these fields sees null.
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

        // Each anonymous listener holds the activity, so it is detached from its view first; the
        // field is then cleared so this binding keeps no view either.
        view2131297749.setOnClickListener(null);
        view2131297749 = null;
        view2131296594.setOnClickListener(null);
        view2131296594 = null;
        view2131297186.setOnClickListener(null);
        view2131297186 = null;
        view2131297190.setOnClickListener(null);
        view2131297190 = null;
        view2131297194.setOnClickListener(null);
        view2131297194 = null;
        view2131297375.setOnClickListener(null);
        view2131297375 = null;
        view2131297483.setOnClickListener(null);
        view2131297483 = null;
        view2131297776.setOnClickListener(null);
        view2131297776 = null;
    }
}
