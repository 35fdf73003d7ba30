/*
 * Lets the user narrow a skill-certificate overview by company, project and role, plus two pairs
 * of certificate checkboxes, and returns the choices to the caller as a GetPostOverviewParam
 * together with the raw selections. The three selections form a chain: any company change clears
 * projects and roles, and any project change clears roles, through checkOrganizationChanged and
 * checkProjectChanged. Lists are filled from the starting intent or from picker activities, which
 * are started with request codes and read back in onActivityResult. Each list shows either as
 * wrapping chips, capped at 90dp with an expand checkbox, or as a single "all" row with a count
 * and a delete icon.
 */
package com.norronex.activity.common.skill;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.google.android.flexbox.AlignItems;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexLine;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;
import com.norronex.activity.BaseActivity;
import com.norronex.activity.IActivityToolbar;
import com.norronex.commonview.BlockMenuItem;
import com.norronex.retrofit.param.GetPostOverviewParam;
import com.norronex.retrofit.result.skill.OrganizationResult;
import com.norronex.retrofit.result.skill.ProjectResult;
import com.norronex.retrofit.result.skill.RoleResult;
import com.norronex.util.DensityUtil;
import com.norronex.util.StringUtils;
import com.norronex.util.ToastUtil;
import com.aldemex.wyguide.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Filter screen whose state lives in the three selection lists, the "all" row visibilities and the
 * four certificate checkboxes.
 */
public class SkillCertificateFilterActivity extends BaseActivity implements IActivityToolbar {

    @BindView(R.id.resetBtn)
    TextView resetBtn;
    @BindView(R.id.confirmBtn)
    TextView confirmBtn;
    @BindView(R.id.menuOrganization)
    BlockMenuItem menuOrganization;
    @BindView(R.id.allOrganizationLayout)
    LinearLayout allOrganizationLayout;
    @BindView(R.id.organizationNameTv)
    TextView organizationNameTv;
    @BindView(R.id.organizationDelIv)
    ImageView organizationDelIv;
    @BindView(R.id.organizationRecyclerView)
    RecyclerView organizationRecyclerView;
    @BindView(R.id.menuProject)
    BlockMenuItem menuProject;
    @BindView(R.id.allProjectLayout)
    LinearLayout allProjectLayout;
    @BindView(R.id.projectNameTv)
    TextView projectNameTv;
    @BindView(R.id.projectDelIv)
    ImageView projectDelIv;
    @BindView(R.id.projectExpandCb)
    CheckBox projectExpandCb;
    @BindView(R.id.projectRecyclerView)
    RecyclerView projectRecyclerView;
    @BindView(R.id.menuRole)
    BlockMenuItem menuRole;
    @BindView(R.id.allRoleLayout)
    LinearLayout allRoleLayout;
    @BindView(R.id.roleNameTv)
    TextView roleNameTv;
    @BindView(R.id.roleDelIv)
    ImageView roleDelIv;
    @BindView(R.id.roleExpandCb)
    CheckBox roleExpandCb;
    @BindView(R.id.roleRecyclerView)
    RecyclerView roleRecyclerView;
    @BindView(R.id.organizationExpandCb)
    CheckBox organizationExpandCb;
    @BindView(R.id.needCertCb)
    CheckBox needCertCb;
    @BindView(R.id.noNeedCertCb)
    CheckBox noNeedCertCb;
    @BindView(R.id.hasCertCb)
    CheckBox hasCertCb;
    @BindView(R.id.hasNoCertCb)
    CheckBox hasNoCertCb;

    /**
     * Codes for the is-need-certificate list of the param. They share values with HAS_CERT and
     * HAS_NO_CERT but go into a different list, so the two pairs never mix.
     */
    public static final String IS_NEED_CERT = "1";
    public static final String NO_NEED_CERT = "0";
    public static final String HAS_CERT = "1";
    public static final String HAS_NO_CERT = "0";

    /**
     * Tell onActivityResult which picker answered; each code maps to one display method.
     */
    public static final int ORGANIZATION_REQUEST_CODE = 11;
    public static final int PROJECT_REQUEST_CODE = 12;
    public static final int ROLE_REQUEST_CODE = 13;

