/*
 * Lists, page by page, the service lines an organization can invite into, and opens the role
 * selection screen for a tapped line. The organization code comes from the "ORGA_CODE" extra, or
 * from the stored "current_orga" value when that is empty; the add-role flag, invite data and
 * selected sections are read here and forwarded unchanged. Page 1 loads when the views are set up,
 * a pull reloads page 1, and load-more asks for mCurrentPage + 1, which advances only on success.
 * An API error with code 1001 shows a one-button dialog whose confirm closes the screen. Analytics
 * page start and end are reported in onResume and onPause.
 */
package com.norronex.activity.newRegister.invite;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.norronex.activity.newRegister.selectPosition.MySection;
import com.norronex.dao.SharedPreferenceDao;
import com.norronex.retrofit.core.GalaxyApiService;
import com.norronex.retrofit.result.newregister.ServiceLine;
import com.norronex.widget.CommonDialog;
import com.umeng.analytics.MobclickAgent;
import com.aldemex.baseui.ui.BaseToolbarActivity;
import com.aldemex.libvanke.model.HttpResultNew;
import com.aldemex.libvanke.net.ApiException;
import com.aldemex.libvanke.net.netimpl.HttpManager;
import com.aldemex.libvanke.net.netimpl.RxSubscriber;
import com.aldemex.wyguide.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

