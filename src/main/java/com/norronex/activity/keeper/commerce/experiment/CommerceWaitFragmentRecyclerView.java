/*
 * Shows the server's paged commerce-message list and keeps it current through first load,
 * pull-to-refresh, scroll-to-end paging and results from the detail screen. Every load goes
 * through requestHttpDatas, which sends the current page number. The results come back to
 * onHttpSuc or onHttpFail, and setDatas either replaces or extends messageBeanList. That list is
 * the same one the adapter shows, so the only step left after a change is to notify the wrapping
 * XRecyclerViewAdapter. An empty list shows either the layout's empty view or a code-made one,
 * chosen by isSetFromXML.
 */
package com.norronex.activity.keeper.commerce.experiment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.common.recyclerview.RecyclerViewUtils;
import com.common.recyclerview.XRecyclerViewAdapter;
import com.common.recyclerview.XRecyclerViewOnScrollListener;
import com.common.recyclerview.utils.RecyclerViewStateUtils;
import com.common.recyclerview.weight.LoadingFooter;
import com.common.recyclerview.weight.SampleEmptyView;
import com.norronex.activity.BaseFragment;
import com.norronex.activity.keeper.commerce.CommerceDetailActivity;
import com.norronex.http.FragmentResponseHandler;
import com.norronex.http.HttpExcutor;
import com.norronex.http.param.BaseGetParam;
import com.norronex.http.response.CommerceMessage;
import com.norronex.http.response.CommerceResponse;
import com.norronex.http.response.ErrorResponse;
import com.norronex.serverapi.HttpApiConfig;
import com.norronex.util.ToastUtil;
import com.aldemex.wyguide.R;

import java.util.ArrayList;
import java.util.List;

public class CommerceWaitFragmentRecyclerView extends BaseFragment {


    private RecyclerView mRecyclerView = null;
    private CommerceWaitAdapter mDataAdapter = null;
    private XRecyclerViewAdapter proRecyclerViewAdapter = null;

    /**
     * This list is shared with mDataAdapter. It is mutated here and in the adapter's remove().
     */
    private List<CommerceMessage> messageBeanList = new ArrayList<>();

    /**
     * The page number is 1-based. A value of 1 or lower makes setDatas replace the list instead of
     * appending to it.
     */
    private int page = 1;

    /**
     * This is the position of the last row tapped. onActivityResult uses it to know which row to
     * remove when the detail screen reports it done.
     */
    private int disposeItemIndex = 0;

    private LinearLayout emptyView;

    // true: xml中设置emptyView，false：代码控制是否显示emptyView
    private boolean isSetFromXML = true;

    /**
     * This request code is passed to startActivityForResult and checked again in onActivityResult.
     */
    private final static int RESULT_FOR_COMMERCE_CODE= 1000;

    private SwipeRefreshLayout swipeRefreshLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(com.aldemex.wyguide.R.layout.commerce_wait_fragment_layout,container,false);

