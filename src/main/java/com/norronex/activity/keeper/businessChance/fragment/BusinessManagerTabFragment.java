/*
 * Shows one paged list of business opportunities for the tab name given at creation, which TagType
 * maps to the status sent to the server. mTypes holds the house-type filter sent with every
 * request. loadData serves the first load, pull-to-refresh and load-more, and mCurrentPage records
 * the last page that loaded. EventBus events trigger reloads: a submit or dispose reloads page 1,
 * and a filter event naming this tab first replaces mTypes. Tapping a row routes to the info
 * screen with the tab, this class's name as origin and the row's item.
 */
package com.norronex.activity.keeper.businessChance.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.norronex.activity.keeper.businessChance.model.BusinessReportModel;
import com.norronex.activity.keeper.businessChance.model.TagType;
import com.norronex.retrofit.core.FdApiService;
import com.norronex.retrofit.result.business.BusinessManagerInfo;
import com.norronex.retrofit.result.business.BusinessManagerListResult;
import com.aldemex.baseui.adapter.QuickAdapter;
import com.aldemex.baseui.ui.BaseCommonFragment;
import com.aldemex.baseui.widget.SmartRefreshLayout;
import com.aldemex.libvanke.model.HttpResultNew;
import com.aldemex.libvanke.net.netimpl.HttpManager;
import com.aldemex.libvanke.net.netimpl.RxSubscriber;
import com.aldemex.wyguide.R;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * One tab of the business opportunities: the tab's title is its status, and the house types picked
 * in the tab's filter narrow the list. A tap opens the opportunity.
 */
public class BusinessManagerTabFragment extends BaseCommonFragment {
    private static final String ARG_TAB = "tab";
    /**
     * Rows requested per page, also handed to updatePageData together with the server's total.
     */
    private static final int PAGE_SIZE = 20;

    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout mRefreshLayout;
    private QuickAdapter<BusinessManagerInfo> mAdapter;
    private String mTab;
    /**
     * Starts empty and is filled only by a filter event for this tab; the list is sent as-is with
     * each request.
     */
    private final List<Integer> mTypes = new ArrayList<>();
    /**
     * Pages start at 1; holds the page of the last successful load.
     */
    private int mCurrentPage = 1;

    public static BusinessManagerTabFragment newInstance(String tab) {
        BusinessManagerTabFragment fragment = new BusinessManagerTabFragment();
        Bundle bundle = new Bundle();
        bundle.putString(ARG_TAB, tab);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read here so mTab is set before the views are built and the first request maps it to a
        // status.
        mTab = getArguments().getString(ARG_TAB);
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_business_manager_tab;
    }

    @Override
    protected View getLoadingTargetView() {
        return mRefreshLayout;
    }

    @Override
    protected boolean isBindEventBusHere() {
        return true;
    }

    @Override
    protected void initViewsAndEvents() {
        initRefresh(mRefreshLayout);
        mAdapter = new QuickAdapter<BusinessManagerInfo>(R.layout.adapter_item_business_manager) {
            @Override
            protected void convert(BaseViewHolder helper, BusinessManagerInfo item) {
                helper.setText(R.id.business_type, TagType.typeOfValue(item.type))
                        .setText(R.id.business_client, item.clientName + " " + item.clientMobile)
                        .setText(R.id.business_house, item.projectName + " " + item.assetName)
                        .setText(R.id.business_time, item.created);
            }
        };
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.setAdapter(mAdapter);
        mRefreshLayout.setEnableRefresh(true);
        // Refresh always asks for page 1, while load-more asks for the page after the last
        // success; for example, after pages 1 and 2 have loaded, the next request is for page 3.
        mRefreshLayout.setOnRefreshListener(refreshLayout -> loadData(1, 2));
        mAdapter.setOnLoadMoreListener(() -> loadData(mCurrentPage + 1, 2));
        mAdapter.setOnItemClickListener((adapter, view, position) ->
                ARouter.getInstance().build("/keeper/chance/manager/info")
                        .withString("tab", mTab)
                        .withString("from", BusinessManagerTabFragment.class.getSimpleName())
                        .withSerializable("mTaskInfo", mAdapter.getItem(position))
                        .navigation());
        // The first load uses load type 0, while refresh and load-more use 2 and a filter change
        // uses 1.
        loadData(1, 0);
    }

    /**
     * page is sent to the server and becomes mCurrentPage on success; loadType is returned to the
     * subscriber unchanged.
     */
    private void loadData(final int page, final int loadType) {
        mRxManager.addSubscription(HttpManager.get().getApi(FdApiService.class)
                        .queryBusinessManagerList(page, PAGE_SIZE, TagType.valueOfType(mTab), mTypes),
                new RxSubscriber<HttpResultNew<BusinessManagerListResult>>(this, mRefreshLayout) {
                    @Override
                    public int getLoadType() {
                        return loadType;
                    }

                    @Override
                    protected void onSuccess(HttpResultNew<BusinessManagerListResult> response) {
                        BusinessManagerListResult result = response.getData();
                        // A missing body or pagination counts as total 0, with a null list passed
                        // on.
                        int total = result == null || result.pagination == null ? 0 : result.pagination.total;
                        updatePageData(mRefreshLayout, mAdapter, result == null ? null : result.data, total, PAGE_SIZE, page);
                        // Advances only on success, so a failed load-more asks for the same page again.
                        mCurrentPage = page;
                    }

                    @Override
                    protected void onFail(Throwable throwable) {
                    }

                    @Override
                    public void onEnd() {
                        super.onEnd();
                        // Stops the pull-to-refresh indicator once the request ends.
                        mRefreshLayout.finishRefresh();
                    }
                });
    }

    /**
     * A submitted or disposed opportunity reloads every tab; a filter confirmed for this tab
     * (className is the tab's title) reloads it with the picked house types.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMessage(BusinessReportModel model) {
        // Either flag reloads this tab from page 1 whatever its className, so every open tab
        // refreshes.
        if (model.isSubmitOk || model.isDispossBusinessOk) {
            loadData(1, 2);
        } else if (mTab.equals(model.className)) {
            // The filter is replaced, not merged, and a null tagGroup clears it; for example, two
            // picked tags become two numeric types.
            mTypes.clear();
            if (model.tagGroup != null) {
                for (String tag : model.tagGroup) {
                    mTypes.add(TagType.valueOfType(tag));
                }
            }
            loadData(1, 1);
        }
    }
}