    private RoleAdapter roleAdapter;
    private ProjectAdapter projectAdapter;
    private OrganizationAdapter organizationAdapter;
    /**
     * Only filled on confirm. The param read from the incoming intent in onCreate is a separate
     * local, so the values sent back are the ones set in the confirm case.
     */
    private GetPostOverviewParam param = new GetPostOverviewParam();

    public static final String PARAM = "PARAM";

    /**
     * Backing lists handed to the three adapters. Every change below is followed by a notify call
     * so the chips stay in step with the list.
     */
    private ArrayList<OrganizationResult> organizations = new ArrayList<>();
    private ArrayList<ProjectResult> projects = new ArrayList<>();
    private ArrayList<RoleResult> roles = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The content view is set and the views are bound before super.onCreate is called.
        setContentView(R.layout.act_skill_certificate_filter);
        ButterKnife.bind(this);
        super.onCreate(savedInstanceState);

        // Three managers with identical settings are built because a layout manager can be
        // attached to only one RecyclerView. The chips wrap into rows, are left-aligned and are
        // centred vertically.
        FlexboxLayoutManager layoutManager = new FlexboxLayoutManager(this);
        layoutManager.setFlexWrap(FlexWrap.WRAP);
        layoutManager.setFlexDirection(FlexDirection.ROW);
        layoutManager.setAlignItems(AlignItems.CENTER);
        layoutManager.setJustifyContent(JustifyContent.FLEX_START);

        FlexboxLayoutManager flexboxLayoutManager = new FlexboxLayoutManager(this);
        flexboxLayoutManager.setFlexWrap(FlexWrap.WRAP);
        flexboxLayoutManager.setFlexDirection(FlexDirection.ROW);
        flexboxLayoutManager.setAlignItems(AlignItems.CENTER);
        flexboxLayoutManager.setJustifyContent(JustifyContent.FLEX_START);

        FlexboxLayoutManager manager = new FlexboxLayoutManager(this);
        manager.setFlexWrap(FlexWrap.WRAP);
        manager.setFlexDirection(FlexDirection.ROW);
        manager.setAlignItems(AlignItems.CENTER);
        manager.setJustifyContent(JustifyContent.FLEX_START);

