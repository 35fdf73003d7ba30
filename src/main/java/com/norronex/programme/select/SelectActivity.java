/*
 * Lets the user browse a department tree of contacts one level per screen and pick people,
 * carrying the picks from screen to screen. Each level is a new instance of this activity: opening
 * a department, going back, or tapping a breadcrumb segment finishes the current one and starts
 * another, passing the department code stack, the breadcrumb stack and both selection lists in its
 * extras. On start the extras are read into those stacks and lists, the top code is fetched from
 * the server, and the reply becomes letter headers, department rows and person rows whose check
 * marks are synced from mMySectionList. A bottom bar counts the picks and slides up a list of them
 * that can be removed one by one. Its confirm button hands the chosen people to
 * SelectHomeActivity, and a search screen can replace both selection lists through
 * onActivityResult.
 */
package com.norronex.programme.select;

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

import androidx.annotation.NonNull;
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

public class SelectActivity extends BaseToolbarActivity {

    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;

    @BindView(R.id.swiperefreshlayout)
    SwipeRefreshLayout mRefreshLayout;

    @BindView(R.id.sideView)
    WaveSideBarView mSideBarView;

    /**
     * 展示的员工列表，包括部门和人员
     */
    private List<ContactStaffBean> shownStaffs = new ArrayList<>();
    private static final String TAG = "SelectActivity";
    /**
     * Copy of shownStaffs taken after each successful load; the rows are built from this copy, not
     * from shownStaffs.
     */
    private List<ContactStaffBean> shownStaffsCopy = new ArrayList<>();

    /**
     * Adapter for the main rows, built over staffSectionList; the click handler and the popup code
     * use its positions to index that list.
     */
    private AdapterSelect mSelectAdapter;

    @BindView(R.id.popup_win_all_rl)
    RelativeLayout mBottomRecyclerViewAllRl;

    @BindView(R.id.popup_win_outer_ll)
    LinearLayout mBottomRecyclerViewOuterLl;

    @BindView(R.id.bottom_recycler_view)
    RecyclerView mBottomRecyclerView;

    @BindView(R.id.confirmBtn)
    Button mBottomBtn;

    @BindView(R.id.bottom_rl)
    RelativeLayout mBottomRl;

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

    @BindView(R.id.search_bar_ll)
    LinearLayout searchBarLl;

    /**
     * Contacts already chosen, received and passed on under the "contacts" key; removals are
     * applied both here and to mMySectionList by id, but ticking a person adds only to
     * mMySectionList.
     */
    private ArrayList<ContactStaffBean> selectedPersonBeans = new ArrayList<>();



    /**
     * Adapter of the bottom popup list, fed mMySectionList; each place that changes that list
     * after setup then calls notifyDataSetChanged on it.
     */
    QuickAdapter<StaffSection> mPopupRecyclerViewAdapter;

    /**
     * Weak reference to the latest instance, set when the layout id is requested, so
     * finishActivity can close it without keeping a finished activity alive.
     */
    private static WeakReference<SelectActivity> sActivityRef;

    private String mServiceLineCode = "";

    private String mServiceLineName = "";

    /**
     * Department whose contents are fetched; "0" stands for the root level, both as the default
     * here and when the code is empty in getData.
     */
    private String mCurrentDepartmentCode = "0";

    /**
     * Department codes from the root down to the current level; the top is this screen's
     * department and the size is the depth, so size 1 means the root.
     */
    private Stack<String> mDepartmentCodeList = new Stack<>();

    /**
     * Breadcrumb strings kept in step with mDepartmentCodeList: entry i is the full path to level
     * i joined with mSeparatorStr, so the top is this screen's path.
     */
    private Stack<String> mDepartmentNameNavigationList = new Stack<>();

    /**
     * Rows of the main list, made of letter headers plus department and person sections, rebuilt
     * in place on each load.
     */
    private List<StaffSection> staffSectionList = new ArrayList<>();

    /**
     * People selected so far, shown in the popup and returned on confirm; being copy-on-write,
     * loops over it can remove entries without a ConcurrentModificationException.
     */
    private CopyOnWriteArrayList<StaffSection> mMySectionList = new CopyOnWriteArrayList<>();

    /**
     * Breadcrumb text for the header, normally the top of the name stack; makeSeparatorText splits
     * it on mSeparatorStr into clickable segments.
     */
    private String mShowNavigationStr = "";

