/*
 * Lists the keeper's tasks for one status, chosen from the tab name given at creation: the undo
 * string gives "wait", the do string "done", and any other name "doing". Pages are fetched by
 * cursor: after is null for the first page and takes the next cursor from each response, and a
 * refresh resets it and re-enables load-more. Each response is filtered to business-chance tasks
 * and added to resultBeen, the list the adapter shows. A tap routes to the chance info screen with
 * the status, this class as origin and the task.
 */
package com.norronex.activity.keeper.businessChance.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.norronex.adapter.BizTaskAdapter;
import com.norronex.http.response.BizTaskResponse;
import com.norronex.http.response.BizTasksResponse;
import com.norronex.retrofit.core.NorronexService;
import com.norronex.util.DensityUtil;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.aldemex.baseui.ui.BaseCommonFragment;
import com.aldemex.baseui.widget.SmartRefreshLayout;
import com.aldemex.libvanke.net.netimpl.HttpManager;
import com.aldemex.libvanke.net.netimpl.RxSubscriber;
import com.aldemex.wyguide.R;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

/**
 * One tab of the business tasks: the keeper's business-chance tasks in the tab's status (to do,
 * done, in progress). A tap opens the chance with that status as its tab.
 */
public class BusinessTaskTabFragment extends BaseCommonFragment {
    private static final String ARG_TAB = "tab";
    /**
     * The business type of a business-chance task, as the task lists check it.
     */
    private static final String BUSINESS_CHANCE_TYPE = "BUCR240101";

    @BindView(R.id.pass_smart_refresh)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.pass_recycler)
    RecyclerView mRecyclerView;
    /**
     * The adapter holds this same list, so it is only changed in place and then notified.
     */
    private final List<BizTaskResponse.ResultBean> resultBeen = new ArrayList<>();
    private BizTaskAdapter bizTaskAdapter;
    private String mStatus;
    /**
     * Paging cursor: null fetches the first page.
     */
    private String after;

    public static BusinessTaskTabFragment newInstance(String tab) {
        BusinessTaskTabFragment fragment = new BusinessTaskTabFragment();
        Bundle args = new Bundle();
        args.putString(ARG_TAB, tab);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_pass_card;
    }

    @Override
    protected View getLoadingTargetView() {
        return mRecyclerView;
    }

    @Override
    protected void initViewsAndEvents() {
        String tab = getArguments().getString(ARG_TAB);
        // A tab matching neither string, including a null one, falls through to "doing".
        if (getString(R.string.business_chance_undo).equals(tab)) {
            mStatus = "wait";
        } else if (getString(R.string.business_chance_do).equals(tab)) {
            mStatus = "done";
        } else {
            mStatus = "doing";
        }
        initRefresh(mRefreshLayout);
        mRefreshLayout.setEnableLoadMore(true);
        mRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Clearing the cursor makes the next response replace the list instead of
                // appending to it.
                after = null;
                mRefreshLayout.setEnableLoadMore(true);
                getHttpData();
            }

            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // Load-more sends the cursor saved from the previous response.
                getHttpData();
            }
        });

        bizTaskAdapter = new BizTaskAdapter(getActivity(), resultBeen);
        mRecyclerView.setAdapter(bizTaskAdapter);
        mRecyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getContext())
                .color(ContextCompat.getColor(getContext(), R.color.bg_common))
                .size(DensityUtil.dip2px(getContext(), 10)).build());
        bizTaskAdapter.setOnItemClickListener(new BizTaskAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                ARouter.getInstance().build("/keeper/chance/manager/info")
                        .withString("tab", mStatus)
                        .withString("from", BusinessTaskTabFragment.class.getSimpleName())
                        .withSerializable("mBizTaskInfo", resultBeen.get(position))
                        .navigation();
            }

            @Override
            public void onItemLongClick(View view, int position) {
            }
        });
        getHttpData();
    }

    private void getHttpData() {
        // The status and the current cursor are the only request parameters.
        mRxManager.addSubscription(HttpManager.get().getApi(NorronexService.class).getBizTaskInfo(mStatus, after),
                new RxSubscriber<BizTasksResponse>(this) {
                    @Override
                    protected void onSuccess(BizTasksResponse response) {
                        disposeHttpResult(response);
                    }

                    @Override
                    protected void onFail(Throwable e) {
                        // A failure takes the same path with null, so the indicators stop and the
                        // list is left as it was.
                        disposeHttpResult(null);
                    }

                    @Override
                    public int getLoadType() {
                        return 0;
                    }
                });
    }

    /**
     * A first page (null cursor) replaces the list; only business-chance tasks are kept.
     */
    private void disposeHttpResult(BizTasksResponse response) {
        // Both indicators stop before the early return, so they also stop on failure or an empty
        // body.
        mRefreshLayout.finishRefresh();
        mRefreshLayout.finishLoadMore();
        if (response == null || response.getResult() == null) {
            return;
        }
        // after is updated only further down, so here null still means this response is a first
        // page.
        if (after == null) {
            resultBeen.clear();
        }
        if (response.getResult().getData() != null) {
            for (BizTaskResponse.ResultBean bean : response.getResult().getData()) {
                // Tasks of other types are dropped while the cursor still advances; a page of 10
                // tasks with 3 business-chance ones adds 3 rows, and a page with none adds
                // nothing.
                if (BUSINESS_CHANCE_TYPE.equals(bean.getBusinessTypeCode())) {
                    resultBeen.add(bean);
                }
            }
            // A null next cursor turns load-more off; when the data is null, the cursor and
            // load-more state stay as they were.
            after = response.getResult().getAfter();
            mRefreshLayout.setEnableLoadMore(after != null);
        }
        // The adapter is notified even when nothing was added, such as after a refresh that
        // cleared the list.
        bizTaskAdapter.notifyDataSetChanged();
    }
}
