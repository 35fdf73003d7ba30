/*
 * Lets the user pick job positions within one service line by walking a department tree one level
 * per screen. Each level is a fresh instance of the activity. It gets the department-code stack,
 * the breadcrumb stack, the current selection and the jobs the user already holds through the
 * launching Bundle, then loads that department's sub-departments and roles from the server.
 * Sub-departments open the next level, and roles toggle in and out of mMySectionList. A slide-up
 * panel lists the selection, and the bottom button posts it. The breadcrumb header is split on
 * mSeparatorStr into clickable segments that jump back up the stack. Leaving a level always passes
 * both stacks and the selection forward, so the three must stay in step.
 */
package com.norronex.activity.newRegister.selectPosition;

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

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.norronex.activity.mainPage.MainPageActivity;
import com.norronex.activity.newRegister.MyJobsActivity;
import com.norronex.commonview.NoLineClickSpan;
import com.norronex.commonview.sidebar.WaveSideBarView;
import com.norronex.dao.SharedPreferenceDao;
import com.norronex.retrofit.core.GalaxyApiService;
import com.norronex.retrofit.result.newregister.Department;
import com.norronex.retrofit.result.newregister.DeptRoleCodeBean;
import com.norronex.retrofit.result.newregister.HadJobBean;
import com.norronex.retrofit.result.newregister.PositionPair;
import com.norronex.retrofit.result.newregister.SelectedRolesBean;
import com.norronex.util.DisplayUtil;
import com.norronex.util.LogUtil;
import com.norronex.util.ToastUtil;
import com.norronex.util.itemdecoration.ItemDecorationUtil;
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
import java.util.List;
import java.util.Set;
import java.util.Stack;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Level screen of the position picker; most state arrives in getBundleExtras and is rebuilt per
 * instance rather than kept across levels.
 */
