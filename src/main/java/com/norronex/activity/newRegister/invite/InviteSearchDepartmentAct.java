/*
 * Searches departments by name within the service line passed in the extras, shows the results as
 * a paged list, and on a tap opens the role selection screen for that department and closes
 * itself. No request runs on open: the keyboard search action loads page 1 for the typed keyword,
 * pull-to-refresh reloads page 1 with the current text, and load-more asks for the next page of
 * the last query that loaded page 1. getData replaces the list for page 1 and appends for later
 * pages. mCurrentPage and mLoadedQuery change only in the success callback, so a failed request
 * leaves paging as it was. The chosen department is passed on with matching three-level code and
 * name navigation stacks.
 */
package com.norronex.activity.newRegister.invite;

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
import com.norronex.activity.newRegister.selectPosition.MySection;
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

public class InviteSearchDepartmentAct extends BaseCommonActivityLB {

    private static final String TAG = "RegisterSearchDepartmentAct";
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.refresh_layout)
    SwipeRefreshLayout mRefreshLayout;
    InviteSearchDepartmentAdapter mAdapter;
    /**
     * Last page that loaded successfully; load-more requests the page after it.
     */
    int mCurrentPage = 1;
    /**
     * Page size sent with every request; the end of the list is decided by the server total, not
     * by this size.
     */
    int mPageSize = 20;
    /**
     * Query whose page 1 is shown. Load-more pages continue this query.
     */
    String mLoadedQuery = "";
    EditText mEditText;

    /**
     * Bundle.getString returns null for a missing key, so these defaults can be replaced by null;
     * both values are sent on to the role screen unchanged.
     */
    String mServiceLineCode = "";
    String mServiceLineName = "";

    CopyOnWriteArrayList<MySection> mMySectionList = new CopyOnWriteArrayList<>();
    /**
     * Filled from the "roles" extra and forwarded under the same key when a department is chosen.
     */
    List<String> mPassedJobList = new ArrayList<>();

    /**
     * Joins the levels of the name navigation labels built on item click.
     */
    String mSeparatorStr = " ＞ ";

    @Override
    protected void getBundleExtras(Bundle extras) {
        super.getBundleExtras(extras);

        // 业务条线（code & name）
        mServiceLineCode = extras.getString("service_line_code");
        mServiceLineName = extras.getString("service_line_name");
        LogUtil.e("接受数据service_line_code", mServiceLineCode);

        // 获取已选择岗位 （已选职位列表 & 已选职位code列表）数据
        dealSelectedData(extras);

    }

    /**
     * Each list is added only when its key is present, so missing extras leave the lists empty
     * rather than null; the casts are unchecked and assume the sender stored these exact types.
     */
    private void dealSelectedData(final Bundle extras) {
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
        mRefreshLayout.setOnRefreshListener(() -> {
            // Refresh uses the box's current text even when it is empty, unlike the search action,
            // which rejects an empty keyword.
            getData(mEditText.getText().toString().trim(), 1, 2);
        });
    }


    private void getData(final String input, final int currentPage, final int loadingType) {
        // The spinner is turned on for every request, including load-more, and both callbacks turn
        // it off again.
        mRefreshLayout.setRefreshing(true);
        GalaxyApiService api = HttpManager.get().getApi(GalaxyApiService.class);
        mRxManager.addSubscription(api.getDepartmentByName(currentPage, mPageSize, input, mServiceLineCode), new
                RxSubscriber<HttpResultNew<DepartmentSearchBean>>(this) {
                    @Override
                    protected void onSuccess(HttpResultNew<DepartmentSearchBean> resultHttpResult) {
                        closeInputMethod();
                        mCurrentPage = currentPage;
                        mRefreshLayout.setRefreshing(false);
                        // Only a page-1 result records its query, so later load-more calls
                        // continue the search that is on screen, not text typed since.
                        if (currentPage == 1) {
                            mLoadedQuery = input;
                            mAdapter.setNewData(resultHttpResult.getData().getRecords());
                        } else {
                            mAdapter.addData(resultHttpResult.getData().getRecords());
                        }
                        // When records are null the load-more state is left unchanged.
                        if (resultHttpResult.getData().getRecords() != null) {
                            // More remains while the server total exceeds what the adapter holds;
                            // e.g. total 45 with 20 per page gives 20 and then 40 (complete), then
                            // 45 (end).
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
                        // After a failure, load-more is ended, so further pages need a new search
                        // or a refresh.
                        mAdapter.loadMoreEnd();
                    }

                    @Override
                    public int getLoadType() {
                        return loadingType;
                    }
                });

    }

    private void initContentView() {
        mAdapter = new InviteSearchDepartmentAdapter(this);
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            // Ignores taps when the list holds no records.
            if (adapter.getData().size() <= 0) {
                return;
            }
            try {
                // The static finishActivity of the role screen is called before a new one is
                // started with readyGoThenKill below.
                InviteSelectRolesAct.finishActivity();

                // 接收业务条线数据（code& name）
                Bundle bundle = new Bundle();
                DepartmentSearchBean.RecordsBean recordsBean = (DepartmentSearchBean.RecordsBean) adapter.getData().get(position);
                bundle.putString("service_line_code", mServiceLineCode);
                bundle.putString("service_line_name", mServiceLineName);



                // 传递部门数据
                String departmentCode = recordsBean.getCode();
                bundle.putString("department_code", departmentCode);
                // The passed-role list is forwarded as received; the selected sections are not put
                // in this bundle.
                bundle.putSerializable("roles", (Serializable) mPassedJobList);

                // 部门code导航栏 List
                Stack<String> departmentCodeList = new Stack<>();
                // Code stack from the root down: "0", the department's parent code, then its own
                // code, so the top is the chosen department.
                departmentCodeList.push("0");
                departmentCodeList.push(recordsBean.getParentCode());
                departmentCodeList.push(departmentCode);
                bundle.putSerializable("department_code_list", departmentCodeList);

                // 部门名称导航栏 list
                Stack<String> departmentNameNavigationList = new Stack<>();
                // Name stack parallel to the code stack, with the parent level shown as "...";
                // e.g. line "Ops" and department "Sales" give "Ops", "Ops ＞ ...", "Ops ＞ ... ＞
                // Sales".
                departmentNameNavigationList.push(mServiceLineName);
                departmentNameNavigationList.push(mServiceLineName + mSeparatorStr + "...");
                departmentNameNavigationList.push(mServiceLineName + mSeparatorStr + "..." + mSeparatorStr + recordsBean.getName());
                bundle.putSerializable("department_name_navigation_list", departmentNameNavigationList);


                LogUtil.e("传递数据 SERVICE_LINE_CODE", mServiceLineCode);
                LogUtil.e("传递数据 SERVICE_LINE_NAME", mServiceLineName);
                LogUtil.e("传递数据 DEPARTMENT_CODE", departmentCode);
                LogUtil.e("传递数据 DEPARTMENT_CODE_LIST", departmentCodeList.toString());
                LogUtil.e("传递数据 DEPARTMENT_NAME_NAVIGATION_LIST", departmentNameNavigationList.toString());

                readyGoThenKill(InviteSelectRolesAct.class, bundle);
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
        mAdapter.setEnableLoadMore(true);
        mAdapter.setOnLoadMoreListener(() -> {
            // Continues mLoadedQuery rather than the box text, so each page belongs to the query
            // that produced page 1.
            getData(mLoadedQuery
                    , mCurrentPage + 1, 2);//上拉滑动更新页码
        }, mRecyclerView);
        // The empty view is set before the adapter is attached; it replaces the list area whenever
        // the adapter has no data.
        setEmptyView(mAdapter);
        mRecyclerView.setAdapter(mAdapter);
    }

    private void setEmptyView(InviteSearchDepartmentAdapter adapter) {
        View view = getLayoutInflater().inflate(R.layout.include_common_empty_view, null);
        view.setVisibility(View.VISIBLE);
        // Only the hint text of the shared empty layout is shown; its image is hidden.
        view.findViewById(R.id.common_empty_view_image).setVisibility(View.GONE);
        TextView emptyHint = view.findViewById(R.id.common_empty_view_hint);
        emptyHint.setText("暂无数据");
        adapter.setEmptyView(view);
    }

    // 初始化searchBar
    private void initSearchView() {
        mEditText = findViewById(R.id.common_search_input);
        mEditText.setHint("输入部门名称搜索");
        mEditText.setFocusable(true);
        mEditText.setFocusableInTouchMode(true);
        mEditText.requestFocus();
        // Keywords are capped at 30 characters at input time.
        InputFilter[] filters = {new InputFilter.LengthFilter(30)};
        mEditText.setFilters(filters);

        ImageView deleteImg = findViewById(R.id.common_search_delete);
        deleteImg.setOnClickListener(v -> mEditText.setText(""));

        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // The clear icon is shown only while the box holds text.
                deleteImg.setVisibility(TextUtils.isEmpty(s.toString()) ? View.GONE : View.VISIBLE);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
            }
        });

        // Only the IME search action is handled and consumed; other actions return false so the
        // default handling goes on.
        mEditText.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {

                String keyword = v.getText().toString().trim();
                LogUtil.e("RegisterDepartmentSearchAct", "输入字符 = " + keyword);
                // An empty or whitespace-only keyword shows a toast and sends no request.
                if (TextUtils.isEmpty(keyword)) {
                    ToastUtil.toast("请输入搜索内容");

                } else {
                    getData(keyword, 1, 2);
                }
                return true;
            }
            return false;
        });

        TextView textView = findViewById(R.id.common_search_cancel);
        textView.setVisibility(View.VISIBLE);
        textView.setOnClickListener(v -> {
            // 删除inputEditView中内容
            if (!TextUtils.isEmpty(mEditText.getText().toString().trim())) {
                mEditText.setText("");
            } else {
                closeInputMethod();
                finish();
            }
        });

    }


    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_invite_department_search;
    }
}
