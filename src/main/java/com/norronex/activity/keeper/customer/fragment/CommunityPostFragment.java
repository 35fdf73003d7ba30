/*
 * Shows a paged list of community posts for one customer and category, fetched 20 at a time from
 * RmApiService.getPosts. initViewsAndEvents sets up the RecyclerView, pull-to-refresh and the
 * load-more callback on the adapter's load-more module, then starts the first load. Every load
 * goes through loadData, whose subscriber passes the data to updateData and then records the page
 * in mCurrentPage. updateData replaces the list on page 1, appends otherwise, and sets the
 * load-more and empty-view state from the result.
 */
package com.norronex.activity.keeper.customer.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import cn.shuto.aldemex.aurora.R;

import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.norronex.activity.keeper.customer.adapter.CommunityPostAdapter;
import com.norronex.activity.keeper.customer.model.CommunityPostsResponse;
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

public class CommunityPostFragment extends BaseCommonFragment {
    /**
     * Here MY_TYPE is 1 and JOIN_TYPE is 2, the reverse of CommunityActivityFragment; the value is
     * sent as the category and selects the empty-view text.
     */
    public static final int MY_TYPE = 1;
    public static final int JOIN_TYPE = 2;
    /**
     * Changes only after a successful response, so a failed load-more retries the same next page.
     */
    protected int mCurrentPage = 1;
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout mRefreshLayout;
    private CommunityPostAdapter mAdapter;

    private int mCategory = MY_TYPE;
    private String customerId = "";

    public static CommunityPostFragment newInstance(int type, String customerId) {
        CommunityPostFragment fragment = new CommunityPostFragment();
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
        // Without a default, a missing id gives null, which replaces the empty-string initial
        // value.
        customerId = getArguments().getString("id");
    }


    @Override
    protected void initViewsAndEvents() {
        initRefresh(mRefreshLayout);
        mAdapter = new CommunityPostAdapter();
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
                // Refresh always restarts at page 1; refresh and load-more pass load type 2 and
                // the first load passes 0, given to RxSubscriber through getLoadType.
                loadData(1, 2);
            }
        });
        // Load-more is handled by the adapter's load-more module.
        mAdapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadData(mCurrentPage + 1, 2);

            }
        });
        mAdapter.getLoadMoreModule().setEnableLoadMore(true);
        // mCurrentPage is still 1, so the first load requests page 1.
        loadData(mCurrentPage, 0);

    }

    private Observable<HttpResultNew<CommunityPostsResponse.ResultBean>> getApi(int page) {
        // The page size of 20 is the same number updateData uses to detect the last page.
        return HttpManager.get().getApi(RmApiService.class).getPosts(page, 20, mCategory,
                customerId);

    }

    private void loadData(final int page, final int loadType) {
        Observable<HttpResultNew<CommunityPostsResponse.ResultBean>> observable;
        observable = getApi(page);
        // With no observable, nothing is subscribed, so onEnd does not run and the indicators are
        // not stopped here.
        if (observable == null) {
            return;
        }
        mRxManager.addSubscription(observable, new RxSubscriber<HttpResultNew<CommunityPostsResponse.ResultBean>>(
                this, mRefreshLayout) {

            @Override
            public int getLoadType() {
                return loadType;
            }

            @Override
            protected void onSuccess(HttpResultNew<CommunityPostsResponse.ResultBean> response) {
                updateData(page, response.getData());
                mCurrentPage = page;
            }

            @Override
            protected void onFail(Throwable throwable) {

            }

            // One subscriber type serves the first load, refresh and load-more, so onEnd finishes
            // both indicators and the module's load-more state.
            @Override
            public void onEnd() {
                super.onEnd();
                mRefreshLayout.finishRefresh();
                mRefreshLayout.finishLoadMore();
                mAdapter.getLoadMoreModule().loadMoreComplete();
            }
        });
    }

    /**
     * Page 1 replaces the adapter's data, later pages append; a null response changes neither.
     */
    private void updateData(int page, CommunityPostsResponse.ResultBean response) {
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

        // Example: 40 items shown with totalCount 40 turns pull-up loading off on the refresh
        // layout; missing pagination leaves it on.
        boolean enableLoadMore = true;
        if (response != null && response.pagination != null) {
            if (adapterItemCount > 0 && adapterItemCount >= response.pagination.totalCount) {
                enableLoadMore = false;
            }
        }
        mRefreshLayout.setEnableLoadMore(enableLoadMore);
        // Fewer than 20 items, e.g. 12, marks the last page so the load-more module shows its end
        // state.
        if (response != null && response.items != null && response.items.size() < 20) {
            mAdapter.getLoadMoreModule().loadMoreEnd();
        }
        // An empty list shows the JOIN_TYPE or other-category message with an empty string as the
        // third argument; any items call restore.
        if (adapterItemCount == 0) {
            if (mCategory == JOIN_TYPE) {
                showEmpty(getString(com.aldemex.wyguide.R.string.post_no_join),
                        com.aldemex.wyguide.R.mipmap.icon_empty_contentx, "", null);
            } else {
                showEmpty(getString(com.aldemex.wyguide.R.string.post_no_post),
                        com.aldemex.wyguide.R.mipmap.icon_empty_contentx, "", null);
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
