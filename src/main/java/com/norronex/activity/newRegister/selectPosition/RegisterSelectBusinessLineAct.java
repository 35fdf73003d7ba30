/*
 * Shows a paged list of service lines for one organisation code, with pull-to-refresh, and opens
 * the position-selection screen for the line the user taps. getBundleExtras resolves the
 * organisation code and the add-role flag before initViewsAndEvents builds the adapter and refresh
 * layout and requests page 1. getData serves both refresh and load-more: page 1 replaces the list
 * and later pages append to it. The page counter moves only when a response succeeds, so load-more
 * always asks for the page after the last one that loaded.
 */
package com.norronex.activity.newRegister.selectPosition;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.norronex.activity.mainPage.MainPageActivity;
import com.norronex.dao.SharedPreferenceDao;
import com.norronex.retrofit.core.GalaxyApiService;
import com.norronex.retrofit.result.newregister.ServiceLine;
import com.norronex.util.LogUtil;
import com.umeng.analytics.MobclickAgent;
import com.aldemex.baseui.ui.BaseToolbarActivity;
import com.aldemex.libvanke.model.HttpResultNew;
import com.aldemex.libvanke.net.netimpl.HttpManager;
import com.aldemex.libvanke.net.netimpl.RxSubscriber;
import com.aldemex.wyguide.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

