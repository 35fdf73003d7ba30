/*
 * Shows one paged promotion list for a single status, which newInstance stores in the arguments
 * and onCreate reads back. Three paths load data through requestHttpDatas: a posted first load,
 * pull-to-refresh (both reset page to 1) and scrolling to the end (which increments page). The
 * reply comes back through onHttpSuc or onHttpFail, matched on the request id. setDatas replaces
 * dataList on page 1 and appends to it otherwise, then sets the footer from the page size.
 * dataList is one shared list used by the adapter, the click handler and setDatas.
 */
package com.norronex.activity.promotion;

import android.content.Intent;
import android.os.Bundle;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.common.recyclerview.XRecyclerViewAdapter;
import com.common.recyclerview.XRecyclerViewOnScrollListener;
import com.common.recyclerview.utils.RecyclerViewStateUtils;
import com.common.recyclerview.weight.LoadingFooter;
import com.norronex.activity.BaseFragment;
import com.norronex.activity.fm.WebViewActivity;
import com.norronex.adapter.OnItemClickListener;
import com.norronex.adapter.PromotionAdapter;
import com.norronex.http.ConstantErrors;
import com.norronex.http.FragmentResponseHandler;
import com.norronex.http.HttpExcutor;
import com.norronex.http.param.GetPromotionsParam;
import com.norronex.http.response.ErrorResponse;
import com.norronex.http.response.PromotionsResponse;
import com.norronex.serverapi.HttpApiConfig;
import com.norronex.util.ToastUtil;
import com.aldemex.wyguide.R;

import java.util.ArrayList;
import java.util.List;

/**
 * {@link PromotionActivity#EXPIRED} 已过期的促销，{@link PromotionActivity#UNEXPIRED} 未过期的促销
 */
public class PromotionFragmentRecyclerView extends BaseFragment {
    // the fragment initialization parameters, e.g. ARG_PARAM1
    private static final String ARG_PARAM1 = "param1";

    private SwipeRefreshLayout swipeRefreshLayout;
    private View emptyView;

    /**
     * Stays null when the fragment has no arguments; it is sent to the server unchanged.
     */
    private String status;

    // RecyclerView
    private RecyclerView mRecyclerView = null;
    private PromotionAdapter mDataAdapter = null;
    private com.common.recyclerview.XRecyclerViewAdapter proRecyclerViewAdapter = null;
    /**
     * PromotionAdapter is given this same list object, so it is only changed in place and never
     * reassigned.
     */
    private List<PromotionsResponse.Promotion> dataList = new ArrayList<PromotionsResponse.Promotion>();

    /**
     * Page number of the next request, starting at 1; setDatas uses it to choose between replacing
     * and appending.
     */
    private int page = 1;

    /**
     * The status goes into the arguments Bundle rather than a field, so it is still there when the
     * framework recreates the fragment.
     */
    public static PromotionFragmentRecyclerView newInstance(String status) {
        PromotionFragmentRecyclerView fragment = new PromotionFragmentRecyclerView();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, status);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The framework needs a public no-argument constructor to recreate the fragment.
     */
    public PromotionFragmentRecyclerView() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            status = getArguments().getString(ARG_PARAM1);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        View rootView = inflater.inflate(R.layout.fragment_promotion, container, false);
        initViews(rootView);

