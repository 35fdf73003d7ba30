/*
 * Shows one department level of a contact directory so the user can pick participants.
 * Subdepartments and staff are fetched from the API, grouped under letter headers and sorted, and
 * a side letter bar scrolls to each header. Tapping a subdepartment, pressing back or clicking a
 * breadcrumb segment starts a fresh instance of this screen and finishes the current one. The
 * department code stack, the breadcrumb name stack and both selection lists travel between
 * instances in the extras bundle. Picks collect in mMySectionList, which feeds the bottom list and
 * counter, and the confirm button sends them as staff beans to SelectPersonHomeActivity.
 */
package com.norronex.activity.selectPerson;

import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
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
import com.norronex.commonview.NoLineClickSpan;
import com.norronex.commonview.sidebar.WaveSideBarView;
import com.norronex.retrofit.core.GalaxyApiService;
import com.norronex.retrofit.param.StaffMoreBean;
import com.norronex.retrofit.result.ContactStaffBean;
import com.norronex.retrofit.result.newregister.PositionPair;
import com.norronex.util.DisplayUtil;
import com.norronex.util.LogUtil;
import com.norronex.util.ToastUtil;
import com.norronex.util.itemdecoration.ItemDecorationUtil;
import com.aldemex.baseui.adapter.QuickAdapter;
import com.aldemex.baseui.ui.BaseToolbarActivity;
import com.aldemex.libvanke.model.HttpResultNew;
import com.aldemex.libvanke.net.netimpl.HttpManager;
import com.aldemex.libvanke.net.netimpl.RxSubscriber;
import com.aldemex.wyguide.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Stack;
import java.util.concurrent.CopyOnWriteArrayList;

public class SelectPersonActivity extends BaseToolbarActivity {

