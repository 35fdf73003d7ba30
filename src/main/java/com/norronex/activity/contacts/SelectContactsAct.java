/*
 * Lets the user browse a department tree one level per screen. Each screen lists sub-departments
 * and staff under letter headers, and in selection mode the user gathers staff into a running
 * selection. Each level is a new instance of this activity: moving down, going back or tapping a
 * breadcrumb segment builds a Bundle and starts a new instance, then finishes the current one.
 * That Bundle holds the department-code stack, the breadcrumb stack, the selected sections and the
 * preset cloud ids. On start the Bundle is parsed, the views are wired, and getData fetches the
 * current level; the result becomes sorted sections, and rows already in the carried selection are
 * re-checked. The selection appears in a bottom popup list with a counter, and the confirm button
 * passes the chosen cloud ids to ContactsHomeActivity.
 */
package com.norronex.activity.contacts;

import android.app.Activity;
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
import com.norronex.activity.common.team.ContactsHomeActivity;
import com.norronex.activity.mainPage.MainPageActivity;
import com.norronex.activity.newRegister.MyJobsActivity;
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
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Stack;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * One department level; the stacks and the selection list pass between instances through Bundle
 * extras, so they outlive each finish().
 */
public class SelectContactsAct extends BaseToolbarActivity {

    /**
     * Set from the "is_add_person" extra. When true, staff rows toggle a checked state; when
     * false, tapping a staff row opens its detail page and the bottom bar is hidden.
     */
    private boolean isEdit;

    private static final String TAG = "RegisterSelectPositionAct";
    /**
     * Set in getChildContentViewLayoutID to the newest instance so the static finishActivity can
     * close it; being weak, it does not keep a finished activity alive.
     */
    private static WeakReference<SelectContactsAct> sActivityRef;
    @BindView(R.id.bottom_recycler_view)
    RecyclerView mBottomRecyclerView;

    @BindView(R.id.popup_win_all_rl)
    RelativeLayout mBottomRecyclerViewAllRl;

    @BindView(R.id.popup_win_outer_ll)
    LinearLayout mBottomRecyclerViewOuterLl;

    @BindView(R.id.sideView)
    WaveSideBarView mSideBarView;

    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;

    @BindView(R.id.navigation_header_tv)
    TextView mNavigationHeaderTv;

    @BindView(R.id.navigation_header_container_ll)
    LinearLayout mNavigationHeaderLl;

    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout mRefreshLayout;

    @BindView(R.id.img_arrow_up)
    ImageView mUpArrowImg;

    @BindView(R.id.confirmBtn)
    Button mBottomBtn;

    @BindView(R.id.selected_position_count_ll)
    LinearLayout mSelectedCountLl;

    @BindView(R.id.selected_position_count)
    TextView mSelectedCountTv;

    @BindView(R.id.bottom_rl)
    RelativeLayout mBottomRl;

    QuickAdapter<StaffSection> mPopupRecyclerViewAdapter; //底部弹出型View中的RecyclerView的adapter

    /**
     * Main list adapter, built over staffsData, so a position from its click listener indexes
     * straight into staffsData.
     */
    private AdapterSelectContact mSelectAdater;
    /**
     * Rows of the main list: one header section per initial letter plus the department and staff
     * sections, sorted together in showStaffs.
     */
    private List<StaffSection> staffsData = new ArrayList<>();
    /**
     * Filled by dealData from one response; staffs then receives its contents and is what
     * showStaffs renders. cleanOldData empties both before each fill, so a refresh does not
     * duplicate rows.
     */
    private List<ContactStaffBean> shownStaffs = new ArrayList<ContactStaffBean>();
    private List<ContactStaffBean> staffs = new ArrayList<ContactStaffBean>();

    String mServiceLineCode = "";
    String mServiceLineName = "";
    /**
     * Code of the department whose children are loaded; taken from the top of mDepartmentCodeList,
     * with "0" meaning the root.
     */
    String mCurrentDepartmentCode = "0";
    /**
     * Department codes from the root down to the shown level, with the top being the current one.
     * The name stack beside it holds one full breadcrumb string per level, e.g. "Line", "Line ＞
     * A", "Line ＞ A ＞ B".
     */
    Stack<String> mDepartmentCodeList = new Stack<>();
    Stack<String> mDepartmentNameNavigationList = new Stack<>();

    /**
     * Staff sections picked so far across all levels, also used as the popup list's data. Being a
     * CopyOnWriteArrayList, it lets disposeSelectData remove entries inside a for-each over
     * itself, because the iterator reads a snapshot; an ArrayList would throw
     * ConcurrentModificationException there.
     */
    CopyOnWriteArrayList<StaffSection> mMySectionList = new CopyOnWriteArrayList<>();

    /**
     * Cloud ids passed in under "contacts"; in selection mode, staff whose cloud id is listed here
     * are not toggled (see isAnExistingContact).
     */
    ArrayList<String> cloudIds=new ArrayList<>();

