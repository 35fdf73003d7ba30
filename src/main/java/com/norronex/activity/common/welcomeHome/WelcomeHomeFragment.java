/*
 * Shows one paged list of entries for a type string given at creation, with pull-to-refresh,
 * load-more and an empty-data tip. onCreateView binds views and builds the adapter and recycler
 * view in initViews. It then calls refresh, which resets page to 1 and fetches. Every success or
 * failure callback ends in showHandyLifeData, which merges the batch into httpDatas, advances page
 * and sets the refresh and load-more states. Scrolling near the end calls getHttpData again with
 * the advanced page, and tapping an item child reports that row as serviced, tells the host
 * activity and drops the row.
 */
package com.norronex.activity.common.welcomeHome;

import android.os.Bundle;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.norronex.activity.BaseFragment;
import com.norronex.retrofit.core.BaseObserver;
import com.norronex.retrofit.core.HttpCall;
import com.norronex.retrofit.result.EasyResult;
import com.norronex.retrofit.utils.RxObservableUtils;
import com.norronex.util.DensityUtil;
import com.aldemex.wyguide.R;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

/**
 * 欢迎回家 列表
 */
public class WelcomeHomeFragment extends BaseFragment {
    /**
     * Arguments key for the type string. newInstance stores it and getHttpData and initViews read
     * it, so the fragment must be created through newInstance or getArguments() is null there.
     */
    private static final String ARG_DATA_TYPE = "data_type";
    private WelcomeHomeAdapter handyLifeAdapter;
    /**
     * A batch of at least this many rows (20) counts as a full page and keeps load-more open; any
     * shorter batch ends it.
     */
    private static final int perPageSize = 20;
    /**
     * Next page number to request. refresh resets it to 1 and only a non-empty batch advances it,
     * so a failed or empty load asks for the same page again on the next try.
     */
    private int page = 1;