    private static final String TAG = "SelectPersonActivity";
    /**
     * Set in getChildContentViewLayoutID so that finishActivity can close the most recently
     * created instance; the weak reference lets a finished instance be collected.
     */
    private static WeakReference<SelectPersonActivity> sActivityRef;
    @BindView(R.id.sideView)
    WaveSideBarView mSideBarView;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.refreshLayout)
    SwipeRefreshLayout mRefreshLayout;
    @BindView(R.id.popup_win_all_rl)
    RelativeLayout mBottomRecyclerViewAllRl;
    @BindView(R.id.confirmBtn)
    Button mBottomBtn;
    @BindView(R.id.popup_win_outer_ll)
    LinearLayout mBottomRecyclerViewOuterLl;
    @BindView(R.id.bottom_recycler_view)
    RecyclerView mBottomRecyclerView;
    @BindView(R.id.selected_position_count_ll)
    LinearLayout mSelectedCountLl;
    @BindView(R.id.selected_position_count)
    TextView mSelectedCountTv;
    @BindView(R.id.img_arrow_up)
    ImageView mUpArrowImg;
    @BindView(R.id.navigation_header_tv)
    TextView mNavigationHeaderTv;
    @BindView(R.id.navigation_header_container_ll)
    LinearLayout mNavigationHeaderLl;
    @BindView(R.id.bottom_rl)
    RelativeLayout mBottomRl;
    @BindView(R.id.search_bar_ll)
    LinearLayout searchBarLl;
    // 全量数据
    private List<ContactStaffBean> shownStaffs = new ArrayList<>();
    /**
     * Filled in onSuccess as a copy of shownStaffs after dealData runs, and that copy is what gets
     * converted into sections.
     */
    private List<ContactStaffBean> loadedStaffs = new ArrayList<>();
    /**
     * Contacts passed in under "contacts", also handed to the main adapter; every unselect path
     * removes the matching id so later screens do not re-tick that person.
     */
    private ArrayList<ContactStaffBean> selectedPersonBeans = new ArrayList<>();
    /**
     * Sent unchanged to each relaunched instance and used with the department code in every fetch.
     */
    private String mServiceLineCode = "";
    private String mServiceLineName = "";

    /**
     * adapter
     */
    QuickAdapter<StaffSection> mPopupRecyclerViewAdapter;
    /**
     * 主列表的adapter
     */
    private AdapterSelectPerson mSelectAdapter;

    /**
     * Taken from the top of mDepartmentCodeList in dealDeptCode, so it always names the level
     * shown by this instance.
     */
    private String mCurrentDepartmentCode = "0";// 当前部门code
    /**
     * The bottom entry is the root code and the top is the current level, so a size above 1 means
     * there is a parent to go back to.
     */
    private Stack<String> mDepartmentCodeList = new Stack<>();// 部门导航列表
    /**
     * Each entry is a whole breadcrumb string, e.g. "Ops ＞ Finance", so this stack's size tracks
     * mDepartmentCodeList and returnPages can pop both in step.
     */
    private Stack<String> mDepartmentNameNavigationList = new Stack<>();// 名称导航列表
    /**
     * Letter headers plus person and department rows, after sorting; the main adapter is built on
     * this list, and click positions index straight into it.
     */
    private List<StaffSection> staffSectionList = new ArrayList<>();

    /**
     * Selected people for the whole session, matched by staff id. Being copy-on-write, a for-each
     * loop can remove from it while iterating, as disposeSelectData does, without a
     * ConcurrentModificationException.
     */
    private CopyOnWriteArrayList<StaffSection> mMySectionList = new CopyOnWriteArrayList<>();

    /**
     * Breadcrumb text for this level; gotoNextDepartment appends to it to build the child's entry,
     * and setMultibleText renders it.
     */
    private String mShowNavigationStr = "";

    /**
     * Must stay identical to the separator in every pushed breadcrumb, because makeSeparatorText
     * both searches for it and passes it to String.split as a regex; it holds no regex
     * metacharacters, so it matches literally.
     */
    private String mSeparatorStr = " ＞ ";

    /**
     * False opens a view-only screen: the bottom bar is hidden and the title changes. The value is
     * passed to the adapter and to every relaunched instance.
     */
    private boolean isEdit = true;

    protected void getBundleExtras(Bundle extras) {
        super.getBundleExtras(extras);
        // Reading the extras hides mBottomRl and sets the title, so the views must already be
        // bound at this point.
        getPassedData(extras);

    }

    /**
     * 获取上一个界面传递过来的数据
     *
     * @param extras
     */
    private void getPassedData(Bundle extras) {
        // Defaults to editable when the flag is absent.
        isEdit = extras.getBoolean("is_add_person", true);
        if (!isEdit) {
            mBottomRl.setVisibility(View.GONE);
            setBarTitle("参与人");
        } else {
            setBarTitle("选择参与人");
        }
        mServiceLineCode = extras.getString("service_line_code");
        mServiceLineName = extras.getString("service_line_name");

        // Department codes are read before the names, since dealNavigationName compares against
        // the service line name just read above.
        dealDeptCode(extras);

        // 已选择的人员统一处理,存放在mMySectionList
        if (extras.getSerializable("person_selected_list") != null) {
            // Selections from a previous level come first; "contacts" entries are then merged in
            // only when their id is missing.
            mMySectionList.addAll((ArrayList<StaffSection>) extras.getSerializable("person_selected_list"));
        }
        if ((ArrayList<ContactStaffBean>) extras.getSerializable("contacts") != null) {
            selectedPersonBeans.addAll((ArrayList<ContactStaffBean>) extras.getSerializable("contacts"));
        }
        // Merge by id: with person_selected_list ids {1,2} and contacts ids {2,3}, only id 3 is
        // wrapped in a new StaffSection and appended, leaving ids {1,2,3}.
        for (ContactStaffBean contacts : selectedPersonBeans) {
            boolean isExist = false;
            for (StaffSection selectedPopup : mMySectionList) {
                if (selectedPopup.getStaff().getId() == contacts.getId()) {
                    isExist = true;
                }
            }
            if (!isExist) {
                mMySectionList.add(new StaffSection(contacts));
            }
        }

        // The breadcrumb must be ready before initContentView calls setMultibleText.
        dealNavigationName(extras);
    }

    /**
     * 处理部门code的stack
     *
     * @param extras
     */
    private void dealDeptCode(Bundle extras) {
        // Codes are pushed in list order, so the last code passed becomes the top: ["0","D1"]
        // gives a current code of "D1".
        if (extras.getSerializable("department_code_list") != null) {
            ArrayList<String> departmentCodeList = (ArrayList<String>) extras.getSerializable("department_code_list");
            if (departmentCodeList != null) {
                for (String code : departmentCodeList) {
                    mDepartmentCodeList.push(code);
                }
            }
        }
        // On the first entry no list is passed, so the root code "0" seeds the stack.
        if (mDepartmentCodeList.size() == 0) {
            mDepartmentCodeList.push("0");
        }
        mCurrentDepartmentCode = mDepartmentCodeList.peek();

        try {
            if (null != mDepartmentCodeList && mDepartmentCodeList.size() > 0) {
                LogUtil.e("数组长度", "" + mDepartmentCodeList.size());
                for (int i = 0; i < mDepartmentCodeList.size(); i++) {
                    LogUtil.e("数组" + i, mDepartmentCodeList.get(i));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 处理导航相关数据
     *
     * @param extras
     */
    private void dealNavigationName(Bundle extras) {
        // Names are pushed in order, so the last breadcrumb string ends up on top.
        if (extras.getSerializable("department_name_navigation_list") != null) {
            ArrayList<String> names = (ArrayList<String>) extras.getSerializable("department_name_navigation_list");
            if (names != null) {
                for (String name : names) {
                    mDepartmentNameNavigationList.push(name);

                }
            }
        }

        // On the first entry the stack is empty, so the service line name becomes the root
        // breadcrumb; relaunches already carry it and so skip this.
        if (!mDepartmentNameNavigationList.contains(mServiceLineName)) {
            mDepartmentNameNavigationList.push(mServiceLineName);
        }

        // 显示当前最近的部门名称
        if (mDepartmentNameNavigationList.size() > 0) {
            // The deepest breadcrumb becomes the header text unless "department_name" overrides it
            // below.
            mShowNavigationStr = mDepartmentNameNavigationList.peek();
        }

        if (null != mDepartmentNameNavigationList) {
            LogUtil.e("导航数组长度", "" + mDepartmentNameNavigationList.size());
            for (int i = 0; i < mDepartmentNameNavigationList.size(); i++) {
                LogUtil.e("导航数组" + i, mDepartmentNameNavigationList.get(i));
            }
        }

        if (extras.getString("department_name") != null) {
            mShowNavigationStr = extras.getString("department_name");
        }
    }


    @Override
    protected void initViewsAndEvents(Bundle savedInstanceState) {
        // Views and adapters are built before getData starts the request, because the response
        // writes into the adapters.
        initAll();
    }


    private void initAll() {
        initRightBtn();

        initSearchBar();

        /**
         * 导航
         */

        initIndexView();

        initRefreshLayout();

        // 视图
        initContentView();

        // 数据
        getData();

    }

    @Override
    public void onBackPressed() {

        // Going back pops the current code and breadcrumb and relaunches this screen. The new
        // instance reads its level from the top of the remaining code list, which is now the
        // parent, and both selection lists are carried along.
        if (mDepartmentCodeList.size() > 1) {

            Bundle bundle = new Bundle();
            bundle.putString("service_line_code", mServiceLineCode);
            bundle.putString("service_line_name", mServiceLineName);
            // The popped value, the level being left, goes under "department_code"; dealDeptCode
            // does not read that key.
            bundle.putString("department_code", mDepartmentCodeList.pop());
            bundle.putSerializable("department_code_list", mDepartmentCodeList);
            bundle.putBoolean("is_add_person", isEdit);

            mDepartmentNameNavigationList.pop();
            bundle.putSerializable("department_name_navigation_list", mDepartmentNameNavigationList);

            bundle.putSerializable("contacts", selectedPersonBeans);
            bundle.putSerializable("person_selected_list", mMySectionList);

            readyGoThenKill(SelectPersonActivity.class, bundle);

        } else {
            // At the root there is no parent level to rebuild, so the screen simply closes.
            finish();
        }
    }

    private void initRefreshLayout() {
        mRefreshLayout.setEnabled(true);
        mRefreshLayout.setColorSchemeResources(R.color.common_green);
        // Pull-to-refresh re-requests the same department and rebuilds the list from scratch.
        mRefreshLayout.setOnRefreshListener(() -> {
            // 网络请求
            getData();
        });
    }

    /**
     * 右侧面板
     */
    private void initIndexView() {
        // The adapter gets staffSectionList itself, so showConvertPersonHttpData refills it in
        // place and then notifies.
        mSelectAdapter = new AdapterSelectPerson(staffSectionList, selectedPersonBeans, isEdit);

        /**
         * sidebarview设置字母的点击
         */
        mSideBarView.setOnTouchLetterChangeListener(letter -> {
            // -1 means the letter has no header in the current data, so nothing scrolls.
            int position = mSelectAdapter.getLetterPosition(letter);
            if (position != -1) {
                mRecyclerView.scrollToPosition(position);
                LinearLayoutManager mLayoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
                // An offset of 0 puts the header row at the top edge; scrollToPosition alone only
                // makes it visible.
                mLayoutManager.scrollToPositionWithOffset(position, 0);
            }
        });

        // adapter的点击
        mSelectAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> baseQuickAdapter, View view, int i) {
                // The click position indexes staffSectionList directly, since that list backs the
                // adapter.
                StaffSection staffSection = staffSectionList.get(i);
                disposeSelectData(staffSection, i);

            }
        });

        // Shows a "no data" view while the list is empty, for example after a failed or empty
        // fetch.
        setEmptyView(mSelectAdapter);

        // 设置间隔线
        mRecyclerView.addItemDecoration(ItemDecorationUtil.getItemDecorationLeftMargin(this, 20));
        mRecyclerView.setAdapter(mSelectAdapter);
    }

    /**
     * 确定当前员工是否为已存在的员工
     */
    private boolean isAnExistedPerson(StaffSection staffSection) {
        // Linear scan by staff id against the contacts passed in; if an exception stops the scan,
        // the result found so far is returned.
        boolean isExisted = false;
        try {
            for (ContactStaffBean bean : selectedPersonBeans) {
                if (bean.getId() == staffSection.staffsBean.getId()) {
                    isExisted = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return isExisted;
    }

    /**
     * 选取了列表项并进行处理
     *
     * @param staffSection
     * @param i
     */
    private void disposeSelectData(StaffSection staffSection, int i) {

        // Header rows ignore taps; person rows toggle selection; department rows open the next
        // level.
        if (!staffSection.isHeader) {
            if (!staffSection.staffsBean.isDepartment()) {
                boolean chosen = staffSection.isChecked();
                staffSection.setChecked(!chosen);

                if (staffSection.isChecked()) {

                    // 是否添加进底部列表数据的标识
                    boolean isAddToList = true;
                    // Compared by id rather than by object, because the list can hold sections
                    // made on other screens for the same person; this blocks duplicates.
                    for (StaffSection mySection : mMySectionList) {
                        if (mySection.getStaff().getId() == staffSection.getStaff().getId()) {
                            isAddToList = false;
                        }
                    }

                    if (isAddToList) {
                        mMySectionList.add(staffSection);
                    }

                } else {
                    // Unchecking removes the person from both lists by id, so an entry that came
                    // from another level is removed as well.
                    unselectPerson(staffSection);

                    for (StaffSection mySection : mMySectionList) {
                        if (mySection.getStaff().getId() == staffSection.getStaff().getId()) {
                            mMySectionList.remove(mySection);
                        }
                    }
                }

                // The bottom list, counter and panel height are refreshed after every toggle so
                // they always agree with mMySectionList.
                mPopupRecyclerViewAdapter.notifyDataSetChanged();

                LogUtil.e("选择人员的个数=========recycler=======", "" + mMySectionList.size());
                for (int j = 0; j < mMySectionList.size(); j++) {
                    LogUtil.e("选择的岗位" + j, mMySectionList.get(j).toString());
                }

                updateBottomCount();
                // 设置底部列表的高度
                setPopupWinMaxHeight();

            } else {

                // The item is not toggled here; this instance is finished and replaced by the
                // child level.
                gotoNextDepartment(i);
            }

            // Redraws only the tapped row to show its new check state.
            mSelectAdapter.notifyItemChanged(i);
        }

    }

    /**
     * 进入下一部门
     *
     * @param i
     */
    private void gotoNextDepartment(int i) {

        try {

            Bundle bundle = new Bundle();
            bundle.putString("service_line_code", mServiceLineCode);
            bundle.putString("service_line_name", mServiceLineName);
            // A code already in the stack is not pushed again, but a breadcrumb is still pushed
            // below.
            if (!mDepartmentCodeList.contains(staffSectionList.get(i).staffsBean.getCloudId())) {
                mDepartmentCodeList.push(staffSectionList.get(i).staffsBean.getCloudId());
            }

            LogUtil.e("数组长度", "" + mDepartmentCodeList.size());
            for (int j = 0; j < mDepartmentCodeList.size(); j++) {
                LogUtil.e("数组" + j, mDepartmentCodeList.get(j));
            }
            bundle.putBoolean("is_add_person", isEdit);

            bundle.putString("department_code", staffSectionList.get(i).staffsBean.getCloudId());
            bundle.putSerializable("department_code_list", mDepartmentCodeList);
            bundle.putSerializable("person_selected_list", mMySectionList);
            bundle.putSerializable("contacts", selectedPersonBeans);

            // 修改导航显示
            mDepartmentNameNavigationList.push(mShowNavigationStr + mSeparatorStr + staffSectionList.get(i).staffsBean.getFullname());
            bundle.putSerializable("department_name_navigation_list", mDepartmentNameNavigationList);

            readyGoThenKillNext(SelectPersonActivity.class, bundle);
        } catch (Exception e) {
            // Any exception here is caught and the navigation is abandoned, leaving this screen
            // open.
            e.toString();
        }
    }

    /**
     * Same as a plain start-and-finish, but uses the enter and exit animations for moving deeper.
     */
    protected void readyGoThenKillNext(Class<?> clz, Bundle bundle) {
        Intent it = new Intent(this, clz);
        if (bundle != null) {
            it.putExtras(bundle);
        }
        startActivity(it);
        // Finishing here keeps one instance of this screen alive at a time; onBackPressed rebuilds
        // the parent from the stacks rather than returning to an older instance.
        finish();
        overridePendingTransition(R.anim.anim_enter, R.anim.anim_exit);
    }

    private void setEmptyView(AdapterSelectPerson mPositionAdapter) {
        View emptyView = getLayoutInflater().inflate(R.layout.include_common_empty_view, null);
        emptyView.setVisibility(View.VISIBLE);
        emptyView.findViewById(R.id.top_line).setVisibility(View.GONE);
        TextView hintTV = emptyView.findViewById(R.id.tv_hint);
        hintTV.setText("暂无数据");
        mPositionAdapter.setEmptyView(emptyView);
    }

    private void initSearchBar() {
        EditText searchInput = (EditText) findViewById(R.id.common_search_input);
        searchInput.setHint("输入姓名/手机号搜索");
        // Not focusable, so a tap opens the search screen instead of the keyboard; request code
        // 1000 is matched in onActivityResult.
        searchInput.setFocusable(false);
        searchInput.setOnClickListener(v -> {
            Intent intent = new Intent(SelectPersonActivity.this, SearchPersonActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("service_line_code", mServiceLineCode);
            bundle.putBoolean("is_add_person", isEdit);
            bundle.putSerializable("contacts", selectedPersonBeans);
            bundle.putSerializable("person_selected_list", mMySectionList);

            intent.putExtras(bundle);
            startActivityForResult(intent, 1000);
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result for the search request (code 1000) is handled.
        if (resultCode == RESULT_OK && requestCode == 1000) {

            Bundle extras = data.getExtras();
            if (extras == null) {
                return;
            }
            if (extras.getSerializable("person_selected_list") != null) {
                // Each returned list fully replaces the local one, since the search screen started
                // from a copy of both and returns the complete state.
                mMySectionList.clear();
                mMySectionList.addAll((ArrayList<StaffSection>) extras.getSerializable("person_selected_list"));
            }
            if ((ArrayList<ContactStaffBean>) extras.getSerializable("contacts") != null) {
                selectedPersonBeans.clear();
                selectedPersonBeans.addAll((ArrayList<ContactStaffBean>) extras.getSerializable("contacts"));
            }
            mPopupRecyclerViewAdapter.notifyDataSetChanged();
            updateBottomCount();

            // Check marks on the main list are recomputed from the new selection before it is
            // redrawn.
            dealShowData();
            mSelectAdapter.notifyDataSetChanged();

        }
    }


    private void initContentView() {

        // The breadcrumb is drawn once per instance, because every level change starts a new
        // instance.
        setMultibleText();

        initPopupWin();

        updateBottomCount();
        mBottomBtn.setOnClickListener(v -> {

            if (mMySectionList.size() > 0) {
                // 底部列表展开时先收起
                if (mBottomRecyclerViewAllRl.getVisibility() == View.VISIBLE) {
                    // The panel toggle closes it here, since it was visible.
                    showBottomRecyclerView();
                }

                // Only the staff beans are sent on, as an ArrayList under "selected_person"; this
                // screen then finishes.
                ArrayList<ContactStaffBean> list = new ArrayList<>();
                for (StaffSection selectedPopup : mMySectionList) {
                    list.add(selectedPopup.getStaff());
                }

                Intent intent = new Intent(this, SelectPersonHomeActivity.class);
                intent.putExtra("selected_person", list);
                startActivity(intent);
                finish();
            } else {
                ToastUtil.toast("请选择参与人");
            }
        });
    }


    /**
     * 处理底部相关View
     */
    private void initPopupWin() {
        // The bottom adapter must exist before setPopupWinMaxHeight, which reads its data size.
        initAdapter(mBottomRecyclerView);
        setPopupWinMaxHeight();

        mBottomRecyclerViewAllRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the visible panel container toggles it, which hides it.
                showBottomRecyclerView();
            }
        });
        mSelectedCountLl.setOnClickListener(v -> {

            // The panel opens only when something is selected; otherwise the user gets a toast.
            if (mMySectionList.size() > 0) {
                showBottomRecyclerView();
            } else {
                ToastUtil.toast("请选择人员");
            }
        });

    }

    /**
     * 设置底部列表的最大高度
     */
    private void setPopupWinMaxHeight() {
        // 72 item的高度
        int dataTotalHeight = mPopupRecyclerViewAdapter.getData().size() * 72;

        // Example with a screen height of 1920: the cap is 384, so 6 items (432) exceed it and the
        // panel gets (1920/3)*1.5 = 960, while 5 items (360) wrap their content.
        int maxShowDataHeight = DisplayUtil.getScreenHeight() / 5;

        LogUtil.e("打印高度", "总数据高度：" + dataTotalHeight + ",屏幕/5：" + maxShowDataHeight);

        ViewGroup.LayoutParams layoutParams = mBottomRecyclerViewOuterLl.getLayoutParams();
        if (dataTotalHeight > maxShowDataHeight) {
            layoutParams.height = (int) ((DisplayUtil.getScreenHeight() / 3) * 1.5);
        } else {
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        mBottomRecyclerViewOuterLl.setLayoutParams(layoutParams);
    }

    /**
     * 显示/隐藏底部列表
     */
    private void showBottomRecyclerView() {
        final boolean[] isAnimatioDoing = {false};

        // The current visibility decides the direction: a visible panel slides down by its own
        // height and becomes GONE, a hidden one slides up from below and becomes VISIBLE.
        boolean isShowAll = mBottomRecyclerViewAllRl.getVisibility() == View.VISIBLE;
        TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF,
                0f, Animation.RELATIVE_TO_SELF, isShowAll ? 0f : 1f, Animation.RELATIVE_TO_SELF, isShowAll ? 1f : 0f);
        animation.setDuration(10);

        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                isAnimatioDoing[0] = true;

            }

            @Override
            public void onAnimationEnd(Animation animation) {

                isAnimatioDoing[0] = true;

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        // Visibility changes before the 10 ms animation starts, so the panel's state is settled
        // the moment this method returns.
        mBottomRecyclerViewAllRl.setVisibility(isShowAll ? View.GONE : View.VISIBLE);
        mBottomRecyclerViewAllRl.startAnimation(animation);
    }

    /**
     * 初始化弹框的列表
     *
     * @param recyclerView
     */
    private void initAdapter(RecyclerView recyclerView) {

        (mPopupRecyclerViewAdapter = new QuickAdapter<StaffSection>(R.layout.adapter_item_register_selected_position) {
            @Override
            protected void convert(BaseViewHolder helper, StaffSection item) {
                // Placeholder text appears when the name or mobile is empty.
                helper.setText(R.id.position_tv, TextUtils.isEmpty(item.getStaff().getFullname()) ? "null name" : item.getStaff().getFullname());
                helper.setText(R.id.department_tv, TextUtils.isEmpty(item.getStaff().getMobile()) ? "null project" : item.getStaff().getMobile());
                // The close icon removes the row's person from the selection and then resizes the
                // panel.
                helper.getView(R.id.close_img).setOnClickListener(v -> {
                    popupListItemAction(helper);

                    // 设置底部列表的高度
                    setPopupWinMaxHeight();
                });
            }
        }).setNewData(mMySectionList);

        // Set up once; the data comes from mMySectionList, and code that changes that list
        // notifies this adapter.
        recyclerView.addItemDecoration(ItemDecorationUtil.getItemDecorationLeftMargin(this, 20));

        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        recyclerView.setAdapter(mPopupRecyclerViewAdapter);

    }

    /**
     * Drops the person from the contacts this screen was opened with, so a later screen does not
     * tick them again.
     */
    private void unselectPerson(StaffSection staffSection) {
        // Walks backwards so that removing at i does not skip the element that shifts into i;
        // every entry with a matching id is removed.
        for (int i = selectedPersonBeans.size() - 1; i >= 0; i--) {
            if (selectedPersonBeans.get(i).getId() == staffSection.getStaff().getId()) {
                selectedPersonBeans.remove(i);
            }
        }
    }

    /**
     * 弹框中列表项的动作
     *
     * @param helper
     */
    private void popupListItemAction(BaseViewHolder helper) {
        // The row's position in the adapter picks the section to remove.
        StaffSection selectedPopup = mPopupRecyclerViewAdapter.getData().get(helper.getAdapterPosition());
        // 点击底部列表的列表项，删除data
        mMySectionList.remove(selectedPopup);
        unselectPerson(selectedPopup);
        mPopupRecyclerViewAdapter.notifyDataSetChanged();
        // 当底部列表删除一项时要去主列表找到该项,修改check的值
        if (mSelectAdapter.getData().contains(selectedPopup)) {
            int positionMain = mSelectAdapter.getData().indexOf(selectedPopup);
            if (!staffSectionList.get(positionMain).staffsBean.isDepartment()) {
                staffSectionList.get(positionMain).setChecked(!staffSectionList.get(positionMain).isChecked());
                mSelectAdapter.notifyItemChanged(positionMain);
            }
        }
        updateBottomCount();
        // Removing the last item toggles the open panel, which closes it.
        if (mPopupRecyclerViewAdapter.getData().size() == 0) {
            showBottomRecyclerView();
        }
    }

    /**
     * 底部提示-已选人员数量
     */
    private void updateBottomCount() {
        int size = mMySectionList.size();
        mSelectedCountTv.setText("已选参与人：" + size);
        // The up arrow hints that the panel can be opened, so it is hidden when nothing is
        // selected.
        if (size < 1) {
            mUpArrowImg.setVisibility(View.GONE);
        } else {
            mUpArrowImg.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 创建导航文字，用于展示本次各个部门导航的关系
     */
    private void setMultibleText() {
        mNavigationHeaderLl.setVisibility(View.VISIBLE);
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        // The plain text is appended first, because makeSeparatorText sets spans using offsets
        // into this same text.
        spannableStringBuilder.append(mShowNavigationStr);

        makeSeparatorText(mShowNavigationStr, spannableStringBuilder);

        // Required for the clickable spans to receive taps.
        mNavigationHeaderTv.setMovementMethod(LinkMovementMethod.getInstance());
        mNavigationHeaderTv.setText(spannableStringBuilder);

    }

    /**
     * 制作文字中的>点击事件
     *
     * @param sourceString
     * @param spannableStringBuilder
     */
    private void makeSeparatorText(String sourceString, SpannableStringBuilder spannableStringBuilder) {

        // 每一段文字的起止位置
        List<PositionPair> positionList = new ArrayList<PositionPair>();

        // Starting offsets of the separator, or a single -1 when there is none.
        List<Integer> separatorIndexList = new ArrayList<Integer>();

        int indexOf;
        LogUtil.e(mSeparatorStr + "在字符串," + sourceString + "中出现的位置分别为：");
        // 依次查找分隔符出现的位置，未找到时记录 -1
        for (int from = -1; from <= sourceString.lastIndexOf(mSeparatorStr); from = indexOf + 1) {
            indexOf = sourceString.indexOf(mSeparatorStr, from);
            LogUtil.e("位置" + indexOf);
            separatorIndexList.add(indexOf);
        }

        // 根据分隔符位置计算每段文字的起止位置
        for (int i = 0; i < separatorIndexList.size() + 1; i++) {
            // Segments after the first start right after the previous separator (or at 0 when it
            // was -1) and end just before the next separator or at the end of the text. For "A ＞ B
            // ＞ C" this gives pairs (0,0), (4,4), (8,8); for "Ops" it gives (0,2).
            if (i > 0) {
                // 不包括头
                int start = separatorIndexList.get(i - 1) < 0 ? 0 : separatorIndexList.get(i - 1) + mSeparatorStr.length();
                int temEnd;
                // 处理i是否比length小,比他大说明需要到字符串结尾
                if (i < separatorIndexList.size()) {
                    temEnd = separatorIndexList.get(i);
                } else {
                    temEnd = sourceString.length();
                }
                int end = temEnd - 1;
                positionList.add(new PositionPair(start, end));
            } else {
                // 首
                int temEnd = separatorIndexList.get(i) - 1;
                // With no separator temEnd is -2, so no leading pair is added and the single
                // whole-text pair comes from i = 1.
                if (temEnd < 0) {
                    continue;
                }
                positionList.add(new PositionPair(0, temEnd));
            }

        }
        LogUtil.e("位置对", positionList.toString());

        // 按分隔符拆分成各段文字
        String[] styles = sourceString.split(mSeparatorStr);
        for (int i = 0; i < styles.length; i++) {
            // Captures the loop index as a final local so the click handler can use it.
            int index = i;
            NoLineClickSpan styleSpan = new NoLineClickSpan(styles[i]) {
                @Override
                public void onClick(View widget) {
                    returnPages(index);
                }
            };
            // Every segment except the last, which is the current level, gets a click span; the
            // last gets the hint colour, the others colour p5.
            if (positionList.get(i).endPosition + 1 != sourceString.length()) {
                spannableStringBuilder.setSpan(styleSpan, positionList.get(i).startPosition, positionList.get(i).endPosition + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            spannableStringBuilder.setSpan(positionList.get(i).endPosition + 1 == sourceString.length() ? new ForegroundColorSpan(getResources().getColor(R.color.search_view_hint_color)) : new ForegroundColorSpan(getResources().getColor(R.color.p5)), positionList.get(i).startPosition, positionList.get(i).endPosition + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        }
    }

    /**
     * 点击文字相应事件
     *
     * @param index
     */
    private void returnPages(int index) {

        // Segment index equals stack depth, so for codes [0, D1, D2] a click on segment 0 gives
        // backPages = 2 and pops both stacks twice, back to root. Clicking the last segment gives
        // 0 and does nothing.
        int backPages = (mDepartmentCodeList.size() - 1) - index;

        if (backPages > 0) {
            for (int i = 0; i < backPages; i++) {
                mDepartmentCodeList.pop();
                mDepartmentNameNavigationList.pop();
            }

            Bundle bundle = new Bundle();
            bundle.putString("service_line_code", mServiceLineCode);
            bundle.putBoolean("is_add_person", isEdit);
            bundle.putString("service_line_name", mServiceLineName);
            // The new top is the target level; the relaunched instance reads it from
            // department_code_list.
            bundle.putString("department_code", mDepartmentCodeList.peek());
            bundle.putSerializable("department_code_list", mDepartmentCodeList);

            bundle.putSerializable("department_name_navigation_list", mDepartmentNameNavigationList);

            bundle.putSerializable("person_selected_list", mMySectionList);
            bundle.putSerializable("contacts", selectedPersonBeans);

            readyGoThenKill(SelectPersonActivity.class, bundle);
        }


    }


    /**
     * 网络请求
     */
    private void getData() {
        // The refresh spinner stays on until onSuccess or onFail turns it off.
        mRefreshLayout.setRefreshing(true);
        GalaxyApiService api = HttpManager.get().getApi(GalaxyApiService.class);

        // An empty current code falls back to the root "0".
        mRxManager.addSubscription(api.getNextContacts(TextUtils.isEmpty(mCurrentDepartmentCode) ? "0" : mCurrentDepartmentCode, mServiceLineCode), new RxSubscriber<HttpResultNew<StaffMoreBean>>(this) {
            @Override
            protected void onSuccess(HttpResultNew<StaffMoreBean> resultHttpResult) {
                mRefreshLayout.setRefreshing(false);
                // No paging is used, so load-more is ended on success and on failure.
                mSelectAdapter.getLoadMoreModule().loadMoreEnd();

                // Both lists are cleared before dealData refills shownStaffs, so a refresh never
                // shows duplicate rows.
                shownStaffs.clear();

                loadedStaffs.clear();
                dealData(resultHttpResult.getData());

                loadedStaffs.addAll(shownStaffs);
                showConvertPersonHttpData(loadedStaffs);

            }

            @Override
            protected void onFail(Throwable e) {
                // On failure the list already shown is left unchanged.
                mRefreshLayout.setRefreshing(false);
                mSelectAdapter.getLoadMoreModule().loadMoreEnd();
            }

            @Override
            public int getLoadType() {
                return 2;
            }
        });
    }

    /**
     * 处理网络返回的数据
     *
     * @param resultHttpResult
     */
    private void dealData(StaffMoreBean resultHttpResult) {
        // A null body leaves the lists cleared, so the empty view shows.
        if (null == resultHttpResult) {
            return;
        }

        if (null != resultHttpResult.getChilds() && resultHttpResult.getChilds().size() > 0) {
            // Department rows get a pinyin starting with the CJK prefix, which is outside A–Z, so
            // in showConvertPersonHttpData they fall under "#".
            for (StaffMoreBean.ChildsBean child : resultHttpResult.getChilds()) {
                ContactStaffBean staffsBean = new ContactStaffBean();
                staffsBean.setCloudId(child.getCode());
                staffsBean.setFullname(child.getName());
                staffsBean.setPinyin("部门" + child.getPingyin());
                staffsBean.setDepartment(true);
                shownStaffs.add(staffsBean);

            }
        }

        if (null != resultHttpResult.getStaffs() && resultHttpResult.getStaffs().size() > 0) {
            for (ContactStaffBean staff : resultHttpResult.getStaffs()) {
                // Copies only the listed fields into a new bean and tags it with the department it
                // was loaded from.
                ContactStaffBean staffsBeenext = new ContactStaffBean();
                staffsBeenext.setId(staff.getId());
                staffsBeenext.setPinyin(staff.getPinyin());
                staffsBeenext.setCloudId(staff.getCloudId());
                staffsBeenext.setFullname(staff.getFullname());
                staffsBeenext.setAvatarUrl(staff.getAvatarUrl());
                staffsBeenext.setMobile(staff.getMobile());
                // 添加部门code
                staffsBeenext.setDeptCode(mCurrentDepartmentCode);
                shownStaffs.add(staffsBeenext);
            }
        }
    }


    /**
     * 转化并显示请求数据
     *
     * @param contactStaffBeans
     */
    public void showConvertPersonHttpData(List<ContactStaffBean> contactStaffBeans) {

        // 以下为转化数据后显示adapter集合
        staffSectionList.clear();
        // Copied into a mutable list because retainAll below edits it; headers follow the order of
        // the resource array.
        List<String> selectedLetters = Arrays.asList(getResources().getStringArray(R.array.waveSideBarLetters));
        List<String> letterArray = new ArrayList<>(selectedLetters);
        Set<String> letterSet = new HashSet<>();

        List<StaffSection> staffList = new ArrayList<>();
        for (ContactStaffBean bean : contactStaffBeans) {

            // The first character of the pinyin, upper-cased, picks the letter; a blank pinyin
            // adds no letter but the row is still listed.
            if (!TextUtils.isEmpty(bean.getPinyin())) {
                String theFirstLetter = bean.getPinyin().substring(0, 1).toUpperCase();
                if (theFirstLetter.charAt(0) >= 'A' && theFirstLetter.charAt(0) <= 'Z') {
                    letterSet.add(theFirstLetter);
                } else {
                    letterSet.add("#");
                }
            }
            staffList.add(new StaffSection(bean));

        }

        // 只保留数据中出现过的字母
        letterArray.retainAll(letterSet);
        // 添加头
        for (String string : letterArray) {
            staffSectionList.add(new StaffSection(true, string));
        }
        staffSectionList.addAll(staffList);

        // The sort is what places each header next to its rows; the section order comes from
        // ComparatorPersonLetter.
        Collections.sort(staffSectionList, new ComparatorPersonLetter());

        // Check marks are re-applied from mMySectionList because the sections here are new
        // objects.
        dealShowData();
        mSelectAdapter.notifyDataSetChanged();
        LogUtil.d("SelectPersonActivity size", "" + staffSectionList.size());

    }

    private void dealShowData() {

        // 重置选中状态，再依据mMySectionList标记已选人员
        for (StaffSection section : staffSectionList) {
            // Every row is reset first, then only person rows whose id is in mMySectionList are
            // marked; headers and departments stay unchecked.
            section.setChecked(false);

            if (null != section.getStaff() && !section.getStaff().isDepartment()) {
                for (StaffSection mySection : mMySectionList) {
                    if (mySection.getStaff().getId() == section.getStaff().getId()) {
                        section.setChecked(true);
                    }
                }
            }
        }
    }

    @Override
    protected View getLoadingTargetView() {
        return mRecyclerView;
    }


    private void initRightBtn() {
        // Sets the toolbar background to white.
        mToolbar.setBackgroundColor(getResources().getColor(com.aldemex.baseui.R.color.white));
    }

    public static void finishActivity() {
        // Does nothing when no instance has been recorded or the last one has been collected.
        if (sActivityRef != null && sActivityRef.get() != null) {
            sActivityRef.get().finish();
        }
    }

    /**
     * 记录当前实例并返回布局
     */
    @Override
    protected int getChildContentViewLayoutID() {
        // Records this instance for finishActivity as the layout is requested.
        sActivityRef = new WeakReference<>(this);
        return R.layout.activity_select_contacts;
    }

    @Override
    public CharSequence getTopTitle() {
        return "选择参与人";
    }
}
