/*
 * Lets the user pick departments one hierarchy level at a time within a service line, then passes
 * the picks to SelectHomeActivity. Each level is a new instance of this activity. The extras bring
 * in the department code stack, the breadcrumb stack, the selected rows and their department
 * codes, and each move down, back or to a breadcrumb relaunches the activity with those stacks and
 * then finishes the current one. Every level fetches its children and staff from the server and
 * lists them under letter headers, pre-checking departments already chosen. Ticking rows edits the
 * shared selection list, and the bottom bar and its popup list both show that list.
 */
package com.norronex.programme.select;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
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
import com.norronex.programme.entitiy.HadDepBean;
import com.norronex.retrofit.core.GalaxyApiService;
import com.norronex.retrofit.param.StaffMoreBean;
import com.norronex.retrofit.result.ContactStaffBean;
import com.norronex.retrofit.result.newregister.PositionPair;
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
 * Relies on the base activity's hooks: bundle extras are parsed into the stacks and lists first,
 * and initViewsAndEvents then builds the views and starts the first fetch.
 */
public class SelectDepartmentActivity extends BaseToolbarActivity {

    private static final String TAG = "SelectDepartmentActivity";

    /**
     * Points at the newest instance so finishActivity can close it from outside; a weak reference
     * keeps this static field from holding a finished activity in memory.
     */
    private static WeakReference<SelectDepartmentActivity>    sActivityRef;

    @BindView(R.id.recyclerView)
    RecyclerView                                mRecyclerView;
    @BindView(R.id.sideView)
    WaveSideBarView sideBarView;

    @BindView(R.id.commn_refreshlist)
    SwipeRefreshLayout    mRefreshLayout;
    @BindView(R.id.navigation_header_tv)
    TextView              mNavigationHeaderTv;
    @BindView(R.id.selected_position_count)
    TextView                                mSelectedCountTv;
    @BindView(R.id.confirmBtn)
    Button                                mBottomBtn;
    @BindView(R.id.navigation_header_container_ll)
    LinearLayout                                              mNavigationHeaderLl;
    @BindView(R.id.selected_position_count_ll)
    LinearLayout                                              mSelectedCountLl;
    @BindView(R.id.bottom_recycler_view)
    RecyclerView                                              mBottomRecyclerView;
    @BindView(R.id.bottom_rl)
    RelativeLayout                                            mBottomRl;
    @BindView(R.id.popup_win_all_rl)
    RelativeLayout                                            mBottomRecyclerViewAllRl;
    @BindView(R.id.popup_win_outer_ll)
    LinearLayout                                              mBottomRecyclerViewOuterLl;
    @BindView(R.id.img_arrow_up)
    ImageView                                                 mUpArrowImg;
    private SelectDepartmentAdapter mSelectDepartmentAdapter;
    /**
     * Rows the main list shows: letter header sections plus one section per fetched department or
     * staff member. The adapter is built on this list, so it must be changed in place, never
     * reassigned.
     */
    private List<Sections>          rolesData              = new ArrayList<>();
    /**
     * Fetched children and staff after they are converted to ChildsBean, before being copied into
     * roles and grouped for display.
     */
    private List<StaffMoreBean.ChildsBean>    shownRoles             = new ArrayList<>();
    private List<StaffMoreBean.ChildsBean>    roles                  = new ArrayList<>();
    String mServiceLineCode = "";
    String mServiceLineName = "";
    /**
     * Code of the level being shown; "0" stands for the root and is also what getData sends when
     * the code is empty.
     */
    String mCurrentDepartmentCode = "0";
    /**
     * Path of department codes from the root to this level; the top is the current level, and its
     * size minus one is the depth used by back and breadcrumb navigation.
     */
    Stack<String> mDepartmentCodeList = new Stack<>();
    /**
     * One entry per level, each holding the full breadcrumb text up to that level, so the top
     * alone is enough to draw the header.
     */
    Stack<String> mDepartmentNameNavigationList = new Stack<>();
    /**
     * Every row the user has ticked across all levels, carried from instance to instance through
     * the extras. A copy-on-write list lets the for-each loops in the check handler read a
     * snapshot while rows are removed elsewhere.
     */
    CopyOnWriteArrayList<Sections> mMySectionList = new CopyOnWriteArrayList<>();
    /**
     * Department codes of the selected rows. It is rebuilt from mMySectionList after each change
     * and is used to pre-check rows when a level loads.
     */
    List<HadDepBean> mHadDepBeanList = new ArrayList<>();
    /**
     * Breadcrumb text for this level, with segments joined by mSeparatorStr, for example "Line ＞
     * Dept A ＞ Dept B".
     */
    String mShowNavigationStr = "";
    QuickAdapter<Sections> mPopupRecyclerViewAdapter;
    /**
     * Full-width arrow with spaces on both sides; breadcrumbs are built with it and split on it,
     * so both uses must keep exactly the same string.
     */
    String mSeparatorStr = " ＞ ";
    /**
     * Read from the "is_add_role" extra and passed on to every relaunch; finishOrIntent uses it to
     * choose the screen to go to.
     */
    private boolean isEdit;

    /**
     * Finishes the most recently created instance, if one is still reachable; earlier levels have
     * already finished themselves while navigating.
     */
    public static void finishActivity() {
        if (sActivityRef != null && sActivityRef.get() != null) {
            sActivityRef.get().finish();
        }
    }