    @BindView(R.id.empty_data_tips)
    TextView emptyDataTips;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    Unbinder unbinder;
    private RecyclerView mRecyclerView = null;
    /**
     * Rows shown by the list. It is passed to the adapter at construction and is cleared only when
     * a page-1 result arrives.
     */
    private List<WelcomeHomeListResult.DataBean> httpDatas = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_welcome_home, container, false);
        // Binding must come before initViews, which sets a click listener on emptyDataTips.
        unbinder = ButterKnife.bind(this, view);
        initViews(view);
        // Runs after initViews because refresh uses the swipe layout and adapter that initViews
        // creates.
        refresh();

        return view;
    }

    /**
     * 显示数据
     */
    public void showHandyLifeData(List<WelcomeHomeListResult.DataBean> welcomeHomeListResults) {
        // Page 1 means this result answers a refresh, so old rows are dropped before the new ones
        // go in.
        if (page == 1) {
            httpDatas.clear();
        }

        if (welcomeHomeListResults != null && welcomeHomeListResults.size() > 0) {
            httpDatas.addAll(welcomeHomeListResults);
            page++;
        }

        handyLifeAdapter.notifyDataSetChanged();
        // Turns load-more back on after refresh turned it off, and the next line stops the
        // pull-to-refresh spinner.
        handyLifeAdapter.setEnableLoadMore(true);
        mSwipeRefreshLayout.setRefreshing(false);
        // Example: 20 rows is more than 19, so loadMoreComplete leaves paging open; 7 rows or null
        // calls loadMoreEnd and no further page is requested.
        if (welcomeHomeListResults != null && welcomeHomeListResults.size() > perPageSize - 1) {
            handyLifeAdapter.loadMoreComplete();
        } else {
            handyLifeAdapter.loadMoreEnd();
        }

        // Checks the whole list, not the batch, so an empty later page leaves the tip hidden.
        if (httpDatas.size() > 0) {
            emptyDataTips.setVisibility(View.GONE);
        } else {
            emptyDataTips.setVisibility(View.VISIBLE);
        }
    }

    public static WelcomeHomeFragment newInstance(String type) {
        WelcomeHomeFragment fragment = new WelcomeHomeFragment();
        Bundle bundle = new Bundle();
        bundle.putString(ARG_DATA_TYPE, type);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * 加载当前页数据
     */
    private void getHttpData() {

        // Requests the current page for this fragment's type. Both onSuccess and onFailure end in
        // showHandyLifeData, so the spinner and load-more state settle either way.
        HttpCall.getApiService().getReturnHomeList(getArguments().getString(ARG_DATA_TYPE), page)
                .compose(RxObservableUtils.applySchedulers2())
                .subscribe(new BaseObserver<WelcomeHomeListResult>(getActivity(), false) {
                    @Override
                    public void onSuccess(WelcomeHomeListResult welcomeHomeListResult) {
                        // A null result, null data or an empty list is passed on as null, which
                        // ends load-more without advancing page.
                        if (welcomeHomeListResult != null
                                && welcomeHomeListResult.getData() != null
                                && welcomeHomeListResult.getData().size() > 0) {
                            showHandyLifeData(welcomeHomeListResult.getData());
                        } else
                            showHandyLifeData(null);
                    }

                    @Override
                    public void onFailure(int errCode, String message) {
                        super.onFailure(errCode, message);
                        showHandyLifeData(null);
                    }
                });
    }

    /**
     * 刷新
     */
    public void refresh() {
        page = 1;
        mSwipeRefreshLayout.setRefreshing(true);
        // Off so a scroll cannot start a later-page request while page 1 reloads;
        // showHandyLifeData turns it back on.
        handyLifeAdapter.setEnableLoadMore(false);
        getHttpData();
    }

    /**
     * 已经为您服务/或者忽略
     *
     * @param code black_cat_code
     * @param type service/ignore
     */
    private void goServiceOrIgnore(String code, String type) {

        // Sends the code with an IgnoreOrService body built from type. Neither callback touches
        // the list, so the caller's removal of the row does not wait for this response.
        HttpCall.getApiService().goServiceOrIgnore(code, new IgnoreOrService(type))
                .compose(RxObservableUtils.applySchedulers2())
                .subscribe(new BaseObserver<EasyResult>(getActivity(), false) {
                    @Override
                    public void onSuccess(EasyResult easyResult) {

                    }

                    @Override
                    public void onFailure(int errCode, String message) {
                        super.onFailure(errCode, message);
                    }
                });
    }

    public void initViews(View view) {

        handyLifeAdapter = new WelcomeHomeAdapter(getContext(), httpDatas, getArguments().getString(ARG_DATA_TYPE));
        // Reads the row's code before remove, because after removal position points at another row
        // or past the end. The cast requires the host activity to be a WelcomeHomeListActivity.
        handyLifeAdapter.setOnItemChildClickListener((adapter, view1, position) -> {
            goServiceOrIgnore(httpDatas.get(position).getBlack_cat_code(), "service");
            ((WelcomeHomeListActivity) getActivity()).updateServiced();
            handyLifeAdapter.remove(position);
        });
        emptyDataTips.setOnClickListener(view1 -> refresh());

        this.mRecyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        mRecyclerView.setAdapter(handyLifeAdapter);
        // Puts a 15 dp gap, converted to pixels, between rows, running edge to edge.
        mRecyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getActivity())
                .colorResId(R.color.divider_color).size(DensityUtil.dip2px(15f)).margin(0, 0).build());
        // Load-more reuses getHttpData with the page value that the last non-empty batch advanced.
        handyLifeAdapter.setOnLoadMoreListener(() -> getHttpData(), mRecyclerView);
        handyLifeAdapter.setPreLoadNumber(1);

        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeLayout);
        mSwipeRefreshLayout.setTag("tag" + getArguments().getString(ARG_DATA_TYPE));
        mSwipeRefreshLayout.setOnRefreshListener(() -> refresh());

    }
}
