/*
 * Searches departments by name within one service line and lets the user pick one to continue
 * selecting a position. A submitted search or a pull-to-refresh loads page 1 from
 * getDepartmentByName. Scrolling then appends further pages of the same query until the server
 * total is reached. Picking a row builds a three-level code path and a matching label path, then
 * hands them on to RegisterSelectPositionAct with the service line and the role strings. Setup
 * here starts no request, so the list shows its empty view until a search or refresh runs.
 */
package com.norronex.activity.newRegister.selectPosition;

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
import java.util.List;
import java.util.Stack;
import java.util.concurrent.CopyOnWriteArrayList;

public class RegisterSearchDepartmentAct extends BaseCommonActivityLB {
    private static final String TAG = "RegisterSearchDepartmentAct";
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.refreshLayout)
    SwipeRefreshLayout mRefreshLayout;
    AdapterSearchDepartment mAdapter;
    /**
     * Last page loaded successfully. Load-more asks for this page plus one, so after a failed
     * request the same page is asked for again on the next load-more.
     */
    int mCurrentPage = 1;
    int mPageSize = 20;
    /**
     * Query whose page 1 is shown. Load-more pages continue this query.
     */
    String mLoadedQuery = "";
    /**
     * Filters every search request and is passed forward unchanged with the service line name.
     */
    String mServiceLineCode = "";
    String mServiceLineName = "";
    CopyOnWriteArrayList<MySection> mMySectionList = new CopyOnWriteArrayList<>();
    /**
     * Role strings received under "roles" and handed on as they are to the next screen.
     */
    List<String> mPassedJobList = new ArrayList<>();
    EditText mEditText;
    /**
     * Joins the levels of the label path built on item click.
     */
    String mSeparatorStr = " ＞ ";

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_register_department_search;
    }

    @Override
    protected void getBundleExtras(Bundle extras) {
        super.getBundleExtras(extras);
        mServiceLineCode = extras.getString("service_line_code");
        mServiceLineName = extras.getString("service_line_name");
        LogUtil.e("接受数据service_line_code", mServiceLineCode);
        dealSelectedData(extras);
    }

    /**
     * Both extras are optional, and each list is appended to only when its extra is present.
     */
    private void dealSelectedData(Bundle extras) {
        if (extras.getSerializable("roles_selected_list") != null) {
            mMySectionList.addAll((ArrayList<MySection>) extras.getSerializable("roles_selected_list"));
        }
        if (extras.getSerializable("roles") != null) {
            mPassedJobList.addAll((List<String>) extras.getSerializable("roles"));
        }
    }

    @Override
    protected void initViewsAndEvents(Bundle savedInstanceState) {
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
        // Refresh reloads page 1 with the current trimmed text, empty text included, whereas the
        // search key rejects empty input.
        mRefreshLayout.setOnRefreshListener(() -> getData(mEditText.getText().toString().trim(), 1, 2));
    }


    /**
     * Requests one page of departments matching search. Page 1 replaces the list and records the
     * query; later pages are appended. The refresh spinner is shown for every request, load-more
     * requests included.
     */
    private void getData(String search, int page, int updateType) {
        mRefreshLayout.setRefreshing(true);
        GalaxyApiService galaxyApiService = HttpManager.get().getApi(GalaxyApiService.class);
        mRxManager.addSubscription(galaxyApiService.getDepartmentByName(page, mPageSize, search, mServiceLineCode), new RxSubscriber<HttpResultNew<DepartmentSearchBean>>(RegisterSearchDepartmentAct.this) {
            @Override
            public int getLoadType() {
                return 2;
            }

            @Override
            protected void onSuccess(HttpResultNew<DepartmentSearchBean> resultHttpResult) {
                // The page advances only on success, so the next load-more continues from the last
                // page actually shown.
                mCurrentPage = page;
                mRefreshLayout.setRefreshing(false);
                // Only page 1 updates mLoadedQuery, so editing the text without submitting it
                // doesn't change what load-more fetches.
                if (page == 1) {
                    mLoadedQuery = search;
                    mAdapter.setNewData(resultHttpResult.getData().getRecords());
                } else {
                    mAdapter.addData(resultHttpResult.getData().getRecords());
                }
                if (resultHttpResult.getData().getRecords() != null) {
                    // More pages remain while the server total exceeds the rows held. With a total
                    // of 45 and 20 rows per page, holding 20 or 40 rows keeps load-more on, and 45
                    // ends it. When records is null neither call runs, so the load-more state
                    // stays as it was.
                    if (resultHttpResult.getData().getTotal() > (mAdapter.getData().size())) {
                        mAdapter.loadMoreComplete();
                    } else {
                        mAdapter.loadMoreEnd();
                    }
                }
            }

            @Override
            protected void onFail(Throwable e) {
                mRefreshLayout.setRefreshing(false);
                // A failed request clears the spinner and ends load-more for the current list.
                mAdapter.loadMoreEnd();
            }
        });
    }


    private void initContentView() {
        mAdapter = new AdapterSearchDepartment(this);

        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            // Clicks on an empty list do nothing.
            if (adapter.getData().size() > 0) {
                try {
                    // RegisterSelectPositionAct.finishActivity is called before the bundle is
                    // built and the next screen is started.
                    RegisterSelectPositionAct.finishActivity();
                    Bundle bundle = new Bundle();
                    DepartmentSearchBean.RecordsBean recordsBean = (DepartmentSearchBean.RecordsBean) adapter.getData().get(position);
                    bundle.putString("service_line_code", mServiceLineCode);
                    bundle.putString("service_line_name", mServiceLineName);
                    String code = recordsBean.getCode();
                    bundle.putString("department_code", code);
                    bundle.putSerializable("roles", (Serializable) mPassedJobList);
                    /* 用来返回 code的路径*/
                    Stack<String> stack = new Stack<>();
                    stack.push("0");
                    stack.push(recordsBean.getParentCode());
                    stack.push(code);
                    bundle.putSerializable("department_code_list", stack);
                    //用来 返回 层级label
                    Stack<String> stackName = new Stack<>();
                    stackName.push(mServiceLineName);
                    stackName.push(mServiceLineName + mSeparatorStr + "...");
                    stackName.push(mServiceLineName + mSeparatorStr + "..." + mSeparatorStr + recordsBean.getName());
                    bundle.putSerializable("department_name_navigation_list", stackName);

                    LogUtil.e("传递数据 SERVICE_LINE_CODE", mServiceLineCode);
                    LogUtil.e("传递数据 SERVICE_LINE_NAME", mServiceLineName);
                    LogUtil.e("传递数据 DEPARTMENT_CODE", code);
                    LogUtil.e("传递数据 DEPARTMENT_CODE_LIST", stack.toString());
                    LogUtil.e("传递数据 DEPARTMENT_NAME_NAVIGATION_LIST", stackName.toString());
                    readyGoThenKill(RegisterSelectPositionAct.class, bundle);
                } catch (Exception e) {
                    // A failure while building the bundle is printed and no navigation follows,
                    // though finishActivity has already been called by then.
                    e.printStackTrace();
                }
            }
        });
        mAdapter.setEnableLoadMore(true);
        // The next page continues the query that loaded the shown pages.
        mAdapter.setOnLoadMoreListener(() -> getData(mLoadedQuery, mCurrentPage + 1, 2), mRecyclerView);
        setEmptyView(mAdapter);
        mRecyclerView.setAdapter(mAdapter);
    }

    /**
     * The empty view hides its image and shows only its text. It is attached before the adapter is
     * set on the RecyclerView, so an empty result shows it.
     */
    private void setEmptyView(AdapterSearchDepartment adapterBusizLine) {
        View emptyView = getLayoutInflater().inflate(R.layout.include_common_empty_view, null);
        emptyView.setVisibility(View.VISIBLE);
        emptyView.findViewById(R.id.emptyImageView).setVisibility(View.GONE);
        TextView emptyTv = emptyView.findViewById(R.id.emptyTextView);
        emptyTv.setText("暂无数据");
        adapterBusizLine.setEmptyView(emptyView);
    }


    private void initSearchView() {
        mEditText = findViewById(R.id.common_search_input);
        mEditText.setHint("输入部门名称搜索");
        mEditText.setFocusable(true);
        mEditText.setFocusableInTouchMode(true);
        mEditText.requestFocus();
        // Input is capped at 30 characters.
        InputFilter[] filters = {new InputFilter.LengthFilter(30)};
        mEditText.setFilters(filters);
        final ImageView deleteBtn = findViewById(R.id.common_search_delete);
        // Clearing the text leaves the shown results and mLoadedQuery as they are.
        deleteBtn.setOnClickListener(v -> mEditText.setText(""));
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The delete button is visible only while there is text; text changes alone never
                // start a search.
                deleteBtn.setVisibility(TextUtils.isEmpty(editable.toString()) ? View.GONE : View.VISIBLE);
            }
        });
        mEditText.setOnEditorActionListener((v, actionId, event) -> {
            // Only the IME search action runs a query. Empty trimmed input shows a toast and is
            // consumed without a request. Other actions return false, so their default handling
            // still applies.
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                String query = v.getText().toString().trim();
                LogUtil.e("RegisterDepartmentSearchAct", "输入字符 = " + query);
                if (TextUtils.isEmpty(query)) {
                    ToastUtil.toast("请输入搜索内容");
                    return true;
                }
                getData(query, 1, 2);
                return true;
            }
            return false;
        });
        final TextView cancelTextView = findViewById(R.id.common_search_cancel);
        cancelTextView.setVisibility(View.VISIBLE);
        // Cancel works in two steps: a tap with text present clears it, and a tap on empty text
        // closes the keyboard and finishes the screen.
        cancelTextView.setOnClickListener(v -> {
            if (!TextUtils.isEmpty(mEditText.getText().toString().trim())) {
                mEditText.setText("");
            } else {
                closeInputMethod();
                finish();
            }
        });
    }
}