    @Override
    protected int getChildContentViewLayoutID() {
        // Set here because the base class asks for the layout while the activity is being created,
        // so each new level replaces the reference.
        sActivityRef = new WeakReference<>(this);
        return R.layout.activity_select_department;
    }


    @Override
    protected void getBundleExtras(Bundle extras) {
        super.getBundleExtras(extras);
        getPassedData(extras);
    }

    /**
     * Reads every extra. The code stack must be filled before the breadcrumb stack, and the
     * current department code is taken from the top of the code stack, not from the
     * "department_code" extra.
     */
    private void getPassedData(Bundle extras) {
        isEdit = extras.getBoolean("is_add_role", false);
        mServiceLineCode = extras.getString("service_line_code");
        mServiceLineName = extras.getString("service_line_name");

        // Items passed as "contacts" and as "roles_selected_list" are both appended to the same
        // selection list, with no duplicate check between them.
        ArrayList<Sections> chepersons = (ArrayList<Sections>) extras.getSerializable("contacts");
        if (chepersons != null) {
            mMySectionList.addAll(chepersons);
        }
        LogUtil.e("wft  mMySectionList select ", "" + mMySectionList.toString());

        dealDeptCode(extras);
        dealSelectedData(extras);

        dealNavigationName(extras);

        LogUtil.e("service_line_code", "" + mServiceLineCode);
        LogUtil.e("service_line_name", "" + mServiceLineName);
        LogUtil.e("department_code", "" + mCurrentDepartmentCode);
        LogUtil.e("department_name_navigation_list", "" + mShowNavigationStr);
    }

    /**
     * Collects the selected rows and their department codes. Copying the selection into rolesData
     * lets the list show something before the fetch; showRoles clears it once data arrives.
     */
    private void dealSelectedData(Bundle extras) {
        Serializable mySerializableList = extras.getSerializable("roles_selected_list");
        if (mySerializableList != null) {
            mMySectionList.addAll((ArrayList<Sections>) mySerializableList);
        }
        LogUtil.e("选择岗位的个数 传递=========recycler=======", "" + mMySectionList.size());
        for (int m = 0; m < mMySectionList.size(); m++) {
            LogUtil.e("选择的岗位  传递 " + m, mMySectionList.get(m).toString());
        }
        // The same Sections objects now sit in both lists, so a checked flag set on one shows in
        // the other until rolesData is cleared.
        rolesData.addAll(mMySectionList);
        Serializable hadDepBeanList = extras.getSerializable("had_dep_roles");
        if (hadDepBeanList != null) {
            mHadDepBeanList.addAll((Collection<? extends HadDepBean>) hadDepBeanList);
        }
        LogUtil.e("wft  mPassedJobList select 1 ", "" + mHadDepBeanList.toString());
    }