public class InviteSelectBusinessLineAct extends BaseToolbarActivity {
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.refresh_layout)
    SwipeRefreshLayout mRefreshLayout;
    InviteServiceLineAdapter mAdapter;
    int mCurrentPage = 1;
    int mPageSize = 20;
    /**
     * Read from "is_add_role" (false when absent) and forwarded under the same key.
     */
    private boolean isEdit;

    /**
     * 邀请注册员工信息
     */
    InviteSelectedRolesBean inviteSelectedRolesBean;

    /**
     * Replaced in getBundleExtras by the intent extra, which is null when the extra is missing;
     * the value is forwarded as it is.
     */
    ArrayList<MySection> mMySectionList = new ArrayList<>();


    @Override
    protected void getBundleExtras(Bundle extras) {
        super.getBundleExtras(extras);
        orgaCode = extras.getString("ORGA_CODE");
        // An empty or missing code falls back to the organization stored under "current_orga".
        if (TextUtils.isEmpty(orgaCode)) {//如果是空,就从share取当前
            orgaCode = SharedPreferenceDao.getInstance(this).getSafe("current_orga");
        }

        isEdit = extras.getBoolean("is_add_role", false);
        inviteSelectedRolesBean = (InviteSelectedRolesBean) getIntent().getSerializableExtra("INVITE_DATA");
        mMySectionList = (ArrayList<MySection>) getIntent().getSerializableExtra("roles_selected_list");
    }

    /**
     * Sent with every service line request.
     */
    private String orgaCode;

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("invite_line_pageView");

    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("invite_line_pageView");

    }

    @Override
    protected void initViewsAndEvents(Bundle savedInstanceState) {

        // The adapter must exist before getData(1), because the response callbacks write into it.
        initContentView();
        initRefreshLayout();
        getData(1);

    }

    private void initRefreshLayout() {
        mRefreshLayout.setEnabled(true);
        mRefreshLayout.setColorSchemeResources(R.color.common_green);
        // Refresh always restarts at page 1, which replaces the list in onSuccess.
        mRefreshLayout.setOnRefreshListener(() -> {
            mRefreshLayout.setRefreshing(true);
            getData(1);
        });
        // Posted so the spinner is turned on after the layout is attached, covering the first
        // load; both callbacks turn it off.
        mRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                mRefreshLayout.setRefreshing(true);
            }
        });
    }

    private void initContentView() {
        initRightBtn();
        mAdapter = new InviteServiceLineAdapter(this);
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            // Ignores taps when the list holds no records.
            if (adapter.getData().size() <= 0) {
                return;
            }
            try {
                Bundle bundle = new Bundle();
                List<?> recordsBeans = adapter.getData();
                bundle.putString("service_line_code", ((ServiceLine.RecordsBean) recordsBeans.get(position)).getCode());
                bundle.putString("service_line_name", ((ServiceLine.RecordsBean) recordsBeans.get(position)).getName());

                // 部门code导航栏 List
                Stack<String> departmentCodeNavigationList = new Stack<>();
                // The code stack starts with only the root "0", since no department has been
                // chosen yet.
                departmentCodeNavigationList.push("0");
                bundle.putSerializable("department_code_list", departmentCodeNavigationList);
                //传递新增员工标识
                bundle.putBoolean("is_add_role", isEdit);
                //传递已经选的数据
                bundle.putSerializable("INVITE_DATA", inviteSelectedRolesBean);
                //传递已经选的岗位
                bundle.putSerializable("roles_selected_list", mMySectionList);

                // 跳转到选择岗位页面
                readyGo(InviteSelectRolesAct.class, bundle);

            } catch (Exception e) {
                e.printStackTrace();
            }
        });
        mAdapter.setEnableLoadMore(true);
        mAdapter.setOnLoadMoreListener(() -> {
            // Requests the page after the last one that loaded.
            getData(mCurrentPage + 1);
        }, mRecyclerView);
        mRecyclerView.setAdapter(mAdapter);
        setEmptyView(mAdapter);
    }

    private void setEmptyView(InviteServiceLineAdapter adapter) {
        View view = getLayoutInflater().inflate(R.layout.include_common_empty_view, null);
        view.setVisibility(View.VISIBLE);
        view.findViewById(R.id.common_empty_view_image).setVisibility(View.GONE);
        TextView emptyHint = view.findViewById(R.id.common_empty_view_hint);
        emptyHint.setText("暂无数据");
        adapter.setEmptyView(view);
    }

    private void getData(final int currentPage) {
        GalaxyApiService api = HttpManager.get().getApi(GalaxyApiService.class);

        mRxManager.addSubscription(api.getInviteServiceLine(currentPage, mPageSize, orgaCode), new
                RxSubscriber<HttpResultNew<ServiceLine>>(this) {
                    @Override
                    protected void onSuccess(HttpResultNew<ServiceLine> resultHttpResult) {
                        // The page number is stored only here, so a failed load-more retries the
                        // same page next time.
                        mCurrentPage = currentPage;
                        mRefreshLayout.setRefreshing(false);
                        if (currentPage == 1) {
                            mAdapter.setNewData(resultHttpResult.getData().getRecords());
                        } else {
                            mAdapter.addData(resultHttpResult.getData().getRecords());
                        }
                        // A page shorter than mPageSize ends load-more; e.g. with 20 per page, 7
                        // records end it, while exactly 20 allow one more request, which then
                        // comes back short.
                        if (resultHttpResult.getData().getRecords().size() < mPageSize) {
                            mAdapter.loadMoreEnd();
                        } else {
                            mAdapter.loadMoreComplete();
                        }

                    }

                    @Override
                    protected void onFail(Throwable e) {
                        mRefreshLayout.setRefreshing(false);
                        // Any failure ends load-more; a pull-to-refresh starts over at page 1.
                        mAdapter.loadMoreEnd();
                        //报1001错误，证明用户都没有邀请权限，关闭这个页面
                        if (e instanceof ApiException && ((ApiException) e).getCode() == 1001) {
                            new CommonDialog(InviteSelectBusinessLineAct.this).setMessage("你暂时没有权限，无法使用该功能").setSingle(true)
                                    .setPositive("确定").setOnClickBottomListener(new CommonDialog.OnClickBottomListener() {
                                @Override
                                public void onPositiveClick() {
                                    // Confirm closes the screen, and the negative button does
                                    // nothing.
                                    finish();
                                }

                                @Override
                                public void onNegtiveClick() {
                                }
                            }).show();
                        }
                    }

                    @Override
                    public int getLoadType() {
                        return 2;
                    }
                });
    }


    @Override
    protected View getLoadingTargetView() {
        // The base class shows its loading state over the list view.
        return mRecyclerView;
    }

    /**
     * Only sets the toolbar background to white; no button is added.
     */
    private void initRightBtn() {
        mToolbar.setBackgroundColor(getResources().getColor(com.aldemex.baseui.R.color.white));
    }

    @Override
    protected int getChildContentViewLayoutID() {
        return R.layout.activity_invite_select_business_line;
    }

    @Override
    public CharSequence getTopTitle() {
        return "选择业务线";
    }

}