public class RegisterSelectBusinessLineAct extends BaseToolbarActivity {

    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.refresh_layout)
    SwipeRefreshLayout mRefreshLayout;
    AdapterServiceLine mAdapter;
    /**
     * The last page that loaded, counted from 1. Only onSuccess in getData changes it, so a failed
     * request leaves it as it was.
     */
    int mCurrentPage = 1;
    /**
     * Records asked for per request. It is also the end-of-data test: with 20, a reply of 13
     * records is taken as the last page.
     */
    int mPageSize = 20;
    /**
     * Comes from the "is_add_role" extra and defaults to false. It is passed on unchanged to the
     * next screen.
     */
    private boolean isEdit; // 新增角色标识
    /**
     * Sent with every page request.
     */
    private String orgaCode;

    @Override
    protected void getBundleExtras(Bundle extras) {
        super.getBundleExtras(extras);
        orgaCode = extras.getString("ORGA_CODE");
        // A missing or empty extra falls back to the organisation stored under "current_orga".
        if (TextUtils.isEmpty(orgaCode)) {
            orgaCode = SharedPreferenceDao.getInstance(this).getSafe("current_orga");
        }
        isEdit = extras.getBoolean("is_add_role", false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Must stay paired with the matching onPageEnd call in onPause under the same page name.
        MobclickAgent.onPageStart("register_post_pageView");
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("register_post_pageView");
    }

    @Override
    protected int getChildContentViewLayoutID() {
        return R.layout.activity_register_select_business_line;

    }

    @Override
    public CharSequence getTopTitle() {
        return "选择业务线";
    }

    @Override
    protected void initViewsAndEvents(Bundle savedInstanceState) {
        initContentView();
        initRefreshLayout();
        getData(1);
    }

    private void initRefreshLayout() {
        mRefreshLayout.setEnabled(true);
        mRefreshLayout.setColorSchemeResources(R.color.common_green);
        // A pull starts again from page 1, which replaces the whole list.
        mRefreshLayout.setOnRefreshListener(() -> {
            mRefreshLayout.setRefreshing(true);
            getData(1);
        });
        // Posted to run after layout, so the spinner shows during the first load that
        // initViewsAndEvents starts.
        mRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                mRefreshLayout.setRefreshing(true);
            }
        });
    }

    private void initContentView() {
        initRightBtn();
        mAdapter = new AdapterServiceLine(this);
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            // Taps are ignored while the list is empty.
            if (adapter.getData().size() > 0) {
                try {
                    MobclickAgent.onEvent(getBaseContext(), "43");
                    Bundle bundle = new Bundle();
                    List<ServiceLine.RecordsBean> recordsBeans = mAdapter.getData();
                    //业务线code
                    String serviceLine = recordsBeans.get(position).getCode();
                    bundle.putString("service_line_code", serviceLine);
                    //业务线名称
                    String serviceLineName = recordsBeans.get(position).getName();
                    bundle.putString("service_line_name", serviceLineName);
                    //部门code，用 0 占位
                    Stack<String> stack = new Stack<>();
                    stack.push("0");
                    // Stack is Serializable, so the whole stack goes into the bundle as one value.
                    bundle.putSerializable("department_code_list", stack);

                    // Lets the position screen know whether it is in add-role mode.
                    bundle.putBoolean("is_add_role", isEdit);

                    LogUtil.e("传递数据 SERVICE_LINE_CODE", serviceLine);
                    LogUtil.e("传递数据 SERVICE_LINE_NAME", serviceLineName);
                    readyGo(RegisterSelectPositionAct.class, bundle);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        });
        mAdapter.setEnableLoadMore(true);
        // Asks for the page after the last one that loaded. For example, after pages 1 and 2 this
        // requests page 3.
        mAdapter.setOnLoadMoreListener(() -> {
            getData(mCurrentPage + 1);
        }, mRecyclerView);
        mRecyclerView.setAdapter(mAdapter);
        // Shown by the adapter when it holds no records. It shows a "no data" text and hides the
        // empty-view button.
        setEmptyView(mAdapter);
    }

    private void setEmptyView(AdapterServiceLine adapter) {
        View inflate = getLayoutInflater().inflate(R.layout.include_common_empty_view, null);
        inflate.setVisibility(View.VISIBLE);
        inflate.findViewById(R.id.empty_btn).setVisibility(View.GONE);
        ((TextView) inflate.findViewById(R.id.empty_tv)).setText("暂无数据");
        adapter.setEmptyView(inflate);
    }

    /**
     * Requests one page with mPageSize and orgaCode. The reply is applied only in the callbacks
     * below, which also stop the refresh spinner.
     */
    private void getData(int currentPage) {

        GalaxyApiService api = HttpManager
                .get()
                .getApi(GalaxyApiService.class);
        mRxManager.addSubscription(api.getServiceLine(currentPage, mPageSize, orgaCode), new RxSubscriber<HttpResultNew<ServiceLine>>(this) {

            @Override
            protected void onSuccess(HttpResultNew<ServiceLine> resultHttpResult) {
                mCurrentPage = currentPage;
                mRefreshLayout.setRefreshing(false);
                // For example, a refresh after three pages have loaded sets mCurrentPage back to 1
                // and shows only page 1's records.
                if (currentPage == 1) {
                    mAdapter.setNewData(resultHttpResult.getData().getRecords());
                } else {
                    mAdapter.addData(resultHttpResult.getData().getRecords());
                }
                // A short page ends paging. A full page lets the adapter ask for more.
                if (resultHttpResult.getData().getRecords().size() < mPageSize) {
                    mAdapter.loadMoreEnd();
                } else {
                    mAdapter.loadMoreComplete();
                }
            }

            @Override
            protected void onFail(Throwable throwable) {
                mRefreshLayout.setRefreshing(false);
                // On failure, paging is ended as well. Only a refresh from page 1 loads the list
                // again.
                mAdapter.loadMoreEnd();
            }

            @Override
            public int getLoadType() {
                return 2;
            }

        });


    }

    private void testData() {
        List<ServiceLine.RecordsBean> recordsBeans = new ArrayList<>();
        recordsBeans.add(new ServiceLine.RecordsBean());
        recordsBeans.add(new ServiceLine.RecordsBean());
        recordsBeans.add(new ServiceLine.RecordsBean());
        recordsBeans.add(new ServiceLine.RecordsBean());
        mAdapter.setNewData(recordsBeans);
        mRefreshLayout.setRefreshing(false);
        mAdapter.loadMoreEnd();
    }

    @Override
    protected View getLoadingTargetView() {
        // Loading indicators from the base activity are placed over the list.
        return mRecyclerView;
    }

    private void initRightBtn() {
        // Only paints the toolbar background white.
        mToolbar.setBackgroundColor(getResources().getColor(com.aldemex.baseui.R.color.white));
    }

    private void finishOrIntent() {
        if (!isEdit) {
            Intent intent = new Intent(this, MainPageActivity.class).putExtra("tab", R.id.navigation_home);
            intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        }
    }

}