        initViews(view);
        return view;
    }

    private void initViews(View view) {
        emptyView = view.findViewById(R.id.empty_view);

        mRecyclerView = view.findViewById(R.id.commerce_list);

        // Handing the adapter messageBeanList itself is what lets setDatas refresh the rows just
        // by mutating the list.
        mDataAdapter = new CommerceWaitAdapter(getActivity(),mRecyclerView,messageBeanList);

        mDataAdapter.setOnItemClickListener(new CommerceWaitAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Toast.makeText(getActivity(),"这是测试版本的实验项，XYZ: "+position,Toast.LENGTH_SHORT).show();
                disposeItemIndex = position;

                Intent intent = new Intent(getActivity(), CommerceDetailActivity.class);
                // The code is read from the shared list at the tapped position, so it matches the
                // row the user sees.
                intent.putExtra("COMMERCE_CODE",messageBeanList.get(position).getCode());
                intent.putExtra("IS_FROM_DONE",false);
                startActivityForResult(intent,RESULT_FOR_COMMERCE_CODE);
            }

            @Override
            public void onItemLongClick(View view, int position) {
                // 长按删除
                mDataAdapter.remove(position);
                Toast.makeText(getActivity(),"onItemLongClick: "+position,Toast.LENGTH_SHORT).show();
            }
        });

        proRecyclerViewAdapter = new XRecyclerViewAdapter(mDataAdapter,getActivity());
        // The RecyclerView holds the wrapper, not mDataAdapter. Later bulk refreshes therefore
        // notify proRecyclerViewAdapter.
        mRecyclerView.setAdapter(proRecyclerViewAdapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.addOnScrollListener(new XRecyclerViewOnScrollListener(getActivity()) {
            @Override
            public void onLoadNextPage(View view, int totalItemCount) {
                super.onLoadNextPage(view, totalItemCount);
                // The page is incremented before the request, so the next page is fetched and
                // setDatas appends it because page is now above 1.
                page++;
                requestHttpDatas();
            }
        });

        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                RecyclerViewStateUtils.setFooterViewState(mRecyclerView, LoadingFooter.State.Refresh);
                swipeRefreshLayout.setRefreshing(true);
                // Resetting to page 1 makes setDatas clear the list, so a refresh replaces the old
                // rows instead of adding duplicates.
                page = 1;
                requestHttpDatas();
            }
        });

        // The first load is posted to the view's message queue, so it starts after onCreateView
        // returns.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                page = 1;
                swipeRefreshLayout.setRefreshing(true);
                requestHttpDatas();
            }
        });

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK){
            if (requestCode == RESULT_FOR_COMMERCE_CODE ){
                // If the extra is missing, the default false leaves the list unchanged.
                final Boolean isThisMessItemDone = data.getBooleanExtra("isThisMessItemDone",false);
                Log.e("TAG","dara"+isThisMessItemDone);
                if (isThisMessItemDone){
                    // 适配器与本页共用同一个列表，只需通过适配器删除一次
                    mDataAdapter.remove(disposeItemIndex);
                }

                // This check runs whether or not a row was removed. Removing the last remaining
                // row brings up the empty view.
                if (messageBeanList != null && messageBeanList.size() == 0){
                    if (isSetFromXML)
                        emptyView.setVisibility(View.VISIBLE);
                    else
                        RecyclerViewUtils.setEmptyView(mRecyclerView, new SampleEmptyView(getActivity()));
                }
            }
        }
    }

    private void requestHttpDatas() {
        BaseGetParam taskSubmitResponseParam = new BaseGetParam() {
            @Override
            public void onInitApi() {
                api = "api/norronex/business_infos";
            }
        };
        // Request id GET_COMMERCE_MESS_ID is the "what" value that onHttpSuc and onHttpFail check for. Change all
        // three together.
        taskSubmitResponseParam.setRequestId(HttpApiConfig.GET_COMMERCE_MESS_ID);
        taskSubmitResponseParam.addHeader("Authorization", getHeaderToken());
        // The page field is read here when the request is built. Callers must set page before
        // calling this method.
        taskSubmitResponseParam.setPage(page);
        FragmentResponseHandler<CommerceResponse> handler = new FragmentResponseHandler<CommerceResponse>(this, CommerceResponse.class);
        HttpExcutor.getInstance().get(getActivity(), taskSubmitResponseParam, handler);
    }

    private void setDatas(CommerceResponse mCommerceResponse) {
        //列表显示,g更新mDatas, notifyDataSetChanged();
        if (isSetFromXML)
            emptyView.setVisibility(View.GONE);
        else
            RecyclerViewUtils.removeEmptyView(mRecyclerView);

        // For example, on refresh (page 1) 15 old rows are dropped before the new batch is added.
        // On page 2 the new rows are added after them.
        if (page <= 1) {
            messageBeanList.clear();
        }
        messageBeanList.addAll(mCommerceResponse.getResult());
        proRecyclerViewAdapter.notifyDataSetChanged();
        // The footer state depends on the batch size. For example, a batch of 20 leaves the footer
        // Normal so scrolling can load more, while a batch of 7 marks it TheEnd.
        if (mCommerceResponse.getResult().size() < 20) {
            RecyclerViewStateUtils.setFooterViewState(mRecyclerView, LoadingFooter.State.TheEnd);
        } else {
            RecyclerViewStateUtils.setFooterViewState(mRecyclerView, LoadingFooter.State.Normal);
        }
    }

    @Override
    public void onHttpSuc(int statusCode, int what, Object jsonObject) {
        super.onHttpSuc(statusCode, what, jsonObject);
        // The spinner is stopped for every response, before the request id is checked.
        swipeRefreshLayout.setRefreshing(false);
        // 请求数据的请求指令等于商家代办的请求码时
        if (what == HttpApiConfig.GET_COMMERCE_MESS_ID) {
            CommerceResponse commerceResponse = (CommerceResponse) jsonObject;
            // An empty batch with an empty list shows the empty view and returns before setDatas.
            // An empty batch when rows already exist still goes to setDatas, which adds nothing
            // and marks the footer TheEnd because 0 is below 20.
            if (commerceResponse.getResult().size() == 0) {
                if (messageBeanList != null && messageBeanList.size() == 0) {
                    // 时间轴内容页为空时显示默认提示页。
                    if (isSetFromXML){
                        emptyView.setVisibility(View.VISIBLE);
                    }else {
                        RecyclerViewUtils.setEmptyView(mRecyclerView, new SampleEmptyView(getActivity()));
                    }

                    return;
                }
            }
            setDatas(commerceResponse);
        }
    }

    @Override
    public void onHttpFail(int statusCode, int what, String jstr) {
        swipeRefreshLayout.setRefreshing(false);
        // This part runs for every failure, whatever the request id. An empty list shows the empty
        // view, and otherwise the footer is marked TheEnd.
        if (messageBeanList != null && messageBeanList.size() == 0) {
            if (isSetFromXML){
                emptyView.setVisibility(View.VISIBLE);
            }else {
                RecyclerViewUtils.setEmptyView(mRecyclerView, new SampleEmptyView(getActivity()));
            }
        } else {
            RecyclerViewStateUtils.setFooterViewState(mRecyclerView, LoadingFooter.State.TheEnd);
        }
        ErrorResponse errorResponse = parsErrorResponse(jstr);
        // When the error body cannot be parsed, the method returns here and super.onHttpFail is
        // not called.
        if (errorResponse == null) {
            return;
        }
        // 加载到最后一页了
        if (what == HttpApiConfig.GET_COMMERCE_MESS_ID) {
            // Error code 2 for this request is handled fully here and returns before
            // super.onHttpFail. Any other code, or any other request id, falls through to it.
            if (errorResponse.getCode() == 2) {
                if (messageBeanList != null && messageBeanList.size() == 0) {
                    // 时间轴内容页为空时显示默认提示页。
                    if (isSetFromXML){
                        emptyView.setVisibility(View.VISIBLE);
                    }else {
                        RecyclerViewUtils.setEmptyView(mRecyclerView, new SampleEmptyView(getActivity()));
                    }

                } else {
                    RecyclerViewStateUtils.setFooterViewState(mRecyclerView, LoadingFooter.State.TheEnd);
                }
                return;
            }
        }
        super.onHttpFail(statusCode, what, jstr);
    }

    private View.OnClickListener mFooterClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The footer is set to Loading, then the current page is requested again. The page
            // number is not changed, so the same page is retried.
            RecyclerViewStateUtils.setFooterViewState(getActivity(), mRecyclerView, LoadingFooter.State.Loading, null);
            ToastUtil.toast(getActivity(), "尝试重新的加载");
            requestHttpDatas();
        }
    };

}
