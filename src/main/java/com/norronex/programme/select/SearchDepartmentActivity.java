/*
 * Lets the user search departments by name within one service line and pick one to continue the
 * department selection. A search starts from the keyboard search action or a pull-to-refresh, and
 * getData fetches one page from the API, then either replaces or extends the adapter's list.
 * Scrolling to the end requests the next page of the same query. The paging state is held in
 * mCurrentPage and mLoadedQuery, and both change only after a successful response. Tapping a
 * result builds three-level code and name stacks and passes them, with the service line and the
 * received roles, to SelectDepartmentActivity.
 */
package com.norronex.programme.select;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.norronex.activity.BaseCommonActivityLB;
import com.norronex.activity.newRegister.selectPosition.AdapterSearchDepartment;
import com.norronex.activity.newRegister.selectPosition.MySection;
import com.norronex.activity.newRegister.selectPosition.RegisterSelectPositionAct;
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

public class SearchDepartmentActivity extends BaseCommonActivityLB {

    private static final String TAG = "RegisterSearchDepartmentAct";

    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout mRefreshLayout;
    /**
     * Not bound by annotation; initSearchView assigns it from the search bar views, so it is null
     * until viewsInit has run.
     */
    EditText mEditText;
    AdapterSearchDepartment mAdapter;
    /**
     * Last page that loaded successfully; load-more asks for this value plus one.
     */
    int mCurrentPage = 1;
    /**
     * Page size sent with every request and used for every page, including load-more pages.
     */
    int mPageSize = 20;
    /**
     * Query whose page 1 is shown. Load-more pages continue this query.
     */
    String mLoadedQuery = "";
    String mServiceLineCode = "";
    String mServiceLineName = "";
    CopyOnWriteArrayList<MySection> mMySectionList = new CopyOnWriteArrayList<MySection>();
    /**
     * Roles received in the "roles" extra; they are forwarded unchanged under the same key when a
     * result is tapped.
     */
    List<String> mPassedJobList = new ArrayList<String>();
    /**
     * 各个级别组织架构的分隔符
     */
    String mSeparatorStr = " ＞ ";

    @Override
    protected void getBundleExtras(Bundle extras) {
        super.getBundleExtras(extras);
        mServiceLineCode = extras.getString("service_line_code");
        mServiceLineName = extras.getString("service_line_name");
        LogUtil.e("接受数据service_line_code", mServiceLineCode);
        dealSelectedData(extras);
    }

    /**
     * Both extras are read as Serializable and cast without a type check: a value that is not an
     * ArrayList or Collection throws ClassCastException here, while an absent key is just skipped.
     */
    private void dealSelectedData(Bundle extras) {
        if (extras.getSerializable("roles_selected_list") != null) {
            ArrayList<MySection> selectedList = (ArrayList<MySection>) extras.getSerializable("roles_selected_list");
            mMySectionList.addAll(selectedList);
        }

        if (extras.getSerializable("roles") != null) {
            Collection<String> roleBeans = (Collection<String>) extras.getSerializable("roles");
            mPassedJobList.addAll(roleBeans);
        }
    }

    @Override
    protected void initViewsAndEvents(Bundle bundle) {
        viewsInit();
    }

    private void viewsInit() {
        initSearchView();
        initRefreshLayout();
        initContentView();
    }


    private void initRefreshLayout() {
        mRefreshLayout.setEnabled(true);
        mRefreshLayout.setColorSchemeResources(R.color.common_green);
        // Refresh reloads page 1 with the current box text, not with mLoadedQuery, and unlike the
        // search action it does not reject an empty box, so an empty query can be sent.
        mRefreshLayout.setOnRefreshListener(() -> {
            getData(mEditText.getText().toString().trim(), 1, 2);
        });
    }

    /**
     * 获取数据
     *
     * @param input
     * @param currentPage
     */
    private void getData(String input, int currentPage, int LoadingType) {
        // The spinner also shows for load-more requests; both callbacks below clear it.
        mRefreshLayout.setRefreshing(true);
        GalaxyApiService galaxyApiService = HttpManager.get().getApi(GalaxyApiService.class);
        mRxManager.addSubscription(galaxyApiService.getDepartmentByName(currentPage, mPageSize, input, mServiceLineCode), new RxSubscriber<HttpResultNew<DepartmentSearchBean>>(SearchDepartmentActivity.this) {
            @Override
            protected void onSuccess(HttpResultNew<DepartmentSearchBean> resultHttpResult) {
                // Page and query are committed only on success, so a failed request leaves
                // mCurrentPage at the last page that loaded.
                mCurrentPage = currentPage;
                mRefreshLayout.setRefreshing(false);
                if (currentPage == 1) {
                    // Page 1 replaces the list and records its query, so later pages continue this
                    // search even if the box text has changed since.
                    mLoadedQuery = input;
                    mAdapter.setNewData(resultHttpResult.getData().getRecords());
                } else {
                    mAdapter.addData(resultHttpResult.getData().getRecords());
                }

                // Load-more state is left unchanged when the records list is null. Otherwise the
                // server total is compared with the items now held: with a total of 45 and a page
                // size of 20, pages 1 and 2 leave 20 and 40 items and keep load-more on, and page
                // 3 reaches 45 and ends it.
                if (resultHttpResult.getData().getRecords() != null) {
                    if (resultHttpResult.getData().getTotal() > mAdapter.getData().size()) {
                        mAdapter.loadMoreComplete();
                    } else {
                        mAdapter.loadMoreEnd();
                    }
                }
            }

            @Override
            protected void onFail(Throwable e) {
                mRefreshLayout.setRefreshing(false);
                // A failed request also marks load-more as ended.
                mAdapter.loadMoreEnd();
            }

            @Override
            public int getLoadType() {
                return 2;
            }
        });
    }


