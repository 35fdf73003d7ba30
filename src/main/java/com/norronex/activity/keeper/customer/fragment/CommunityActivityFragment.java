/*
 * Shows a paged list of community activities for one customer and category, fetched 20 at a time
 * from RmApiService.getActivitys. initViewsAndEvents sets up the RecyclerView, pull-to-refresh and
 * the adapter's load-more callback, then starts the first load. Every load goes through loadData,
 * whose subscriber hands the response to updateData and then records the page in mCurrentPage.
 * updateData replaces the list for page 1 and appends for later pages, then decides whether more
 * pages may load and whether the empty view shows.
 */
package com.norronex.activity.keeper.customer.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import cn.shuto.aldemex.aurora.R;

import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.norronex.activity.keeper.customer.adapter.CommunityActivityAdapter;
import com.norronex.activity.keeper.customer.model.ActivityResponse;
import com.norronex.retrofit.core.RmApiService;
import com.norronex.util.DisplayUtil;
import com.norronex.util.FirstHorizontalDividerItemDecoration;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.aldemex.baseui.ui.BaseCommonFragment;
import com.aldemex.baseui.widget.SmartRefreshLayout;
import com.aldemex.libvanke.model.HttpResultNew;
import com.aldemex.libvanke.net.netimpl.HttpManager;
import com.aldemex.libvanke.net.netimpl.RxSubscriber;

import io.reactivex.Observable;

public class CommunityActivityFragment extends BaseCommonFragment {
    /**
     * Sent to the server as the category argument; updateData compares against JOIN_TYPE to pick
     * the empty-view text.
     */
    public static final int JOIN_TYPE = 1;
    public static final int MY_TYPE = 2;
    /**
     * Changes only in onSuccess, so a failed load-more asks for the same next page again.
     */
    protected int mCurrentPage = 1;
    int mCategory;
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout mRefreshLayout;
    private CommunityActivityAdapter mAdapter;
    private String customerId = "";
    /**
     * The category and id travel as fragment arguments under "data" and "id", which onCreate reads
     * back.
     */
    public static CommunityActivityFragment newInstance(int type, String customerId) {
        CommunityActivityFragment fragment = new CommunityActivityFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("data", type);
        bundle.putString("id", customerId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mCategory = getArguments().getInt("data");
        customerId = getArguments().getString("id", "");
    }


    @Override
    protected void initViewsAndEvents() {
        initRefresh(mRefreshLayout);
        mAdapter = new CommunityActivityAdapter();

        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.addItemDecoration(new FirstHorizontalDividerItemDecoration.Builder(getContext())
                .showTopDivider(true)
                .color(getResources().getColor(com.aldemex.baseui.R.color.V4_F5))
                .size(DisplayUtil.dp2px(12))
                .build());

        mRecyclerView.setAdapter(mAdapter);

        mRefreshLayout.setEnableRefresh(true);//是否启用下拉刷新功能
        mRefreshLayout.setEnableLoadMore(true);//是否启用上拉加载功能
        mRefreshLayout.setFooterHeight(0);
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Refresh restarts at page 1 so updateData replaces the list; refresh and
                // load-more pass load type 2, the first load passes 0, handed to RxSubscriber
                // through getLoadType.
                loadData(1, 2);
            }
        });
        mAdapter.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadData(mCurrentPage + 1, 2);

            }
        });
        mAdapter.setEnableLoadMore(true);
        // mCurrentPage is still 1 here, so the first load fetches page 1.
        loadData(mCurrentPage, 0);

    }

    /**
     * The page size of 20 matches the short-page test in updateData.
     */
    private Observable<HttpResultNew<ActivityResponse.ResultBean>> getApi(int page) {
        return HttpManager.get().getApi(RmApiService.class).getActivitys(page, 20, mCategory,
                customerId);

    }

    private void loadData(final int page, final int loadType) {
        Observable<HttpResultNew<ActivityResponse.ResultBean>> observable = getApi(page);
        mRxManager.addSubscription(observable, new RxSubscriber<HttpResultNew<ActivityResponse.ResultBean>>(
                this, mRefreshLayout) {

            @Override
            public int getLoadType() {
                return loadType;
            }

            @Override
            protected void onSuccess(HttpResultNew<ActivityResponse.ResultBean> response) {
                updateData(page, response.getData());
                mCurrentPage = page;
            }

            @Override
            protected void onFail(Throwable throwable) {

            }

            // The same subscriber serves the first load, refresh and load-more, so onEnd stops
            // both indicators and the adapter's load-more state whichever one started.
            @Override
            public void onEnd() {
                super.onEnd();
                mRefreshLayout.finishRefresh();
                mRefreshLayout.finishLoadMore();
                mAdapter.loadMoreComplete();
            }
        });
    }

    private void updateData(int page, ActivityResponse.ResultBean response) {
        // A null response leaves the current items untouched in either branch.
        if (page == 1) {
            if (response != null) {
                mAdapter.setNewData(response.items);
            }
        } else {
            if (response != null) {

                mAdapter.addData(response.items);
            }
        }
        int adapterItemCount = mAdapter.getItemCount();

        // Example: 20 items after page 1 with totalCount 45 keeps pull-up loading on; once page 3
        // brings the count to 45 it is turned off. Without pagination it stays on.
        boolean enableLoadMore = true;
        if (response != null && response.pagination != null) {
            if (adapterItemCount > 0 && adapterItemCount >= response.pagination.totalCount) {
                enableLoadMore = false;
            }
        }
        mRefreshLayout.setEnableLoadMore(enableLoadMore);
        // A page shorter than 20, e.g. 7 items, is taken as the last one and the adapter shows its
        // end state.
        if (response != null && response.items != null && response.items.size() < 20) {
            mAdapter.loadMoreEnd();
        }
        // With no items, JOIN_TYPE shows the no-join message and any other category the
        // no-posted-activity one; otherwise restore brings back the list.
        if (adapterItemCount == 0) {
            if (mCategory == JOIN_TYPE) {
                showEmpty(getString(com.aldemex.wyguide.R.string.no_join),
                        com.aldemex.wyguide.R.mipmap.icon_empty_contentx, null, null);
            } else {
                showEmpty(getString(com.aldemex.wyguide.R.string.no_post_activity),
                        com.aldemex.wyguide.R.mipmap.icon_empty_contentx, null, null);
            }
        } else {
            restore();
        }
    }

    @Override
    protected View getLoadingTargetView() {
        return mRefreshLayout;
    }

    @Override
    protected int getContentViewLayoutID() {
        return com.aldemex.wyguide.R.layout.post_fragment;
    }

}
