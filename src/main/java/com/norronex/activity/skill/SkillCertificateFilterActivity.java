/*
 * Screen for choosing filters for a skill-certificate listing. It offers a cascade of
 * organizations, then projects, then roles, plus two pairs of certificate checkboxes, and returns
 * them to the caller as a GetPostOverviewParam together with the chosen objects. Each level is
 * picked in a separate picker activity started for result. That reply, like the launching Intent,
 * is unpacked by a display method into shared lists backing three chip-style RecyclerViews. Every
 * change to organizations or projects clears the levels below it through the check…Changed
 * methods, so projects stay tied to the current organizations and roles to the current projects.
 * Any level can also appear as a single summary row with a count instead of chips.
 */
package com.norronex.activity.skill;

import android.content.Intent;
import android.os.Bundle;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.android.flexbox.AlignItems;
import com.google.android.flexbox.FlexDirection;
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
import com.norronex.util.ToastUtil;
import com.qiniu.android.utils.StringUtils;
import com.aldemex.wyguide.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Selections live in three lists owned by the activity. The adapters are built over those same
 * list objects, so each list is changed in place (clear, addAll, remove) and its adapter notified,
 * never replaced.
 */
public class SkillCertificateFilterActivity extends BaseActivity implements IActivityToolbar {
    /**
     * NO_NEED_CERT and IS_NEED_CERT go into the is-need-certificate list, and HAS_NO_CERT and
     * HAS_CERT go into the status list. The two "0" values are the same string and are told apart
     * only by which list holds them.
     */
    public static final String NO_NEED_CERT = "0";
    public static final String IS_NEED_CERT = "1";
    public static final String HAS_NO_CERT = "0";
    public static final String HAS_CERT = "1";
    /**
     * Extra key used both for the param read from the launching Intent and for the param returned
     * on confirm.
     */
    public static final String PARAM = "PARAM";
    /**
     * These request codes route picker replies in onActivityResult, so the three values must stay
     * distinct.
     */
    public static final int ORGANIZATION_REQUEST_CODE = 11;
    public static final int PROJECT_REQUEST_CODE = 12;
    public static final int ROLE_REQUEST_CODE = 13;
    @BindView(R.id.menuOrganization)
    BlockMenuItem menuOrganization;
    @BindView(R.id.menuProject)
    BlockMenuItem menuProject;
    @BindView(R.id.menuRole)
    BlockMenuItem menuRole;
    @BindView(R.id.needCertCb)
    CheckBox needCertCb;
    @BindView(R.id.noNeedCertCb)
    CheckBox noNeedCertCb;
    @BindView(R.id.hasCertCb)
    CheckBox hasCertCb;
    @BindView(R.id.hasNoCertCb)
    CheckBox hasNoCertCb;
    @BindView(R.id.resetBtn)
    TextView resetBtn;
    @BindView(R.id.confirmBtn)
    TextView confirmBtn;
    @BindView(R.id.organizationRecyclerView)
    RecyclerView organizationRecyclerView;
    @BindView(R.id.projectRecyclerView)
    RecyclerView projectRecyclerView;
    @BindView(R.id.roleRecyclerView)
    RecyclerView roleRecyclerView;
    @BindView(R.id.organizationExpandCb)
    CheckBox organizationExpandCb;
    @BindView(R.id.projectExpandCb)
    CheckBox projectExpandCb;
    @BindView(R.id.roleExpandCb)
    CheckBox roleExpandCb;
    @BindView(R.id.allOrganizationLayout)
    LinearLayout allOrganizationLayout;
    @BindView(R.id.organizationNameTv)
    TextView organizationNameTv;
    @BindView(R.id.organizationDelIv)
    ImageView organizationDelIv;
    @BindView(R.id.allProjectLayout)
    LinearLayout allProjectLayout;
    @BindView(R.id.projectNameTv)
    TextView projectNameTv;
    @BindView(R.id.projectDelIv)
    ImageView projectDelIv;
    @BindView(R.id.allRoleLayout)
    LinearLayout allRoleLayout;
    @BindView(R.id.roleNameTv)
    TextView roleNameTv;
    @BindView(R.id.roleDelIv)
    ImageView roleDelIv;
    /**
     * Filled only in the confirm branch, where its five code lists are set from the current screen
     * state. It is a separate instance from the param read from the launching Intent.
     */
    private GetPostOverviewParam param = new GetPostOverviewParam();