        organizationAdapter = new OrganizationAdapter(organizations);
        organizationRecyclerView.setAdapter(organizationAdapter);
        organizationRecyclerView.setLayoutManager(layoutManager);
        // Only the delete icon inside each chip is clickable. Removing an organization also clears
        // all projects and roles through checkOrganizationChanged, since those were chosen under
        // the old company set.
        organizationAdapter.addChildClickViewIds(R.id.delIv);
        organizationAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.delIv:
                        organizations.remove(position);
                        organizationAdapter.notifyItemRemoved(position);
                        checkOrganizationChanged(false);
                        break;
                }
            }
        });

        projectAdapter = new ProjectAdapter(projects);
        projectRecyclerView.setAdapter(projectAdapter);
        projectRecyclerView.setLayoutManager(flexboxLayoutManager);
        // Same wiring one level down: removing a project clears the role selection through
        // checkProjectChanged.
        projectAdapter.addChildClickViewIds(R.id.delIv);
        projectAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.delIv:
                        projects.remove(position);
                        projectAdapter.notifyItemRemoved(position);
                        checkProjectChanged(false);
                        break;
                }
            }
        });

        roleAdapter = new RoleAdapter(roles);
        roleRecyclerView.setAdapter(roleAdapter);
        roleRecyclerView.setLayoutManager(manager);
        // Removing a role touches no other list; checkRoleChanged only re-lays the chips.
        roleAdapter.addChildClickViewIds(R.id.delIv);
        roleAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.delIv:
                        roles.remove(position);
                        roleAdapter.notifyItemRemoved(position);
                        checkRoleChanged(false);
                        break;
                }
            }
        });

        // Checked means expanded: the label switches to its other text and the list height becomes
        // WRAP_CONTENT. Unchecked clamps the list to 90dp, the same cap checkOrganizationChanged
        // applies when there are more than two flex lines.
        organizationExpandCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                organizationExpandCb.setText(isChecked ? "收起" : "展开");
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, isChecked ? ViewGroup.LayoutParams.WRAP_CONTENT : DensityUtil.dip2px(90));
                organizationRecyclerView.setLayoutParams(params);
            }
        });
        projectExpandCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                projectExpandCb.setText(isChecked ? "收起" : "展开");
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, isChecked ? ViewGroup.LayoutParams.WRAP_CONTENT : DensityUtil.dip2px(90));
                projectRecyclerView.setLayoutParams(params);
            }
        });
        roleExpandCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                roleExpandCb.setText(isChecked ? "收起" : "展开");
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, isChecked ? ViewGroup.LayoutParams.WRAP_CONTENT : DensityUtil.dip2px(90));
                roleRecyclerView.setLayoutParams(params);
            }
        });

        // Order matters. Each display call clears the levels below it, so loading roles before
        // projects, or projects before organizations, would wipe them straight away. An intent
        // without these extras leaves every list empty, in chip mode.
        Intent intent = getIntent();
        displayOrganizations(intent);
        displayProjects(intent);
        displayRoles(intent);

        // A local that shadows the field. Only the certificate checkboxes are restored from it;
        // with no param they keep their layout defaults.
        GetPostOverviewParam param = intent.getParcelableExtra(PARAM);
        if (param == null) {
            return;
        }
        // Each checkbox is checked when its code is in the list. For example, isNeedCertificates
        // ["1"] checks needCertCb and unchecks noNeedCertCb.
        List<String> isNeedCertificates = param.getIsNeedCertificates();
        List<String> status = param.getStatus();
        needCertCb.setChecked(isNeedCertificates.contains(IS_NEED_CERT));
        noNeedCertCb.setChecked(isNeedCertificates.contains(NO_NEED_CERT));
        hasCertCb.setChecked(status.contains(HAS_CERT));
        hasNoCertCb.setChecked(status.contains(HAS_NO_CERT));
    }

    /**
     * Handles reset, confirm and the three menu rows. The intent and selectedNames variables
     * declared in earlier cases are reused by later ones because all switch cases share one scope.
     */
    @OnClick({R.id.resetBtn, R.id.confirmBtn, R.id.menuOrganization, R.id.menuProject,
            R.id.menuRole})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // Clearing organizations is enough to empty all three levels, because
            // checkOrganizationChanged clears projects and calls checkProjectChanged, which clears
            // roles. The two explicit calls after it just re-run chip mode. The defaults set here
            // are need-cert on, no-need off, and both status boxes on.
            case R.id.resetBtn:
                organizations.clear();
                organizationAdapter.notifyDataSetChanged();
                checkOrganizationChanged(false);
                checkProjectChanged(false);
                checkRoleChanged(false);
                needCertCb.setChecked(true);
                noNeedCertCb.setChecked(false);
                hasCertCb.setChecked(true);
                hasNoCertCb.setChecked(true);
                break;
            case R.id.confirmBtn:
                // Each checked box adds its code. With needCert and both status boxes checked,
                // this gives isNeedCertificates ["1"] and status ["1","0"]. With none checked, a
                // list is empty rather than null.
                List<String> isNeedCertificates = new ArrayList<>();
                if (needCertCb.isChecked()) {
                    isNeedCertificates.add(IS_NEED_CERT);
                }
                if (noNeedCertCb.isChecked()) {
                    isNeedCertificates.add(NO_NEED_CERT);
                }
                List<String> status = new ArrayList<>();
                if (hasCertCb.isChecked()) {
                    status.add(HAS_CERT);
                }
                if (hasNoCertCb.isChecked()) {
                    status.add(HAS_NO_CERT);
                }
                param.setIsNeedCertificates(isNeedCertificates);
                param.setStatus(status);

                // Codes are collected in list order, so the param codes match the chip order.
                List<String> organizationCodes = new ArrayList<>();
                for (OrganizationResult result : organizations) {
                    organizationCodes.add(result.getOrganizationCode());
                }
                param.setCompanyCodes(organizationCodes);

                List<String> projectCodes = new ArrayList<>();
                for (ProjectResult result : projects) {
                    projectCodes.add(result.getProjectCode());
                }
                param.setProjectCodes(projectCodes);

                List<String> roleCodes = new ArrayList<>();
                for (RoleResult result : roles) {
                    roleCodes.add(result.getRoleCode());
                }
                param.setRoleCodes(roleCodes);

                // Besides the param, the raw lists and the all-selected flags are returned. They
                // use the same keys the display methods read in onCreate, so this intent's extras
                // have the shape of a starting intent.
                Intent intent = new Intent();
                intent.putExtra(PARAM, param);
                intent.putExtra(PARAM, param);
                intent.putExtra("ORGANIZATIONS", organizations);
                intent.putExtra("PROJECTS", projects);
                intent.putExtra("ROLES", roles);
                // A flag is true only while its "all" row is visible. checkXChanged(true) shows
                // that row, and chip mode and the row's delete icon hide it.
                intent.putExtra("IS_ORGANIZATION_ALL_SELECTED", allOrganizationLayout.getVisibility() == View.VISIBLE);
                intent.putExtra("IS_PROJECT_ALL_SELECTED", allProjectLayout.getVisibility() == View.VISIBLE);
                intent.putExtra("IS_ROLE_ALL_SELECTED", allRoleLayout.getVisibility() == View.VISIBLE);
                setResult(RESULT_OK, intent);
                finish();
                break;
            case R.id.menuOrganization:
                // The current selection is passed by name under SELECTED_NAMES with multi-select
                // on. The reply arrives in onActivityResult under ORGANIZATION_REQUEST_CODE.
                intent = new Intent(this, FilterOrganizationActivity.class);
                ArrayList<String> selectedNames = new ArrayList<>();
                for (OrganizationResult result : organizations) {
                    selectedNames.add(result.getOrganizationName());
                }
                intent.putStringArrayListExtra("SELECTED_NAMES", selectedNames);
                intent.putExtra("IS_MULTI_SELECT", true);
                startActivityForResult(intent, ORGANIZATION_REQUEST_CODE);
                break;
            case R.id.menuProject:
                // Projects depend on companies, so the picker is blocked with a toast until at
                // least one organization is chosen.
                if (organizations.isEmpty()) {
                    ToastUtil.toast("请先选择公司");
                    return;
                }
                intent = new Intent(this, FilterProjectActivity.class);
                selectedNames = new ArrayList<>();
                for (ProjectResult result : projects) {
                    selectedNames.add(result.getProjectName());
                }
                ArrayList<String> codes = new ArrayList<>();
                for (OrganizationResult organizationResult : organizations) {
                    codes.add(organizationResult.getOrganizationCode());
                }
                // The company codes go as one string built by StringUtils.join with a comma
                // separator, while the role picker below receives its project codes as a list.
                intent.putExtra("COMPANY_CODE", StringUtils.join(codes.toArray(new String[codes.size()]), ","));
                intent.putStringArrayListExtra("SELECTED_NAMES", selectedNames);
                intent.putExtra("IS_MULTI_SELECT", true);
                intent.putExtra("TITLE", "全部项目");
                startActivityForResult(intent, PROJECT_REQUEST_CODE);
                break;
            case R.id.menuRole:
                // The same gate one level down: roles need at least one project.
                if (projects.isEmpty()) {
                    ToastUtil.toast("请先选择部门");
                    return;
                }
                intent = new Intent(this, FilterRoleActivity.class);
                selectedNames = new ArrayList<>();
                for (RoleResult result : roles) {
                    selectedNames.add(result.getRoleName());
                }
                codes = new ArrayList<>();
                for (ProjectResult result : projects) {
                    codes.add(result.getProjectCode());
                }
                intent.putExtra("PROJECT_CODES", codes);
                intent.putStringArrayListExtra("SELECTED_NAMES", selectedNames);
                intent.putExtra("IS_MULTI_SELECT", true);
                startActivityForResult(intent, ROLE_REQUEST_CODE);
                break;
            default:
                break;
        }
    }

    /**
     * Routes each picker reply to the display method for its level.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed picker leaves the current selections untouched.
        if (resultCode != RESULT_OK)
            return;
        switch (requestCode) {
            case ORGANIZATION_REQUEST_CODE:
                // A new organization result replaces the list and, through
                // checkOrganizationChanged, also empties projects and roles.
                displayOrganizations(data);
                break;
            case PROJECT_REQUEST_CODE:
                displayProjects(data);
                break;
            case ROLE_REQUEST_CODE:
                displayRoles(data);
                break;
            default:
                break;
        }
    }

    /**
     * Replaces the roles with the intent's ROLES extra, read as Serializable; a missing extra
     * leaves the list empty. The boolean flag chooses chip mode or "all" mode.
     */
    private void displayRoles(Intent data) {
        roles.clear();
        List<RoleResult> roleList = (List<RoleResult>) data.getSerializableExtra("ROLES");
        if (roleList != null) {
            roles.addAll(roleList);
        }
        roleAdapter.notifyDataSetChanged();
        checkRoleChanged(data.getBooleanExtra("IS_ROLE_ALL_SELECTED", false));
    }

    private void displayProjects(Intent data) {
        projects.clear();
        // Projects are read as a Parcelable list, while organizations and roles are read as
        // Serializable.
        ArrayList<ProjectResult> projectList = data.getParcelableArrayListExtra("PROJECTS");
        if (projectList != null) {
            projects.addAll(projectList);
        }
        projectAdapter.notifyDataSetChanged();
        // Called after the list is filled, so the "all" row's count reflects the new size.
        checkProjectChanged(data.getBooleanExtra("IS_PROJECT_ALL_SELECTED", false));
    }

    private void displayOrganizations(Intent data) {
        organizations.clear();
        List<OrganizationResult> organizationList = (List<OrganizationResult>) data.getSerializableExtra("ORGANIZATIONS");
        if (organizationList != null) {
            organizations.addAll(organizationList);
        }
        organizationAdapter.notifyDataSetChanged();
        checkOrganizationChanged(data.getBooleanExtra("IS_ORGANIZATION_ALL_SELECTED", false));
    }

    /**
     * Resets everything below organizations before showing them: projects are cleared, and
     * checkProjectChanged(false) in turn clears roles. With isAllSelected the chips are hidden and
     * one row shows the count; for example, 4 organizations puts 4 in the parentheses.
     */
    private void checkOrganizationChanged(boolean isAllSelected) {
        projects.clear();
        projectAdapter.notifyDataSetChanged();
        checkProjectChanged(false);
        if (isAllSelected) {
            organizationRecyclerView.setVisibility(View.GONE);
            allOrganizationLayout.setVisibility(View.VISIBLE);
            organizationNameTv.setText("全部公司(" + organizations.size() + ")");
            organizationExpandCb.setVisibility(View.GONE);
        } else {
            allOrganizationLayout.setVisibility(View.GONE);
            organizationRecyclerView.setVisibility(View.VISIBLE);
            // FlexboxLayoutManager computes its flex lines during layout, so the measurement is
            // posted to run later on the UI thread, after the new data is laid out. For example,
            // chips wrapping into 3 lines show the expand checkbox and, while it is unchecked, cap
            // the height at 90dp. Chips in 2 lines hide it and use WRAP_CONTENT.
            organizationRecyclerView.post(new Runnable() {
                @Override
                public void run() {
                    List<FlexLine> flexLines = ((FlexboxLayoutManager) organizationRecyclerView.getLayoutManager()).getFlexLines();
                    int size = flexLines.size();
                    organizationExpandCb.setVisibility(size > 2 ? View.VISIBLE : View.GONE);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, organizationExpandCb.isChecked() || size < 3 ? ViewGroup.LayoutParams.WRAP_CONTENT : DensityUtil.dip2px(90));
                    organizationRecyclerView.setLayoutParams(params);
                }
            });
        }
    }

    /**
     * Mirrors checkOrganizationChanged one level down: it clears roles and resets their view
     * before showing projects.
     */
    private void checkProjectChanged(boolean isAllSelected) {
        roles.clear();
        roleAdapter.notifyDataSetChanged();
        checkRoleChanged(false);
        if (isAllSelected) {
            projectRecyclerView.setVisibility(View.GONE);
            allProjectLayout.setVisibility(View.VISIBLE);
            projectNameTv.setText("全部部门(" + projects.size() + ")");
            projectExpandCb.setVisibility(View.GONE);
        } else {
            allProjectLayout.setVisibility(View.GONE);
            projectRecyclerView.setVisibility(View.VISIBLE);
            projectRecyclerView.post(new Runnable() {
                @Override
                public void run() {
                    List<FlexLine> flexLines = ((FlexboxLayoutManager) projectRecyclerView.getLayoutManager()).getFlexLines();
                    int size = flexLines.size();
                    projectExpandCb.setVisibility(size > 2 ? View.VISIBLE : View.GONE);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, projectExpandCb.isChecked() || size < 3 ? ViewGroup.LayoutParams.WRAP_CONTENT : DensityUtil.dip2px(90));
                    projectRecyclerView.setLayoutParams(params);
                }
            });
        }
    }

    /**
     * The last level of the chain, so it clears nothing. It only switches between chip mode and
     * the "all" row for the roles already in the list.
     */
    private void checkRoleChanged(boolean isAllSelected) {
        if (isAllSelected) {
            roleRecyclerView.setVisibility(View.GONE);
            allRoleLayout.setVisibility(View.VISIBLE);
            roleNameTv.setText("全部岗位(" + roles.size() + ")");
            roleExpandCb.setVisibility(View.GONE);
        } else {
            allRoleLayout.setVisibility(View.GONE);
            roleRecyclerView.setVisibility(View.VISIBLE);
            // The same line-count rule applies: more than two lines show roleExpandCb, and the
            // 90dp cap holds only while it is unchecked.
            roleRecyclerView.post(new Runnable() {
                @Override
                public void run() {
                    List<FlexLine> flexLines = ((FlexboxLayoutManager) roleRecyclerView.getLayoutManager()).getFlexLines();
                    int size = flexLines.size();
                    roleExpandCb.setVisibility(size > 2 ? View.VISIBLE : View.GONE);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, roleExpandCb.isChecked() || size < 3 ? ViewGroup.LayoutParams.WRAP_CONTENT : DensityUtil.dip2px(90));
                    roleRecyclerView.setLayoutParams(params);
                }
            });
        }
    }

    @OnClick(R.id.organizationDelIv)
    public void onOrganizationDelIvClicked() {
        // The delete icon on the "all" row drops every organization. The chain in
        // checkOrganizationChanged also clears projects and roles and returns the view to empty
        // chip mode.
        allOrganizationLayout.setVisibility(View.GONE);
        organizations.clear();
        organizationAdapter.notifyDataSetChanged();
        checkOrganizationChanged(false);
    }

    @OnClick(R.id.projectDelIv)
    public void onProjectDelIvClicked() {
        // Clears projects and, through checkProjectChanged, roles; organizations stay as they are.
        allProjectLayout.setVisibility(View.GONE);
        projects.clear();
        projectAdapter.notifyDataSetChanged();
        checkProjectChanged(false);
    }

    @OnClick(R.id.roleDelIv)
    public void onRoleDelIvClicked() {
        // Clears only roles, since nothing depends on them.
        allRoleLayout.setVisibility(View.GONE);
        roles.clear();
        roleAdapter.notifyDataSetChanged();
        checkRoleChanged(false);
    }

    /**
     * The three adapters share one item layout and differ only in which name they put in nameTv.
     * Their delIv click handling is wired in onCreate.
     */
    public class OrganizationAdapter extends BaseQuickAdapter<OrganizationResult, BaseViewHolder> {

        public OrganizationAdapter(@Nullable List<OrganizationResult> data) {
            super(R.layout.adapter_item_skill_filter, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, OrganizationResult item) {
            helper.setText(R.id.nameTv, item.getOrganizationName());
        }
    }

    /**
     * Shows each project's name; used only by projectRecyclerView.
     */
    public class ProjectAdapter extends BaseQuickAdapter<ProjectResult, BaseViewHolder> {

        public ProjectAdapter(@Nullable List<ProjectResult> data) {
            super(R.layout.adapter_item_skill_filter, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, ProjectResult item) {
            helper.setText(R.id.nameTv, item.getProjectName());
        }
    }

    /**
     * Shows each role's name; used only by roleRecyclerView.
     */
    public class RoleAdapter extends BaseQuickAdapter<RoleResult, BaseViewHolder> {

        public RoleAdapter(@Nullable List<RoleResult> data) {
            super(R.layout.adapter_item_skill_filter, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, RoleResult item) {
            helper.setText(R.id.nameTv, item.getRoleName());
        }
    }
}
