/*
 * Lets the user search departments by name within one service line, page through the server's
 * results, and tap one to hand it to SelectContactsAct. The service line and earlier selections
 * arrive through getBundleExtras before the views are set up. A search-key press or a
 * pull-to-refresh calls getData for page 1, and scrolling to the end asks for the next page of the
 * query last shown. getData shares mCurrentPage and mLoadedQuery with the load-more listener, and
 * only a successful response changes them. The item click builds the parallel code and name stacks
 * that the next screen navigates with.
 */
package com.norronex.activity.contacts;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.norronex.activity.BaseCommonActivityLB;
import com.norronex.retrofit.core.GalaxyApiService;
import com.norronex.retrofit.result.newregister.DepartmentSearchBean;
import com.norronex.util.LogUtil;
import com.norronex.util.ToastUtil;
import com.aldemex.libvanke.model.HttpResultNew;
import com.aldemex.libvanke.net.netimpl.HttpManager;
import com.aldemex.libvanke.net.netimpl.RxSubscriber;
import com.aldemex.wyguide.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Stack;
import java.util.concurrent.CopyOnWriteArrayList;

public class RegisterSearchDepartmentAct extends BaseCommonActivityLB {

    private static final String TAG = "RegisterSearchDepartmentAct";

    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout mRefreshLayout;

    AdapterSearchDepartment mAdapter; // 搜索界面的Adapter
    /**
     * Found by id in initSearchView rather than bound; the refresh listener reads its text at the
     * moment a refresh fires.
     */
    EditText mEditText;

    /**
     * Last page that loaded successfully; the load-more listener asks for this plus one.
     */
    int mCurrentPage = 1;
    /**
     * Rows per request: with 20 and a total of 45, the list grows to 20, 40, then 45 rows, and
     * only the third page calls loadMoreEnd.
     */
    int mPageSize = 20;
    /**
     * Query whose page 1 is shown. Load-more pages continue this query.
     */
    String mLoadedQuery = "";

