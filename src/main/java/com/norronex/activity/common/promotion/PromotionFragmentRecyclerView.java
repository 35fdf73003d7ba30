/*
 * Shows one paged list of promotions for a single status, loaded from the server. newInstance
 * stores the status in the arguments, onCreate reads it, and onCreateView wires the adapter, the
 * scroll pager, pull-to-refresh and an initial load. requestHttpDatas sends the status, the page
 * and the authorization header, and the reply comes back through onHttpSuc or onHttpFail keyed by
 * the request id. Every path shares the page field: scrolling raises it, refresh and the first
 * load reset it to 1, a failed request lowers it, and setDatas either replaces or appends
 * depending on it.
 */
package com.norronex.activity.common.promotion;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.common.recyclerview.XRecyclerViewAdapter;
import com.common.recyclerview.XRecyclerViewOnScrollListener;
import com.common.recyclerview.utils.RecyclerViewStateUtils;
import com.common.recyclerview.weight.LoadingFooter;
import com.norronex.activity.BaseFragment;
import com.norronex.activity.common.web.WebViewActivity;
import com.norronex.adapter.OnItemClickListener;
import com.norronex.adapter.PromotionAdapter;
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
 * 活动列表视图
 */
public class PromotionFragmentRecyclerView extends BaseFragment {
    private static final String ARG_PARAM1 = "param1";
    /**
     * Tags each request, and both callbacks match on it to tell promotion replies from other
     * requests.
     */
    private static final int REQUEST_ID_GET_PROMOTIONS = HttpApiConfig.GET_PROMOTIONS_ID;
    // 每页条数，少于此数视为最后一页
    private static final int PAGE_SIZE = 20;
    // 无数据的错误码
    private static final int ERROR_CODE_NO_DATA = 2;

    /**
     * Stays null if the fragment was created without arguments, and is then sent as a null status.
     */
    private String status;

    /**
     * Made visible only when the no-data error arrives while the list is empty, and hidden on
     * every successful load.
     */
    private View emptyView;

    private SwipeRefreshLayout swipeRefreshLayout;

    private RecyclerView mRecyclerView = null;