    /**
     * Pushes the passed codes in order, so the last passed code ends up on top and becomes the
     * current department.
     */
    private void dealDeptCode(Bundle extras) {
        Serializable mpassedList = extras.getSerializable("department_code_list");
        if (mpassedList != null) {
            ArrayList<String> passedList = (ArrayList<String>) mpassedList;
            if (passedList != null) {
                for (String item : passedList) {
                    mDepartmentCodeList.push(item);
                }
            }
        }
        // Start from the root department when no path was passed in
        if (mDepartmentCodeList.isEmpty()) {
            mDepartmentCodeList.push("0");
        }

        // With no passed path this is "0"; with ["0", "A1"] it is "A1".
        mCurrentDepartmentCode = mDepartmentCodeList.peek();

        try {
            if (mDepartmentCodeList != null && mDepartmentCodeList.size() > 0) {
                LogUtil.e("数组长度", "" + mDepartmentCodeList.size());
                for (int m = 0; m < mDepartmentCodeList.size(); m++) {
                    LogUtil.e("数组" + m, mDepartmentCodeList.get(m));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the breadcrumb stack and picks the header text, which the "department_name" extra can
     * replace.
     */
    private void dealNavigationName(Bundle extras) {
        Serializable mpassedNav = extras.getSerializable("department_name_navigation_list");
        if (mpassedNav != null) {
            ArrayList<String> passedNavList = (ArrayList<String>) mpassedNav;
            if (passedNavList != null) {
                for (String item : passedNavList) {
                    mDepartmentNameNavigationList.push(item);
                }
            }
        }
        // On the first level the stack is empty, so the service line name becomes the root crumb.
        // Deeper levels already start with it, and the contains check stops a second copy.
        if (!mDepartmentNameNavigationList.contains(mServiceLineName)) {
            mDepartmentNameNavigationList.push(mServiceLineName);
        }

        if (mDepartmentNameNavigationList.size() > 0) {
            // Each entry is already a full path, so the top entry is the header text for this
            // level.
            mShowNavigationStr = mDepartmentNameNavigationList.peek();
        }

        if (mDepartmentNameNavigationList != null) {
            LogUtil.e("导航数组长度", "" + mDepartmentNameNavigationList.size());
            for (int m = 0; m < mDepartmentNameNavigationList.size(); m++) {
                LogUtil.e("导航数组" + m, mDepartmentNameNavigationList.get(m));
            }
        }

        // Checked last so a passed department name wins over the stack's top entry.
        if (extras.getString("department_name") != null) {
            mShowNavigationStr = extras.getString("department_name");
        }
    }

    @Override
    protected void initViewsAndEvents(Bundle savedInstanceState) {
        initAll();
    }

    /**
     * Order matters: the list adapter from initIndexView and the popup adapter from
     * initContentView must exist before getData's callback and the check handler use them.
     */
    private void initAll() {
        initRightBtn();
        initSearchBar();
        initIndexView();
        initRefreshLayout();
        initContentView();
        getData();
    }

    /**
     * Below the root, relaunches the parent level with both stacks popped once; at the root (one
     * code left) it just closes.
     */
    @Override
    public void onBackPressed() {
        if (mDepartmentCodeList.size() > 1) {
            Bundle bundle = new Bundle();
            bundle.putString("service_line_code", mServiceLineCode);
            bundle.putString("service_line_name", mServiceLineName);
            // pop returns the current level's code, so this extra holds the level being left; the
            // parent instance takes its own code from the top of the popped list.
            bundle.putString("department_code", mDepartmentCodeList.pop());
            bundle.putSerializable("department_code_list", mDepartmentCodeList);
            bundle.putBoolean("is_add_role", isEdit);
            mDepartmentNameNavigationList.pop();
            bundle.putSerializable("department_name_navigation_list", mDepartmentNameNavigationList);
            bundle.putSerializable("had_dep_roles", (Serializable) mHadDepBeanList);
            bundle.putSerializable("roles_selected_list", mMySectionList);
            // Carries the selection and its codes back up so ticks made at deeper levels are kept.
            readyGoThenKill(SelectDepartmentActivity.class, bundle);
        } else {
            finish();
        }
    }

    /**
     * A pull-down refetches the current level; getData turns the spinner on and its callbacks turn
     * it off.
     */
    private void initRefreshLayout() {
        mRefreshLayout.setEnabled(true);
        mRefreshLayout.setColorSchemeResources(R.color.common_green);
        mRefreshLayout.setOnRefreshListener(() -> {
            getData();
        });
    }

    /**
     * Builds the main list adapter on rolesData and mHadDepBeanList and wires the letter side bar,
     * row taps and checkbox toggles.
     */
    private void initIndexView() {
        mSelectDepartmentAdapter = new SelectDepartmentAdapter(rolesData, mHadDepBeanList);
        // getLetterPosition returns -1 when no header matches; that case is ignored.
        sideBarView.setOnTouchLetterChangeListener(letter -> {
            int position = mSelectDepartmentAdapter.getLetterPosition(letter);
            if (position != -1) {
                mRecyclerView.scrollToPosition(position);
                LinearLayoutManager mLayoutManager =
                        (LinearLayoutManager) mRecyclerView.getLayoutManager();
                // scrollToPosition alone may leave the header anywhere on screen; offset 0 pins
                // the header row to the top.
                mLayoutManager.scrollToPositionWithOffset(position, 0);
            }
        });
        // Tapping a department row opens its children; taps on header rows and staff rows only
        // refresh that row.
        mSelectDepartmentAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> baseQuickAdapter, View view, int position) {
                MobclickAgent.onEvent(getBaseContext(), "44");
                Sections item = rolesData.get(position);
                if (!item.isHeader) {
                    if (item.role.isDepartment()) {
                        gotoNextDepartment(position);
                    }
                    mSelectDepartmentAdapter.notifyItemChanged(position);
                }
            }
        });
        // Toggles the row and keeps the selection, popup list, code list and counter in step. Rows
        // are matched by department code, not by object, because rows restored from extras are
        // different objects from freshly fetched ones.
        mSelectDepartmentAdapter.setOnCheckListner(new SelectDepartmentAdapter.OnCheckListner() {
            @Override
            public void onChecked(Sections item) {
                if (!item.isHeader) {
                    // The flag is flipped before the branches so the branch follows the new state.
                    item.setChecked(!item.isChecked());
                    if (item.isChecked()) {

                        // Adds the row only when no selected row has the same department code.
                        // Staff rows all carry the current level's code, so they count as equal to
                        // one another here.
                        boolean isNotContain = true;
                        try {
                            for (Sections p : mMySectionList) {
                                String deptCode = p.getRole().getDeptCode();
                                String code = item.getRole().getDeptCode();
                                if (deptCode.equals(code)) {
                                    isNotContain = false;
                                }
                            }
                        } catch (Exception e) {
                        }
                        if (isNotContain) {
                            mMySectionList.add(item);
                        }

                    } else {
                        // Here the flag means "found": set when at least one selected row shares
                        // the code.
                        boolean isNotContain = false;
                        try {
                            for (Sections p : mMySectionList) {
                                String deptCode = p.getRole().getDeptCode();
                                String deptCode1 = item.getRole().getDeptCode();
                                Log.e("wft ", " deptCode " + deptCode + " deptCode1 " + deptCode1);
                                if (deptCode.equals(deptCode1)) {
                                    isNotContain = true;
                                }
                            }
                        } catch (Exception e) {
                        }
                        Log.e("wft ", " isNotContain " + isNotContain);
                        if (isNotContain) {
                            // Removes every selected row with the code, not just the first, so
                            // duplicates from the extras are cleared as well.
                            for (int m = 0; m < mMySectionList.size(); m++) {
                                String sectionDeptCode = mMySectionList.get(m).getRole().getDeptCode();
                                String itemDeptCode = item.getRole().getDeptCode();
                                if (sectionDeptCode.equals(itemDeptCode)) {
                                    mMySectionList.remove(m);
                                    // Steps back after a removal so the element that moved into
                                    // slot m is checked too.
                                    m--;
                                }
                            }
                        }
                    }
                    mPopupRecyclerViewAdapter.notifyDataSetChanged();

                    int mMySectionListSize = mMySectionList.size();
                    LogUtil.e("选择岗位的个数=========recycler=======", "" + mMySectionListSize);
                    for (int m = 0; m < mMySectionListSize; m++) {
                        LogUtil.e("选择的岗位" + m, mMySectionList.get(m).toString());
                    }

                    // Rebuilt from scratch so the code list always matches the selection, one
                    // entry per selected row.
                    mHadDepBeanList.clear();
                    for (int m = 0; m < mMySectionList.size(); m++) {
                        mHadDepBeanList.add(new HadDepBean(mMySectionList.get(m).getRole().getDeptCode()));
                    }

                    updateBottomCount();
                    // Recomputes the popup height because the number of rows has changed.
                    setPopupWinMaxHight();
                }
                mSelectDepartmentAdapter.notifyDataSetChanged();
            }
        });
        setEmptyView(mSelectDepartmentAdapter);
        mRecyclerView.addItemDecoration(ItemDecorationUtil.getItemDecorationLeftMargin(this, 20));
        mRecyclerView.setAdapter(mSelectDepartmentAdapter);
    }

    /**
     * Returns true when any recorded department code equals the row's department code, and false
     * when none does or when the comparison throws.
     */
    private boolean isAnExistingJob(Sections itemJob) {
        boolean isNotContain = false;
        try {
            for (HadDepBean p : mHadDepBeanList) {
                if (p.depCode.equals(itemJob.role.getDeptCode())) {
                    isNotContain = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isNotContain;
    }

    /**
     * Opens the tapped department as a new level with the path, breadcrumb and selection carried
     * in the bundle.
     */
    private void gotoNextDepartment(int position) {
        try {
            Bundle bundle = new Bundle();
            bundle.putString("service_line_code", mServiceLineCode);
            bundle.putString("service_line_name", mServiceLineName);
            // The contains check stops a code that is already on the path from being pushed twice.
            if (!mDepartmentCodeList.contains(rolesData.get(position).role.getCode())) {
                mDepartmentCodeList.push(rolesData.get(position).role.getCode());
            }
            LogUtil.e("数组长度", "" + mDepartmentCodeList.size());
            for (int m = 0; m < mDepartmentCodeList.size(); m++) {
                LogUtil.e("数组" + m, mDepartmentCodeList.get(m));
            }
            LogUtil.e("选择岗位的个数=========recycler=======", "" + mMySectionList.size());
            for (int m = 0; m < mMySectionList.size(); m++) {
                LogUtil.e("选择的岗位" + m, mMySectionList.get(m).toString());
            }
            bundle.putBoolean("is_add_role", isEdit);
            bundle.putString("department_code", rolesData.get(position).role.getCode());
            bundle.putSerializable("department_code_list", mDepartmentCodeList);
            bundle.putSerializable("roles_selected_list", mMySectionList);
            bundle.putSerializable("had_dep_roles", (Serializable) mHadDepBeanList);
            // The new crumb is the current header text plus the separator and the child's name;
            // with header "Line" and child "Ops" it is "Line ＞ Ops".
            mDepartmentNameNavigationList.push(mShowNavigationStr + mSeparatorStr + rolesData.get(position).role.getName());
            bundle.putSerializable("department_name_navigation_list", mDepartmentNameNavigationList);
            // Going down finishes this instance as well, so only one level exists at a time and
            // back navigation has to rebuild the parent.
            readyGoThenKillNext(SelectDepartmentActivity.class, bundle);
        } catch (Exception e) {

        }
    }

    /**
     * Same as a plain start-and-finish, but with the enter and exit animations.
     */
    protected void readyGoThenKillNext(Class<?> clazz, Bundle bundle) {

        Intent intent = new Intent(this, clazz);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
        finish();
        // Must follow startActivity and finish so the custom transition replaces the default one.
        overridePendingTransition(R.anim.anim_enter, R.anim.anim_exit);

    }

    /**
     * Gives the list an empty view that shows only the message, with the retry button hidden.
     */
    private void setEmptyView(SelectDepartmentAdapter adapter) {
        View emptyView = getLayoutInflater().inflate(R.layout.include_common_empty_view, null);
        emptyView.setVisibility(View.VISIBLE);
        emptyView.findViewById(R.id.ll_no_network_base_btn).setVisibility(View.GONE);
        TextView textView = emptyView.findViewById(R.id.ll_no_network_base_tv);
        textView.setText("暂无数据");
        adapter.setEmptyView(emptyView);
    }

    /**
     * The field is not focusable, so a tap opens SearchDepartmentActivity instead of the keyboard.
     * It passes the chosen codes and keeps this level open.
     */
    private void initSearchBar() {
        EditText searchInput = findViewById(R.id.common_search_input);
        searchInput.setHint("输入部门名称搜索");
        // Without this the first tap would focus the field rather than fire the click listener.
        searchInput.setFocusable(false);
        searchInput.setOnClickListener((View v) -> {
            MobclickAgent.onEvent(getBaseContext(), "46");
            Bundle bundle = new Bundle();
            bundle.putString("service_line_code", mServiceLineCode);
            bundle.putString("service_line_name", mServiceLineName);
            bundle.putSerializable("had_dep_roles", (Serializable) mHadDepBeanList);
            readyGo(SearchDepartmentActivity.class, bundle);
        });
    }

    /**
     * Draws the breadcrumb, sets up the popup and counter, and wires the confirm button.
     */
    private void initContentView() {
        setMultibleText();

        initPopupWin();
        updateBottomCount();
        // With nothing selected it only shows a toast. Otherwise it closes an open popup first,
        // then submits.
        mBottomBtn.setOnClickListener(v -> {
            if (mMySectionList.size() > 0) {
                if (mBottomRecyclerViewAllRl.getVisibility() == View.VISIBLE) {
                    showBottomRecyclerView();
                }
                submitSelectedRoles();
            } else {
                ToastUtil.toast("请选择部门");
            }

        });

    }

    /**
     * Maps each selected row to a checked ContactStaffBean: id, name and department code come from
     * the row, and both the cloud id and the avatar field take its service line code. The list
     * then goes to SelectHomeActivity as "selected_person", and this level finishes.
     */
    private void submitSelectedRoles() {
        ArrayList<ContactStaffBean> mPassedList = new ArrayList<>();
        for (Sections sections : mMySectionList) {
            ContactStaffBean bean = new ContactStaffBean();
            StaffMoreBean.ChildsBean theRole = sections.getRole();

            bean.setId(theRole.getId());
            // Staff rows built in dealData have no service line code set, so for them these two
            // fields keep whatever the bean holds by default.
            bean.setCloudId(theRole.getServicelineCode());
            bean.setChecked(true);
            bean.setDeptCode("" + theRole.getDeptCode());
            bean.setFullname(theRole.getName());
            bean.setAvatarUrl(theRole.getServicelineCode());
            mPassedList.add(bean);
        }
        Intent intent = new Intent(this, SelectHomeActivity.class);
        intent.putExtra("selected_person", mPassedList);
        startActivity(intent);
        finish();

    }

    /**
     * The popup adapter must exist before setPopupWinMaxHight, which reads its item count.
     */
    private void initPopupWin() {
        initAdapter(mBottomRecyclerView);
        setPopupWinMaxHight();

        mBottomRecyclerViewAllRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showBottomRecyclerView();
            }
        });

        mSelectedCountLl.setOnClickListener(v -> {
            if (mMySectionList.size() > 0) {
                showBottomRecyclerView();
            } else {
                ToastUtil.toast("请选择部门");
            }

        });
    }

    /**
     * Caps the popup height once the list would be taller than a fifth of the screen. Each row
     * counts as a fixed 72 pixels.
     */
    private void setPopupWinMaxHight() {
        // Screen 1920: the limit is 384. With 5 rows cnt is 360, so the height wraps content; with
        // 6 rows cnt is 432, so the height is (1920 / 3) * 1.5 = 960.
        int cnt = 72 * mPopupRecyclerViewAdapter.getData().size();
        int screenHeight = DisplayUtil.getScreenHeight();
        int pingfen = screenHeight / 5;
        LogUtil.e("打印高度", "总数据高度：" + cnt + ",屏幕/5：" + pingfen);
        ViewGroup.LayoutParams lp = mBottomRecyclerViewOuterLl.getLayoutParams();
        // The division is integer before the multiply, so 1920 gives 640 and then 960.
        if (cnt > pingfen) {
            lp.height = (int) ((screenHeight / 3) * 1.5);
        } else {
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        mBottomRecyclerViewOuterLl.setLayoutParams(lp);
    }

    /**
     * Toggles the popup. Both the animation direction and the new visibility come from the
     * visibility read before the toggle.
     */
    private void showBottomRecyclerView() {
        boolean isAnimationDoing[] = {false};

        // Showing slides up from one own-height below (1.0 to 0.0); hiding slides down (0.0 to
        // 1.0). These values are read before setVisibility changes them.
        Animation animation = new TranslateAnimation(
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                TranslateAnimation.RELATIVE_TO_SELF, mBottomRecyclerViewAllRl.getVisibility() == View.VISIBLE ? 0.0f : 1.0f,
                TranslateAnimation.RELATIVE_TO_SELF, mBottomRecyclerViewAllRl.getVisibility() == View.VISIBLE ? 1.0f : 0.0f);
        animation.setDuration(10);
        animation.setAnimationListener(new Animation.AnimationListener() {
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
        // This is the only place that flips the popup's visibility; the open checks elsewhere
        // depend on it.
        mBottomRecyclerViewAllRl.setVisibility(mBottomRecyclerViewAllRl.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
        mBottomRecyclerViewAllRl.startAnimation(animation);

    }

    /**
     * The popup lists the selected rows by name, showing "null name" when a name is empty. Each
     * close icon removes its row and resizes the popup.
     */
    private void initAdapter(RecyclerView mRecyclerView) {
        mPopupRecyclerViewAdapter = new QuickAdapter<Sections>(R.layout.adapter_item_depart_selected_position) {
            @Override
            protected void convert(BaseViewHolder helper, Sections item) {
                helper.setText(R.id.position_tv, TextUtils.isEmpty(item.getRole().getName()) ? "null name" : item.getRole().getName());
                View iv = helper.getView(R.id.close_img);
                iv.setOnClickListener(v -> {
                    popupListItemAction(helper);
                    setPopupWinMaxHight();
                });
            }
        };
        // The popup adapter is handed mMySectionList itself. The removal code reads the selection
        // through getData and uses its size to decide when to close.
        mPopupRecyclerViewAdapter.setNewData(mMySectionList);

        mRecyclerView.addItemDecoration(ItemDecorationUtil.getItemDecorationLeftMargin(this, 20));
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(mPopupRecyclerViewAdapter);
    }

    /**
     * Removes the tapped row from the selection, rebuilds the code list and unchecks that
     * department in the main list. When the selection becomes empty it also closes the popup.
     */
    private void popupListItemAction(BaseViewHolder helper) {
        Sections mRemoveItem = mPopupRecyclerViewAdapter.getData().get(helper.getAdapterPosition());
        int size1 = mMySectionList.size();
        LogUtil.e("选择岗位的个数1=======popup========", "" + size1);
        for (int m = 0; m < size1; m++) {
            LogUtil.e("选择的岗位1" + m, mMySectionList.get(m).toString());
        }
        // Removal is by object, so only this one entry goes, even if another entry shares its
        // department code.
        mMySectionList.remove(mRemoveItem);
        mHadDepBeanList.clear();
        for (int m = 0; m < mMySectionList.size(); m++) {
            mHadDepBeanList.add(new HadDepBean(mMySectionList.get(m).getRole().getDeptCode()));
        }
        size1 = mMySectionList.size();
        LogUtil.e("选择岗位的个数2=======popup========", "" + size1);
        for (int m = 0; m < size1; m++) {
            LogUtil.e("选择的岗位2" + m, mMySectionList.get(m).toString());
        }
        mPopupRecyclerViewAdapter.notifyDataSetChanged();
        // Reads the adapter's data and rolesData at the same index, which holds because the
        // adapter was built on rolesData.
        for (int i = 0; i < mSelectDepartmentAdapter.getData().size(); i++) {
            if (mSelectDepartmentAdapter.getData().get(i).getRole() != null
                    && mSelectDepartmentAdapter.getData().get(i).getRole().getDeptCode().equals(mRemoveItem.getRole().getDeptCode())) {
                // Only department rows are unchecked. Staff rows carrying the same code are left
                // as they are.
                if (!rolesData.get(i).role.isDepartment()) {
                    continue;
                }
                rolesData.get(i).setChecked(false);
                mSelectDepartmentAdapter.notifyItemChanged(i);
                int size2 = mMySectionList.size();
                LogUtil.e("选择岗位的个数=======popup========", "" + size2);
                for (int m = 0; m < size2; m++) {
                    LogUtil.e("选择的岗位" + m, mMySectionList.get(m).toString());
                }
            }
        }
        updateBottomCount();
        // Closes the popup once its last row is gone, so an empty panel is not left open.
        if (mPopupRecyclerViewAdapter.getData().size() == 0) {
            showBottomRecyclerView();
        }
    }

    /**
     * Shows the selection size and hides the up-arrow hint when it is zero.
     */
    private void updateBottomCount() {
        int selectedCount = mMySectionList.size();
        mSelectedCountTv.setText("已选部门：" + selectedCount);
        if (selectedCount < 1) {
            mUpArrowImg.setVisibility(View.GONE);
        } else {
            mUpArrowImg.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Draws the breadcrumb as linked text: the header text followed by spans from
     * makeSeparatorText.
     */
    private void setMultibleText() {
        mNavigationHeaderLl.setVisibility(View.VISIBLE);

        SpannableStringBuilder spanString = new SpannableStringBuilder();

        String part1 = mShowNavigationStr;
        spanString.append(part1);

        makeSeparatorText(part1, spanString);

        //设置以下后textView里的超链接才可以点击
        mNavigationHeaderTv.setMovementMethod(LinkMovementMethod.getInstance());
        mNavigationHeaderTv.setText(spanString);
    }

    /**
     * Finds every separator position, turns the gaps into inclusive start/end pairs and puts one
     * span on each segment: earlier segments get a click span and one colour, the last gets only
     * the hint colour.
     */
    private void makeSeparatorText(String part1, SpannableStringBuilder spanString) {
        ArrayList<Integer> separatorPosList = new ArrayList<>();
        int searchFrom = -1;

        LogUtil.e(mSeparatorStr + "在字符串," + part1 + "中出现的位置分别为：");
        // Starting at -1 lets indexOf begin at 0. For "L ＞ A" the lastIndexOf is 1, so the loop
        // records [1] and stops. With no separator, lastIndexOf and indexOf both give -1, so the
        // loop records [-1] once.
        while (searchFrom <= part1.lastIndexOf(mSeparatorStr)) {
            int pos = part1.indexOf(mSeparatorStr, searchFrom);
            LogUtil.e("位置" + pos);
            separatorPosList.add(pos);
            searchFrom = pos + 1;
        }

        // One pair more than there are separators. For "L ＞ A" (length 5) the pairs are (0,0) and
        // (4,4).
        List<PositionPair> mPositionPairs = new ArrayList<>();
        for (int p = 0; p < separatorPosList.size() + 1; p++) {
            int startPos;
            int endPos;
            if (p > 0) {
                // A recorded -1 means there is no separator, so the only segment starts at 0;
                // otherwise it starts just after the three-character separator.
                startPos = separatorPosList.get(p - 1) < 0 ? 0 : separatorPosList.get(p - 1) + mSeparatorStr.length();
                if (p < separatorPosList.size()) {
                    endPos = separatorPosList.get(p);
                } else {
                    endPos = part1.length();
                }
                endPos -= 1;
            } else {
                startPos = 0;
                // With no separator this gives -2, so the pair is skipped and the single pair
                // comes from the p > 0 branch: (0, length - 1).
                endPos = separatorPosList.get(p) - 1;
                if (endPos < 0) {
                    continue;
                }
            }
            mPositionPairs.add(new PositionPair(startPos, endPos));
        }
        LogUtil.e("位置对", mPositionPairs.toString());

        // The split has as many parts as there are pairs, so index lines up the segment text, the
        // pair and the page to return to.
        String[] split = part1.split(mSeparatorStr);
        int colorPart2 = 0;

        for (int index = 0; index < split.length; index++) {
            final int finalIndex = index;
            NoLineClickSpan clickSpan = new NoLineClickSpan(split[index]) {
                @Override
                public void onClick(View widget) {
                    returnPages(finalIndex);
                }
            };
            // Every segment except the one that ends the text becomes clickable; the current level
            // is not a link.
            if ((mPositionPairs.get(index).endPosition + 1) != part1.length()) {
                spanString.setSpan(clickSpan, mPositionPairs.get(index).startPosition, mPositionPairs.get(index).endPosition + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            // The segment that ends the text is the current level and gets the hint colour; the
            // others get the link colour.
            if ((mPositionPairs.get(index).endPosition + 1) == part1.length()) {
                // 设置最后一级的文字颜色：
                int txtColorToApply = getResources().getColor(R.color.search_view_hint_color);
                colorPart2 = txtColorToApply;
                spanString.setSpan(new ForegroundColorSpan(colorPart2), mPositionPairs.get(index).startPosition,
                        mPositionPairs.get(index).endPosition + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
                int txtColorToApply = getResources().getColor(R.color.p5);
                colorPart2 = txtColorToApply;
                spanString.setSpan(new ForegroundColorSpan(colorPart2), mPositionPairs.get(index).startPosition,
                        mPositionPairs.get(index).endPosition + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

        }
    }


    /**
     * Jumps back to the level of the tapped segment, where index 0 is the root, by popping both
     * stacks and relaunching. Codes ["0","A","B"] with index 0 pops two levels; tapping the
     * current level pops none and does nothing.
     */
    private void returnPages(int index) {
        // Assumes one breadcrumb segment per entry in the code stack, so the stack size minus one
        // is the current segment's index.
        int pagesToPop = mDepartmentCodeList.size() - 1 - index;
        if (pagesToPop > 0) {
            for (int k = 0; k < pagesToPop; k++) {
                mDepartmentCodeList.pop();
                mDepartmentNameNavigationList.pop();
            }
            Bundle bundle = new Bundle();
            bundle.putString("service_line_code", mServiceLineCode);
            bundle.putBoolean("is_add_role", isEdit);
            bundle.putString("service_line_name", mServiceLineName);
            bundle.putString("department_code", mDepartmentCodeList.peek());
            bundle.putSerializable("department_code_list", mDepartmentCodeList);
            bundle.putSerializable("department_name_navigation_list", mDepartmentNameNavigationList);
            bundle.putSerializable("roles_selected_list", mMySectionList);
            bundle.putSerializable("had_dep_roles", (Serializable) mHadDepBeanList);
            readyGoThenKill(SelectDepartmentActivity.class, bundle);
        }
    }

    /**
     * Fetches the current level's child departments and staff for this service line. Success
     * replaces the list; failure only stops the spinners and leaves the old rows in place.
     */
    private void getData() {
        mRefreshLayout.setRefreshing(true);
        GalaxyApiService service = HttpManager.get().getApi(GalaxyApiService.class);
        // The subscription goes into the base class's manager, which ties the request to this
        // activity.
        mRxManager.addSubscription(
                service.getNextContacts(TextUtils.isEmpty(mCurrentDepartmentCode) ? "0" : mCurrentDepartmentCode, mServiceLineCode),
                new RxSubscriber<HttpResultNew<StaffMoreBean>>(this) {
                    @Override
                    protected void onSuccess(HttpResultNew<StaffMoreBean> staffHttpResult) {
                        mRefreshLayout.setRefreshing(false);
                        mSelectDepartmentAdapter.getLoadMoreModule().loadMoreEnd();
                        // Both working lists are cleared before conversion so a refresh does not
                        // add rows on top of the old ones.
                        cleanOldData();
                        dealData(staffHttpResult.getData());
                        roles.addAll(shownRoles);
                        showRoles(roles);
                    }

                    @Override
                    protected void onFail(Throwable throwable) {
                        mRefreshLayout.setRefreshing(false);
                        mSelectDepartmentAdapter.getLoadMoreModule().loadMoreEnd();
                    }

                    @Override
                    public int getLoadType() {
                        return 2;
                    }
                });
    }

    private void cleanOldData() {
        shownRoles.clear();
        roles.clear();
    }

    /**
     * Converts the response into ChildsBean rows, departments first and then staff. A null
     * response leaves the lists empty.
     */
    private void dealData(StaffMoreBean mStaffsBean) {
        if (mStaffsBean == null) {
            return;
        }
        if (mStaffsBean.getChilds() != null && mStaffsBean.getChilds().size() > 0) {
            for (StaffMoreBean.ChildsBean child : mStaffsBean.getChilds()) {
                StaffMoreBean.ChildsBean bean = new StaffMoreBean.ChildsBean();
                bean.setId(child.getId());
                bean.setCode(child.getCode());
                bean.setName(child.getName());
                // The prefix is a non-Latin character, so showRoles files every department under
                // "#" rather than under its pinyin letter.
                bean.setPingyin("部门" + child.getPingyin());
                bean.setDepartment(true);
                bean.setFullpath(child.getFullpath());
                bean.setServicelineCode(child.getServicelineCode());
                // A department row uses its own code as the department code, so selecting it
                // records that department.
                bean.setDeptCode(child.getCode());
                shownRoles.add(bean);
            }
        }
        if (mStaffsBean.getStaffs() != null && mStaffsBean.getStaffs().size() > 0) {
            for (ContactStaffBean staff : mStaffsBean.getStaffs()) {
                StaffMoreBean.ChildsBean bean = new StaffMoreBean.ChildsBean();
                bean.setId(staff.getId());
                bean.setCode(staff.getCloudId());
                bean.setName(staff.getFullname());
                bean.setPingyin(staff.getPinyin());
                // Staff rows carry the current level's code as both org type and department code,
                // so they are tied to the level they were listed under.
                bean.setOrgTypeName(mCurrentDepartmentCode);
                bean.setDepartment(false);
                bean.setFullpath("");
                bean.setMobile(staff.getMobile());
                bean.setAvatarUrl(staff.getAvatarUrl());
                bean.setDeptCode(mCurrentDepartmentCode);
                shownRoles.add(bean);
            }
        }
    }

    /**
     * Returns the last breadcrumb segment, for example "B" from "A ＞ B", or null if splitting
     * throws.
     */
    private String getProjectName() {
        String s = null;
        try {
            String[] split = mShowNavigationStr.split(mSeparatorStr);
            s = split[split.length - 1];
        } catch (Exception e) {
            e.printStackTrace();
        }
        return s;
    }

    /**
     * Rebuilds rolesData: one header for each side-bar letter that starts some row, with "#" for
     * first characters outside A–Z, plus one section per row, sorted by the comparator so rows
     * follow their headers. Rows with empty pinyin add no letter.
     */
    public void showRoles(List<StaffMoreBean.ChildsBean> mData) {
        rolesData.clear();
        List<String> mWaveSideBarLetters = Arrays.asList(getResources().getStringArray(R.array.waveSideBarLetters));
        List<String> strings = new ArrayList<>(mWaveSideBarLetters);
        Set<String> rolesFirstLetter = new HashSet<>();
        List<Sections> sectionsList = new ArrayList<>();
        for (StaffMoreBean.ChildsBean i : mData) {
            if (!TextUtils.isEmpty(i.getPingyin())) {
                // Only the first character counts, so "zhang" goes under "Z" and "部门…" under "#".
                String pingyin = i.getPingyin().substring(0, 1).toUpperCase();
                if (pingyin.charAt(0) >= 'A' && pingyin.charAt(0) <= 'Z') {
                    rolesFirstLetter.add(pingyin);
                } else {
                    rolesFirstLetter.add("#");
                }
            }

            sectionsList.add(new Sections(i));
        }
        // Keeps the letters in the resource order and drops those with no rows, so no empty header
        // is shown.
        strings.retainAll(rolesFirstLetter);
        for (String letter : strings) {
            rolesData.add(new Sections(true, letter));
        }
        rolesData.addAll(sectionsList);
        // Sorting mixes headers and rows, so row positions are only known after this and
        // dealShowData must run afterwards.
        Collections.sort(rolesData, new MyComparatorRoleLetter());

        dealShowData();

        mSelectDepartmentAdapter.notifyDataSetChanged();
        LogUtil.d("SelectDepartmentActivity size", "" + rolesData.size());
    }

    /**
     * Re-checks every department row whose code appears in mHadDepBeanList, so picks survive
     * moving between levels. It only sets flags and never clears them.
     */
    private void dealShowData() {
        for (Sections s : rolesData) {
            if (s.getRole() != null) {
                StaffMoreBean.ChildsBean role = s.getRole();
                if (role.isDepartment()) {
                    for (HadDepBean p : mHadDepBeanList) {
                        if (p.depCode.equals(role.getDeptCode())) {
                            LogUtil.d("wft  setChecked", "" + p.depCode);
                            s.setChecked(true);
                        }
                    }
                }
            }
        }
    }

    @Override
    protected View getLoadingTargetView() {
        return mRecyclerView;
    }

    /**
     * Only gives the toolbar a white background.
     */
    private void initRightBtn() {
        mToolbar.setBackgroundColor(getResources().getColor(com.aldemex.baseui.R.color.white));
    }

    /**
     * Leaves the flow: when not editing it opens the main page on its home tab as a fresh task,
     * and when editing it opens MyJobsActivity. Either way this level finishes.
     */
    private void finishOrIntent() {
        if (!isEdit) {
            Intent intent = new Intent(this, MainPageActivity.class)
                    .putExtra("tab", R.id.navigation_home);
            // Clearing the task removes every activity of the flow, so back from the main page
            // cannot return here.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();
        } else {
            startActivity(new Intent(this, MyJobsActivity.class));
            finish();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("SelectRoleView"); //统计页面
        MobclickAgent.onResume(this);          //统计时长
    }

    @Override
    public void onPause() {
        // Must use the same page name as onResume for the analytics pair to close.
        super.onPause();
        MobclickAgent.onPageEnd("SelectRoleView");
        MobclickAgent.onPause(this);
    }

    @Override
    public CharSequence getTopTitle() {
        return "选择部门";
    }
}