    /**
     * Set from extras; Bundle.getString returns null for a missing key, which would replace this
     * empty default and reach both the request and the navigation labels as null.
     */
    String mServiceLineCode = "";
    String mServiceLineName = "";
    /**
     * Entries already selected on the previous screen, filled from roles_selected_list.
     */
    CopyOnWriteArrayList<StaffSection> mMySectionList = new CopyOnWriteArrayList<>();
    /**
     * Role strings received under "roles" and passed on under the same key when a department is
     * clicked.
     */
    List<String> mPassedJobList = new ArrayList<>();
    /**
     * Full-width separator placed between levels in the navigation labels built on click.
     */
    String mSeparatorStr = " ＞ ";

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_register_department_search;
    }

    @Override
    protected void getBundleExtras(Bundle extras) {
        super.getBundleExtras(extras);

        // extras must be non-null here, since every lookup dereferences it.
        mServiceLineCode = extras.getString("service_line_code");
        mServiceLineName = extras.getString("service_line_name");
        LogUtil.e("接受数据service_line_code", mServiceLineCode);

        dealSelectedData(extras);
    }

    private void dealSelectedData(Bundle extras) {

        // 持有从上一个页面传过来的已选数据
        Serializable rolesListSerialize = extras.getSerializable("roles_selected_list");
        if (extras.getSerializable("roles_selected_list") != null) {
            // The cast assumes the extra is an ArrayList of StaffSection; any other type throws
            // ClassCastException here.
            mMySectionList.addAll((ArrayList<StaffSection>) rolesListSerialize);
        }

        Serializable roleStringListSerialize = extras.getSerializable("roles");
        if (roleStringListSerialize != null) {
            // The elements are copied into this activity's own list rather than keeping the passed
            // collection.
            mPassedJobList.addAll((Collection<? extends String>) roleStringListSerialize);
        }
    }

    @Override
    protected void initViewsAndEvents(Bundle savedInstanceState) {
        viewsInit();
    }

    /**
     * The adapter is created last, and getData's callbacks dereference mAdapter, so no request may
     * start before initContentView has run.
     */
    private void viewsInit() {
        //搜索界面的搜索View
        initSearchView();

        // 下拉刷新控件
        initRefreshLayout();

        // 内容列表
        initContentView();
    }

    /**
     * 下拉刷新控件
     */
    private void initRefreshLayout() {
        mRefreshLayout.setEnabled(true);
        mRefreshLayout.setColorSchemeResources(R.color.common_green);
        // Refresh reloads page 1 of whatever is typed now, without the empty check the search key
        // applies, so an empty box sends an empty name.
        mRefreshLayout.setOnRefreshListener(
                () -> getData(mEditText.getText().toString().trim(), 1, 2)
        );
    }

    /**
     * 搜索动作，获取数据
     *
     * @param s            搜索内容
     * @param currentPage  页码
     * @param LoadingType: 刷新类型
     */
    private void getData(String s, int currentPage, int LoadingType) {
        // The spinner turns on for every request, load-more included; each callback turns it off.
        mRefreshLayout.setRefreshing(true);
        GalaxyApiService api = HttpManager.get().getApi(GalaxyApiService.class);
        mRxManager.addSubscription(
                api.getDepartmentByName(currentPage, mPageSize, s, mServiceLineCode),
                new RxSubscriber<HttpResultNew<DepartmentSearchBean>>(this) {
                    @Override
                    protected void onSuccess(HttpResultNew<DepartmentSearchBean> resultHttpResult) {
                        // Page state moves only on success, so a failed load-more leaves
                        // mCurrentPage at the last page that arrived.
                        mCurrentPage = currentPage;
                        mRefreshLayout.setRefreshing(false);
                        if (currentPage == 1) {
                            // Records which query page 1 belongs to, so load-more keeps paging it
                            // even if the box was edited since: after "A" is shown, typing "B"
                            // without searching and then scrolling still fetches page 2 of "A".
                            mLoadedQuery = s;
                            // Page 1 replaces the list; any later page is appended.
                            mAdapter.setNewData(resultHttpResult.getData().getRecords());
                        } else {
                            mAdapter.addData(resultHttpResult.getData().getRecords());
                        }
                        // With no records list in the response, the load-more state is left as it
                        // was.
                        if (resultHttpResult.getData().getRecords() != null) {
                            int total = resultHttpResult.getData().getTotal();
                            int showCount = mAdapter.getData().size();
                            // More rows remain on the server while the total exceeds what the
                            // adapter already holds.
                            if (total > showCount) {
                                mAdapter.loadMoreComplete();
                            } else {
                                mAdapter.loadMoreEnd();
                            }
                        }
                    }

                    @Override
                    protected void onFail(Throwable e) {
                        mRefreshLayout.setRefreshing(false);
                        // A failure ends load-more for this list as well as stopping the spinner.
                        mAdapter.loadMoreEnd();
                    }

                    @Override
                    public int getLoadType() {
                        return 2;
                    }
                }
        );
    }

    private void initContentView() {
        mAdapter = new AdapterSearchDepartment(this);
        mAdapter.setOnItemClickListener((BaseQuickAdapter adapter, View view, int i) -> {
            // Ignores a click that arrives while the list is empty.
            if (adapter.getData().size() <= 0) {
                return;
            }
            try {
                // Closes the open SelectContactsAct before a new one is started for this
                // department.
                SelectContactsAct.finishActivity();
                Bundle bundle = new Bundle();

                // 页面跳转时，需要传递的数据
                DepartmentSearchBean.RecordsBean clickedBean = (DepartmentSearchBean.RecordsBean) adapter.getData().get(i);
                bundle.putString("service_line_code", mServiceLineCode);
                bundle.putString("service_line_name", mServiceLineName);
                String clickedBeanCode = clickedBean.getCode();
                bundle.putString("department_code", clickedBeanCode);
                bundle.putSerializable("roles", (Serializable) mPassedJobList);
                // Three codes are pushed: root "0", the clicked department's parent, then the
                // department itself, so the top of the stack is the current level.
                Stack<String> stack_department_code_select_record = new Stack<>();
                stack_department_code_select_record.push("0");
                stack_department_code_select_record.push(clickedBean.getParentCode());
                stack_department_code_select_record.push(clickedBeanCode);
                bundle.putSerializable("department_code_list", stack_department_code_select_record);
                // Labels are pushed in step with the code stack, so entry k names entry k, and the
                // parent level is shown as "..."; for a service line 物业 and department 客服部 the top
                // label is 物业 ＞ ... ＞ 客服部.
                Stack<String> stack_department_name_navigation = new Stack<>();
                stack_department_name_navigation.push(mServiceLineName);
                stack_department_name_navigation.push(mServiceLineName + mSeparatorStr + "...");
                stack_department_name_navigation.push(mServiceLineName + mSeparatorStr + "..." + mSeparatorStr + clickedBean.getName());
                bundle.putSerializable("department_name_navigation_list", stack_department_name_navigation);
                LogUtil.e("传递数据 SERVICE_LINE_CODE", mServiceLineCode);
                LogUtil.e("传递数据 SERVICE_LINE_NAME", mServiceLineName);
                LogUtil.e("传递数据 DEPARTMENT_CODE", clickedBeanCode);
                LogUtil.e("传递数据 DEPARTMENT_CODE_LIST", stack_department_code_select_record.toString());
                LogUtil.e("传递数据 DEPARTMENT_NAME_NAVIGATION_LIST", stack_department_name_navigation.toString());

                // 跳转
                readyGoThenKill(SelectContactsAct.class, bundle);

            } catch (Exception e) {
                // Any exception while building the bundle or navigating is printed and swallowed,
                // leaving this screen open; finishActivity may already have run by then.
                e.printStackTrace();
            }
        });

        mAdapter.setEnableLoadMore(true);
        // 加载下一页，成功后由 onSuccess 更新 mCurrentPage
        mAdapter.setOnLoadMoreListener(
                () -> getData(mLoadedQuery, mCurrentPage + 1, 2),
                mRecyclerView
        );
        // 没有数据时，显示空页面
        setEmptyView(mAdapter);
        mRecyclerView.setAdapter(mAdapter);
    }

    private void setEmptyView(AdapterSearchDepartment adapter) {
        // Inflated without a parent; the adapter shows it only while its data is empty, with the
        // image hidden so just the text appears.
        View emptyView = getLayoutInflater().inflate(R.layout.include_common_empty_view, null);
        emptyView.setVisibility(View.VISIBLE);
        emptyView.findViewById(R.id.empty_image).setVisibility(View.GONE);
        ((TextView) emptyView.findViewById(R.id.empty_text)).setText("暂无数据");
        adapter.setEmptyView(emptyView);
    }

    /**
     * 搜索栏
     */
    private void initSearchView() {
        mEditText = findViewById(R.id.common_search_input);
        mEditText.setHint("输入部门名称搜索");
        mEditText.setFocusable(true);
        mEditText.setFocusableInTouchMode(true);
        mEditText.requestFocus();

        InputFilter[] filters = {new InputFilter.LengthFilter(30)};//限制30个字
        mEditText.setFilters(filters);

        //清空
        ImageView mDeleteImg = findViewById(R.id.common_search_delete);
        // Clearing the text fires the watcher below, which then hides this icon.
        mDeleteImg.setOnClickListener(view -> mEditText.setText(""));

        //文字变化监听
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The clear icon is visible only while the box holds text.
                mDeleteImg.setVisibility(TextUtils.isEmpty(editable.toString())
                        ? View.GONE
                        : View.VISIBLE);
            }
        });

        //点击回车键
        mEditText.setOnEditorActionListener(
                (TextView textView, int b, KeyEvent keyEvent) -> {
                    if (b != EditorInfo.IME_ACTION_SEARCH) {
                        // Other editor actions return false so they keep their default handling.
                        return false;
                    }
                    String s = textView.getText().toString().trim();
                    LogUtil.e("RegisterDepartmentSearchAct", "输入字符 = " + s);
                    // An all-space entry trims to empty and shows a toast instead of searching.
                    if (TextUtils.isEmpty(s)) {
                        ToastUtil.toast("请输入搜索内容");
                    } else {
                        getData(s, 1, 2);
                    }
                    // The search action is consumed in both branches.
                    return true;
                }
        );

        //取消
        TextView mCancelTv = findViewById(R.id.common_search_cancel);
        mCancelTv.setVisibility(View.VISIBLE);
        mCancelTv.setOnClickListener(view -> {
            // With text present, the first tap only clears the box; a second tap closes the
            // keyboard and then the screen.
            if (!TextUtils.isEmpty(mEditText.getText().toString().trim())) {
                mEditText.setText("");
                return;
            }
            closeInputMethod();
            finish();
        });
    }
}