        return rootView;
    }

    private void initViews(View rootView) {
        // This view is made visible only when the server answers "not found" while no items are
        // loaded.
        this.emptyView = rootView.findViewById(android.R.id.empty);

        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.promotion_list);

        mDataAdapter = new PromotionAdapter(getActivity(), mRecyclerView, dataList);

        mDataAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int pos) {

                Intent intent = new Intent(getActivity(), WebViewActivity.class);
                // pos indexes dataList directly, so a click opens the URL of the promotion at that
                // row.
                intent.putExtra("url", dataList.get(pos).url);
                intent.putExtra("titleVisible", true);
                startActivity(intent);

                // 表示已读
                dataList.get(pos).is_read = true;
                mDataAdapter.notifyDataSetChanged();

            }
        });

        // The wrapper, not mDataAdapter, is set on the RecyclerView, so setDatas notifies the
        // wrapper after changing the data.
        proRecyclerViewAdapter = new com.common.recyclerview.XRecyclerViewAdapter(mDataAdapter, getActivity());
        mRecyclerView.setAdapter(proRecyclerViewAdapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.addOnScrollListener(new XRecyclerViewOnScrollListener(getActivity()) {
            @Override
            public void onLoadNextPage(View view, int adapterItemCount) {
                // The page is advanced before the request, so page 2 is requested after the first
                // page and page 3 after that.
                ++page;
                requestHttpDatas();
            }
        });

        // 下拉刷新
        swipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                RecyclerViewStateUtils.setFooterViewState(mRecyclerView, LoadingFooter.State.Refresh);

                swipeRefreshLayout.setRefreshing(true);
                // Resetting to 1 makes setDatas clear the old rows before adding the new ones.
                page = 1;
                requestHttpDatas();
            }
        });

        // Posting defers the first load until the layout has been attached, so the refresh spinner
        // can be shown while page 1 loads.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                page = 1;
                swipeRefreshLayout.setRefreshing(true);
                requestHttpDatas();
            }
        });

    }

    private void requestHttpDatas() {
        GetPromotionsParam param = new GetPromotionsParam();
        // GET_PROMOTIONS_ID comes back as what. onHttpSuc and onHttpFail match on it, so change all three
        // together.
        param.setRequestId(HttpApiConfig.GET_PROMOTIONS_ID);
        param.setStatus(status);
        // The token comes from BaseFragment and is sent as the Authorization header on every page
        // request.
        param.addHeader("Authorization", getHeaderToken());
        param.setPage(page);
        // The handler is bound to this fragment and parses the body into PromotionsResponse before
        // onHttpSuc receives it.
        FragmentResponseHandler<PromotionsResponse> handler = new FragmentResponseHandler<>(this, PromotionsResponse.class);
        HttpExcutor.getInstance().get(getActivity(), param, handler);
    }

    private void setDatas(PromotionsResponse response) {
        // Any successful reply hides the empty view, even if an earlier failure showed it.
        emptyView.setVisibility(View.GONE);
        // Example: page 1 replaces the whole list, while page 3 appends to the rows already
        // loaded.
        if (page <= 1) {
            dataList.clear();
        }
        this.dataList.addAll(response.getResult());
        // Exactly 20 items leaves the footer at Normal, so scrolling to the end sends one more
        // request; 7 items sets TheEnd.
        proRecyclerViewAdapter.notifyDataSetChanged();
        // 每页 20 条，不足一页表示没有更多
        if (response.getResult().size() < 20)
            RecyclerViewStateUtils.setFooterViewState(mRecyclerView, LoadingFooter.State.TheEnd);
        else
            RecyclerViewStateUtils.setFooterViewState(mRecyclerView, LoadingFooter.State.Normal);
    }

    @Override
    public void onHttpSuc(int status, int what, Object obj) {
        super.onHttpSuc(status, what, obj);
        // The spinner stops before dispatch, whatever the request id.
        swipeRefreshLayout.setRefreshing(false);
        switch (what) {
            case HttpApiConfig.GET_PROMOTIONS_ID:
                // The cast holds because the handler was created with PromotionsResponse.class.
                PromotionsResponse response = (PromotionsResponse) obj;
                setDatas(response);
                break;
        }
    }

    @Override
    public void onHttpFail(int status, int what, String jstr) {
        swipeRefreshLayout.setRefreshing(false);
        // If the error body cannot be parsed, nothing more happens and the base class never sees
        // the failure.
        ErrorResponse response = parsErrorResponse(jstr);
        if (response != null) {
            switch (what) {
                case HttpApiConfig.GET_PROMOTIONS_ID:
                    // Not-found is treated as no data: the empty view appears if nothing is
                    // loaded, otherwise the footer shows the end (for example, page 3 after 40
                    // rows). The base handling is skipped.
                    if (response.getCode() == ConstantErrors.CODE_NOT_FOUND) {
                        if (dataList != null && dataList.size() == 0){
                            emptyView.setVisibility(View.VISIBLE);
                        }else{
                            RecyclerViewStateUtils.setFooterViewState(mRecyclerView, LoadingFooter.State.TheEnd);

                        }
                        return;
                    }
                    // Other error codes for this request drop through to the base class.
                    break;
            }
            super.onHttpFail(status, what, jstr);
        }
    }

    /**
     * Retries the current page without changing page, after setting the footer to Loading and
     * showing a toast.
     */
    private View.OnClickListener mFooterClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            RecyclerViewStateUtils.setFooterViewState(getActivity(), mRecyclerView, LoadingFooter.State.Loading, null);
            ToastUtil.toast(getActivity(), "尝试重新的加载");
            requestHttpDatas();
        }
    };
}
