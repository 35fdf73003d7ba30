/*
 * Lets an inviting user walk a department tree one level at a time, tick up to 50 job roles, and
 * pass them on to an invite QR-code screen. Each tree level is a fresh instance of this activity.
 * The department-code stack, the breadcrumb-name stack, the current selection and the user's
 * existing jobs travel between instances in Bundle extras. Every move down, up or across the
 * breadcrumb starts a new instance and finishes the current one. On creation the extras are read
 * and the views wired. getData then fetches the children and roles of the top department code;
 * dealData flattens them into RolesBean rows and showRoles groups those rows under letter headers.
 * mMySectionList is the shared selection that the main list, the bottom popup, the counter and the
 * confirm button all read and change.
 */
package com.norronex.activity.newRegister.invite;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.norronex.activity.newRegister.selectPosition.ComparatorRoleLetter;
import com.norronex.activity.newRegister.selectPosition.MySection;
import com.norronex.commonview.NoLineClickSpan;
import com.norronex.commonview.sidebar.WaveSideBarView;
import com.norronex.dao.SharedPreferenceDao;
import com.norronex.retrofit.core.GalaxyApiService;
import com.norronex.retrofit.result.newregister.Department;
import com.norronex.retrofit.result.newregister.HadJobBean;
import com.norronex.retrofit.result.newregister.MeResult;
import com.norronex.retrofit.result.newregister.PositionPair;
import com.norronex.util.DisplayUtil;
import com.norronex.util.LogUtil;
import com.norronex.util.ToastUtil;
import com.norronex.util.itemdecoration.ItemDecorationUtil;
import com.norronex.widget.CommonDialog;
import com.umeng.analytics.MobclickAgent;
import com.aldemex.baseui.adapter.QuickAdapter;
import com.aldemex.baseui.ui.BaseToolbarActivity;
import com.aldemex.libvanke.model.HttpResultNew;
import com.aldemex.libvanke.net.netimpl.HttpManager;
import com.aldemex.libvanke.net.netimpl.RxSubscriber;
import com.aldemex.wyguide.R;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.Stack;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 邀请注册
 */
public class InviteSelectRolesAct extends BaseToolbarActivity {
    /**
     * Main list of departments and roles for the current level, fed from rolesData through
     * mAdapterSelectRole.
     */
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    /**
     * Letter index on the side; touching a letter scrolls the main list to that letter's header.
     */
    @BindView(R.id.sideView)
    WaveSideBarView mSideBarView;
    /**
     * Shown only while at least one role is selected, see updateBottomCount.
     */
    @BindView(R.id.img_arrow_up)
    ImageView mUpArrowImg;
    @BindView(R.id.navigation_header_container_ll)
    LinearLayout mNavigationHeaderLl;
    @BindView(R.id.selected_position_count_ll)
    LinearLayout mSelectedCountLl;
    /**
     * Container whose height setPopupWinMaxHight adjusts from the number of selected roles.
     */
    @BindView(R.id.popup_win_outer_ll)
    LinearLayout mBottomRecyclerViewOuterLl;
    @BindView(R.id.selected_position_count)
    TextView mSelectedCountTv;
    @BindView(R.id.navigation_header_tv)
    TextView mNavigationHeaderTv;
    /**
     * Whole popup area; its visibility is what showBottomRecyclerView toggles, and tapping it
     * closes the popup.
     */
    @BindView(R.id.popup_win_all_rl)
    RelativeLayout mBottomRecyclerViewAllRl;
    @BindView(R.id.bottom_rl)
    RelativeLayout mBottomRl;
    @BindView(R.id.confirmBtn)
    Button mBottomBtn;
    @BindView(R.id.refresh_layout)
    SwipeRefreshLayout mRefreshLayout;
    @BindView(R.id.bottom_recycler_view)
    RecyclerView mBottomRecyclerView;
    private InviteSelectRoleAdapter mAdapterSelectRole;
    /**
     * Adapter of the bottom popup that lists the selected roles; it is created in initAdapter, so
     * it is null until initContentView has run.
     */
    QuickAdapter<MySection> mPopupRecyclerViewAdapter;
    /**
     * Rows of the main list: letter headers plus one MySection per department or role, rebuilt by
     * showRoles on each successful fetch.
     */
    private List<MySection> rolesData = new ArrayList<>();
    /**
     * Rows produced by dealData for the latest response, copied into roles before display.
     */
    private List<Department.RolesBean> shownRoles = new ArrayList<>();
    private List<Department.RolesBean> roles = new ArrayList<>();
    private static final String TAG = "RegisterSelectPositionAct";

    String mServiceLineCode = "";
    String mServiceLineName = "";
    /**
     * Department whose children and roles are fetched; taken from the top of mDepartmentCodeList,
     * with "0" used for the root level.
     */
    String mCurrentDepartmentCode = "0";
    /**
     * Codes from the root down to the current department; a size of 1 means the root level, which
     * onBackPressed and returnPages rely on.
     */
    Stack<String> mDepartmentCodeList = new Stack<>();
    /**
     * Breadcrumb strings kept in step with the code stack; each entry is the full path text for
     * its level, joined with mSeparatorStr.
     */
    Stack<String> mDepartmentNameNavigationList = new Stack<>();
    /**
     * Selected roles carried across levels; a copy-on-write list lets the click handler remove
     * entries while iterating over it.
     */
    CopyOnWriteArrayList<MySection> mMySectionList = new CopyOnWriteArrayList<>();
    /**
     * Jobs the user already holds; matching roles cannot be ticked, see isAnExistingJob.
     */
    List<HadJobBean> mPassedJobList = new ArrayList<>();
    private boolean isEdit; //是否编辑模式