    @Override
    protected void getBundleExtras(Bundle extras) {
        super.getBundleExtras(extras);
        getPassedData(extras);
    }

    /**
     * Header breadcrumb for this level, normally the top of the name stack; its segments are
     * joined by mSeparatorStr, which makeSeparatorText and getProjectName split on.
     */
    String mShowNavigationStr = "";
    String mSeparatorStr = " ＞ ";

    private void getPassedData(Bundle extras) {
        isEdit = extras.getBoolean("is_add_person", false);

        // Outside selection mode the bottom bar (mBottomRl) is hidden and the title differs.
        if (!isEdit) {
            mBottomRl.setVisibility(View.GONE);
            setBarTitle("联系人");
        }else{
            setBarTitle("选择联系人");
        }

        mServiceLineCode = extras.getString("service_line_code");
        mServiceLineName = extras.getString("service_line_name");

        dealDeptCode(extras);

        // The selection from the previous level is appended here; once the list loads,
        // dealShowData re-checks matching rows.
        if(extras.getSerializable("person_selected_list")!=null){
            mMySectionList.addAll((Collection<StaffSection>) extras.getSerializable("person_selected_list"));
        }

        if(extras.getStringArrayList("contacts")!=null){
            cloudIds.addAll(extras.getStringArrayList("contacts"));
        }


        dealNavigationName(extras);

        LogUtil.e("service_line_code", mServiceLineCode + "");
        LogUtil.e("service_line_name", mServiceLineName + "");
        LogUtil.e("department_code", mCurrentDepartmentCode + "");
        LogUtil.e("department_name_navigation_list", mShowNavigationStr + "");

    }