    private PromotionAdapter mDataAdapter = null;
    /**
     * Wraps mDataAdapter; setDatas notifies this wrapper, while the item click notifies the inner
     * adapter.
     */
    private XRecyclerViewAdapter proRecyclerViewAdapter = null;
    /**
     * The adapter receives this same list object, so both the click handler and setDatas change
     * what is on screen by editing it in place.
     */
    private List<PromotionsResponse.Promotion> dataList = new ArrayList<>();
    /**
     * One-based page number sent with each request.
     */
    private int page = 1;
    /**
     * The status goes into the arguments rather than a field, so it is still there when the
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
     * The framework recreates fragments through this no-argument constructor, so it must stay
     * public and take no arguments.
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
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_promotion, container, false);
        initViews(rootView);
        return rootView;
    }

    private void initViews(View rootView) {
        emptyView = rootView.findViewById(android.R.id.empty);
        // 获取RecyclerView
        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.promotion_list);
        // 设置适配器
        mDataAdapter = new PromotionAdapter(getActivity(), mRecyclerView, dataList);
        // A tap opens the item's url in WebViewActivity with the title visible, then marks the
        // item read and redraws the list.
        mDataAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent inVerify = new Intent(getActivity(), WebViewActivity.class);
                inVerify.putExtra("url", dataList.get(position).url);
                inVerify.putExtra("titleVisible", true);
                startActivity(inVerify);
                dataList.get(position).is_read = true;
                mDataAdapter.notifyDataSetChanged();
            }
        });
        proRecyclerViewAdapter = new XRecyclerViewAdapter(mDataAdapter, getActivity());
        mRecyclerView.setAdapter(proRecyclerViewAdapter);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Each scroll to the end asks for the next page; if the request fails, onHttpFail steps
        // page back so the same page is requested again.
        mRecyclerView.addOnScrollListener(new XRecyclerViewOnScrollListener(getActivity()) {
            @Override
            public void onLoadNextPage(View view, int currentPage) {
                page++;
                requestHttpDatas();
            }
        });

        swipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                RecyclerViewStateUtils.setFooterViewState(mRecyclerView, LoadingFooter.State.Refresh);
                swipeRefreshLayout.setRefreshing(true);
                // Resetting to page 1 makes setDatas clear the old rows before adding the fresh
                // ones.
                page = 1;
                requestHttpDatas();
            }
        });

        // Posted so the spinner and the first load start from the view's message queue once the
        // view is attached, rather than during inflation.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                page = 1;
                swipeRefreshLayout.setRefreshing(true);
                requestHttpDatas();
            }
        });
    }

    /**
     * Retries the current page without changing page, and sets the footer to loading first.
     */
    private View.OnClickListener mFooterClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            RecyclerViewStateUtils.setFooterViewState(getActivity(), mRecyclerView, LoadingFooter.State.Loading, null);
            ToastUtil.toast(getActivity(), "尝试重新的加载");
            requestHttpDatas();
        }
    };

    /**
     * Builds a fresh request each time, so the current page and status are read at the moment of
     * the call.
     */
    private void requestHttpDatas() {
        GetPromotionsParam param = new GetPromotionsParam();
        param.setRequestId(REQUEST_ID_GET_PROMOTIONS);
        param.setStatus(status);
        param.addHeader("Authorization", getHeaderToken());
        param.setPage(page);
        FragmentResponseHandler<PromotionsResponse> handler = new FragmentResponseHandler<>(this, PromotionsResponse.class);
        HttpExcutor.getInstance().get(getActivity(), param, handler);
    }

    private void setDatas(PromotionsResponse result) {

        emptyView.setVisibility(View.GONE);

        // Page 1 replaces the list and later pages append; for example, page 2 returning 20 items
        // grows 20 rows to 40.
        if(page <= 1) {
            dataList.clear();
        }
        dataList.addAll(result.getResult());
        proRecyclerViewAdapter.notifyDataSetChanged();
        // A short page marks the end: page 3 returning 7 items (7 < 20) sets the footer to TheEnd,
        // while a full page of 20 leaves it Normal so scrolling can load more.
        if(result.getResult().size() < PAGE_SIZE) {
            RecyclerViewStateUtils.setFooterViewState(mRecyclerView, LoadingFooter.State.TheEnd);
        } else {
            RecyclerViewStateUtils.setFooterViewState(mRecyclerView, LoadingFooter.State.Normal);
        }
    }

    @Override
    public void onHttpSuc(int inScreenId, int inResultId, Object inFromWhere) {
        super.onHttpSuc(inScreenId, inResultId, inFromWhere);
        // The spinner stops on every reply, whichever request it answers.
        swipeRefreshLayout.setRefreshing(false);
        switch (inResultId) {
            case REQUEST_ID_GET_PROMOTIONS:
                setDatas((PromotionsResponse) inFromWhere);
                break;
        }
    }

    @Override
    public void onHttpFail(int inScreenId, int inResultId, String inJson) {
        // The spinner stops, and the page rolls back, before parsing, so both happen even when the
        // error body cannot be read.
        swipeRefreshLayout.setRefreshing(false);
        // A failed page was not loaded, so the next scroll asks for it again.
        if (inResultId == REQUEST_ID_GET_PROMOTIONS && page > 1) {
            page--;
        }
        ErrorResponse errorResponse = parsErrorResponse(inJson);
        if (errorResponse == null) {
            // An unreadable error body ends the handling here, with no message shown.
            return;
        }
        switch (inResultId) {
            case REQUEST_ID_GET_PROMOTIONS:

                // The no-data code shows the empty view if nothing has loaded yet; otherwise the
                // rows already shown stay and the footer marks the end, for example when page 3
                // comes back with no data after 40 rows.
                if (errorResponse.getCode() == ERROR_CODE_NO_DATA) {
                    if (dataList != null && dataList.size() == 0) {
                        emptyView.setVisibility(View.VISIBLE);
                    } else {
                        RecyclerViewStateUtils.setFooterViewState(mRecyclerView, LoadingFooter.State.TheEnd);
                    }
                } else {
                    // Any other error code on this request falls back to the base fragment's
                    // handling.
                    super.onHttpFail(inScreenId, inResultId, inJson);
                }
                break;
            default:
                super.onHttpFail(inScreenId, inResultId, inJson);
                break;
        }
    }
}
