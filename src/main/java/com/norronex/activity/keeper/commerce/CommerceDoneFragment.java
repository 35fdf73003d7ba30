/*
 * Shows handled commerce messages in a paged list with pull-to-refresh and load-more. Once the
 * view is laid out, a posted runnable shows the spinner and calls requestMessage, which asks for
 * page `page` with status "done". The reply comes back through FragmentResponseHandler to
 * onHttpSuc or onHttpFail. onRefresh resets page to 1 and onLoad raises it before requesting, and
 * setDatas then replaces or appends rows in messageBeanList, which the adapter reads directly.
 * Tapping a row opens CommerceDetailActivity with IS_FROM_DONE set to true.
 */
package com.norronex.activity.keeper.commerce;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.norronex.activity.BaseFragment;
import com.norronex.commonview.RefreshLayout;
import com.norronex.http.FragmentResponseHandler;
import com.norronex.http.HttpExcutor;
import com.norronex.http.param.CommerceParam;
import com.norronex.http.response.CommerceMessage;
import com.norronex.http.response.CommerceResponse;
import com.norronex.http.response.ErrorResponse;
import com.norronex.serverapi.HttpApiConfig;
import com.aldemex.wyguide.R;

import java.util.ArrayList;
import java.util.List;

public class CommerceDoneFragment extends BaseFragment implements AdapterView.OnItemClickListener, SwipeRefreshLayout.OnRefreshListener, RefreshLayout.OnLoadListener {

    private ListView mListView;
    private CommerceDoneListAdapter mAdapter;
    private RefreshLayout mSwipeLayout;

    /**
     * This list is shared with mAdapter by reference, so changes here reach the screen only after
     * notifyDataSetChanged.
     */
    private List<CommerceMessage> messageBeanList = new ArrayList<>();
    /**
     * 1-based page number sent with each request; setDatas treats a page of 1 or less as a fresh
     * load.
     */
    private int page = 1;

    public CommerceDoneFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_commerce_detail, container, false);
        initListView(view);
        return view;
    }

    private void initListView(View rootView) {
        mListView = rootView.findViewById(R.id.list);
        mAdapter = new CommerceDoneListAdapter(getActivity(), messageBeanList);
        // Adding and then removing a throwaway header around setAdapter leaves no header row, so
        // the position passed to onItemClick indexes messageBeanList directly.
        View view = new View(getActivity());
        mListView.addHeaderView(view);
        mListView.setAdapter(mAdapter);
        mListView.removeHeaderView(view);
        mListView.setOnItemClickListener(this);

        mSwipeLayout = rootView.findViewById(R.id.swipe_layout);
        mSwipeLayout.setOnRefreshListener(this);
        mSwipeLayout.setOnLoadListener(this);
        // Posting defers the first load until the layout is attached, so the refresh spinner can
        // show while page 1 loads.
        mSwipeLayout.post(new Runnable() {
            @Override
            public void run() {
                Log.e("sss", "Runnable");
                mSwipeLayout.setRefreshing(true);
                requestMessage();
            }
        });
    }

    private void requestMessage() {
        CommerceParam param = new CommerceParam();

        // GET_COMMERCE_MESS_ID is the id onHttpSuc and onHttpFail check to route the response, so keep them in
        // step.
        param.setRequestId(HttpApiConfig.GET_COMMERCE_MESS_ID);
        param.addHeader("Authorization", getHeaderToken());
        param.setPage(page);
        param.setCommerceStatue("done");

        // The handler parses the body as CommerceResponse and calls back this fragment's onHttpSuc
        // or onHttpFail.
        FragmentResponseHandler handler = new FragmentResponseHandler(this, CommerceResponse.class);
        HttpExcutor.getInstance().get(getActivity(), param, handler);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(getActivity(), CommerceDetailActivity.class);
        // position is used as a list index, which holds because initListView left no header row.
        intent.putExtra("COMMERCE_CODE", messageBeanList.get(position).getCode());
        intent.putExtra("IS_FROM_DONE", true);
        startActivity(intent);
    }

    @Override
    public void onHttpSuc(int statusCode, int requestId, Object object) {
        // Both spinners are cleared on every reply, whichever of refresh or load-more started the
        // request.
        mSwipeLayout.setRefreshing(false);
        mSwipeLayout.setLoading(false);
        if (requestId == HttpApiConfig.GET_COMMERCE_MESS_ID) {
            setDatas((CommerceResponse) object);
        }
    }

    @Override
    public void onHttpFail(int statusCode, int requestId, String jsonStr) {
        mSwipeLayout.setRefreshing(false);
        mSwipeLayout.setLoading(false);
        ErrorResponse errRep = parsErrorResponse(jsonStr);
        // An error body that does not parse is dropped without any message to the user.
        if (errRep == null) return;
        // Error code 2 on this request turns load-more off instead of showing an error.
        if (requestId == HttpApiConfig.GET_COMMERCE_MESS_ID && errRep.getCode() == 2) {  //没有数据
            mSwipeLayout.setNoMore();
            return;
        } else {
            super.onHttpFail(statusCode, requestId, jsonStr);
        }
    }

    private void setDatas(CommerceResponse response) {
        // A refresh sets page to 1, so old rows are cleared; a load-more at page 2 keeps them and
        // appends.
        if (page <= 1) {
            messageBeanList.clear();
        }
        // A page shorter than 20 rows is taken as the last: 20 rows leaves load-more on, 7 rows
        // turns it off. A null result also ends paging and adds nothing.
        if (response.getResult() == null || response.getResult().size() < 20) {
            mSwipeLayout.setNoMore();
        }
        if (response.getResult() != null) {
            messageBeanList.addAll(response.getResult());
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onRefresh() {
        page = 1;
        requestMessage();
    }

    @Override
    public void onLoad() {
        // Requests the next page; setDatas appends because page is now above 1.
        page++;
        requestMessage();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }
}