    /**
     * Rebuilds the code stack from "department_code_list". A serialized Stack iterates bottom to
     * top, so pushing in iteration order restores the same order and peek gives the deepest code.
     * Example: ["0","A","B"] makes "B" current; an absent or empty list yields ["0"], the root.
     */
    private void dealDeptCode(Bundle extras) {

        if(extras.getSerializable("department_code_list")!=null){

            List<String> departmentCodeList = (List<String>) extras.getSerializable("department_code_list");
            if (departmentCodeList != null) {
                for (String code : departmentCodeList) {
                    mDepartmentCodeList.push(code);
                }
            }

        }

        //栈为空时从根部门开始
        if (mDepartmentCodeList.size() < 1) {
            mDepartmentCodeList.push("0");
        }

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
     * Rebuilds the breadcrumb stack and picks this level's header text. On the first level the
     * list is absent, so the stack becomes just [service line name]. Deeper levels arrive with
     * that name already at the bottom, so the contains check keeps it from being pushed twice.
     */
    private void dealNavigationName(Bundle extras) {

        if(extras.getSerializable("department_name_navigation_list")!=null){

            List<String> departmentNameList = (List<String>) extras.getSerializable("department_name_navigation_list");
            if (departmentNameList != null) {
                for (String name : departmentNameList) {
                    mDepartmentNameNavigationList.push(name);
                }
            }
        }


        if (!mDepartmentNameNavigationList.contains(mServiceLineName)) {
            mDepartmentNameNavigationList.push(mServiceLineName);
        }


        if (mDepartmentNameNavigationList.size() > 0) {
            mShowNavigationStr = mDepartmentNameNavigationList.peek();
        }

        if (mDepartmentNameNavigationList != null) {
            LogUtil.e("导航数组长度", mDepartmentNameNavigationList.size() + "");
            for (int i = 0; i < mDepartmentNameNavigationList.size(); i++) {
                LogUtil.e("导航数组" + i, mDepartmentNameNavigationList.get(i));
            }
        }

        //该 key 高优先级
        if (extras.getString("department_name") != null) {
            mShowNavigationStr = extras.getString("department_name");
        }

    }


    @Override
    protected void initViewsAndEvents(Bundle bundle) {
        initAll();
    }


    /**
     * initIndexView must create mSelectAdater and initContentView must create the popup adapter
     * before getData runs, because the request's callbacks and setPopupWinMaxHeight use them.
     */
    private void initAll() {

        initRightBtn();
        initSearchBar();//变为点击跳转
        initIndexView();//初始化联系人列表
        initRefreshLayout();
        initContentView();//初始化底部列表
        getData();//刷新数据


    }

    /**
     * With more than one level on the stack, back pops this level's code and breadcrumb and
     * relaunches the activity for the parent, carrying the selection; at the root it just
     * finishes. Example: codes ["0","A"] → pop "A" → the new instance reads ["0"] and loads the
     * root.
     */
    @Override
    public void onBackPressed() {
        if (mDepartmentCodeList.size() > 1) {
            Bundle bundle = new Bundle();
            bundle.putString("service_line_code", mServiceLineCode);
            bundle.putString("service_line_name", mServiceLineName);
            bundle.putString("department_code", mDepartmentCodeList.pop());
            bundle.putSerializable("department_code_list", mDepartmentCodeList);

            bundle.putBoolean("is_add_person", isEdit);

            mDepartmentNameNavigationList.pop();
            bundle.putSerializable("department_name_navigation_list", mDepartmentNameNavigationList);

            bundle.putStringArrayList("contacts", cloudIds);
            bundle.putSerializable("person_selected_list", mMySectionList);

            readyGoThenKill(SelectContactsAct.class, bundle);

        } else {
            finish();
        }
    }

    private void initRefreshLayout() {
        mRefreshLayout.setEnabled(true);
        mRefreshLayout.setColorSchemeResources(R.color.common_green);
        // Pull-to-refresh reloads the current level; showStaffs clears staffsData first, so rows
        // are rebuilt rather than added.
        mRefreshLayout.setOnRefreshListener(() -> {
            getData();
        });
    }

    private void initIndexView() {

        mSelectAdater = new AdapterSelectContact(staffsData, cloudIds, isEdit);

        // The tapped sidebar letter maps to the position of its header row, and -1 means no row
        // uses that letter, so nothing scrolls. scrollToPositionWithOffset with offset 0 puts the
        // header at the very top instead of just bringing it into view.
        mSideBarView.setOnTouchLetterChangeListener(s -> {
            int position = mSelectAdater.getLetterPosition(s);
            if (position != -1) {
                mRecyclerView.scrollToPosition(position);
                LinearLayoutManager mLayoutManager =
                        (LinearLayoutManager) mRecyclerView.getLayoutManager();
                mLayoutManager.scrollToPositionWithOffset(position, 0);
            }
        });

        mSelectAdater.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                StaffSection adaterEntity = staffsData.get(position);
                disposeSelectData(adaterEntity, position);//处理点击
            }
        });

        setEmptyView(mSelectAdater);

        mRecyclerView.addItemDecoration(ItemDecorationUtil.getItemDecorationLeftMargin(this, 20));
        mRecyclerView.setAdapter(mSelectAdater);
    }


    /**
     * True when the staff's cloud id is in cloudIds; an exception in the loop is caught and the
     * flag found so far is returned.
     */
    private boolean isAnExistingContact(StaffSection itemJob) {
        boolean flag = false;
        try {
            for (String clound_id : cloudIds) {
                if (clound_id.equals(itemJob.staffsBean.getCloudId())) {
                    flag = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return flag;
    }

    /**
     * Handles a tap on a main-list row. Headers are ignored and department rows open the next
     * level. Staff rows open a detail page outside selection mode; in selection mode they toggle
     * their checked state and are added to or removed from mMySectionList by staff id.
     */
    private void disposeSelectData(StaffSection item, int position) {

        if (item.isHeader)
            return;

        if (!item.staffsBean.isDepartment()) {
            if (!isEdit) {

                Intent intent = new Intent(SelectContactsAct.this, ContactsDetailNewActivity.class);
                intent.putExtra("staff_id", (long) item.getStaff().getId());
                intent.putExtra("staff_name", item.getStaff().getFullname());
                intent.putExtra("staff_phone", item.getStaff().getMobile());
                intent.putExtra("staff_url", item.getStaff().getAvatarUrl());
                intent.putExtra("clound_id", item.getStaff().getCloudId());
                startActivity(intent);
                return;
            } else {

                // A staff without a cloud id cannot be picked; this early return also skips the
                // row refresh at the end of the method.
                if(TextUtils.isEmpty(item.getStaff().getCloudId())){
                    ToastUtil.toast("没有融云id的用户");
                    return;
                }

                // Staff already in cloudIds get no toggle and are never added to the selection.
                if(!isAnExistingContact(item)){

                    //点击选中属性反转 setChecked
                    item.setChecked(!item.isChecked());

                    if (item.isChecked()) {

                        // Matching is by staff id, not by object: the same person can arrive as a
                        // different section object from another level or from the search screen,
                        // and the id check keeps them from being added twice.
                        boolean isAdd=true;
                        for (StaffSection section : mMySectionList
                        ) {
                            if (section.getStaff().getId() == item.getStaff().getId()) {
                                isAdd = false;
                            }
                        }

                        if (isAdd){
                            mMySectionList.add(item);
                        }

                    } else {
                        // Every entry with this staff id is removed, which is allowed mid-loop
                        // because of the copy-on-write list.
                        for (StaffSection section : mMySectionList
                        ) {
                            if (section.getStaff().getId() == item.getStaff().getId()) {
                                mMySectionList.remove(section);
                            }
                        }
                    }

                    mPopupRecyclerViewAdapter.notifyDataSetChanged();//刷新弹出列表
                    LogUtil.e("选择岗位的个数=========recycler=======", mMySectionList.size() + "");
                    for (int i = 0; i < mMySectionList.size(); i++) {
                        LogUtil.e("选择的岗位" + i, mMySectionList.get(i).toString());
                    }
                    updateBottomCount();//更新已选数量
                    // Must follow every change to the selection, since the popup's height switches
                    // between wrap-content and a fixed value by item count.
                    setPopupWinMaxHeight();//更新popWin的高度和位置
                }
            }
        } else {
            gotoNextDepartment(position);//跳转下一级部门
        }


        // Redraws the tapped row for the paths that did not return early, so the check mark
        // matches the toggled state.
        mSelectAdater.notifyItemChanged(position);//手动刷第一个列表选中状态
    }


    /**
     * Opens a child department as a new instance; for department rows the code sits in the cloudId
     * field, as set by dealData. The code is pushed only if it is not already on the stack. The
     * breadcrumb pushed is the current header text plus separator plus child name, e.g. "Line ＞ A"
     * + " ＞ " + "B".
     */
    private void gotoNextDepartment(int position) {
        try {
            Bundle bundle = new Bundle();
            bundle.putString("service_line_code", mServiceLineCode);
            bundle.putString("service_line_name", mServiceLineName);

            if (!mDepartmentCodeList.contains(staffsData.get(position).staffsBean.getCloudId())) {
                mDepartmentCodeList.push(staffsData.get(position).staffsBean.getCloudId());
            }

            LogUtil.e("数组长度", mDepartmentCodeList.size() + "");
            for (int i = 0; i < mDepartmentCodeList.size(); i++) {
                LogUtil.e("数组" + i, mDepartmentCodeList.get(i));
            }

            bundle.putBoolean("is_add_person", isEdit);

            bundle.putString("department_code", staffsData.get(position).staffsBean.getCloudId());
            bundle.putSerializable("department_code_list", mDepartmentCodeList);

            bundle.putSerializable("person_selected_list", mMySectionList);
            bundle.putStringArrayList("contacts", cloudIds);

            mDepartmentNameNavigationList.push(mShowNavigationStr + mSeparatorStr + staffsData.get(position).staffsBean.getFullname());
            bundle.putSerializable("department_name_navigation_list", mDepartmentNameNavigationList);

            readyGoThenKillNext(SelectContactsAct.class, bundle);
        } catch (Exception e) {
            e.toString();

        }


    }

    /**
     * Launches the given screen with the Bundle, finishes this instance and applies the enter/exit
     * animation pair; overridePendingTransition follows startActivity and finish so it applies to
     * this switch.
     */
    protected void readyGoThenKillNext(Class<?> clz, Bundle bundle) {
        Intent intent = new Intent(this, clz);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
        finish();
        overridePendingTransition(R.anim.anim_enter, R.anim.anim_exit);
    }

    /**
     * The placeholder view shown by the main adapter when a level has no departments or staff.
     */
    private void setEmptyView(AdapterSelectContact dataAdapter) {
        View empty = getLayoutInflater().inflate(R.layout.include_common_empty_view, null);
        empty.setVisibility(View.VISIBLE);
        empty.findViewById(R.id.tvEmptyTip2).setVisibility(View.GONE);
        ((TextView) empty.findViewById(R.id.tv_no_data_message)).setText("暂无数据");
        dataAdapter.setEmptyView(empty);
    }

    /**
     * The field is not focusable, so a tap fires the click listener instead of opening the
     * keyboard. The listener opens the search screen for a result, passing the current selection
     * and cloud ids.
     */
    private void initSearchBar() {
        EditText et = findViewById(R.id.common_search_input);
        et.setHint("输入部门名称搜索");
        et.setFocusable(false);//设置点击事件
        et.setOnClickListener(v -> {
            Intent intent=new Intent(this, ContactsSearchNewActivity.class);
            Bundle bundle=new Bundle();
            bundle.putString("service_line_code",mServiceLineCode);

            bundle.putBoolean("is_add_person", isEdit);
            bundle.putStringArrayList("contacts", cloudIds);
            bundle.putSerializable("person_selected_list", mMySectionList);
            intent.putExtras(bundle);
            startActivityForResult(intent,ContactsSearchNewActivity.SEARCHFORRESULT);

        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // On an OK result from the search screen, its selection and cloud ids replace the local
        // ones. clear then addAll updates the existing lists in place rather than swapping the
        // field references, and the popup and counter are then refreshed.
        if(resultCode== Activity.RESULT_OK&&requestCode==ContactsSearchNewActivity.SEARCHFORRESULT){

            Bundle bundle = data.getExtras();
            if(bundle==null)
                return;

            if(bundle.getSerializable("person_selected_list")!=null){
                mMySectionList.clear();
                mMySectionList.addAll((ArrayList<StaffSection>) bundle.getSerializable("person_selected_list"));
            }

            if(bundle.getStringArrayList("contacts")!=null){
                cloudIds.clear();
                cloudIds.addAll(bundle.getStringArrayList("contacts"));
            }

            mPopupRecyclerViewAdapter.notifyDataSetChanged();
            updateBottomCount();
        }
    }

    private void initContentView() {

        setMultibleText();//设置文本导航

        initPopupWin();//弹窗模块

        updateBottomCount();//更新已选数量

        // Hides the popup if it is open, collects the cloud id of each selected section in
        // selection order, and starts ContactsHomeActivity with them under "cloud_ids" before
        // finishing.
        mBottomBtn.setOnClickListener(v -> {

                if (mMySectionList.size() > 0 ) {
                    if (mBottomRecyclerViewAllRl.getVisibility() == View.VISIBLE) {
                        showBottomRecyclerView();
                    }


                    ArrayList<String> list=new ArrayList<>();
                    for(StaffSection staffSection: mMySectionList){
                        list.add(staffSection.getStaff().getCloudId());
                    }

                    Intent intent=new Intent(this,ContactsHomeActivity.class);
                    intent.putExtra("cloud_ids",list);
                    startActivity(intent);
                    finish();

                } else {
                    ToastUtil.toast("请选择联系人");
                }

        });
    }

    /**
     * Outside selection mode this opens the main page on its home tab with flags that clear the
     * task; in selection mode it opens MyJobsActivity. Both branches finish this instance.
     */
    private void finishOrIntent() {
        if (!isEdit) {
            Intent intent = new Intent(this, MainPageActivity.class).putExtra("tab", R.id.navigation_home);
            intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY
                    | Intent.FLAG_ACTIVITY_CLEAR_TOP
                    | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();
        } else {
            startActivity(new Intent(SelectContactsAct.this, MyJobsActivity.class));
            finish();
        }
    }

    /**
     * initAdapter has to run before setPopupWinMaxHeight, which reads the popup adapter's data
     * size. Tapping the popup's outer layout toggles it closed, and the count bar toggles it open
     * only when something is selected.
     */
    private void initPopupWin() {
        initAdapter(mBottomRecyclerView);//底部弹窗内部的recycler

        setPopupWinMaxHeight();//弹窗的随时高度设置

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
                ToastUtil.toast("请选择岗位");
            }
        });
    }

    /**
     * Estimates the popup list's height as items × 72 and compares it with a fifth of the screen
     * height. Example: screen 1920 gives a limit of 384; 5 items (360) use wrap-content, while 6
     * items (432) get a fixed (1920/3)*1.5 = 960. The division is integer and happens before the
     * multiply.
     */
    private void setPopupWinMaxHeight() {


        int oriItemA = mPopupRecyclerViewAdapter.getData().size() * 72;

        int screenHeight = DisplayUtil.getScreenHeight();
        int fifthOfScreenHeight = screenHeight / 5;

        LogUtil.e("打印高度", "总数据高度：" + oriItemA + ",屏幕/5：" + fifthOfScreenHeight);

        ViewGroup.LayoutParams layoutParams = mBottomRecyclerViewOuterLl.getLayoutParams();

        if (oriItemA > fifthOfScreenHeight) {
            layoutParams.height = (int) ((screenHeight / 3) * 1.5);
        } else {
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }

        mBottomRecyclerViewOuterLl.setLayoutParams(layoutParams);

    }

    /**
     * Toggles the popup. The animation direction is read from the visibility before the flip: when
     * hidden it slides up from one own height below (fromY 1.0 → 0.0), and when visible it slides
     * down (0.0 → 1.0). With a 10 ms duration the move is close to instant.
     */
    private void showBottomRecyclerView() {
        final boolean[] isAnimationDoing = {false};
        TranslateAnimation showAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, mBottomRecyclerViewAllRl.getVisibility()!=View.VISIBLE?1.0f:0.0f, Animation.RELATIVE_TO_SELF, mBottomRecyclerViewAllRl.getVisibility()!=View.VISIBLE?0.0f:1.0f);

        showAnimation.setDuration(10);
        showAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                isAnimationDoing[0] =true;
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                isAnimationDoing[0] =true;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        mBottomRecyclerViewAllRl.setVisibility(mBottomRecyclerViewAllRl.getVisibility()==View.VISIBLE?View.GONE:View.VISIBLE);
        mBottomRecyclerViewAllRl.startAnimation(showAnimation);

    }

    /**
     * The popup rows show each selected staff's name and mobile, with placeholder text when either
     * is empty; the close icon on a row removes that entry and then recomputes the popup height.
     */
    private void initAdapter(RecyclerView recyclerView) {
        (mPopupRecyclerViewAdapter = new QuickAdapter<StaffSection>(R.layout.adapter_item_register_selected_position) {
            @Override
            protected void convert(BaseViewHolder helper, StaffSection item) {
                helper.setText(R.id.position_tv, TextUtils.isEmpty(item.getStaff().getFullname()) ? "null name" : item.getStaff().getFullname());
                helper.setText(R.id.department_tv, TextUtils.isEmpty(item.getStaff().getMobile()) ? "null project" : item.getStaff().getMobile());

                // The listener is set in convert, so popupListItemAction reads the holder's
                // adapter position at click time rather than a position captured when the row was
                // bound.
                helper.getView(R.id.close_img).setOnClickListener(v -> {
                    popupListItemAction(helper);
                    setPopupWinMaxHeight();//更新popWin的高度和位置

                });
            }

        }).setNewData(mMySectionList);

        recyclerView.addItemDecoration(ItemDecorationUtil.getItemDecorationLeftMargin(this, 20));
        recyclerView.setLayoutManager(new LinearLayoutManager(SelectContactsAct.this));
        recyclerView.setAdapter(mPopupRecyclerViewAdapter);

    }

    /**
     * Removes one entry from the selection via the popup, unchecks the matching main-list row when
     * the current level shows it, updates the counter and closes the popup once nothing is left.
     */
    private void popupListItemAction(BaseViewHolder helper) {

        StaffSection staffSection = mPopupRecyclerViewAdapter.getData().get(helper.getAdapterPosition());

        mMySectionList.remove(staffSection);//除掉选中

        mPopupRecyclerViewAdapter.notifyDataSetChanged();//刷新弹出列表

        // contains and indexOf rely on the sections' equals; only when the removed section is
        // found among the current level's rows is that row's checked state flipped and redrawn.
        if (mSelectAdater.getData().contains(staffSection)) {//取消显示的数据包含对象的时候，需要取消状态
            int indexof = mSelectAdater.getData().indexOf(staffSection);
            if (!staffsData.get(indexof).staffsBean.isDepartment()) {
                //点击选中属性反转 setChecked
                staffsData.get(indexof).setChecked(!staffsData.get(indexof).isChecked());
                mSelectAdater.notifyItemChanged(indexof);

                LogUtil.e("选择岗位的个数=======popup========", mMySectionList.size() + "");
                for (int i = 0; i < mMySectionList.size(); i++) {
                    LogUtil.e("选择的岗位" + i, mMySectionList.get(i).toString());
                }
            }
        }

        updateBottomCount();//更新已选数量

        // Removing the last entry toggles the popup closed, since showBottomRecyclerView flips
        // visibility.
        if (mPopupRecyclerViewAdapter.getData().size() == 0) {//0：数据全清空了
            showBottomRecyclerView();
        }

    }

    /**
     * Shows the selection size in the count bar and hides the up arrow when nothing is selected.
     */
    private void updateBottomCount() {
        int selectedPositionCount = mMySectionList.size();
        mSelectedCountTv.setText("已选联系人：" + selectedPositionCount);
        if (selectedPositionCount < 1) {
            mUpArrowImg.setVisibility(View.GONE);
        } else {
            mUpArrowImg.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Fills the header with the breadcrumb and its clickable segments; LinkMovementMethod is what
     * lets the TextView pass taps on to the spans' onClick.
     */
    private void setMultibleText() {

        mNavigationHeaderLl.setVisibility(View.VISIBLE);

        SpannableStringBuilder spannableString = new SpannableStringBuilder();
        spannableString.append(mShowNavigationStr);
        makeSeparatorText(mShowNavigationStr, spannableString);

        mNavigationHeaderTv.setMovementMethod(LinkMovementMethod.getInstance());//设置移动方法

        mNavigationHeaderTv.setText(spannableString);//设置span文本
    }

    /**
     * Splits the breadcrumb at each separator into inclusive [start, end] index pairs, then gives
     * every segment a colour and every segment but the last a click span that returns to that
     * depth.
     */
    private void makeSeparatorText(String showNavigationStr, SpannableStringBuilder spannableString) {

        List<Integer> separatorPositions = new ArrayList<>();

        LogUtil.e(mSeparatorStr + "在字符串," + showNavigationStr + "中出现的位置分别为：");

        // Records where each separator starts. With no separator, lastIndexOf is -1, so the loop
        // runs once and records -1 (indexOf with a negative start searches from 0). For "AB ＞ CD"
        // the separator " ＞ " starts at 2, giving [2].
        for (int start = -1; start <= showNavigationStr.lastIndexOf(mSeparatorStr); ) {
            int position = showNavigationStr.indexOf(mSeparatorStr, start);
            LogUtil.e("位置" + position);
            separatorPositions.add(position);
            start = position + 1;
        }

        List<PositionPair> separatorPositionPair = new ArrayList<>();

        // One pass per segment, hence size + 1. For [2] on "AB ＞ CD" (length 7): i=0 gives (0,1);
        // i=1 gives start 2+3=5 and end 7-1=6. For [-1] the i=0 pass is skipped (end -2), and i=1
        // gives (0, length-1), the whole text.
        for (int i = 0; i < separatorPositions.size() + 1; i++) {

            int starIndex = 0;
            int endIndex = 0;

            if (i > 0) {
                starIndex = separatorPositions.get(i - 1) < 0 ? 0 : separatorPositions.get(i - 1) + mSeparatorStr.length();

                if (i >= separatorPositions.size()) {
                    endIndex = showNavigationStr.length();
                } else {
                    endIndex = separatorPositions.get(i);
                }

                endIndex--;

            } else {
                endIndex = separatorPositions.get(i) - 1;

                if (endIndex < 0)
                    continue;
            }

            separatorPositionPair.add(new PositionPair(starIndex, endIndex));

        }

        LogUtil.e("位置对", separatorPositionPair.toString());

        // split takes a regex, but the separator holds no metacharacters, so this splits on the
        // literal text and gives one piece per pair.
        String[] split = showNavigationStr.split(mSeparatorStr);

        for (int i = 0; i < split.length; i++) {
            int finalI = i;
            NoLineClickSpan span1 = new NoLineClickSpan(split[i]) {
                @Override
                public void onClick(View textView) {
                    returnPages(finalI);//返回页面更新
                }
            };
            // The last segment (end + 1 == length) is the current level and gets no click span;
            // segment i is depth i, so its click returns to that level.
            if (separatorPositionPair.get(i).endPosition + 1 != showNavigationStr.length()) {
                spannableString.setSpan(span1, separatorPositionPair.get(i).startPosition, separatorPositionPair.get(i).endPosition + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }


            // Earlier segments use the p5 colour and the current one uses the search hint colour.
            ForegroundColorSpan blackColorSpan = new ForegroundColorSpan(separatorPositionPair.get(i).endPosition + 1 == showNavigationStr.length() ? getResources().getColor(R.color.search_view_hint_color) : getResources().getColor(R.color.p5));
            spannableString.setSpan(blackColorSpan, separatorPositionPair.get(i).startPosition, separatorPositionPair.get(i).endPosition + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        }

    }

    /**
     * Pops the levels above the tapped segment and relaunches there. Example: codes ["0","A","B"]
     * and header "Line ＞ A ＞ B"; tapping "Line" (index 0) gives count 3-1-0 = 2, popping "B" and
     * "A" and loading "0". A count of 0 or less means the current level was tapped, and nothing
     * happens.
     */
    private void returnPages(int finalI) {
        int count = mDepartmentCodeList.size() - 1 - finalI;

        if (count > 0) {
            for (int i = 0; i < count; i++) {
                mDepartmentCodeList.pop();
                mDepartmentNameNavigationList.pop();
            }
        } else {
            return;
        }

        Bundle bundle = new Bundle();
        bundle.putString("service_line_code", mServiceLineCode);

        bundle.putBoolean("is_add_person", isEdit);
        bundle.putString("service_line_name", mServiceLineName);

        bundle.putString("department_code", mDepartmentCodeList.peek());
        bundle.putSerializable("department_code_list", mDepartmentCodeList);

        bundle.putSerializable("department_name_navigation_list", mDepartmentNameNavigationList);

        bundle.putSerializable("person_selected_list", mMySectionList);


        //所选联系人
        bundle.putStringArrayList("contacts", cloudIds);

        readyGoThenKill(SelectContactsAct.class, bundle);

    }

    /**
     * Requests the current level's children, with an empty code sent as "0", and registers the
     * call with mRxManager. On success it ends the refresh and load-more states, rebuilds the
     * lists and renders them; on failure it only ends those states, so the previous rows stay.
     */
    private void getData() {
        mRefreshLayout.setRefreshing(true);
        GalaxyApiService galaxyApiService = HttpManager.get().getApi(GalaxyApiService.class);
        mRxManager.addSubscription(galaxyApiService.getNextContacts(TextUtils.isEmpty(mCurrentDepartmentCode) ? "0" : mCurrentDepartmentCode, mServiceLineCode), new RxSubscriber<HttpResultNew<StaffMoreBean>>(this) {
            @Override
            protected void onSuccess(HttpResultNew<StaffMoreBean> resultHttpResult) {
                mRefreshLayout.setRefreshing(false);
                mSelectAdater.getLoadMoreModule().loadMoreEnd();
                cleanOldData();
                dealData(resultHttpResult.getData());
                staffs.addAll(shownStaffs);//一共显示的数据

                showStaffs(staffs);//刷新后设置数据
            }

            @Override
            protected void onFail(Throwable e) {
                mRefreshLayout.setRefreshing(false);
                mSelectAdater.getLoadMoreModule().loadMoreEnd();
            }

            @Override
            public int getLoadType() {
                return 2;
            }
        });
    }

    /**
     * 将所有数据清空
     */
    private void cleanOldData() {
        shownStaffs.clear();
        staffs.clear();
    }

    /**
     * 将staffMoreBean中的部门和人员提取到显示列表
     *
     * @param contactMoreBean 从后台请求的数据，包含下级部门列表和人员列表
     */
    private void dealData(StaffMoreBean contactMoreBean) {
        // A null body leaves both lists empty after cleanOldData, so showStaffs renders just the
        // empty view.
        if (contactMoreBean == null) {
            return;
        }

        // Departments come first as ContactStaffBean rows flagged as departments, with their code
        // in cloudId, which gotoNextDepartment reads. The pinyin prefix puts a non-A–Z character
        // first, so showStaffs counts these rows under "#".
        if (contactMoreBean.getChilds() != null && contactMoreBean.getChilds().size() > 0) {//部门
            for (StaffMoreBean.ChildsBean departmentBean : contactMoreBean.getChilds()) {
                ContactStaffBean staffsBean = new ContactStaffBean();
                staffsBean.setCloudId(departmentBean.getCode());//别名：cloudId
                staffsBean.setFullname(departmentBean.getName());
                staffsBean.setPinyin("部门" + departmentBean.getPingyin());

                staffsBean.setDepartment(true);
                shownStaffs.add(staffsBean);
            }
        }

        // Staff are copied field by field into new beans and tagged with the current department
        // code.
        if (contactMoreBean.getStaffs() != null && contactMoreBean.getStaffs().size() > 0) {//staffs
            for (ContactStaffBean staffsBean : contactMoreBean.getStaffs()) {
                ContactStaffBean orignBean = new ContactStaffBean();
                orignBean.setId(staffsBean.getId());
                orignBean.setPinyin(staffsBean.getPinyin());
                orignBean.setCloudId(staffsBean.getCloudId());
                orignBean.setFullname(staffsBean.getFullname());
                orignBean.setAvatarUrl(staffsBean.getAvatarUrl());
                orignBean.setMobile(staffsBean.getMobile());

                orignBean.setDeptCode(mCurrentDepartmentCode);
                shownStaffs.add(orignBean);
            }
        }
    }


    /**
     * Returns the last breadcrumb segment, e.g. "Line ＞ A ＞ B" gives "B", or null if splitting
     * fails.
     */
    private String getProjectName() {
        String projectName = null;
        try {
            String title = mShowNavigationStr;
            String separatorStr = mSeparatorStr;

            String[] split = title.split(separatorStr);
            projectName = split[split.length - 1];
        } catch (Exception e) {
            e.printStackTrace();
        }
        return projectName;
    }


    /**
     * 在主界面展示所有的联系人
     */
    public void showStaffs(List<ContactStaffBean> staffList) {
        // Each item's uppercased first pinyin character becomes its letter, and anything outside
        // A–Z counts as "#"; items with empty pinyin add no letter but are still listed. retainAll
        // on a copy of the sidebar letters keeps only the letters that occur, in sidebar order,
        // and one header section is made for each. ComparatorContactLetter then sorts headers and
        // items together.
        staffsData.clear();//当刷新数据时，包括刷新前都需要清空

        List<String> sideIndex = Arrays.asList(getResources().getStringArray(
                R.array.waveSideBarLetters));
        List<String> comparedList = new ArrayList<>(sideIndex);

        Set<String> firstLetter = new HashSet<>();
        List<StaffSection> mDatas = new ArrayList<>();

        for (ContactStaffBean item : staffList) {
            if (!TextUtils.isEmpty(item.getPinyin())) {
                String letter = item.getPinyin().substring(0, 1).toUpperCase();
                if (letter.charAt(0) >= 'A' && letter.charAt(0) <= 'Z') {
                    firstLetter.add(letter);
                } else {
                    firstLetter.add("#");
                }
            }

            mDatas.add(new StaffSection(item));
        }

        comparedList.retainAll(firstLetter);//取交集
        for (String item : comparedList) {
            staffsData.add(new StaffSection(true, item));

        }
        staffsData.addAll(mDatas); //显示的总联系人数据
        Collections.sort(staffsData, new ComparatorContactLetter());//排序

        // Re-checks rows whose staff is already selected, which restores check marks on a level
        // reached with a carried selection.
        dealShowData();

        mSelectAdater.notifyDataSetChanged();
        LogUtil.d(TAG + " size", staffsData.size() + "");
    }

    /**
     * Marks staff rows whose id matches a selected section; department and header rows are
     * skipped, and rows are only set to checked, never cleared here.
     */
    private void dealShowData() {
        for (StaffSection section : staffsData) {
            if (section.getStaff() != null) {
                if (!section.getStaff().isDepartment()) {
                    for (StaffSection mysection : mMySectionList) {
                        if(mysection.getStaff().getId()==section.getStaff().getId()){
                            section.setChecked(true);
                        }
                    }
                }
            }
        }
    }


    @Override
    public CharSequence getTopTitle() {
        return "选择联系人";
    }

    @Override
    protected int getChildContentViewLayoutID() {
        // Each new level overwrites the static reference, so finishActivity reaches only the
        // newest instance.
        sActivityRef = new WeakReference<>(this);
        return R.layout.activity_select_contacts;
    }


    @Override
    protected View getLoadingTargetView() {
        return mRecyclerView;
    }

    /**
     * Only sets the toolbar background to white.
     */
    private void initRightBtn() {
        mToolbar.setBackgroundColor(getResources().getColor(com.aldemex.baseui.R.color.white));
    }

    /**
     * Finishes the newest instance if it is still referenced; it does nothing when no instance was
     * recorded or it has been collected.
     */
    public static void finishActivity() {
        if (sActivityRef != null && sActivityRef.get() != null) {
            sActivityRef.get().finish();
        }
    }
}