    /**
     * Separator between breadcrumb levels; it is searched with indexOf and also used as the split
     * pattern, which works because it holds no regex metacharacters.
     */
    private String mSeparatorStr = " ＞ ";

    /**
     * 是否可选择联系人，为 false 时仅查看
     */
    private boolean isEdit = true;

    @Override
    protected void getBundleExtras(Bundle extras) {
        super.getBundleExtras(extras);
        getPassedData(extras);
    }

    /**
     * Restores this level's state from the extras. View mode hides the bottom bar and changes the
     * title, the code stack and breadcrumb are rebuilt, and the selection is merged so every
     * contact in "contacts" also has a section in mMySectionList, matched by id. Example: sections
     * for ids 1 and 2 plus contacts 2 and 3 leave sections 1, 2 and 3.
     */
    private void getPassedData(Bundle extras) {
        // Defaults to true, so a caller that omits the flag gets the selecting mode.
        isEdit = extras.getBoolean("is_add_person", true);
        if (!isEdit) {
            mBottomRl.setVisibility(View.GONE);
            setBarTitle("联系人");
        } else {
            setBarTitle("选择联系人");
        }
        mServiceLineCode = extras.getString("service_line_code");
        mServiceLineName = extras.getString("service_line_name");
        dealDeptCode(extras);
        // 选择的联系人
        ArrayList<StaffSection> sectionArrayList = (ArrayList<StaffSection>) extras.getSerializable("person_selected_list");
        if (extras.getSerializable("person_selected_list") != null) {
            mMySectionList.addAll(sectionArrayList);
        }
        ArrayList<ContactStaffBean> staffBeans = (ArrayList<ContactStaffBean>) extras.getSerializable("contacts");
        if (extras.getSerializable("contacts") != null) {
            selectedPersonBeans.addAll(staffBeans);
        }
        // 遍历，如果添加的选择的联系人，不存在mMySectionList，则添加进去
        for (ContactStaffBean item : selectedPersonBeans) {
            boolean isExist = false;
            for (StaffSection section : mMySectionList) {
                if (section.getStaff().getId() == item.getId()) {
                    isExist = true;
                }
            }
            if (!isExist) {
                mMySectionList.add(new StaffSection(item));
            }
        }
        // Runs last because mServiceLineName must already be set; the breadcrumb stack is checked
        // for it.
        dealNavigationName(extras);
    }