    /**
     * Backing lists shared with the adapters. The check methods read their sizes, and confirm
     * turns them into code lists.
     */
    private ArrayList<OrganizationResult> organizations = new ArrayList<>();
    private ArrayList<ProjectResult> projects = new ArrayList<>();
    private ArrayList<RoleResult> roles = new ArrayList<>();
    private OrganizationAdapter organizationAdapter;
    private ProjectAdapter projectAdapter;
    private RoleAdapter roleAdapter;

    /**
     * Views are bound and adapters created before the display methods run, because those methods
     * call notifyDataSetChanged on the adapters and would hit null adapters if called earlier.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.act_skill_certificate_filter);
        ButterKnife.bind(this);
        super.onCreate(savedInstanceState);

        // Each list uses a wrapping row flexbox, so chips flow left to right and start new lines.
        // The posted runnables in the check methods count these lines to decide whether to
        // collapse the list.
        FlexboxLayoutManager organizationLayoutManager = new FlexboxLayoutManager(this);
        organizationLayoutManager.setFlexWrap(FlexWrap.WRAP);
        organizationLayoutManager.setFlexDirection(FlexDirection.ROW);
        organizationLayoutManager.setAlignItems(AlignItems.CENTER);
        organizationLayoutManager.setJustifyContent(JustifyContent.FLEX_START);


        FlexboxLayoutManager projectLayoutManager = new FlexboxLayoutManager(this);
        projectLayoutManager.setFlexWrap(FlexWrap.WRAP);
        projectLayoutManager.setFlexDirection(FlexDirection.ROW);
        projectLayoutManager.setAlignItems(AlignItems.CENTER);
        projectLayoutManager.setJustifyContent(JustifyContent.FLEX_START);

        FlexboxLayoutManager roleLayoutManager = new FlexboxLayoutManager(this);
        roleLayoutManager.setFlexWrap(FlexWrap.WRAP);
        roleLayoutManager.setFlexDirection(FlexDirection.ROW);
        roleLayoutManager.setAlignItems(AlignItems.CENTER);
        roleLayoutManager.setJustifyContent(JustifyContent.FLEX_START);

        organizationAdapter = new OrganizationAdapter(organizations);
        organizationRecyclerView.setAdapter(organizationAdapter);
        organizationRecyclerView.setLayoutManager(organizationLayoutManager);
        // Tapping a chip's delete icon, registered in OrganizationAdapter.convert, removes that
        // organization. checkOrganizationChanged(false) then clears all projects and roles, since
        // they were picked under the old organization set.
        organizationAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                organizations.remove(position);
                organizationAdapter.notifyItemRemoved(position);
                checkOrganizationChanged(false);
            }
        });

        projectAdapter = new ProjectAdapter(projects);
        projectRecyclerView.setAdapter(projectAdapter);
        projectRecyclerView.setLayoutManager(projectLayoutManager);
        // Removing a project clears all roles through checkProjectChanged and keeps the project
        // list in chip mode.
        projectAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                projects.remove(position);
                projectAdapter.notifyItemRemoved(position);
                checkProjectChanged(false);
            }
        });

        roleAdapter = new RoleAdapter(roles);
        roleRecyclerView.setAdapter(roleAdapter);
        roleRecyclerView.setLayoutManager(roleLayoutManager);
        // Roles are the last level, so removing one clears nothing else; checkRoleChanged(false)
        // only re-evaluates the list height.
        roleAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                roles.remove(position);
                roleAdapter.notifyItemRemoved(position);
                checkRoleChanged(false);
            }
        });

        // Checked means expanded: the list grows to WRAP_CONTENT. Unchecked caps it at a fixed
        // 90dp converted to pixels, the same cap the posted runnable in checkOrganizationChanged
        // applies.
        organizationExpandCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                organizationExpandCb.setText(isChecked ? "收起" : "展开");
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, isChecked ? ViewGroup.LayoutParams.WRAP_CONTENT : DensityUtil.dip2px(90f));
                organizationRecyclerView.setLayoutParams(lp);
            }
        });

        // Same expand/collapse toggle for the project list; the label text follows the checked
        // state.
        projectExpandCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                projectExpandCb.setText(isChecked ? "收起" : "展开");
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, isChecked ? ViewGroup.LayoutParams.WRAP_CONTENT : DensityUtil.dip2px(90f));
                projectRecyclerView.setLayoutParams(lp);
            }
        });

        // Same toggle for the role list.
        roleExpandCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                roleExpandCb.setText(isChecked ? "收起" : "展开");
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, isChecked ? ViewGroup.LayoutParams.WRAP_CONTENT : DensityUtil.dip2px(90f));
                roleRecyclerView.setLayoutParams(lp);
            }
        });

        // The launching Intent is read with the same extra keys the confirm branch writes, so an
        // Intent shaped like this screen's own result restores it.
        Intent intent = getIntent();

        // Order matters here. Each display call clears the levels below it, so organizations must
        // load first, then projects, then roles; in any other order the earlier-loaded lower level
        // would be wiped.
        displayOrganizations(intent);
        displayProjects(intent);
        displayRoles(intent);

        // Restores the four certificate boxes. For example, isNeedCertificates ["1"] and status
        // ["1","0"] check needCertCb, hasCertCb and hasNoCertCb and leave noNeedCertCb unchecked.
        // Without a param, the boxes keep their layout-defined state.
        GetPostOverviewParam initParam = intent.getParcelableExtra(PARAM);
        if (initParam != null) {
            List<String> isNeeds = initParam.getIsNeedCertificates();
            List<String> status = initParam.getStatus();
            needCertCb.setChecked(isNeeds.contains(IS_NEED_CERT));
            noNeedCertCb.setChecked(isNeeds.contains(NO_NEED_CERT));
            hasCertCb.setChecked(status.contains(HAS_CERT));
            hasNoCertCb.setChecked(status.contains(HAS_NO_CERT));
        }
    }

    /**
     * Single handler for the three picker menus, reset and confirm, dispatched on the clicked
     * view's id.
     */
    @OnClick({R.id.menuOrganization, R.id.menuProject, R.id.menuRole, R.id.resetBtn, R.id.confirmBtn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.menuOrganization:
                Intent intent = new Intent(this, FilterOrganizationActivity.class);
                // The current organization names are sent under SELECTED_NAMES with a multi-select
                // flag. The reply arrives in onActivityResult under ORGANIZATION_REQUEST_CODE.
                ArrayList<String> names = new ArrayList<>();
                for (OrganizationResult orga : organizations) {
                    names.add(orga.getOrganizationName());
                }
                intent.putStringArrayListExtra("SELECTED_NAMES", names);
                intent.putExtra("IS_MULTI_SELECT", true);
                startActivityForResult(intent, ORGANIZATION_REQUEST_CODE);
                break;
            case R.id.menuProject:
                // Projects can be picked only once at least one organization exists; otherwise a
                // toast is shown and no picker starts.
                if (organizations.isEmpty()) {
                    ToastUtil.toast("请先选择公司");
                } else {
                    Intent projectIntent = new Intent(this, FilterProjectActivity.class);
                    ArrayList<String> projectNames = new ArrayList<>();
                    for (ProjectResult pro : projects) {
                        projectNames.add(pro.getProjectName());
                    }
                    ArrayList<String> companyCodes = new ArrayList<>();
                    for (OrganizationResult orga : organizations) {
                        companyCodes.add(orga.getOrganizationCode());
                    }
                    // Organization codes travel as one comma-separated string, so codes A1 and B2
                    // become "A1,B2".
                    projectIntent.putExtra("COMPANY_CODE", StringUtils.join(companyCodes.toArray(new String[companyCodes.size()]), ","));
                    projectIntent.putStringArrayListExtra("SELECTED_NAMES", projectNames);
                    projectIntent.putExtra("IS_MULTI_SELECT", true);
                    projectIntent.putExtra("TITLE", "全部项目");
                    startActivityForResult(projectIntent, PROJECT_REQUEST_CODE);
                }
                break;
            case R.id.menuRole:
                // Roles likewise require at least one selected project before the picker opens.
                if (projects.isEmpty()) {
                    ToastUtil.toast("请先选择部门");
                } else {
                    Intent roleIntent = new Intent(this, FilterRoleActivity.class);
                    ArrayList<String> roleNames = new ArrayList<>();
                    for (RoleResult role : roles) {
                        roleNames.add(role.getRoleName());
                    }
                    ArrayList<String> roleProjectCodes = new ArrayList<>();
                    for (ProjectResult pro : projects) {
                        roleProjectCodes.add(pro.getProjectCode());
                    }
                    // Unlike COMPANY_CODE, the project codes are sent as the ArrayList itself,
                    // which resolves to the Serializable putExtra overload.
                    roleIntent.putExtra("PROJECT_CODES", roleProjectCodes);
                    roleIntent.putStringArrayListExtra("SELECTED_NAMES", roleNames);
                    roleIntent.putExtra("IS_MULTI_SELECT", true);
                    startActivityForResult(roleIntent, ROLE_REQUEST_CODE);
                }
                break;
            // Reset clears organizations, which through checkOrganizationChanged also empties
            // projects and roles and returns every level to chip mode. The certificate boxes go
            // back to need, has and has-no checked, and not-need unchecked.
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

                // Checked boxes become code lists in a fixed order. Need and not-need both checked
                // give ["1","0"]; none checked gives an empty list.
                List<String> isNeeds = new ArrayList<String>();
                if (needCertCb.isChecked())
                    isNeeds.add(IS_NEED_CERT);
                if (noNeedCertCb.isChecked())
                    isNeeds.add(NO_NEED_CERT);
                List<String> hasCerts = new ArrayList<String>();
                if (hasCertCb.isChecked())
                    hasCerts.add(HAS_CERT);
                if (hasNoCertCb.isChecked())
                    hasCerts.add(HAS_NO_CERT);
                param.setIsNeedCertificates(isNeeds);
                param.setStatus(hasCerts);


                // Codes, not names, go into param. A level with nothing selected yields an empty
                // list, which is the case after any delete or reset.
                List<String> organizationCodes = new ArrayList<>();
                for (OrganizationResult organizationResult : organizations) {
                    organizationCodes.add(organizationResult.getOrganizationCode());
                }
                param.setCompanyCodes(organizationCodes);


                List<String> projectCodes = new ArrayList<>();
                for (ProjectResult projectResult : projects) {
                    projectCodes.add(projectResult.getProjectCode());
                }
                param.setProjectCodes(projectCodes);


                List<String> roleCodes = new ArrayList<>();
                for (RoleResult roleResult : roles) {
                    roleCodes.add(roleResult.getRoleCode());
                }
                param.setRoleCodes(roleCodes);

                // Besides param, the selected objects and the all-selected flags are returned
                // under the same keys the display methods read, so this result can seed the screen
                // again.
                Intent data = new Intent();
                data.putExtra(PARAM, param);
                data.putExtra(PARAM, param);
                data.putExtra("ORGANIZATIONS", organizations);
                data.putExtra("PROJECTS", projects);
                data.putExtra("ROLES", roles);

                //all organization selected?
                data.putExtra("IS_ORGANIZATION_ALL_SELECTED", allOrganizationLayout.getVisibility() == View.VISIBLE);
                //all project selected?
                data.putExtra("IS_PROJECT_ALL_SELECTED", allProjectLayout.getVisibility() == View.VISIBLE);
                //all role selected?
                data.putExtra("IS_ROLE_ALL_SELECTED", allRoleLayout.getVisibility() == View.VISIBLE);

                // RESULT_OK is what onActivityResult-style callers check; finishing here returns
                // control to the caller.
                setResult(RESULT_OK, data);
                finish();
                break;
        }
    }