public class RegisterSelectPositionAct extends BaseToolbarActivity  {

    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.sideView)
    WaveSideBarView mSideBarView;
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout mRefreshLayout;

    @BindView(R.id.confirmBtn)
    Button mBottomBtn ;

    @BindView(R.id.bottom_rl)
    RelativeLayout mBottomRl;

    @BindView(R.id.navigation_header_container_ll)
    LinearLayout mNavigationHeaderLl;

    @BindView(R.id.navigation_header_tv)
    TextView mNavigationHeaderTv;

    @BindView(R.id.popup_win_outer_ll)
    LinearLayout mBottomRecyclerViewOuterLl;

    @BindView(R.id.bottom_recycler_view)
    RecyclerView mBottomRecyclerView;

    @BindView(R.id.popup_win_all_rl)
    RelativeLayout mBottomRecyclerViewAllRl ;

    @BindView(R.id.selected_position_count_ll)
    LinearLayout mSelectedCountLl ;

    @BindView(R.id.selected_position_count)
    TextView mSelectedCountTv ;

    @BindView(R.id.img_arrow_up)
    ImageView mUpArrowImg ;

    /**
     * Main list adapter, built over rolesData and mPassedJobList so it can tell which rows are
     * jobs the user already holds.
     */
    private AdapterSelectRole mAdapterSelectRole ;

    /**
     * Rows of the main list: letter header sections followed by one MySection per department or
     * role, sorted together by ComparatorRoleLetter.
     */
    private List<MySection> rolesData = new ArrayList<>();
    /**
     * Departments and roles converted from the latest server response, sub-departments first;
     * cleared before each reload.
     */
    private List<Department.RolesBean> shownRoles = new ArrayList<>();
    /**
     * Snapshot of shownRoles that showRoles turns into rolesData; also cleared on each reload.
     */
    private List<Department.RolesBean> roles = new ArrayList<>();

    /**
     * 业务线 serviceLine 的 code
     */
    String mServiceLineCode = "" ;
    /**
     * 业务线 serviceLine 的 name
     */
    String mServiceLineName = "" ;
    /**
     * 代表  部门code的字段
     */
    String mCurrentDepartmentCode = "0" ;

    /**
     * 是否是添加岗位
     */
    private boolean isEdit ;

    /**
     * 记录已经选择的岗位
     */
    CopyOnWriteArrayList<MySection> mMySectionList = new CopyOnWriteArrayList<>();

    /**
     * 添加岗位，传递过来的数据
     */
    List<HadJobBean> mPassedJobList = new ArrayList<>();

    /**
     * Full breadcrumb for this level, for example "Line ＞ Dept ＞ Sub", taken from the top of the
     * name stack. It is split on mSeparatorStr for the header spans and for getProjectName.
     */
    String mShowNavigationStr = "" ;
    /**
     * Separator used both to build breadcrumbs and to split them. String.split reads it as a
     * regex, and it holds no regex metacharacters, so it is matched literally.
     */
    String mSeparatorStr  = " ＞ " ;

    /**
     * Static handle to the latest instance so finishActivity can close it from elsewhere; weak so
     * the static field does not keep a finished activity in memory.
     */
    private static WeakReference<RegisterSelectPositionAct> sActivityRef ;

    /**
     * Finishes the most recently created instance if it is still reachable; does nothing when none
     * was created or it has been collected.
     */
    public static void finishActivity() {
        if (sActivityRef != null && sActivityRef.get() != null) {
            sActivityRef.get().finish();
        }
    }

    @Override
    protected int getChildContentViewLayoutID() {
        // Records this instance as the one finishActivity targets; each new level overwrites the
        // reference.
        sActivityRef = new WeakReference<>(this);
        return R.layout.activity_register_select_position ;
    }

    @Override
    protected void getBundleExtras(Bundle extras) {
        super.getBundleExtras(extras);
        getPassedData(extras);
    }

    /**
     * Order matters: dealDeptCode fixes mCurrentDepartmentCode, and dealNavigationName needs
     * mServiceLineName, which is read just above.
     */
    private void getPassedData(Bundle extras){
        // True when adding positions to an existing account. It decides where finishOrIntent goes
        // after a successful submit.
        isEdit = extras.getBoolean("is_add_role",false);
        mServiceLineCode = extras.getString("service_line_code") ;
        mServiceLineName = extras.getString("service_line_name") ;

        // If either service-line key is absent, getString returns null, so the empty-string
        // defaults are replaced by null.
        dealDeptCode(extras);
        dealSelectedData(extras);
        dealNavigationName(extras);

        LogUtil.e("service_line_code",""+mServiceLineCode);
        LogUtil.e("service_line_name",""+mServiceLineName);
        LogUtil.e("department_code",""+mCurrentDepartmentCode);

        LogUtil.e("department_name_navigation_list",""+mShowNavigationStr);

    }

    /**
     * Restores the selection carried over from the previous level and the jobs the user already
     * holds; missing keys leave both lists empty.
     */
    private void dealSelectedData(Bundle extras){
        if(extras.getSerializable("roles_selected_list") != null){
            // The unchecked casts assume the sender put a Collection of MySection and of
            // HadJobBean under these keys, as every launch in this class does.
            mMySectionList.addAll((Collection<MySection>)extras.getSerializable("roles_selected_list")) ;
        }
        if(extras.getSerializable("roles") != null){
            mPassedJobList.addAll((Collection<? extends HadJobBean>)extras.getSerializable("roles")) ;
        }

    }

    private static final String TAG = "RegisterSelectPositionAct";

    /**
     * 存储部门code的栈
     */
    Stack<String > mDepartmentCodeList = new Stack<>() ;

    /**
     * Rebuilds the department-code stack so that the last element of the passed list becomes the
     * top. For example, [0, A, B] leaves B as the current department.
     */
    private void dealDeptCode(Bundle extras){
        if(extras.getSerializable("department_code_list") != null){
            List<String> departmentCodeList = (List<String>) extras.getSerializable("department_code_list") ;

            if(departmentCodeList != null) {
                // Pushing in list order keeps the stack's bottom-to-top order equal to the passed
                // list, which returnPages relies on when it maps breadcrumb segment indexes to
                // stack depth.
                for (String deptCode : departmentCodeList) {
                    mDepartmentCodeList.push(deptCode);
                }
            }
        }
        // 没有传入部门code时，从根部门 "0" 开始
        if(mDepartmentCodeList.size() < 1){
            // Without any passed codes the screen starts at the root department "0", so the stack
            // is never empty when peek runs below.
            mDepartmentCodeList.push("0");
        }
        // The current department comes from the stack top, not from the separate "department_code"
        // extra that the navigation methods also put.
        mCurrentDepartmentCode = mDepartmentCodeList.peek() ;

        // Debug dump of the code stack; any exception is printed and ignored, so it cannot stop
        // initialisation.
        try{
            if(mDepartmentCodeList != null && mDepartmentCodeList.size() > 0) {
                LogUtil.e("数组长度", "" + mDepartmentCodeList.size());
                for (int i = 0; i < mDepartmentCodeList.size(); i++) {
                    LogUtil.e("数组" + i, mDepartmentCodeList.get(i));
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 存储部门名字的栈，用于导航显示
     */
    Stack<String > mDepartmentNameNavigationList = new Stack<>() ;

    /**
     * Rebuilds the breadcrumb stack, where each entry is a full path string, not a single name.
     * The top entry becomes the header text.
     */
    private void dealNavigationName(Bundle extras){
        if(extras.getSerializable("department_name_navigation_list") != null){
            List<String> departmentNameList = (List<String>) extras.getSerializable("department_name_navigation_list") ;

            if(departmentNameList != null) {
                // Entries are pushed in list order, so the deepest breadcrumb is on top, matching
                // the code stack depth for depth.
                for (String deptName : departmentNameList) {
                    mDepartmentNameNavigationList.push(deptName);
                }
            }
        }

        // The first level receives no name list, so the service-line name is pushed as the root
        // entry. Later levels already contain it and skip the push.
        if(!mDepartmentNameNavigationList.contains(mServiceLineName)){
            mDepartmentNameNavigationList.push(mServiceLineName) ;
        }

        // The stack always holds at least the service-line entry at this point, so the header
        // defaults to the deepest breadcrumb.
        if(mDepartmentNameNavigationList.size() > 0){
            mShowNavigationStr = mDepartmentNameNavigationList.peek() ;
        }

        if(mDepartmentNameNavigationList != null) {
            LogUtil.e("导航数组长度", "" + mDepartmentNameNavigationList.size());
            for (int i = 0; i < mDepartmentNameNavigationList.size(); i++) {
                LogUtil.e("导航数组" + i, mDepartmentNameNavigationList.get(i));
            }

        }

        // An explicit "department_name" extra overrides the breadcrumb taken from the stack.
        if(extras.getString("department_name") != null){
            mShowNavigationStr = extras.getString("department_name");
        }

    }

    @Override
    protected void initViewsAndEvents(Bundle savedInstaceState) {
        initAll();
    }

    private void initAll(){
        initRightBtn() ;
        initSearchBar();
        initIndexView();
        initRefreshLayout();
        initContentView();

        getData();
    }

    @Override
    public void onBackPressed() {
        // A size above 1 means this is not the root level. The code goes up one level by
        // relaunching with both stacks popped once, for example [0, A, B] → [0, A], which makes A
        // current. At the root, back simply finishes.
        if(mDepartmentCodeList.size() >1) {
            Bundle bundle = new Bundle();
            bundle.putString("service_line_code", mServiceLineCode);
            bundle.putString("service_line_name", mServiceLineName);

            // pop both removes the current department and supplies the value for the extra; the
            // list put next is therefore already one shorter.
            bundle.putString("department_code", mDepartmentCodeList.pop());
            // The Stack itself is put as the Serializable, after the pop, so the receiver sees the
            // parent as its top.
            bundle.putSerializable("department_code_list", mDepartmentCodeList);

            bundle.putBoolean("is_add_role", isEdit);

            // Keeps the name stack in step with the code stack so breadcrumb segments still line
            // up with stack depth.
            mDepartmentNameNavigationList.pop();
            bundle.putSerializable("department_name_navigation_list", mDepartmentNameNavigationList);

            bundle.putSerializable("roles", (Serializable) mPassedJobList);

            bundle.putSerializable("roles_selected_list", mMySectionList);

            // The selection and the held jobs travel with the new instance, so choices made at
            // deeper levels survive going back.
            readyGoThenKill(RegisterSelectPositionAct.class, bundle);
        }else{
            finish();
        }
    }

    private void initRefreshLayout() {
        // Pull-to-refresh reloads the current department with getData.
        mRefreshLayout.setEnabled(true);
        mRefreshLayout.setColorSchemeResources(R.color.common_green);
        mRefreshLayout.setOnRefreshListener(() -> {
            getData();
        });
    }

    private void initIndexView() {
        mAdapterSelectRole = new AdapterSelectRole(rolesData,mPassedJobList);
        // Side-bar letter touches jump to that letter's header row; getLetterPosition returns -1
        // when the letter has no header.
        mSideBarView.setOnTouchLetterChangeListener(s -> {
            final int position = mAdapterSelectRole.getLetterPosition(s);
            if (position != -1) {
                mRecyclerView.scrollToPosition(position);
                LinearLayoutManager mLayoutManager =
                        (LinearLayoutManager) mRecyclerView.getLayoutManager();
                // scrollToPosition alone only makes the row visible. The offset call pins the
                // header to the top of the list.
                mLayoutManager.scrollToPositionWithOffset(position, 0);
            }
        });

        // Headers ignore taps, departments open the next level, and roles toggle selection unless
        // the user already holds them. The main row is redrawn at the end in every non-header
        // case.
        mAdapterSelectRole.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                MobclickAgent.onEvent(getBaseContext(), "44");
                // rolesData is indexed directly by position, so the adapter's positions must match
                // rolesData with no extra header rows.
                MySection item = rolesData.get(position);

                // Letter header rows carry no role and are not selectable.
                if(item.isHeader){
                    return ;
                }else{
                    Department.RolesBean bean = item.getRole() ;

                    // Department rows store the department's code in roleCode (see dealData),
                    // which gotoNextDepartment reads.
                    if(bean.isDepartment()){
                        gotoNextDepartment(position) ;
                    }else {
                        /**
                         * 已经是自己身份的，点击无效
                         */
                        if(!isAnExistingJob(item)){

                            // Flips the row's own flag first. The branches below then mirror that
                            // new state into mMySectionList.
                            boolean isSelected = item.isChecked() ;

                            item.setChecked(!isSelected) ;

                            // Matching is by roleCode plus id, not by object identity, so an entry
                            // that arrived through the Bundle still counts as the same role. A
                            // duplicate pair is never added twice.
                            boolean isShouldAdd = false ;
                            if(item.isChecked()){
                                isShouldAdd = true ;
                                /**
                                 * 本应该添加，如果mMySectionList里面有一模一样的，就应该不添加
                                 */
                                for(MySection role : mMySectionList){
                                    // A match found anywhere in the list blocks the add; later
                                    // iterations only ever set the flag back to false.
                                    if(role.getRole().getRoleCode().equals(item.getRole().getRoleCode())
                                        && role.getRole().getId() == item.getRole().getId()){
                                        isShouldAdd = false ;
                                    }
                                }

                                if(isShouldAdd){
                                    mMySectionList.add(item) ;
                                }
                            }else{
                                // Unchecking removes every entry with the same roleCode and id.
                                for(MySection role : mMySectionList){
                                    if(role.getRole().getRoleCode().equals(item.getRole().getRoleCode())
                                            && role.getRole().getId() == item.getRole().getId()){
                                        // Removing inside a for-each is allowed here because a
                                        // CopyOnWriteArrayList iterator walks a snapshot and never
                                        // throws ConcurrentModificationException.
                                        mMySectionList.remove(role) ;
                                    }
                                }
                            }
                            // The bottom panel shows the same selection, so it is refreshed after
                            // every toggle.
                            mPopupRecyclerViewAdapter.notifyDataSetChanged();
                            LogUtil.e("选择岗位的个数=========recycler=======", "" + mMySectionList.size());
                            for (int h = 0; h < mMySectionList.size(); h++) {
                                LogUtil.e("选择的岗位" + h, mMySectionList.get(h).toString());
                            }

                            // Refreshes the count label and arrow, then resizes the panel for its
                            // new number of rows.
                            updateBottomCount() ;
                            setPopupWinMaxHight() ;
                        }
                    }

                    // Redraws the tapped row so its checkbox reflects the flipped flag; this also
                    // runs after a department tap.
                    mAdapterSelectRole.notifyItemChanged(position);
                }
            }
        });

        // The empty view must be set before the adapter is attached; it appears whenever rolesData
        // is empty.
        setEmptyView(mAdapterSelectRole);
        mRecyclerView.addItemDecoration(ItemDecorationUtil.getItemDecorationLeftMargin(this, 20));
        mRecyclerView.setAdapter(mAdapterSelectRole);
    }

    /**
     * 是否是存在的岗位，已经是了就不能够选择了
     * @param itemJob
     * @return
     */
    private boolean isAnExistingJob(MySection itemJob){
        // Returns true when a held job has the same deptCode and roleCode. Roles get their
        // deptCode from mCurrentDepartmentCode in dealData, so a role is blocked only under the
        // department where it is held.
        boolean flag = false ;

        try {
            // The loop does not stop at the first hit, so any match anywhere sets the flag.
            for (HadJobBean role : mPassedJobList) {
                if (role.deptCode.equals(itemJob.role.getDeptCode())
                        && role.roleCode.equals(itemJob.role.getRoleCode())) {
                    flag = true;
                }
            }
        }catch (Exception e){
            // If a held job has a null code, equals throws; the exception is printed and matches
            // found before it still count.
            e.printStackTrace();
        }
        return flag ;
    }

    /**
     * 单击条目打开下一级的时候，设置此次的 mDepartmentCodeList 和 mServiceLineCode, mServiceLineName
     */
    private void gotoNextDepartment(int position){
        // Any exception here is swallowed, so a failed push or put leaves the user on the current
        // level with no message.
        try {
            Bundle bundle = new Bundle();
            bundle.putString("service_line_code", mServiceLineCode);
            bundle.putString("service_line_name", mServiceLineName);

            // Skips the push when the code is already in the stack, so the same department never
            // appears twice in the path.
            if(!mDepartmentCodeList.contains(rolesData.get(position).role.getRoleCode())){
                mDepartmentCodeList.push(rolesData.get(position).role.getRoleCode());
            }

                LogUtil.e("数组长度", "" + mDepartmentCodeList.size());
                for (int i = 0; i < mDepartmentCodeList.size(); i++) {
                    LogUtil.e("数组" + i, mDepartmentCodeList.get(i));
                }

            bundle.putBoolean("is_add_role", isEdit);

            // The next level ignores this extra and uses the top of department_code_list, which
            // was just set to the same code.
            bundle.putString("department_code", rolesData.get(position).role.getRoleCode());
            bundle.putSerializable("department_code_list", mDepartmentCodeList);

            bundle.putSerializable("roles_selected_list", mMySectionList);
            bundle.putSerializable("roles", (Serializable) mPassedJobList);

            // Builds the child breadcrumb by appending the tapped name to this level's path. For
            // example "Line ＞ A" plus B pushes "Line ＞ A ＞ B", which the next instance shows as
            // its header.
            mDepartmentNameNavigationList.push(mShowNavigationStr + mSeparatorStr + rolesData.get(position).role.getRoleName());
            bundle.putSerializable("department_name_navigation_list", mDepartmentNameNavigationList);

            // Replaces this level rather than stacking it, so the system back stack never holds
            // more than one picker; going up is done by onBackPressed and returnPages.
            readyGoThenKillNext(RegisterSelectPositionAct.class, bundle);
        }catch (Exception e){

        }
    }

    /**
     * Starts the target with the given extras and finishes this screen; a null Bundle starts it
     * without extras.
     */
    protected void readyGoThenKillNext(Class<?> clazz, Bundle bundle) {
        Intent intent = new Intent(this, clazz);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
        finish();
        // Called after finish so the custom enter and exit animations replace the default
        // transition.
        overridePendingTransition(R.anim.anim_enter, R.anim.anim_exit);
    }

    /**
     * Reuses the shared empty layout with its retry button hidden and a "no data" label.
     */
    private void setEmptyView(AdapterSelectRole adapterSelectRole) {
        View emptyView = getLayoutInflater().inflate(R.layout.include_common_empty_view, null);
        emptyView.setVisibility(View.VISIBLE);
        emptyView.findViewById(R.id.retry).setVisibility(View.GONE);
        TextView tv = emptyView.findViewById(R.id.img_empty_image);
        tv.setText("暂无数据");
        adapterSelectRole.setEmptyView(emptyView);
    }

    /**
     * Search field that only acts as a button: the row opens the department search screen instead
     * of taking input.
     */
    private void initSearchBar() {
        EditText commonSearchInput = findViewById(R.id.common_search_input);
        commonSearchInput.setHint("输入部门名称搜索");
        // Not focusable, so tapping it does not raise the keyboard and the click listener gets the
        // tap.
        commonSearchInput.setFocusable(false);
        commonSearchInput.setOnClickListener(v -> {

            MobclickAgent.onEvent(getBaseContext(), "46");
            Bundle bundle = new Bundle();
            bundle.putString("service_line_code", mServiceLineCode);
            bundle.putString("service_line_name", mServiceLineName);
            bundle.putSerializable("roles", (Serializable) mPassedJobList);

            // Passes only the service line and the held jobs; the current selection and the stacks
            // are not sent, and this screen stays open behind the search.
            readyGo(RegisterSearchDepartmentAct.class, bundle);

        });
    }

    /**
     * setMultibleText must run after getBundleExtras has set mShowNavigationStr; initPopupWin must
     * run before updateBottomCount and any toggle, because both use mPopupRecyclerViewAdapter.
     */
    private void initContentView(){
        setMultibleText() ;

        initPopupWin();
        updateBottomCount();

        // Submits only when at least one position is selected; otherwise it shows a "please choose
        // a position" toast.
        mBottomBtn.setOnClickListener(v -> {
            if(mMySectionList.size() > 0){
                // showBottomRecyclerView toggles, so calling it while the panel is visible closes
                // the panel before the request starts.
                if(mBottomRecyclerViewAllRl.getVisibility() == View.VISIBLE){
                    showBottomRecyclerView();
                }
                // The request body is built from mMySectionList when the call is made, so edits
                // made while it is running are not sent.
                submitSelectedRoles();
            }else{
                ToastUtil.toast("请选择岗位");
            }
        });
    }

    /**
     * 提交 岗位
     */
    private void submitSelectedRoles() {
        // Success and failure both stop the spinner; only success leaves the screen, and a failure
        // keeps the selection so the user can retry.
        MobclickAgent.onEvent(getBaseContext(), "47");
        mRefreshLayout.setRefreshing(true);
        GalaxyApiService api = HttpManager.get().getApi(GalaxyApiService.class);

        mRxManager.addSubscription(api.postSelectedRoles(dealPostBody()), new RxSubscriber<HttpResultNew>(this) {
            @Override
            protected void onSuccess(HttpResultNew resultT) {
                mRefreshLayout.setRefreshing(false);
                mAdapterSelectRole.getLoadMoreModule().loadMoreEnd();
                ToastUtil.toastSuccess("提交成功");
                finishOrIntent();
            }

            @Override
            protected void onFail(Throwable throwable) {
                mRefreshLayout.setRefreshing(false);
                mAdapterSelectRole.getLoadMoreModule().loadMoreEnd();
            }

            @Override
            public int getLoadType() {
                return 2 ;
            }
        });
    }

    /**
     * 拼接提交的数据
     * @return
     */
    private List<SelectedRolesBean> dealPostBody(){
        // The server takes a list, but it always holds exactly one bean: the staff id, the service
        // line code and every selected (deptCode, roleCode) pair. For example, two selections give
        // one bean with two pairs.
        List<SelectedRolesBean> postRolesList = new ArrayList<>();

        // The staff id is read from the stored current user; this throws if no staff record is
        // stored.
        SelectedRolesBean selectedRolesBean = new SelectedRolesBean() ;
        // 创建人id
        selectedRolesBean.id = SharedPreferenceDao.getInstance().getStaffMe().getId() ;
        // 所属业务线编码
        selectedRolesBean.servicelineCode = mServiceLineCode ;

        selectedRolesBean.deptRoleCodeList = new ArrayList<>();
        List<DeptRoleCodeBean> selectedRoleList = new ArrayList<>();
        // Keeps selection order, and each selected role becomes exactly one pair.
        for(int k = 0 ;k < mMySectionList.size() ;k ++){
            DeptRoleCodeBean deptRoleCodeBean = new DeptRoleCodeBean();
            deptRoleCodeBean.deptCode = mMySectionList.get(k).getRole().getDeptCode();
            deptRoleCodeBean.roleCode = mMySectionList.get(k).getRole().getRoleCode();
            selectedRoleList.add(deptRoleCodeBean) ;
        }
        selectedRolesBean.deptRoleCodeList.addAll(selectedRoleList);
        postRolesList.add(selectedRolesBean) ;

        return postRolesList ;
    }

    private void initPopupWin(){
        initAdapter(mBottomRecyclerView);

        setPopupWinMaxHight() ;

        mBottomRecyclerViewAllRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showBottomRecyclerView() ;
            }
        });

        mSelectedCountLl.setOnClickListener(v -> {
            if(mMySectionList.size() > 0){
                showBottomRecyclerView() ;
            }else{
                ToastUtil.toast("请选择岗位");
            }
        });
    }

    /**
     * Uses a rough height of 72 per row. When the rows exceed a fifth of the screen, the panel is
     * fixed at half the screen; otherwise it wraps its content. For example, with a screen height
     * of 1920 the limit is 384: six rows give 432, so the height becomes 1920/3*1.5 = 960, while
     * five rows give 360 and wrap.
     */
    private void setPopupWinMaxHight(){
        int dataItemTotalHeight = mPopupRecyclerViewAdapter.getData().size() * 72 ;
        int screenHeight = DisplayUtil.getScreenHeight();
        int maxHight = screenHeight/5 ;

        LogUtil.e("打印高度","总数据高度："+dataItemTotalHeight+",屏幕/5："+maxHight);
        if(dataItemTotalHeight > maxHight){
            ViewGroup.LayoutParams params = mBottomRecyclerViewOuterLl.getLayoutParams();
            // Integer division runs before the multiply, so 1920/3 = 640 and then 640*1.5 = 960.
            params.height = (int) (screenHeight/3 * 1.5) ;
            mBottomRecyclerViewOuterLl.setLayoutParams(params);
        }else{
            ViewGroup.LayoutParams params = mBottomRecyclerViewOuterLl.getLayoutParams();
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT ;
            mBottomRecyclerViewOuterLl.setLayoutParams(params);
        }

    }

    /**
     * Toggles the selection panel. Showing slides it up from one own-height below into place, and
     * hiding slides it down by its own height. At 10 ms the slide is close to instant.
     */
    private void showBottomRecyclerView(){
        final boolean[] isAnimationDoing = {false};
        boolean isShow = mBottomRecyclerViewAllRl.getVisibility() == View.VISIBLE ? true : false ;
        // The Y values depend on the current visibility: visible gives 0→1 (slide out), hidden
        // gives 1→0 (slide in).
        TranslateAnimation mHiddenAction = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                TranslateAnimation.RELATIVE_TO_SELF, isShow ? 0.0f : 1.0f,
                TranslateAnimation.RELATIVE_TO_SELF, isShow ? 1.0f : 0.0f);
        mHiddenAction.setDuration(10);
        mHiddenAction.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
                isAnimationDoing[0] = true;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                isAnimationDoing[0] = true;
            }
        });
        // Visibility is switched before the animation starts, so the final state does not depend
        // on the animation ending.
        mBottomRecyclerViewAllRl.setVisibility(isShow ? View.GONE : View.VISIBLE);
        mBottomRecyclerViewAllRl.startAnimation(mHiddenAction);

    }

    /**
     * Adapter for the selection panel, fed from mMySectionList; it is created in initPopupWin
     * before any selection can change.
     */
    QuickAdapter<MySection> mPopupRecyclerViewAdapter ;
    private void initAdapter(RecyclerView mRecyclerView){
        mPopupRecyclerViewAdapter = new QuickAdapter<MySection>(R.layout.adapter_item_register_selected_position) {
            @Override
            protected void convert(BaseViewHolder helper, MySection item) {
                // Empty role names and project names show placeholder text instead of a blank row.
                helper.setText(R.id.position_tv,TextUtils.isEmpty(item.getRole().getRoleName()) ? "null name":item.getRole().getRoleName());
                helper.setText(R.id.department_tv,TextUtils.isEmpty(item.getRole().project) ? "null project":item.getRole().project);
                // Each row's close button removes that selection, then resizes the panel.
                helper.getView(R.id.close_img).setOnClickListener(view -> {
                    popupListItemAction(helper);
                    setPopupWinMaxHight() ;
                });
            }

        };

        mPopupRecyclerViewAdapter.setNewData(mMySectionList);

        mRecyclerView.addItemDecoration(
                com.norronex.util.itemdecoration.ItemDecorationUtil.getItemDecorationLeftMargin(this, 20));
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(mPopupRecyclerViewAdapter);
    }

    /**
     * 底部 popup 窗口的关闭按钮的操作
     * @param helper
     */
    private void popupListItemAction(BaseViewHolder helper){
        // The row is found by its current adapter position, so it must be read before the list
        // changes.
        MySection item = mPopupRecyclerViewAdapter.getData().get(helper.getAdapterPosition()) ;

        // Removing by object needs the panel item to be the same instance, or an equal one, held
        // in mMySectionList.
        mMySectionList.remove(item);
        mPopupRecyclerViewAdapter.notifyDataSetChanged();

        // Updates the main list only when the removed item is on this level. Selections from other
        // levels are just dropped from the list.
        if(mAdapterSelectRole.getData().contains(item))
        {
            // The index taken from the adapter's data is used on rolesData, which the adapter was
            // built with.
            int dataPosition = mAdapterSelectRole.getData().indexOf(item);
            if (!rolesData.get(dataPosition).role.isDepartment()) {
                // The row was checked while it was selected, so flipping it clears its checkbox.
                rolesData.get(dataPosition).setChecked(!rolesData.get(dataPosition).isChecked());
                mAdapterSelectRole.notifyItemChanged(dataPosition);

                LogUtil.e("选择岗位的个数=======popup========", "" + mMySectionList.size());
                for (int h = 0; h < mMySectionList.size(); h++) {
                    LogUtil.e("选择的岗位" + h, mMySectionList.get(h).toString());
                }
            }
        }
        updateBottomCount() ;

        // Closes the panel once its last row is removed, so an empty panel never stays open.
        if(mPopupRecyclerViewAdapter.getData().size() == 0){
            showBottomRecyclerView();
        }
    }

    /**
     * 更新 已选岗位的个数
     */
    private void updateBottomCount(){
        // The arrow that opens the panel shows only when there is something to list.
        int selectedCount = mMySectionList.size();
        mSelectedCountTv.setText("已选岗位：" + selectedCount);
        if(selectedCount < 1){
            mUpArrowImg.setVisibility(View.GONE);
        }else{
            mUpArrowImg.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 设置导航部分的文字，实现多个文字点击功能
     */
    private void setMultibleText(){
        // The header is always shown, even for a single-segment breadcrumb, which
        // makeSeparatorText leaves unclickable.
        mNavigationHeaderLl.setVisibility(View.VISIBLE);

        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();

        spannableStringBuilder.append(mShowNavigationStr);

        makeSeparatorText(mShowNavigationStr,spannableStringBuilder);
        // LinkMovementMethod is needed for the ClickableSpans added in makeSeparatorText to
        // receive taps.
        mNavigationHeaderTv.setMovementMethod(LinkMovementMethod.getInstance());
        mNavigationHeaderTv.setText(spannableStringBuilder);
    }

    /**
     * Finds every separator, turns the text between separators into inclusive [start, end] pairs,
     * then styles each segment. All but the last become clickable links back up the path, and the
     * last is greyed out. For example "A ＞ B ＞ C" has separators at 1 and 5, giving pairs (0,0),
     * (4,4) and (8,8).
     */
    private void makeSeparatorText(String completeStr, SpannableStringBuilder spannableStringBuilder){
        List<Integer> separatePosition = new ArrayList<>() ;
        String sourceText = completeStr ;
        int indexX ;
        LogUtil.e(mSeparatorStr+"在字符串,"+sourceText+"中出现的位置分别为：");
        // Starting at -1 works because indexOf treats a negative start as 0. Each pass resumes one
        // past the last hit and stops after lastIndexOf. With no separator, lastIndexOf is -1, so
        // one pass records -1.
        for(int i = -1 ;i <= sourceText.lastIndexOf(mSeparatorStr); i = indexX + 1){
            // For "A ＞ B ＞ C" the passes record 1, then 5, then end because 6 > 5.
            indexX = sourceText.indexOf(mSeparatorStr, i);

            LogUtil.e("位置" + indexX);

            separatePosition.add(indexX) ;
        }

        List<PositionPair> textSpanr = new ArrayList<>() ;
        int m = 0;
        int n = 0;

        int startPosi = 0;
        int endPosi = 0;
        // Runs one time more than there are separators: h = 0 closes the first segment, middle
        // values span between separators, and the last run ends at the string end.
        for(int h = 0; h <= separatePosition.size(); h++){
            if(h > 0){
                // A recorded -1 (no separator at all) starts the segment at 0; otherwise the
                // segment starts just after the previous separator.
                m = separatePosition.get(h-1) < 0 ? 0 : separatePosition.get(h-1)+mSeparatorStr.length();

                // Segments between separators end one character before the next separator; the
                // final one ends at the last character.
                if(h < separatePosition.size()){
                    // 本次结束 - 1
                    n = separatePosition.get(h) -1;
                }else if(h == separatePosition.size()){
                    n = sourceText.length()-1 ;
                }
            }else if(h == 0){
                // The first segment ends just before the first separator. With no separator, n
                // becomes -2 and is skipped, and the h = 1 pass then covers the whole string, for
                // example (0,0) for "A".
                m = 0;
                n = separatePosition.get(h) -1;
                // Skipping here keeps textSpanr aligned one-to-one with the split pieces when no
                // separator was found.
                if(n < 0){
                    continue;
                }
            }

            startPosi = m;
            endPosi = n;

            PositionPair requireFocusPair = new PositionPair(startPosi,endPosi);
            textSpanr.add(requireFocusPair);
        }
        LogUtil.e("位置对",textSpanr.toString());

        // 截取 字符串
        String[] strings = sourceText.split(mSeparatorStr);

        // Assumes split returns the same number of pieces as textSpanr has pairs, which holds as
        // long as no segment is empty.
        for(int j = 0 ;j < strings.length ;j++){
            int finalI = j;
            NoLineClickSpan clickSpan = new NoLineClickSpan(strings[j]) {
                @Override
                public void onClick(View widget) {
                    returnPages(finalI) ;
                }
            };

            // The segment that reaches the end of the text is the current level, so it gets no
            // click span.
            if(!(textSpanr.get(j).endPosition + 1 == sourceText.length())){
                spannableStringBuilder.setSpan(clickSpan,textSpanr.get(j).startPosition,textSpanr.get(j).endPosition + 1,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            // Earlier segments get the p5 color; the current, last segment gets the hint color.
            spannableStringBuilder.setSpan((textSpanr.get(j).endPosition + 1 == sourceText.length())? new ForegroundColorSpan(getResources().getColor(R.color.search_view_hint_color)) :
                    new ForegroundColorSpan(getResources().getColor(R.color.p5)),textSpanr.get(j).startPosition,
                    textSpanr.get(j).endPosition + 1 ,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE) ;
        }

    }

    /**
     * Jumps back to the level of the tapped breadcrumb segment. Segment j lines up with code-stack
     * index j, because both stacks start at the root and grow together. For example, stack [0, A,
     * B] with segment 0 tapped pops twice and reloads root "0".
     */
    private void returnPages(int position){
        // The number of levels to drop. It is 0 or less for the current segment, which then does
        // nothing; that segment has no click span in any case.
        int reduceJumpSize = mDepartmentCodeList.size() - 1 - position ;

        if(reduceJumpSize > 0){
            for(int n = 0 ;n < reduceJumpSize ; n++){
                mDepartmentCodeList.pop();
                mDepartmentNameNavigationList.pop();
            }

            Bundle bundle = new Bundle();
            bundle.putString("service_line_code", mServiceLineCode);
            bundle.putBoolean("is_add_role", isEdit);
            bundle.putString("service_line_name", mServiceLineName);
            // The target level's code is now the stack top, which the new instance also reads as
            // current.
            bundle.putString("department_code", mDepartmentCodeList.peek());
            bundle.putSerializable("department_code_list", mDepartmentCodeList);
            bundle.putSerializable("department_name_navigation_list", mDepartmentNameNavigationList);
            bundle.putSerializable("roles_selected_list", mMySectionList);

            readyGoThenKill(RegisterSelectPositionAct.class, bundle);

        }
    }

    /**
     * Loads the current department's sub-departments and roles for this service line, then
     * rebuilds the list from scratch. It runs on first show and on every pull-to-refresh.
     */
    private void getData() {
        mRefreshLayout.setRefreshing(true);
        GalaxyApiService api = HttpManager.get().getApi(GalaxyApiService.class);

        // An empty department code falls back to the root "0".
        String deptCode = TextUtils.isEmpty(mCurrentDepartmentCode) ?  "0" : mCurrentDepartmentCode ;
        mRxManager.addSubscription(api.getNextDepartment(deptCode,mServiceLineCode), new RxSubscriber<HttpResultNew<Department>>(this) {
            @Override
            protected void onSuccess(HttpResultNew<Department> resultT) {
                mRefreshLayout.setRefreshing(false);
                mAdapterSelectRole.getLoadMoreModule().loadMoreEnd();
                // Old rows are cleared only when a response arrives, so a failed refresh keeps the
                // previous list on screen.
                cleanOldData();

                // A null Department adds nothing, so the list is redrawn empty and the empty view
                // shows.
                dealData(resultT.getData()) ;
                roles.addAll(shownRoles);
                showRoles(roles);
            }

            @Override
            protected void onFail(Throwable throwable) {
                mRefreshLayout.setRefreshing(false);
                mAdapterSelectRole.getLoadMoreModule().loadMoreEnd();
            }

            @Override
            public int getLoadType() {
                return 2;
            }
        });
    }

    private void cleanOldData(){
        shownRoles.clear() ;
        roles.clear() ;
    }

    /**
     * Converts both kinds of children into RolesBean rows, with all sub-departments listed before
     * roles.
     */
    private void dealData(Department department){
        if(department == null){
            return ;
        }

        // Sub-departments are stored as RolesBean with isDepartment set; their code goes in
        // roleCode, and gotoNextDepartment reads it from there.
        if(department.getChilds() != null && department.getChilds().size() > 0){

            for (Department.ChildsBean deptClass : department.getChilds()){
                Department.RolesBean roleCommon = new Department.RolesBean() ;
                roleCommon.setId(deptClass.getId());
                roleCommon.setRoleCode(deptClass.getCode());
                roleCommon.setRoleName(deptClass.getName());
                // The "部门" prefix makes the first pinyin character a non A–Z letter, so showRoles
                // files every sub-department under "#".
                roleCommon.setPinyin("部门"+deptClass.getPingyin());
                roleCommon.setDepartment(true);
                roleCommon.setFullpath(deptClass.getFullpath());
                roleCommon.project = "";
                shownRoles.add(roleCommon) ;
            }
        }

        // Roles are copied into new beans rather than shown directly, so the fields this screen
        // sets never touch the response objects.
        if(department.getRoles() != null && department.getRoles().size() >0){

            for (Department.RolesBean deptClass : department.getRoles()){
                Department.RolesBean roleCommon = new Department.RolesBean() ;
                roleCommon.setId(deptClass.getId());
                roleCommon.setRoleCode(deptClass.getRoleCode());
                roleCommon.setRoleName(deptClass.getRoleName());
                roleCommon.setPinyin(deptClass.getPinyin());

                // Tags each role with the department it was loaded under; isAnExistingJob and the
                // submitted deptCode both use this.
                roleCommon.setDeptCode(mCurrentDepartmentCode);
                roleCommon.setDepartment(false);
                roleCommon.setFullpath("");
                // The project text shown in the selection panel is the last breadcrumb segment,
                // for example "C" for "A ＞ B ＞ C".
                roleCommon.project = getProjectName();
                shownRoles.add(roleCommon) ;
            }

        }
    }

    private String getProjectName(){
        String projectName = null ;
        try {
            String[] strings = mShowNavigationStr.split(mSeparatorStr);
            // With no separator the whole breadcrumb is returned; any exception leaves null, which
            // the panel shows as its placeholder text.
            projectName = strings[strings.length - 1] ;
        }catch (Exception e){
            e.printStackTrace();
        }
        return projectName ;
    }

    /**
     * Builds rolesData as one header per first letter that is present, plus one row per item, then
     * sorts them together so that headers sit before their items.
     */
    public void showRoles(List<Department.RolesBean> roles) {
        rolesData.clear();

        // The side-bar's letter array fixes which headers can exist; letters found in the data but
        // missing from the array get no header.
        String[] letters = getResources().getStringArray(R.array.waveSideBarLetters);
        List<String> letterList = Arrays.asList(letters);
        List<String> letterNoEmptyList = new ArrayList<>(letterList);
        Set<String> strSet = new HashSet<>();
        List<MySection> all = new ArrayList<>();
        // Rows with empty pinyin still appear but add no letter, so they may sit under no matching
        // header.
        for (Department.RolesBean role : roles) {
            if (!TextUtils.isEmpty(role.getPinyin())) {
                // Only the first pinyin character counts, upper-cased; anything outside A–Z is
                // filed under "#".
                String py = role.getPinyin().substring(0, 1).toUpperCase();

                if (py.charAt(0) >= 'A' && py.charAt(0) <= 'Z') {
                    strSet.add(py);
                } else {
                    strSet.add("#");
                }
            }


            all.add(new MySection(role));
        }
        // retainAll keeps the array's order and drops unused letters, so only letters that have
        // rows get a header.
        letterNoEmptyList.retainAll(strSet);
        for (String s : letterNoEmptyList) {
            rolesData.add(new MySection(true, s));
        }

        rolesData.addAll(all);

        // The sort decides where headers fall relative to rows, so any change to section ordering
        // belongs in ComparatorRoleLetter.
        Collections.sort(rolesData, new ComparatorRoleLetter());

        // Checked flags are restored after sorting; they live on the new MySection objects, which
        // start unchecked.
        dealShowData() ;
        mAdapterSelectRole.notifyDataSetChanged();
        LogUtil.d("RegisterSelectPositionAct size", "" + rolesData.size());
    }

    private void dealShowData() {
        // Marks rows whose id and roleCode match an existing selection, so a level you come back
        // to shows what was already picked. It only sets flags, never clears them.
        for (MySection section : rolesData) {// 已经列出来的岗位，如果选择过了，那么外面进来的数据会包含，选中的岗位
            if(section.getRole() != null){
                if(!section.getRole().isDepartment()){
                    for(MySection mySection : mMySectionList){
                        // Departments are skipped above, so only role rows can come back checked.
                        if(mySection.getRole().getId() == section.getRole().getId() &&
                                mySection.getRole().getRoleCode().equals(section.getRole().getRoleCode())){
                            section.setChecked(true);
                        }
                    }
                }
            }

        }
    }

    @Override
    public CharSequence getTopTitle() {
        return "选择岗位";
    }

    @Override
    protected View getLoadingTargetView() {
        return mRecyclerView;
    }

    /**
     * Only sets the toolbar background to white; it adds no button.
     */
    private void initRightBtn() {
        mToolbar.setBackgroundColor(getResources().getColor(com.aldemex.baseui.R.color.white));//设置背景颜色
    }

    //跳转逻辑
    private void finishOrIntent() {
        // After a successful submit a new registration goes to the home tab, clearing the task so
        // back cannot return to the picker. Adding positions opens MyJobsActivity instead.
        if (!isEdit) {
            Intent intent = new Intent(this, MainPageActivity.class).putExtra("tab", R.id.navigation_home);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();
        } else {
            // The edit path finishes only this screen; it starts MyJobsActivity without task
            // flags.
            startActivity(new Intent(this, MyJobsActivity.class));
            finish();
        }
    }


    /**
     * Page tracking start for this screen; it is paired with onPageEnd in onPause.
     */
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("SelectRoleView");
        MobclickAgent.onResume(this);
    }

    /**
     * Ends the page session that onResume began.
     */
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("SelectRoleView");
        MobclickAgent.onPause(this);
    }

}