    /**
     * Breadcrumb text of the current level, split on mSeparatorStr for the header spans and for
     * getProjectName.
     */
    String mShowNavigationStr = "";
    /**
     * Separator of three characters, so the header span arithmetic adds 3 to step past it.
     */
    String mSeparatorStr = " ＞ ";

    /**
     * Weak handle to the latest instance, so finishActivity can close it from elsewhere without
     * keeping a finished activity in memory.
     */
    private static WeakReference<InviteSelectRolesAct> sActivityRef;

    /**
     * Finishes the most recently registered instance if it still exists; does nothing when none
     * was registered or it has been collected.
     */
    public static void finishActivity() {
        if (sActivityRef != null && sActivityRef.get() != null) {
            sActivityRef.get().finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        //友盟的方法
        MobclickAgent.onPageStart("invite_post_pageView");
    }

    @Override
    protected void onPause() {
        super.onPause();
        //友盟的方法
        MobclickAgent.onPageEnd("invite_post_pageView");
    }

    @Override
    protected int getChildContentViewLayoutID() {
        // Registers this instance for finishActivity whenever the layout id is requested.
        sActivityRef = new WeakReference<>(this);
        return R.layout.activity_register_select_position;
    }

    @Override
    protected void getBundleExtras(Bundle extras) {
        super.getBundleExtras(extras);
        getPassedData(extras);

    }

    /**
     * 获取上一页面传递的数据
     *
     * @param extras
     */
    private void getPassedData(Bundle extras) {
        //首先获取新增还是编辑
        isEdit = extras.getBoolean("is_add_role", false);
        // Read before dealNavigationName, which pushes the service line name as the root
        // breadcrumb when it is missing.
        mServiceLineCode = extras.getString("service_line_code");
        mServiceLineName = extras.getString("service_line_name");
        // Codes are read first so mCurrentDepartmentCode is set before the later steps and the
        // fetch use it.
        dealDeptCode(extras);
        dealSelectedData(extras);
        dealNavigationName(extras);
        LogUtil.e("service_line_code", "" + mServiceLineCode);
        LogUtil.e("service_line_name", "" + mServiceLineName);
        LogUtil.e("department_code", "" + mCurrentDepartmentCode);
        LogUtil.e("department_name_navigation_list", "" + mShowNavigationStr);
    }

    /**
     * 处理已选择的数据
     *
     * @param extras
     */
    private void dealSelectedData(Bundle extras) {
        //再次进入时，获取已选的列表
        if (extras.getSerializable("roles_selected_list") != null) {
            // Restores selections made on earlier levels, so the ticks and the count survive each
            // relaunch.
            mMySectionList.addAll((ArrayList<MySection>) extras.getSerializable("roles_selected_list"));
        }
        if (extras.getSerializable("roles") != null) {
            mPassedJobList.addAll((Collection<? extends HadJobBean>) extras.getSerializable("roles"));
        }
    }

    /**
     * 获取部门编码列表
     *
     * @param extras
     */
    private void dealDeptCode(Bundle extras) {
        // Rebuilds the code stack from the passed list; pushing in list order leaves the deepest
        // code on top.
        if (extras.getSerializable("department_code_list") != null) {
            ArrayList<String> temp = (ArrayList<String>) extras.getSerializable("department_code_list");
            if (temp != null) {
                for (String item : temp) {
                    mDepartmentCodeList.push(item);
                }
            }
        }
        // With no list passed, the root code "0" is the only level.
        if (mDepartmentCodeList.size() < 1) {
            mDepartmentCodeList.push("0");
        }
        // The current level is the top of the stack, e.g. ["0", "d1"] gives "d1".
        mCurrentDepartmentCode = mDepartmentCodeList.peek();
        try {
            if (mDepartmentCodeList != null && mDepartmentCodeList.size() > 0) {
                LogUtil.e("数组长度", mDepartmentCodeList.size() + "");
                for (int i = 0; i < mDepartmentCodeList.size(); i++) {
                    LogUtil.e("数组" + i, mDepartmentCodeList.get(i));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 组织导航名称按级别显示
     *
     * @param extras
     */
    private void dealNavigationName(Bundle extras) {
        // Rebuilds the breadcrumb stack; the service line name is pushed as root only when absent,
        // so repeated relaunches do not stack it twice.
        if (extras.getSerializable("department_name_navigation_list") != null) {
            ArrayList<String> temp = (ArrayList<String>) extras.getSerializable("department_name_navigation_list");
            if (temp != null) {
                for (String item : temp) {
                    mDepartmentNameNavigationList.push(item);
                }
            }
        }
        if (!mDepartmentNameNavigationList.contains(mServiceLineName)) {
            mDepartmentNameNavigationList.push(mServiceLineName);
        }
        if (mDepartmentNameNavigationList.size() > 0) {
            //默认显示栈顶数据
            mShowNavigationStr = mDepartmentNameNavigationList.peek();
        }
        if (mDepartmentNameNavigationList != null) {
            LogUtil.e("导航数组长度", mDepartmentNameNavigationList.size() + "");
            for (int i = 0; i < mDepartmentNameNavigationList.size(); i++) {
                LogUtil.e("导航数组" + i, mDepartmentNameNavigationList.get(i));
            }
        }
        // An explicit department_name extra overrides the stack top as the displayed breadcrumb.
        if (extras.getString("department_name") != null) {
            mShowNavigationStr = extras.getString("department_name");
        }

    }

    @Override
    protected void initViewsAndEvents(Bundle savedInstanceState) {
        // initAll creates the popup adapter that the notify call below uses.
        initAll();
        mPopupRecyclerViewAdapter.notifyDataSetChanged();
    }

    private void initAll() {
        // Views are wired before getData, because the fetch result is pushed straight into
        // mAdapterSelectRole.
        initRightBtn();
        initSearchBar();
        initIndexView();
        initRefreshLayout();
        initContentView();
        getData();
    }

    @Override
    public void onBackPressed() {
        // More than one code means a parent level exists; going back pops the current level from
        // both stacks and relaunches this screen one level up, carrying the selection and existing
        // jobs.
        if (mDepartmentCodeList.size() > 1) {
            Bundle bundle = new Bundle();
            bundle.putString("service_line_code", mServiceLineCode);
            bundle.putString("service_line_name", mServiceLineName);
            // The new instance takes its department from the top of the remaining list, so after
            // this pop it shows the parent.
            bundle.putString("department_code", mDepartmentCodeList.pop());
            bundle.putSerializable("department_code_list", mDepartmentCodeList);
            bundle.putBoolean("is_add_role", isEdit);
            mDepartmentNameNavigationList.pop();
            bundle.putSerializable("department_name_navigation_list", mDepartmentNameNavigationList);
            bundle.putSerializable("roles", (Serializable) mPassedJobList);
            bundle.putSerializable("roles_selected_list", mMySectionList);
            readyGoThenKill(InviteSelectRolesAct.class, bundle);
        } else {
            //根目录，关闭当前页面
            finish();
        }
    }

    private void initRefreshLayout() {
        // Pull to refresh repeats getData for the same department.
        mRefreshLayout.setEnabled(true);
        //设置颜色
        mRefreshLayout.setColorSchemeResources(R.color.common_green);
        //刷新回调
        mRefreshLayout.setOnRefreshListener(() -> getData());
    }

    private void initIndexView() {
        // The adapter receives the existing jobs as well as the rows.
        mAdapterSelectRole = new InviteSelectRoleAdapter(rolesData, mPassedJobList);
        //设置右侧触摸监听
        mSideBarView.setOnTouchLetterChangeListener(letter -> {
            // -1 means the list has no header for that letter, and the list then stays where it
            // is.
            int position = mAdapterSelectRole.getLetterPosition(letter);
            if (position != -1) {
                mRecyclerView.scrollToPosition(position);
                LinearLayoutManager mLayoutManager =
                        (LinearLayoutManager) mRecyclerView.getLayoutManager();
                // Offset 0 puts the header row at the very top instead of anywhere on screen.
                mLayoutManager.scrollToPositionWithOffset(position, 0);
            }
        });

        //recyclerView点击事件
        mAdapterSelectRole.setOnItemClickListener((adapter, view, position) -> {
            // Positions index rolesData directly, since it is the list the adapter was built with.
            MySection item = rolesData.get(position);
            //头部不响应事件
            if (item.isHeader()) return;
            // Role rows toggle selection; department rows open the next level.
            if (!item.getRole().isDepartment()) {
                //已有的岗位不可选择
                if (isAnExistingJob(item)) {
                    // Redraws the row unchanged, since an existing job is never added to the
                    // selection.
                    mAdapterSelectRole.notifyItemChanged(position);
                    return;
                }
                if (!item.isChecked()) {
                    // Allows up to 50 roles: the check passes while 49 or fewer are selected, so
                    // the 50th is accepted and the 51st brings up the dialog.
                    if (mMySectionList.size() <= 49) {
                        item.setChecked(true);
                        //过滤相同的岗位
                        boolean isSame = true;
                        // A role counts as already selected when both role code and id match, so
                        // the same role reached again by another path is not added twice.
                        Iterator<MySection> its = mMySectionList.iterator();
                        while (its.hasNext()) {
                            MySection section = its.next();
                            if (section.getRole().getRoleCode().equals(item.getRole().getRoleCode()) && section.getRole().getId() == item.getRole().getId()
                            ) {
                                isSame = false;
                            }
                        }
                        if (isSame) {
                            mMySectionList.add(item);
                        }
                    } else {
                        CommonDialog mDialog = new CommonDialog(InviteSelectRolesAct.this);
                        mDialog.setMessage("最多只能选择50个岗位")
                                .setSingle(true).setPositive("知道了").setOnClickBottomListener(new CommonDialog.OnClickBottomListener() {
                            @Override
                            public void onPositiveClick() {
                            }

                            @Override
                            public void onNegtiveClick() {
                            }
                        }).show();
                        return;
                    }

                } else {
                    // Removes every entry with the same role code and id; iteration over the
                    // copy-on-write list sees a snapshot, so removing inside the loop is allowed.
                    item.setChecked(false);
                    Iterator<MySection> its = mMySectionList.iterator();
                    while (its.hasNext()) {
                        MySection section = its.next();
                        if (section.getRole().getRoleCode().equals(item.getRole().getRoleCode()) && section.getRole().getId() == item.getRole().getId()
                        ) {
                            mMySectionList.remove(section);
                        }
                    }
                }
                // After any change the popup, counter and popup height are refreshed together.
                mPopupRecyclerViewAdapter.notifyDataSetChanged();
                LogUtil.e("选择岗位的个数=========recycler=======", "" + mMySectionList.size());
                for (int i = 0; i < mMySectionList.size(); i++) {
                    LogUtil.e("选择的岗位" + i, mMySectionList.get(i).toString());
                }
                updateBottomCount();
                setPopupWinMaxHight();

            } else {
                //部门事件
                gotoNextDepartment(position);
            }
            // Redraws the tapped row with its new state.
            mAdapterSelectRole.notifyItemChanged(position);
        });
        setEmptyView(mAdapterSelectRole);
        mRecyclerView.addItemDecoration(ItemDecorationUtil.getItemDecorationLeftMargin(this, 20
        ));
        mRecyclerView.setAdapter(mAdapterSelectRole);
    }

    /**
     * 选择的岗位，判断是否是已经存在的岗位
     *
     * @param item
     * @return
     */
    private boolean isAnExistingJob(MySection item) {
        // A role is existing when any held job has the same department code and role code; ids are
        // not compared. dealData stored the current department code as the role's deptCode.
        boolean isSame = false;
        try {
            for (HadJobBean member : mPassedJobList) {
                if (member.deptCode.equals(item.getRole().getDeptCode()) && member.roleCode.equals(item.getRole().getRoleCode()
                )) {
                    isSame = true;
                }
            }
        } catch (Exception e) {
            // An exception while comparing ends the search, and whatever was found before it is
            // returned.
            e.printStackTrace();
        }

        return isSame;
    }

    /**
     * 跳往下一个部门
     *
     * @param position
     */
    private void gotoNextDepartment(int position) {
        // For department rows the role code field holds the child department's code (set in
        // dealData), so it is pushed as the next level unless already on the stack.
        try {
            Bundle bundle = new Bundle();
            bundle.putString("service_line_code", mServiceLineCode);
            bundle.putString("service_line_name", mServiceLineName);
            if (!mDepartmentCodeList.contains(rolesData.get(position).getRole().getRoleCode())) {
                mDepartmentCodeList.push(rolesData.get(position).getRole().getRoleCode());
            }
            LogUtil.e("数组长度", mDepartmentCodeList.size() + "");
            for (int i = 0; i < mDepartmentCodeList.size(); i++) {
                LogUtil.e("数组" + i, mDepartmentCodeList.get(i));
            }
            bundle.putBoolean("is_add_role", isEdit);
            bundle.putString("department_code", rolesData.get(position).getRole().getRoleCode());
            bundle.putSerializable("department_code_list", mDepartmentCodeList);
            bundle.putSerializable("roles_selected_list", mMySectionList);
            bundle.putSerializable("roles", (Serializable) mPassedJobList);
            // The new breadcrumb is the current path plus separator and child name, e.g. "Line"
            // becomes "Line ＞ Dept A".
            mDepartmentNameNavigationList.push(mShowNavigationStr + mSeparatorStr + rolesData.get(position).getRole().getRoleName());
            bundle.putSerializable("department_name_navigation_list", mDepartmentNameNavigationList);
            // Relaunches this screen for the child; an exception leaves the user on the current
            // level.
            readyGoThenKillNext(InviteSelectRolesAct.class, bundle);
        } catch (Exception e) {
        }
    }

    /**
     * 跳往下一页，并关闭当前页，连续的跳转
     *
     * @param clazz
     * @param bundle
     */
    protected void readyGoThenKillNext(Class<?> clazz, Bundle bundle) {
        // Starts the target and finishes this instance; overridePendingTransition is called after
        // startActivity and finish so the custom enter/exit animation applies.
        Intent intent = new Intent(this, clazz);
        if (null != bundle) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
        finish();
        overridePendingTransition(R.anim.anim_enter, R.anim.anim_exit);
    }

    /**
     * 设置空view
     *
     * @param adapter
     */
    private void setEmptyView(InviteSelectRoleAdapter adapter) {
        // Inflated without a parent; the error image is hidden, so an empty level shows only the
        // no-data text.
        View emptyView = getLayoutInflater().inflate(R.layout.include_common_empty_view, null);
        emptyView.setVisibility(View.VISIBLE);
        emptyView.findViewById(R.id.error_image).setVisibility(View.GONE);
        ((TextView) emptyView.findViewById(R.id.retry_tv)).setText("暂无数据");
        adapter.setEmptyView(emptyView);
    }

    /**
     * 初始化顶部搜索
     */
    private void initSearchBar() {
        EditText searchInput = (EditText) findViewById(R.id.common_search_input);
        searchInput.setHint("输入部门名称搜索");
        // Not focusable, so a tap opens the department search screen instead of the keyboard; only
        // the service line and existing jobs are passed, not the selection.
        searchInput.setFocusable(false);
        searchInput.setOnClickListener(v -> {
            Bundle bundle = new Bundle();
            bundle.putString("service_line_code", mServiceLineCode);
            bundle.putString("service_line_name", mServiceLineName);
            bundle.putSerializable("roles", (Serializable) mPassedJobList);
            readyGo(InviteSearchDepartmentAct.class, bundle);
        });

    }

    /**
     * 处理内容子view
     */
    private void initContentView() {
        // The header is built before the popup and counter, so the breadcrumb shows on first draw.
        setMultableText();
        initPopupWin();
        updateBottomCount();
        mBottomBtn.setOnClickListener(v -> {
            if (mMySectionList.size() > 0) {
                // Closes an open popup before leaving, so it is not left open on return.
                if (mBottomRecyclerViewAllRl.getVisibility() == View.VISIBLE) {
                    showBottomRecyclerView();
                }
                Intent intent = new Intent(this, ShareInviteQrCodeActivity.class);
                // The share screen gets both the request body and the raw selection.
                intent.putExtra("INVITE_DATA", dealPostBody());
                intent.putExtra("roles_selected_list", mMySectionList);
                startActivity(intent);
            } else {
                ToastUtil.toast("请选择岗位");
            }
        });
    }

    private InviteSelectedRolesBean dealPostBody() {
        // Builds the invite body from the cached staff profile plus one dept-role entry per
        // selected role, in selection order.
        MeResult resultMe = SharedPreferenceDao.getInstance().getStaffMe();
        InviteSelectedRolesBean postBody = new InviteSelectedRolesBean();
        postBody.inviterName = resultMe.getFullname();
        postBody.staffId = resultMe.getId();
        postBody.avatarUrl = resultMe.getAvatar_url();
        postBody.servicelineCode = mServiceLineCode;
        postBody.serviceLineName = mServiceLineName;
        // Capacity equals the selection size, since exactly one entry is added per selected role.
        postBody.deptRoleCodeList = new ArrayList<>(mMySectionList.size());
        for (int i = 0; i < mMySectionList.size(); i++) {
            InviteDeptRoleCodeBean tempBean = new InviteDeptRoleCodeBean(mMySectionList.get(i).getRole().getDeptCode(), mMySectionList.get(i).getRole().getRoleCode(),
                    mMySectionList.get(i).getRole().getDeptName(), mMySectionList.get(i).getRole().getRoleName());
            postBody.deptRoleCodeList.add(tempBean);
        }
        return postBody;
    }

    /**
     * 初始化弹出窗口
     */
    private void initPopupWin() {
        initAdapter(mBottomRecyclerView);
        // Sizes the popup for selections restored from the extras.
        setPopupWinMaxHight();
        mBottomRecyclerViewAllRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showBottomRecyclerView();
            }
        });
        mSelectedCountLl.setOnClickListener(v -> {
            // With nothing selected, the popup stays closed and a toast asks for a role.
            if (mMySectionList.size() > 0) {
                showBottomRecyclerView();
            } else {
                ToastUtil.toast("请选择岗位");
            }
        });
    }

    private void setPopupWinMaxHight() {
        // Estimates the list height as 72 per selected row and compares it with a fifth of the
        // screen height. E.g. a screen of 1920 gives a limit of 384; six rows give 432, so the
        // container is fixed at (1920 / 3) * 1.5 = 960. Otherwise it wraps its content.
        int sumHeight = mPopupRecyclerViewAdapter.getData().size() * 72;
        int allScreenHeight = DisplayUtil.getScreenHeight();
        int popupWinMaxHeight = allScreenHeight / 5;
        LogUtil.e("打印高度", "总数据高度：" + sumHeight + ",屏幕/5：" + popupWinMaxHeight);
        ViewGroup.LayoutParams layoutParam = mBottomRecyclerViewOuterLl.getLayoutParams();
        if (sumHeight > popupWinMaxHeight) {
            layoutParam.height = (int) ((allScreenHeight / 3) * 1.5);
        } else {
            layoutParam.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        }
        mBottomRecyclerViewOuterLl.setLayoutParams(layoutParam);
    }

    /**
     * 显示弹窗列表
     */
    private void showBottomRecyclerView() {
        final boolean[] isAnimationDoing = {false};
        // Shows the popup when hidden and hides it when visible, so one method both opens and
        // closes it.
        boolean isShow = !(mBottomRecyclerViewAllRl.getVisibility() == View.VISIBLE);
        // Showing slides up from one own-height below into place; hiding slides from its place
        // down by one height.
        TranslateAnimation mShowAction = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
                0.0f, Animation.RELATIVE_TO_SELF, isShow ? 1.0f : 0.0f,
                Animation.RELATIVE_TO_SELF, isShow ? 0.0f : 1.0f);
        // Lasts 10 ms, so the slide is close to instant.
        mShowAction.setDuration(10);
        mShowAction.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                isAnimationDoing[0] = true;
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                isAnimationDoing[0] = true;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        // Visibility is switched before the animation starts, so the view state does not wait for
        // the animation.
        mBottomRecyclerViewAllRl.setVisibility(isShow ? View.VISIBLE : View.GONE);
        mBottomRecyclerViewAllRl.startAnimation(mShowAction);
    }

    private void initAdapter(RecyclerView mRecycler) {
        mPopupRecyclerViewAdapter = new QuickAdapter<MySection>(R.layout.adapter_item_register_selected_position) {
            @Override
            protected void convert(BaseViewHolder helper, final MySection item) {
                // Empty names or projects show placeholder text instead of a blank row.
                String name = TextUtils.isEmpty(item.getRole().getRoleName()) ? "null name" : item.getRole().getRoleName();
                helper.setText(R.id.position_tv, name);
                String department = TextUtils.isEmpty(item.getRole().project) ? "null project" : item.getRole().project;
                helper.setText(R.id.department_tv, department);
                helper.getView(R.id.close_img).setOnClickListener(v -> {
                    // Removes this row from the selection; the height is then recomputed because
                    // the row count changed.
                    popupListItemAction(helper);
                    //设置动态高度
                    setPopupWinMaxHight();
                });
            }
        };

        // The popup is given mMySectionList, and later changes to that list are followed by
        // notifyDataSetChanged on this adapter.
        mPopupRecyclerViewAdapter.setNewData(mMySectionList);
        mRecycler.addItemDecoration(ItemDecorationUtil.getItemDecorationLeftMargin(this, 20
        ));
        mRecycler.setLayoutManager(new LinearLayoutManager(this));
        mRecycler.setAdapter(mPopupRecyclerViewAdapter);

    }


    /**
     * 岗位选择弹出数据
     *
     * @param helper
     */
    private void popupListItemAction(BaseViewHolder helper) {
        // The row object is looked up by adapter position before removal, while that position
        // still refers to it.
        MySection tempItem = mPopupRecyclerViewAdapter.getData().get(helper.getAdapterPosition());
        mMySectionList.remove(tempItem);
        mPopupRecyclerViewAdapter.notifyDataSetChanged();

        // When the main list holds this row by its equality check, the row's checked flag is
        // flipped; since only ticked rows are in the popup, this clears the tick.
        if (mAdapterSelectRole.getData().contains(tempItem)) {
            int tempIndex = mAdapterSelectRole.getData().indexOf(tempItem);
            if (!rolesData.get(tempIndex).getRole().isDepartment()) {
                rolesData.get(tempIndex).setChecked(!rolesData.get(tempIndex).isChecked());
                mAdapterSelectRole.notifyItemChanged(tempIndex);
                LogUtil.e("选择岗位的个数=======popup========", "" + mMySectionList.size());
                for (int i = 0; i < mMySectionList.size(); i++) {
                    LogUtil.e("选择的岗位" + i, mMySectionList.get(i).toString());
                }
            }
        }
        updateBottomCount();
        // Removing the last row closes the popup through the toggle.
        if (mPopupRecyclerViewAdapter.getData().size() == 0) {
            showBottomRecyclerView();
        }
    }


    /**
     * 更新已选个数
     */
    private void updateBottomCount() {
        // Count text and arrow follow the selection size; a count of 0 hides the arrow.
        int count = mMySectionList.size();
        mSelectedCountTv.setText("已选岗位：" + count);
        if (count < 1) {
            //没有数据，隐藏向上箭头
            mUpArrowImg.setVisibility(View.GONE);
        } else {
            mUpArrowImg.setVisibility(View.VISIBLE);
        }
    }

    private void setMultableText() {
        mNavigationHeaderLl.setVisibility(View.VISIBLE);
        SpannableStringBuilder style = new SpannableStringBuilder();
        String value = mShowNavigationStr;
        // A full-width ＞ in the breadcrumb means a level below the service line; there the toolbar
        // shows 关闭, which opens the share screen with no extras. At the top level the menu text is
        // empty and the click does nothing.
        if (value.contains("＞")) {
            showRightTvMenu("关闭", v -> {
                startActivity(new Intent(this, ShareInviteQrCodeActivity.class));
            });
        } else {
            showRightTvMenu("", v -> {
            });
        }
        style.append(value);
        // The whole breadcrumb is appended first, then spans are laid over each segment's range.
        makeSeparatorText(value, style);
        // LinkMovementMethod is needed for the click spans to receive taps.
        mNavigationHeaderTv.setMovementMethod(LinkMovementMethod.getInstance());
        mNavigationHeaderTv.setText(style);
    }

    /**
     * Finds each separator start and turns the gaps into inclusive start/end pairs. Each segment
     * then gets a color span, and every segment but the last also gets a click span that jumps
     * back to that level.
     */
    private void makeSeparatorText(String value, SpannableStringBuilder style) {
        List<Integer> countPosition = new ArrayList<>();
        LogUtil.e(mSeparatorStr + "在字符串," + value + "中出现的位置分别为：");
        // For "A ＞ B" (length 5) the separator is found at 1; the index moves to 2, which is past
        // lastIndexOf (1), so the positions are [1]. With no separator, the only position is -1.
        for (int index = -1; index <= value.lastIndexOf(mSeparatorStr); ) {
            //根据分隔符定位
            index = value.indexOf(mSeparatorStr, index);
            LogUtil.e("位置" + index);
            countPosition.add(index);
            if (index == -1) {
                break;
            }
            index += 1;
        }
        List<PositionPair> positionPairs = new ArrayList<>();
        for (int i = 0; i < (countPosition.size() + 1); i++) {
            int startPosition = 0;
            int endPosition = 0;
            if (i > 0) {
                // Segments after the first start just past the previous separator, 3 characters
                // on; a -1 position means there was no separator, so the segment starts at 0.
                startPosition = countPosition.get(i - 1) < 0 ? 0 : countPosition.get(i - 1) + mSeparatorStr.length();
                if (i < countPosition.size()) {
                    endPosition = countPosition.get(i) - 1;
                } else {
                    endPosition = value.length() - 1;
                }
            } else {
                // For "A ＞ B" the pairs come out as (0,0) and (4,4). With no separator the first
                // pass gives -2 and is skipped, leaving (0, length-1).
                endPosition = countPosition.get(i) - 1;
                if (endPosition < 0) {
                    //负数表示为空，自动去除该空位置
                    continue;
                }
            }
            positionPairs.add(new PositionPair(startPosition, endPosition));
        }
        LogUtil.e("位置对", positionPairs.toString());
        // Split on the same separator, so each name lines up with the pair of the same index.
        String[] mDepartmentNames = value.split(mSeparatorStr);
        for (int index = 0; index < mDepartmentNames.length; index++) {
            int finalIndex = index;
            NoLineClickSpan clickSpan = new NoLineClickSpan(mDepartmentNames[index]) {
                @Override
                public void onClick(View widget) {
                    // Clicking segment k returns to breadcrumb level k.
                    returnPages(finalIndex);
                }
            };
            //末尾不可点击
            if ((positionPairs.get(index).endPosition + 1) != value.length()) {
                // The segment that ends at the string end is the current level, so it gets no
                // click span and is drawn in the hint color.
                style.setSpan(clickSpan, positionPairs.get(index).startPosition, positionPairs.get(index).endPosition + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            ForegroundColorSpan colorSpan;
            if ((positionPairs.get(index).endPosition + 1) == value.length()) {
                //末尾
                colorSpan = new ForegroundColorSpan(getResources().getColor(R.color.search_view_hint_color));
            } else {
                //除了末尾的颜色
                colorSpan = new ForegroundColorSpan(getResources().getColor(R.color.p5));
            }
            style.setSpan(colorSpan, positionPairs.get(index).startPosition, positionPairs.get(index).endPosition + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    /**
     * Pops as many levels as lie above the clicked one and relaunches this screen at that level.
     * E.g. with codes ["0","d1","d2"], a click on segment 0 gives total 2, pops 2 and passes "0".
     * A click on the current segment gives 0 and does nothing.
     */
    private void returnPages(int currentPosition) {
        //计算需要返回的页面数，等于总页数减去当前下标
        int totalPosition = mDepartmentCodeList.size() - 1;
        int backPageCount = totalPosition - currentPosition;
        if (backPageCount > 0) {
            //编号和部门名称去掉栈顶相同数量的
            for (int i = 0; i < backPageCount; i++) {
                mDepartmentCodeList.pop();
                mDepartmentNameNavigationList.pop();
            }
            Bundle bundle = new Bundle();
            bundle.putString("service_line_code", mServiceLineCode);
            bundle.putBoolean("is_add_role", isEdit);
            bundle.putString("service_line_name", mServiceLineName);
            //获取当前部门代码，并传递
            bundle.putString("department_code", mDepartmentCodeList.peek());
            bundle.putSerializable("department_code_list", mDepartmentCodeList);
            bundle.putSerializable("department_name_navigation_list", mDepartmentNameNavigationList);
            bundle.putSerializable("roles_selected_list", mMySectionList);
            readyGoThenKill(InviteSelectRolesAct.class, bundle);
        }
    }

    /**
     * Fetches the children and roles of the current department within the service line; an empty
     * code falls back to the root "0".
     */
    private void getData() {
        mRefreshLayout.setRefreshing(true);
        GalaxyApiService galaxyApiService = HttpManager.get().getApi(GalaxyApiService.class);
        mRxManager.addSubscription(galaxyApiService.getInviteNextDepartment(TextUtils.isEmpty(mCurrentDepartmentCode) ? "0" : mCurrentDepartmentCode, mServiceLineCode), new RxSubscriber<HttpResultNew<Department>>(InviteSelectRolesAct.this) {
            @Override
            protected void onSuccess(HttpResultNew<Department> resultHttpResult) {
                mRefreshLayout.setRefreshing(false);
                // Loading more is ended on both outcomes, since each level is fetched in one
                // request.
                mAdapterSelectRole.getLoadMoreModule().loadMoreEnd();
                // Old rows are cleared only on success, so a failed refresh keeps the previous
                // list.
                cleanOldData();
                dealData(resultHttpResult.getData());
                // roles receives the fresh rows, and it is the list showRoles groups.
                roles.addAll(shownRoles);
                showRoles(roles);
            }

            @Override
            protected void onFail(Throwable e) {
                mRefreshLayout.setRefreshing(false);
                mAdapterSelectRole.getLoadMoreModule().loadMoreEnd();
            }

            @Override
            public int getLoadType() {
                return 2;
            }
        });
    }

    /**
     * 清除旧数据
     */
    private void cleanOldData() {
        shownRoles.clear();
        roles.clear();
    }

    private void dealData(Department data) {
        // Null data leaves the just-cleared lists empty, so the empty view appears.
        if (data == null) return;
        if (data.getChilds() != null && data.getChilds().size() > 0) {
            // Child departments become RolesBean rows flagged as departments, with the department
            // code in the role code field and an empty project.
            for (Department.ChildsBean childsBean : data.getChilds()) {
                Department.RolesBean rolesBean = new Department.RolesBean();
                rolesBean.setId(childsBean.getId());
                rolesBean.setRoleCode(childsBean.getCode());
                rolesBean.setRoleName(childsBean.getName());
                // The 部门 prefix makes the first character non-Latin, so showRoles files every
                // department under "#".
                rolesBean.setPinyin("部门" + childsBean.getPingyin());
                rolesBean.setDepartment(true);
                rolesBean.setFullpath(childsBean.getFullpath());
                rolesBean.project = "";
                shownRoles.add(rolesBean);
            }
        }
        if (data.getRoles() != null && data.getRoles().size() > 0) {
            for (Department.RolesBean childsBean : data.getRoles()) {
                Department.RolesBean rolesBean = new Department.RolesBean();
                rolesBean.setId(childsBean.getId());
                rolesBean.setRoleCode(childsBean.getRoleCode());
                rolesBean.setRoleName(childsBean.getRoleName());
                rolesBean.setPinyin(childsBean.getPinyin());
                // Roles are tagged with the current department code and, as project, the last
                // breadcrumb segment; isAnExistingJob and the popup rows read these.
                rolesBean.setDeptCode(mCurrentDepartmentCode);
                rolesBean.setDepartment(false);
                rolesBean.setFullpath("");
                rolesBean.project = getProjectName();
                shownRoles.add(rolesBean);
            }
        }
    }

    /**
     * Returns the text after the last separator, e.g. "Line ＞ Dept A" gives "Dept A", or the whole
     * string when there is no separator; any exception returns null.
     */
    private String getProjectName() {
        //取导航中最后一级的名称作为项目名称
        String name = null;
        try {
            String[] segments = mShowNavigationStr.split(mSeparatorStr);
            name = segments[segments.length - 1];
        } catch (Exception e) {
            e.printStackTrace();
        }
        return name;
    }


    /**
     * Rebuilds rolesData with one header per initial letter that occurs plus every row, then sorts
     * them all together with ComparatorRoleLetter.
     */
    public void showRoles(List<Department.RolesBean> rolesList) {
        rolesData.clear();
        List<String> letters = Arrays.asList(getResources().getStringArray(R.array.waveSideBarLetters));
        List<String> showLetters = new ArrayList<>(letters);
        Set<String> indexList = new HashSet<>();
        List<MySection> sectionList = new ArrayList<>();
        for (Department.RolesBean role : rolesList) {
            // Only the first pinyin character decides the index: A–Z keeps its letter and anything
            // else goes to "#". Rows with empty pinyin still appear but add no letter.
            if (!TextUtils.isEmpty(role.getPinyin())) {
                String pinyin = role.getPinyin().substring(0, 1).toUpperCase();
                if (pinyin.charAt(0) >= 'A' && pinyin.charAt(0) <= 'Z') {
                    indexList.add(pinyin);
                } else {
                    indexList.add("#");
                }
            }
            MySection temp = new MySection(role);
            sectionList.add(temp);
        }
        // Keeps the resource order of letters while dropping those no row uses.
        showLetters.retainAll(indexList);
        //设置数据
        for (String letter : showLetters) {
            rolesData.add(new MySection(true, letter));
        }
        rolesData.addAll(sectionList);
        Collections.sort(rolesData, new ComparatorRoleLetter());
        // Ticks are restored after sorting, so rows selected on an earlier visit show as checked.
        dealShowData();
        mAdapterSelectRole.notifyDataSetChanged();
        LogUtil.d(TAG + " size", rolesData.size() + "");
    }

    /**
     * 根据已选列表标记岗位的选中状态
     */
    private void dealShowData() {
        // A role row is ticked when any selected entry has the same id and role code; headers and
        // department rows are skipped, and no row is unticked here.
        for (MySection member : rolesData) {
            if (member.getRole() != null && !member.getRole().isDepartment()) {
                for (MySection temp : mMySectionList) {
                    if (temp.getRole().getId() == member.getRole().getId() && temp.getRole().getRoleCode().equals(member.getRole().getRoleCode()
                    )) {
                        member.setChecked(true);
                    }
                }
            }
        }
    }

    /**
     * 加载状态显示所在的view
     *
     * @return
     */
    @Override
    protected View getLoadingTargetView() {
        // The loading state is drawn over the main list.
        return mRecyclerView;
    }

    private void initRightBtn() {
        mToolbar.setBackgroundColor(getResources().getColor(com.aldemex.baseui.R.color.white));
    }

    @Override
    public CharSequence getTopTitle() {
        return "选择岗位";
    }
}