    /**
     * Cancelled or failed pickers leave the current selection untouched. An OK reply replaces that
     * level wholesale, and the display method then clears the levels below it.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK)
            return;
        switch (requestCode) {
            case ORGANIZATION_REQUEST_CODE:
                displayOrganizations(data);
                break;
            case PROJECT_REQUEST_CODE:
                displayProjects(data);
                break;
            case ROLE_REQUEST_CODE:
                displayRoles(data);
                break;
        }
    }

    /**
     * Replaces roles with the list under ROLES, or leaves it empty if that extra is absent, then
     * applies the all-selected flag, which defaults to chip mode. Nothing else is cleared.
     */
    private void displayRoles(Intent data) {
        roles.clear();
        List<RoleResult> roleResults = (List<RoleResult>) data.getSerializableExtra("ROLES");
        if (roleResults != null) {
            roles.addAll(roleResults);
        }
        roleAdapter.notifyDataSetChanged();

        checkRoleChanged(data.getBooleanExtra("IS_ROLE_ALL_SELECTED", false));
    }

    /**
     * Replaces projects from the parcelable list under PROJECTS. checkProjectChanged then clears
     * roles, so a new project reply always drops the earlier role choice.
     */
    private void displayProjects(Intent data) {
        projects.clear();
        List<ProjectResult> projectResults = data.getParcelableArrayListExtra("PROJECTS");
        if (projectResults != null) {
            projects.addAll(projectResults);
        }
        projectAdapter.notifyDataSetChanged();
        checkProjectChanged(data.getBooleanExtra("IS_PROJECT_ALL_SELECTED", false));
    }