    /**
     * Pushes the passed codes in order so the last one becomes the top, falls back to root "0"
     * when none were passed, and makes the top the department to fetch. Example: a list 0, A, B
     * gives a stack of three and B is fetched.
     */
    private void dealDeptCode(Bundle extras) {
        if (extras.getSerializable("department_code_list") != null) {
            ArrayList<String> codeList = (ArrayList<String>) extras.getSerializable("department_code_list");
            if (codeList != null) {
                for (String item : codeList) {
                    mDepartmentCodeList.push(item);
                }
            }
        }
        if (mDepartmentCodeList.size() < 1) {
            mDepartmentCodeList.push("0");
        }
        mCurrentDepartmentCode = mDepartmentCodeList.peek();
        try {
            if (mDepartmentCodeList != null && mDepartmentCodeList.size() > 0) {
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
     * Rebuilds the breadcrumb stack the same way and makes sure the service line name is in it,
     * which on the first screen makes that name the single root entry. The shown text is the top
     * entry unless a "department_name" extra overrides it.
     */
    private void dealNavigationName(Bundle extras) {
        if (extras.getSerializable("department_name_navigation_list") != null) {
            ArrayList<String> codeList = (ArrayList<String>) extras.getSerializable("department_name_navigation_list");
            if (codeList != null) {
                for (String item : codeList) {
                    mDepartmentNameNavigationList.push(item);
                }
            }
        }
        // contains compares with equals, so a stack that already starts with the service line name
        // is left as it is.
        if (!mDepartmentNameNavigationList.contains(mServiceLineName)) {
            mDepartmentNameNavigationList.push(mServiceLineName);
        }
        if (mDepartmentNameNavigationList.size() > 0) {
            mShowNavigationStr = mDepartmentNameNavigationList.peek();
        }
        if (mDepartmentNameNavigationList != null) {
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
        initAll();
    }

    /**
     * Order matters: initIndexView creates the main adapter before getData's callback uses it, and
     * initContentView creates the popup adapter before any selection change refreshes it.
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
     * Going back one level does not return to an earlier activity: this one is replaced by a new
     * instance for the parent, with the current code and breadcrumb popped so both stacks shrink
     * by one, and the selections carried along. At the root, with one code, the screen just
     * finishes.
     */
    @Override
    public void onBackPressed() {
        if (mDepartmentCodeList.size() > 1) {
            Bundle bundle = new Bundle();
            bundle.putString("service_line_code", mServiceLineCode);
            bundle.putString("service_line_name", mServiceLineName);
            // The pop happens before the stack itself is put in the bundle, so the passed stack
            // already ends at the parent.
            bundle.putString("department_code", mDepartmentCodeList.pop());
            bundle.putSerializable("department_code_list", mDepartmentCodeList);
            bundle.putBoolean("is_add_person", isEdit);
            mDepartmentNameNavigationList.pop();
            bundle.putSerializable("department_name_navigation_list", mDepartmentNameNavigationList);
            bundle.putSerializable("contacts", selectedPersonBeans);
            bundle.putSerializable("person_selected_list", mMySectionList);
            readyGoThenKill(SelectActivity.class, bundle);
        } else {
            finish();
        }
    }

    /**
     * Pull-to-refresh reloads the current department through getData.
     */
    private void initRefreshLayout() {
        mRefreshLayout.setEnabled(true);
        mRefreshLayout.setColorSchemeResources(R.color.common_green);
        mRefreshLayout.setOnRefreshListener(this::getData);
    }

    private void initIndexView() {
        mSelectAdapter = new AdapterSelect(staffSectionList, selectedPersonBeans, isEdit);
        // The side bar jumps to the header of the touched letter; getLetterPosition returns -1 for
        // a letter with no rows, and that case is ignored.
        mSideBarView.setOnTouchLetterChangeListener(new WaveSideBarView.OnTouchLetterChangeListener() {
            @Override
            public void onLetterChange(String letter) {
                int position = mSelectAdapter.getLetterPosition(letter);
                if (position != -1) {
                    mRecyclerView.scrollToPosition(position);
                    LinearLayoutManager mLayoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
                    // The offset of 0 puts the header at the top of the list, which
                    // scrollToPosition alone does not ensure.
                    mLayoutManager.scrollToPositionWithOffset(position, 0);
                }
            }
        });

        mSelectAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> baseQuickAdapter, @NonNull View view, int i) {
                // The adapter position indexes staffSectionList directly, which assumes the
                // adapter shows that list in the same order.
                StaffSection staffSection = staffSectionList.get(i);
                disposeSelectData(staffSection, i);
            }
        });

        setEmptyView(mSelectAdapter);
        mRecyclerView.addItemDecoration(ItemDecorationUtil.getItemDecorationLeftMargin(this, 20));
        mRecyclerView.setAdapter(mSelectAdapter);
    }

    private boolean isAnExistedPerson(StaffSection person) {

        boolean isExisted = false;
        try {
            for (ContactStaffBean item : selectedPersonBeans) {
                if (item.getId() == person.staffsBean.getId()) {
                    isExisted = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isExisted;

    }

    /**
     * 处理选择型数据
     *
     * @param item
     * @param position
     */
    private void disposeSelectData(StaffSection item, int position) {
        // Header rows do nothing. A person toggles its check and is added to or removed from
        // mMySectionList by id, while a department opens the next level.
        if (!item.isHeader) {
            if (!item.staffsBean.isDepartment()) {
                item.setChecked(!item.isChecked());
                if (item.isChecked()) {
                    // Stays true only when no selected section has this id, so a person is never
                    // added twice.
                    boolean isExistedSection = true;
                    for (StaffSection section : mMySectionList) {
                        if (section.getStaff().getId() == item.getStaff().getId()) {
                            isExistedSection = false;
                        }
                    }

                    if (isExistedSection) {
                        mMySectionList.add(item);
                    }

                } else {
                    // Unticking also removes the person from selectedPersonBeans, so the next
                    // level does not restore them from "contacts".
                    unselectPerson(item);
                    // Removing inside this loop works because the copy-on-write list iterates over
                    // a snapshot.
                    for (StaffSection section : mMySectionList) {
                        if (section.getStaff().getId() == item.getStaff().getId()) {
                            mMySectionList.remove(section);
                        }
                    }
                }
                //---刷新列表---
                mPopupRecyclerViewAdapter.notifyDataSetChanged();
                LogUtil.e("选择人员的个数=========recycler=======", "" + mMySectionList.size());
                for (int i = 0; i < mMySectionList.size(); i++) {
                    LogUtil.e("选择的岗位" + i, mMySectionList.get(i).toString());
                }
                //----刷新列表---
                updateBottomCount();
                // The popup height is recomputed because the number of its rows changed.
                setPopupWinMaxHeight();
            } else {
                // 点击的是部门
                gotoNextDepartment(position);
            }
            // Refreshes the tapped row's check mark; for a department this runs after the next
            // screen has been started.
            mSelectAdapter.notifyItemChanged(position);
        }
    }


    /**
     * Builds the extras for the child level and replaces this screen with it. The child code is
     * pushed unless it is already in the stack, and the breadcrumb gets the current text plus the
     * separator and the department name. Example: at "Line", tapping "Sales" pushes "Line ＞
     * Sales".
     */
    private void gotoNextDepartment(int position) {
        try {
            Bundle bundle = new Bundle();
            bundle.putString("service_line_code", mServiceLineCode);
            bundle.putString("service_line_name", mServiceLineName);

            if (!mDepartmentCodeList.contains(staffSectionList.get(position).staffsBean.getCloudId())) {
                mDepartmentCodeList.push(staffSectionList.get(position).staffsBean.getCloudId());
            }

            LogUtil.e("数组长度", "" + mDepartmentCodeList.size());
            for (int i = 0; i < mDepartmentCodeList.size(); i++) {
                LogUtil.e("数组" + i, mDepartmentCodeList.get(i));
            }
            bundle.putBoolean("is_add_person", isEdit);
            bundle.putString("department_code", staffSectionList.get(position).staffsBean.getCloudId());
            bundle.putSerializable("department_code_list", mDepartmentCodeList);
            bundle.putSerializable("person_selected_list", mMySectionList);
            bundle.putSerializable("contacts", selectedPersonBeans);
            // ---导航页面栈---
            mDepartmentNameNavigationList.push(mShowNavigationStr + mSeparatorStr + staffSectionList.get(position).staffsBean.getFullname());
            bundle.putSerializable("department_name_navigation_list", mDepartmentNameNavigationList);
            // ---导航页面栈---

            readyGoThenKillNext(SelectActivity.class, bundle);
        } catch (Exception e) {
            e.toString();
        }

    }

    /**
     * Starts the target and finishes this screen, then sets the enter and exit animations, which
     * apply to the transition just started.
     */
    protected void readyGoThenKillNext(Class<?> clazz, Bundle bundle) {
        Intent intent = new Intent(this, clazz);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
        finish();
        overridePendingTransition(R.anim.anim_enter, R.anim.anim_exit);
    }

    /**
     * The empty view shows when there are no rows; the logo is hidden so only the tip text
     * appears.
     */
    private void setEmptyView(AdapterSelect adapter) {
        View view = getLayoutInflater().inflate(R.layout.include_common_empty_view, null);
        view.setVisibility(View.VISIBLE);
        view.findViewById(R.id.img_logo).setVisibility(View.GONE);
        TextView tvTips = view.findViewById(R.id.tv_tips);
        tvTips.setText("暂无数据");
        adapter.setEmptyView(view);
    }

    private void initSearchBar() {
        EditText searchInput = findViewById(R.id.common_search_input);
        searchInput.setHint("输入姓名/手机号搜索");
        // Not focusable, so a tap opens the search screen instead of the keyboard; its result
        // comes back under request code 1000.
        searchInput.setFocusable(false);
        searchInput.setOnClickListener(v -> {
            Intent intent = new Intent(this, SearchContactActivity.class);
            Bundle bundle = new Bundle();
            bundle.putBoolean("is_add_person", isEdit);
            bundle.putString("service_line_code", mServiceLineCode);
            bundle.putSerializable("contacts", selectedPersonBeans);
            bundle.putSerializable("person_selected_list", mMySectionList);
            intent.putExtras(bundle);
            startActivityForResult(intent, 1000);
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful reply from the search screen is handled. Each list is replaced only if
        // its key is present, and then the check marks are re-synced from the new selection.
        if (resultCode == Activity.RESULT_OK && requestCode == 1000) {
            Bundle bundle = data.getExtras();
            if (bundle == null) {
                return;
            }

            if (bundle.getSerializable("person_selected_list") != null) {
                mMySectionList.clear();
                mMySectionList.addAll((ArrayList<StaffSection>) bundle.getSerializable("person_selected_list"));
            }

            if (bundle.getSerializable("contacts") != null) {
                selectedPersonBeans.clear();
                selectedPersonBeans.addAll((ArrayList<ContactStaffBean>) bundle.getSerializable("contacts"));
            }
            mPopupRecyclerViewAdapter.notifyDataSetChanged();

            updateBottomCount();
            // dealShowData resets and re-marks every row from mMySectionList, so people ticked or
            // removed during the search show correctly here.
            dealShowData();
            mSelectAdapter.notifyDataSetChanged();

        }
    }

    private void initContentView() {
        setMultibleText();
        initPopupWin();
        updateBottomCount();

        // Confirm needs at least one pick. An open popup is closed first, the people are unwrapped
        // from their sections in selection order and sent to SelectHomeActivity, and this level
        // finishes.
        mBottomBtn.setOnClickListener(v -> {
            if (mMySectionList.size() > 0) {
                if (mBottomRecyclerViewAllRl.getVisibility() == View.VISIBLE) {
                    showBottomRecyclerView();
                }
                ArrayList<ContactStaffBean> results = new ArrayList<>();
                for (StaffSection item : mMySectionList) {
                    results.add(item.getStaff());
                }
                Intent intent = new Intent(this, SelectHomeActivity.class);
                intent.putExtra("selected_person", results);
                startActivity(intent);
                finish();
            } else {
                ToastUtil.toast("请选择联系人");
            }
        });
    }

    /**
     * A tap on the popup's outer layer toggles it, which closes it since it is open. The count
     * label also toggles it, but only when something is selected.
     */
    private void initPopupWin() {
        initAdapter(mBottomRecyclerView);
        setPopupWinMaxHeight();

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
                ToastUtil.toast("请选择人员");
            }
        });
    }

    /**
     * The popup wraps its content unless the row count times 72 exceeds a fifth of the screen
     * height; in that case it gets a fixed height of screenHeight / 3 * 1.5. Example: a 1920
     * screen gives a limit of 384, so 5 rows give 360 and wrap, while 6 rows give 432 and a height
     * of 640 * 1.5 = 960.
     */
    private void setPopupWinMaxHeight() {
        int tempWindowHeight = mPopupRecyclerViewAdapter.getData().size() * 72;
        int screenHeight = DisplayUtil.getScreenHeight();
        // 数据总高度超过屏幕的 1/5 时，弹窗高度固定为约屏幕高度的一半，否则自适应
        int maxHeight = screenHeight / 5;
        LogUtil.e("打印高度", "总数据高度：" + tempWindowHeight + ",屏幕/5：" + maxHeight);
        ViewGroup.LayoutParams params = mBottomRecyclerViewOuterLl.getLayoutParams();
        if (tempWindowHeight > maxHeight) {
            params.height = (int) (screenHeight / 3 * 1.5);
        } else {
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        mBottomRecyclerViewOuterLl.setLayoutParams(params);
    }

    /**
     * Toggles the popup with a slide. When it was visible it moves down by its own height and is
     * hidden; otherwise it is shown and moves up from that offset. Both offsets are read before
     * the visibility is flipped, so the order of these lines decides the direction.
     */
    private void showBottomRecyclerView() {
        final boolean[] isAnimationDoing = {false};
        TranslateAnimation recyclerAnim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, mBottomRecyclerViewAllRl.getVisibility() == View.VISIBLE ? 0 : 1,
                Animation.RELATIVE_TO_SELF, mBottomRecyclerViewAllRl.getVisibility() == View.VISIBLE ? 1 : 0);
        recyclerAnim.setDuration(10);
        recyclerAnim.setAnimationListener(new Animation.AnimationListener() {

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
        mBottomRecyclerViewAllRl.setVisibility(mBottomRecyclerViewAllRl.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
        mBottomRecyclerViewAllRl.startAnimation(recyclerAnim);
    }


    /**
     * Each popup row shows the person's name and mobile, with fixed placeholder text when either
     * is empty, plus a close icon that removes that person and resizes the popup.
     */
    private void initAdapter(RecyclerView recyclerView) {
        mPopupRecyclerViewAdapter = new QuickAdapter<StaffSection>(R.layout.adapter_item_register_selected_position) {

            @Override
            protected void convert(BaseViewHolder helper, StaffSection item) {
                helper.setText(R.id.position_tv, TextUtils.isEmpty(item.getStaff().getFullname()) ? "null name" : item.getStaff().getFullname());
                helper.setText(R.id.department_tv, TextUtils.isEmpty(item.getStaff().getMobile()) ? "null project" : item.getStaff().getMobile());
                helper.getView(R.id.close_img).setOnClickListener(v -> {
                    popupListItemAction(helper);
                    setPopupWinMaxHeight();
                });
            }
        };
        mPopupRecyclerViewAdapter.setNewData(mMySectionList);
        recyclerView.addItemDecoration(ItemDecorationUtil.getItemDecorationLeftMargin(this, 20));
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(mPopupRecyclerViewAdapter);
    }

    /**
     * Drops the person from the contacts this screen was opened with, so a later screen does not
     * tick them again.
     */
    private void unselectPerson(StaffSection item) {
        // Walks backward so removing an index does not skip the next element, and removes every
        // entry with that id.
        for (int i = selectedPersonBeans.size() - 1; i >= 0; i--) {
            if (selectedPersonBeans.get(i).getId() == item.getStaff().getId()) {
                selectedPersonBeans.remove(i);
            }
        }
    }

    /**
     * Removes the tapped popup person from both selection lists and flips the matching main row if
     * it is on this level. It then updates the count and closes the popup once it is empty.
     */
    private void popupListItemAction(BaseViewHolder helper) {
        StaffSection item = mPopupRecyclerViewAdapter.getData().get(helper.getAdapterPosition());
        mMySectionList.remove(item);
        unselectPerson(item);
        mPopupRecyclerViewAdapter.notifyDataSetChanged();
        // ---选择列表更新---
        if (mSelectAdapter.getData().contains(item)) {
            int index = mSelectAdapter.getData().indexOf(item);
            if (!staffSectionList.get(index).staffsBean.isDepartment()) {
                staffSectionList.get(index).setChecked(!staffSectionList.get(index).isChecked());
                mSelectAdapter.notifyItemChanged(index);
            }
        }
        // ---选择列表更新---
        updateBottomCount();

        // showBottomRecyclerView toggles, and the popup is open while its close icons can be
        // tapped, so this call hides it.
        if (mPopupRecyclerViewAdapter.getData().size() == 0) {
            showBottomRecyclerView();
        }
    }

    /**
     * The up arrow hints that the popup can be opened, so it is hidden when nothing is selected.
     */
    private void updateBottomCount() {
        int personCount = mMySectionList.size();
        mSelectedCountTv.setText("已选联系人：" + personCount);
        if (personCount < 1) {
            mUpArrowImg.setVisibility(View.GONE);
        } else {
            mUpArrowImg.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows the breadcrumb; LinkMovementMethod is needed so the click spans added by
     * makeSeparatorText receive taps.
     */
    private void setMultibleText() {
        mNavigationHeaderLl.setVisibility(View.VISIBLE);
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        String showText = mShowNavigationStr;
        spannableStringBuilder.append(showText);
        makeSeparatorText(showText, spannableStringBuilder);

        mNavigationHeaderTv.setMovementMethod(LinkMovementMethod.getInstance());
        mNavigationHeaderTv.setText(spannableStringBuilder);

    }

    /**
     * Finds each start of mSeparatorStr in showText, turns them into inclusive start and end
     * positions for each segment, and gives every segment but the last a click span that returns
     * to its level. The last one is the current level; it takes the search_view_hint_color colour
     * and the others take p5. Example: "A ＞ B" has the separator at 1, giving pairs (0,0) and
     * (4,4), so "A" becomes clickable and "B" is coloured. With no separator the list holds -1 and
     * the single pair is (0, length - 1).
     */
    private void makeSeparatorText(String showText, SpannableStringBuilder spannableStringBuilder) {

        List<Integer> intList = new ArrayList<>();
        int startIndex = -1;
        LogUtil.e(mSeparatorStr + "在字符串," + showText + "中出现的位置分别为：");
        while (true) {
            // The loop stops once the search start passes the last occurrence; indexOf treats the
            // starting -1 as 0.
            if (startIndex > showText.lastIndexOf(mSeparatorStr)) {
                break;
            }
            int position = showText.indexOf(mSeparatorStr, startIndex);
            startIndex = position;
            LogUtil.e("位置" + startIndex);
            intList.add(startIndex);
            // Moving one past the match lets the next indexOf find the following occurrence.
            startIndex = startIndex + 1;

        }
        List<PositionPair> positionPairArrayList = new ArrayList<>();
        for (int pair = 0; pair < intList.size() + 1; pair++) {
            int startP = 0;
            int endP = 0;
            if (pair > 0) {
                // A segment after a separator starts right after it; a negative entry, which means
                // there is no separator, makes the single segment start at 0.
                startP = intList.get(pair - 1) < 0 ? 0 : intList.get(pair - 1) + mSeparatorStr.length();
                if (pair < intList.size()) {
                    endP = intList.get(pair) - 1;
                } else {
                    endP = showText.length() - 1;
                }

            } else {
                // The first segment ends just before the first separator; a negative end means
                // there is no text before it, so no pair is added.
                endP = intList.get(pair) - 1;
                if (endP < 0) {
                    continue;
                }
            }

            positionPairArrayList.add(new PositionPair(startP, endP));

        }
        LogUtil.e("位置对", positionPairArrayList.toString());
        // split yields one string per segment in the same order as the pairs, so index i matches
        // pair i and breadcrumb level i.
        String[] strings = showText.split(mSeparatorStr);
        for (int i = 0; i < strings.length; i++) {

            int finalI = i;
            NoLineClickSpan noLineClickSpan = new NoLineClickSpan(strings[i]) {
                @Override
                public void onClick(View widget) {
                    returnPages(finalI);
                }
            };
            int startEnd = positionPairArrayList.get(i).endPosition;
            // A segment ending at the last character is the current level and gets no click span.
            if ((startEnd + 1) != showText.length()) {
                spannableStringBuilder.setSpan(noLineClickSpan, positionPairArrayList.get(i).startPosition, positionPairArrayList.get(i).endPosition + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                );

            }

            if ((startEnd + 1) == showText.length()) {
                spannableStringBuilder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.search_view_hint_color)), positionPairArrayList.get(i).startPosition, positionPairArrayList.get(i).endPosition + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                );
            } else {
                spannableStringBuilder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.p5)), positionPairArrayList.get(i).startPosition, positionPairArrayList.get(i).endPosition + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                );
            }

        }

    }

    /**
     * Clicking segment i goes back to level i: the levels above it are popped from both stacks,
     * and a screen for the new top code replaces this one. Example: with codes 0, A, B, segment 0
     * pops two entries and reopens the root, while the last segment gives 0 and nothing happens.
     */
    private void returnPages(int finalI) {

        int number = mDepartmentCodeList.size() - 1 - finalI;
        if (number > 0) {
            for (int i = 0; i < number; i++) {
                mDepartmentCodeList.pop();
                mDepartmentNameNavigationList.pop();
            }
            Bundle bundle = new Bundle();
            bundle.putString("service_line_code", mServiceLineCode);
            bundle.putBoolean("is_add_person", isEdit);
            bundle.putString("service_line_name", mServiceLineName);
            bundle.putString("department_code", mDepartmentCodeList.peek());
            bundle.putSerializable("department_code_list", mDepartmentCodeList);
            bundle.putSerializable("department_name_navigation_list", mDepartmentNameNavigationList);
            bundle.putSerializable("person_selected_list", mMySectionList);
            bundle.putSerializable("contacts", selectedPersonBeans);
            readyGoThenKill(SelectActivity.class, bundle);
        }
    }

    /**
     * Fetches the current department's child departments and staff. On success both lists are
     * rebuilt from the reply, and on either result the spinner stops and load-more is ended.
     */
    private void getData() {
        mRefreshLayout.setRefreshing(true);
        GalaxyApiService apiService = HttpManager.get().getApi(GalaxyApiService.class);
        mRxManager.addSubscription(apiService.getNextContacts(
                TextUtils.isEmpty(mCurrentDepartmentCode) ? "0" : mCurrentDepartmentCode,
                mServiceLineCode),
                new RxSubscriber<HttpResultNew<StaffMoreBean>>(this) {
                    @Override
                    protected void onSuccess(@NonNull HttpResultNew<StaffMoreBean> resultHttpResult) {
                        mRefreshLayout.setRefreshing(false);
                        mSelectAdapter.getLoadMoreModule().loadMoreEnd();
                        // Clearing first means a refresh replaces the rows instead of appending to
                        // them.
                        shownStaffs.clear();
                        shownStaffsCopy.clear();
                        dealData(resultHttpResult.getData());
                        shownStaffsCopy.addAll(shownStaffs);
                        showConvertPersonHttpData(shownStaffsCopy);
                    }

                    @Override
                    protected void onFail(Throwable e) {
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
     * 将接口返回的部门和人员转换为展示列表数据
     *
     * @param data
     */
    private void dealData(StaffMoreBean data) {
        // A null reply leaves shownStaffs empty, and the rows are then rebuilt as an empty list.
        if (data == null) {
            return;
        }
        // Departments are added before people and get a cloud id but no id. Their pinyin is
        // prefixed with "部门", whose first character is outside A–Z, so each department counts
        // under "#" when letters are collected.
        if (data.getChilds() != null && data.getChilds().size() > 0) {
            for (int i = 0; i < data.getChilds().size(); i++) {
                ContactStaffBean staffsBean = new ContactStaffBean();
                staffsBean.setCloudId(data.getChilds().get(i).getCode());
                staffsBean.setFullname(data.getChilds().get(i).getName());
                staffsBean.setPinyin("部门" + data.getChilds().get(i).getPingyin());
                staffsBean.setDepartment(true);
                shownStaffs.add(staffsBean);
            }
        }
        if (data.getStaffs() != null && data.getStaffs().size() > 0) {
            for (int i = 0; i < data.getStaffs().size(); i++) {
                ContactStaffBean staffsBean = new ContactStaffBean();
                staffsBean.setId(data.getStaffs().get(i).getId());
                staffsBean.setPinyin(data.getStaffs().get(i).getPinyin());
                staffsBean.setCloudId(data.getStaffs().get(i).getCloudId());
                staffsBean.setFullname(data.getStaffs().get(i).getFullname());
                staffsBean.setAvatarUrl(data.getStaffs().get(i).getAvatarUrl());
                staffsBean.setMobile(data.getStaffs().get(i).getMobile());
                // People are tagged with the department being viewed.
                staffsBean.setDeptCode(mCurrentDepartmentCode);
                shownStaffs.add(staffsBean);
            }
        }
    }

    /**
     * @param staffsBeans 信息
     */
    public void showConvertPersonHttpData(List<ContactStaffBean> staffsBeans) {
        staffSectionList.clear();
        String[] array = this.getResources().getStringArray(R.array.waveSideBarLetters);
        List<String> letterList = Arrays.asList(array);
        List<String> showLetterList = new ArrayList<>(letterList);

        // 去除字母重复部分，因为存在汉字首字母一致的，默认分割出的字母是不包含重复的
        Set<String> letterSet = new HashSet<>();
        List<StaffSection> staffSections = new ArrayList<>();

        for (int i = 0; i < staffsBeans.size(); i++) {
            ContactStaffBean staffsBean = staffsBeans.get(i);
            // Contacts with an empty pinyin add no letter but still get a row.
            if (!TextUtils.isEmpty(staffsBean.getPinyin())) {
                String temp = staffsBean.getPinyin().substring(0, 1).toUpperCase();
                if (temp.charAt(0) >= 'A' && temp.charAt(0) <= 'Z') {
                    letterSet.add(temp);
                } else {
                    letterSet.add("#");
                }
            }
            staffSections.add(new StaffSection(staffsBean));
        }
        // 取showLetterList和letterSet的交集，取完交集后的letterSet有的，赋值到showLetterList中。从而打到字母有的才展示，去除多余字母展示
        showLetterList.retainAll(letterSet);
        for (String letter : showLetterList) {
            staffSectionList.add(new StaffSection(true, letter));
        }

        staffSectionList.addAll(staffSections);

        Collections.sort(staffSectionList, new ComparatorLetter());

        dealShowData();

        mSelectAdapter.notifyDataSetChanged();
        LogUtil.d("SelectActivity size", staffSectionList.size() + "");

    }

    /**
     * Clears every check, then ticks each non-department person whose id is in mMySectionList;
     * headers have no staff and stay unticked.
     */
    private void dealShowData() {
        for (StaffSection item : staffSectionList) {
            item.setChecked(false);
            if (item.getStaff() != null) {
                if (!item.getStaff().isDepartment()) {

                    for (StaffSection section : mMySectionList) {
                        if (section.getStaff().getId() == item.getStaff().getId()) {
                            item.setChecked(true);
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

    private void initRightBtn() {
        mToolbar.setBackgroundColor(getResources().getColor(com.aldemex.baseui.R.color.white));
    }

    /**
     * Closes the most recent instance if it still exists; the weak reference may already have been
     * cleared.
     */
    public static void finishActivity() {
        if (sActivityRef != null && sActivityRef.get() != null) {
            SelectActivity activity = sActivityRef.get();
            activity.finish();
        }
    }

    @Override
    protected int getChildContentViewLayoutID() {
        sActivityRef = new WeakReference<>(this);
        return R.layout.activity_select_contacts;
    }

    @Override
    public CharSequence getTopTitle() {
        return "选择联系人";
    }
}