    private void initContentView() {
        mAdapter = new AdapterSearchDepartment(this);
        mAdapter.setOnItemClickListener((baseQuickAdapter, view, position) -> {
            // Ignores clicks that arrive while the list is empty.
            if (baseQuickAdapter.getData().size() > 0) {
                try {
                    // Closes the position-selection screen through its static method before the
                    // next screen is started.
                    RegisterSelectPositionAct.finishActivity();
                    Bundle bundle = new Bundle();
                    DepartmentSearchBean.RecordsBean clickBean = (DepartmentSearchBean.RecordsBean) baseQuickAdapter.getData().get(position);
                    bundle.putString("service_line_code", mServiceLineCode);
                    bundle.putString("service_line_name", mServiceLineName);
                    String departmentCodeStr = clickBean.getCode();
                    bundle.putString("department_code", departmentCodeStr);
                    bundle.putSerializable("roles", (Serializable) mPassedJobList);

                    // The code stack holds three levels, the root "0", the clicked department's
                    // parent code and its own code, with the clicked code on top.
                    Stack<String> departmentCodeStackList = new Stack<>();
                    departmentCodeStackList.push("0");
                    departmentCodeStackList.push(clickBean.getParentCode());
                    departmentCodeStackList.push(departmentCodeStr);
                    bundle.putSerializable("department_code_list", departmentCodeStackList);
                    // The names mirror the code stack level by level, and the unknown middle level
                    // is shown as "...". For service line "Ops" and department "Desk", the top
                    // entry is "Ops ＞ ... ＞ Desk".
                    Stack<String> departmentNameStackList = new Stack<>();
                    departmentNameStackList.push(mServiceLineName);
                    departmentNameStackList.push(mServiceLineName + mSeparatorStr + "...");
                    departmentNameStackList.push(mServiceLineName + mSeparatorStr + "..." + mSeparatorStr + clickBean.getName());
                    bundle.putSerializable("department_name_navigation_list", departmentNameStackList);
                    LogUtil.e("传递数据 SERVICE_LINE_CODE", mServiceLineCode);
                    LogUtil.e("传递数据 SERVICE_LINE_NAME", mServiceLineName);
                    LogUtil.e("传递数据 DEPARTMENT_CODE", departmentCodeStr);
                    LogUtil.e("传递数据 DEPARTMENT_CODE_LIST", departmentCodeStackList.toString());
                    LogUtil.e("传递数据 DEPARTMENT_NAME_NAVIGATION_LIST", departmentNameStackList.toString());
                    readyGoThenKill(SelectDepartmentActivity.class, bundle);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
        mAdapter.setEnableLoadMore(true);
        // Fetches the page after the last one loaded, using the query that loaded the shown
        // results.
        mAdapter.setOnLoadMoreListener(() -> getData(mLoadedQuery, mCurrentPage + 1, 2), mRecyclerView);
        setEmptyView(mAdapter);
        mRecyclerView.setAdapter(mAdapter);
    }

    private void setEmptyView(AdapterSearchDepartment adapter) {
        View emptyView;

        // Inflated without a parent. The image is hidden, so only the title text shows when the
        // adapter has no items.
        emptyView = getLayoutInflater().inflate(R.layout.include_common_empty_view, null);
        emptyView.setVisibility(View.VISIBLE);
        emptyView.findViewById(R.id.common_empty_image).setVisibility(View.GONE);
        ((TextView) emptyView.findViewById(R.id.common_empty_title)).setText("暂无数据");

        adapter.setEmptyView(emptyView);
    }


    private void initSearchView() {
        mEditText = findViewById(R.id.common_search_input);
        mEditText.setHint("输入部门名称搜索");
        mEditText.setFocusable(true);
        mEditText.setFocusableInTouchMode(true);
        mEditText.requestFocus();
        // Caps the query at 30 characters.
        InputFilter[] filters = {new InputFilter.LengthFilter(30)};
        mEditText.setFilters(filters);

        ImageView deleteImg = findViewById(R.id.common_search_delete);
        // Clearing the box also triggers afterTextChanged below, which hides this icon again.
        deleteImg.setOnClickListener(view -> mEditText.setText(""));

        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Shows the clear icon only while the box has text, and updates it on every edit.
                deleteImg.setVisibility(TextUtils.isEmpty(editable.toString()) ? View.GONE : View.VISIBLE);
            }
        });
        // Only the keyboard's search action is handled and consumed by returning true; other
        // actions return false and keep their default behaviour.
        mEditText.setOnEditorActionListener((editText, i, keyEvent) -> {
            if (i == EditorInfo.IME_ACTION_SEARCH) {
                String content = editText.getText().toString().trim();
                LogUtil.e("RegisterDepartmentSearchAct", "输入字符 = " + content);
                // A query that is empty or only whitespace shows a toast and sends no request.
                if (TextUtils.isEmpty(content)) {
                    ToastUtil.toast("请输入搜索内容");
                    return true;
                }
                getData(content, 1, 2);
                return true;
            }
            return false;
        });

        TextView cancelTv = findViewById(R.id.common_search_cancel);
        cancelTv.setVisibility(View.VISIBLE);
        // Cancel works in two steps: while the box has text it only clears it, and once the box is
        // empty it hides the keyboard and closes the screen.
        cancelTv.setOnClickListener(view -> {
            if (!TextUtils.isEmpty(mEditText.getText().toString().trim())) {
                mEditText.setText("");
                return;
            }
            closeInputMethod();
            finish();
        });
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_search_department;
    }
}