    /**
     * Replaces organizations from ORGANIZATIONS. checkOrganizationChanged then clears projects
     * and, through them, roles.
     */
    private void displayOrganizations(Intent data) {
        organizations.clear();
        List<OrganizationResult> organizationResults = (List<OrganizationResult>) data.getSerializableExtra("ORGANIZATIONS");
        if (organizationResults != null) {
            organizations.addAll(organizationResults);
        }
        organizationAdapter.notifyDataSetChanged();
        checkOrganizationChanged(data.getBooleanExtra("IS_ORGANIZATION_ALL_SELECTED", false));
    }

    /**
     * Runs after any change to organizations. It first clears projects, which cascades to roles,
     * then shows either the summary row or the chip list. In the summary row the count is the list
     * size, so 3 organizations give the label followed by "(3)".
     */
    private void checkOrganizationChanged(boolean isAllSelected) {
        projects.clear();
        projectAdapter.notifyDataSetChanged();
        checkProjectChanged(false);
        if (isAllSelected) {
            organizationRecyclerView.setVisibility(View.GONE);
            allOrganizationLayout.setVisibility(View.VISIBLE);
            organizationNameTv.setText("全部公司" + "(" + organizations.size() + ")");
            organizationExpandCb.setVisibility(View.GONE);
        } else {
            allOrganizationLayout.setVisibility(View.GONE);
            organizationRecyclerView.setVisibility(View.VISIBLE);
            // Posted so the flex lines are counted after the freshly notified data has been laid
            // out; counting immediately would reflect the previous layout.
            organizationRecyclerView.post(new Runnable() {
                @Override
                public void run() {
                    FlexboxLayoutManager m = (FlexboxLayoutManager) organizationRecyclerView.getLayoutManager();
                    // More than two lines shows the expand box. For example, 4 lines with the box
                    // unchecked give a 90dp height with the box visible, while 2 lines give
                    // WRAP_CONTENT with the box hidden.
                    int flexLinesSize = m.getFlexLines().size();
                    organizationExpandCb.setVisibility(flexLinesSize > 2 ? View.VISIBLE : View.GONE);
                    int layoutHeight = DensityUtil.dip2px(90f);
                    // An expanded list, or one with fewer than 3 lines, is never capped, so a
                    // short list is not padded out to 90dp.
                    if (organizationExpandCb.isChecked() || flexLinesSize < 3) {
                        layoutHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
                    }
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, layoutHeight);
                    organizationRecyclerView.setLayoutParams(lp);
                }
            });
        }
    }

    /**
     * Runs after any change to projects. It clears roles, then picks summary or chip mode exactly
     * as checkOrganizationChanged does, labelling the summary with the project count.
     */
    private void checkProjectChanged(boolean isAllSelected) {
        roles.clear();
        roleAdapter.notifyDataSetChanged();
        checkRoleChanged(false);
        if (isAllSelected) {
            projectRecyclerView.setVisibility(View.GONE);
            allProjectLayout.setVisibility(View.VISIBLE);
            projectNameTv.setText("全部部门" + "(" + projects.size() + ")");
            projectExpandCb.setVisibility(View.GONE);
        } else {
            allProjectLayout.setVisibility(View.GONE);
            projectRecyclerView.setVisibility(View.VISIBLE);
            // Deferred for the same reason as the organization runnable: the line count must come
            // from the new layout.
            projectRecyclerView.post(new Runnable() {
                @Override
                public void run() {
                    FlexboxLayoutManager m = (FlexboxLayoutManager) projectRecyclerView.getLayoutManager();
                    int flexLinesSize = m.getFlexLines().size();
                    projectExpandCb.setVisibility(flexLinesSize > 2 ? View.VISIBLE : View.GONE);
                    int layoutHeight = DensityUtil.dip2px(90f);
                    if (projectExpandCb.isChecked() || flexLinesSize < 3) {
                        layoutHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
                    }
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, layoutHeight);
                    projectRecyclerView.setLayoutParams(lp);
                }
            });
        }
    }

    /**
     * Last level, so nothing is cleared. The summary row shows the role count, otherwise the chip
     * list is shown with the same 2-line threshold for the expand box.
     */
    private void checkRoleChanged(boolean isAllSelected) {
        if (isAllSelected) {
            roleRecyclerView.setVisibility(View.GONE);
            allRoleLayout.setVisibility(View.VISIBLE);
            roleNameTv.setText("全部岗位" + "(" + roles.size() + ")");
            roleExpandCb.setVisibility(View.GONE);
        } else {
            allRoleLayout.setVisibility(View.GONE);
            roleRecyclerView.setVisibility(View.VISIBLE);
            roleRecyclerView.post(new Runnable() {
                @Override
                public void run() {
                    FlexboxLayoutManager m = (FlexboxLayoutManager) roleRecyclerView.getLayoutManager();
                    int flexLinesSize = m.getFlexLines().size();
                    roleExpandCb.setVisibility(flexLinesSize > 2 ? View.VISIBLE : View.GONE);
                    int layoutHeight = DensityUtil.dip2px(90f);
                    if (roleExpandCb.isChecked() || flexLinesSize < 3) {
                        layoutHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
                    }
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, layoutHeight);
                    roleRecyclerView.setLayoutParams(lp);
                }
            });
        }
    }


    /**
     * Delete icon on the organization summary row. It drops every organization and returns to chip
     * mode, which also clears projects and roles.
     */
    @OnClick(R.id.organizationDelIv)
    public void onOrganizationDelIvClicked() {
        allOrganizationLayout.setVisibility(View.GONE);
        organizations.clear();
        organizationAdapter.notifyDataSetChanged();
        checkOrganizationChanged(false);
    }

    /**
     * Delete icon on the project summary row. It empties projects, and checkProjectChanged clears
     * roles in turn.
     */
    @OnClick(R.id.projectDelIv)
    public void onProjectDelIvClicked() {
        allProjectLayout.setVisibility(View.GONE);
        projects.clear();
        projectAdapter.notifyDataSetChanged();
        checkProjectChanged(false);

    }

    /**
     * Delete icon on the role summary row. It empties roles only and returns that list to chip
     * mode.
     */
    @OnClick(R.id.roleDelIv)
    public void onRoleDelIvClicked() {
        allRoleLayout.setVisibility(View.GONE);
        roles.clear();
        roleAdapter.notifyDataSetChanged();
        checkRoleChanged(false);
    }

    /**
     * All three adapters share one item layout. Each binds the display name and registers delIv as
     * a child click, so the listeners set in onCreate receive the tapped position.
     */
    public class OrganizationAdapter extends BaseQuickAdapter<OrganizationResult, BaseViewHolder> {

        public OrganizationAdapter(List<OrganizationResult> results) {
            super(R.layout.adapter_item_skill_filter, results);
        }

        @Override
        protected void convert(BaseViewHolder helper, OrganizationResult item) {
            helper.setText(R.id.nameTv, item.getOrganizationName());
            helper.addOnClickListener(R.id.delIv);
        }
    }

    /**
     * Shows project names; a delete tap reaches the project listener set in onCreate.
     */
    public class ProjectAdapter extends BaseQuickAdapter<ProjectResult, BaseViewHolder> {

        public ProjectAdapter(List<ProjectResult> results) {
            super(R.layout.adapter_item_skill_filter, results);
        }

        @Override
        protected void convert(BaseViewHolder helper, ProjectResult item) {
            helper.setText(R.id.nameTv, item.getProjectName());
            helper.addOnClickListener(R.id.delIv);
        }
    }

    /**
     * Shows role names; a delete tap reaches the role listener set in onCreate.
     */
    public class RoleAdapter extends BaseQuickAdapter<RoleResult, BaseViewHolder> {

        public RoleAdapter(List<RoleResult> results) {
            super(R.layout.adapter_item_skill_filter, results);
        }

        @Override
        protected void convert(BaseViewHolder helper, RoleResult item) {
            helper.setText(R.id.nameTv, item.getRoleName());
            helper.addOnClickListener(R.id.delIv);
        }
    }
}
