/*
 * Shows commerce messages still waiting to be handled as a paged list with pull-to-refresh and
 * load-more, calling the business_infos endpoint with no status filter. Tapping a row records its
 * index and opens CommerceDetailActivity for a result. When that screen returns RESULT_OK with
 * isThisMessItemDone true, the row at the recorded index is removed locally without reloading.
 * Server replies arrive through FragmentResponseHandler at onHttpSuc or onHttpFail, which clear
 * the spinners and pass rows to setDatas.
 */
package com.norronex.activity.keeper.commerce;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.norronex.activity.BaseFragment;
import com.norronex.commonview.RefreshLayout;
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

public class CommerceWaitFragment extends BaseFragment implements AdapterView.OnItemClickListener, SwipeRefreshLayout.OnRefreshListener, RefreshLayout.OnLoadListener {
    /**
     * Request code that identifies results coming back from CommerceDetailActivity.
     */
    private static final int RESULT_FOR_COMMERCE_CODE = 1000;

    private ListView mListView;
    private CommerceWaitListAdapter mAdapter;
    private RefreshLayout mSwipeLayout;

    private List<CommerceMessage> messageBeanList = new ArrayList<>();
    /**
     * Index of the row last opened; onActivityResult removes this index, so it must still point at
     * the same row when the detail screen returns.
     */
    private int disposeItemIndex = 0;
    /**
     * 1-based page sent to the server; a page of 1 or less makes setDatas replace the list.
     */
    private int page = 1;


    public CommerceWaitFragment() {
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_commerce_detail, container, false);
        initListView(view);
        return view;
    }


    private void initListView(View rootView) {
        mListView = rootView.findViewById(R.id.list);
        mAdapter = new CommerceWaitListAdapter(getActivity(), messageBeanList);
        // Adding and removing a throwaway header around setAdapter leaves no header row, so click
        // positions index messageBeanList directly.
        View view = new View(getActivity());
        mListView.addHeaderView(view);
        mListView.setAdapter(mAdapter);
        mListView.removeHeaderView(view);
        mListView.setOnItemClickListener(this);

        mSwipeLayout = rootView.findViewById(R.id.swipe_layout);
        mSwipeLayout.setOnRefreshListener(this);
        mSwipeLayout.setOnLoadListener(this);
        // Deferred until the layout is attached, so the refresh spinner can show during the first
        // load.
        mSwipeLayout.post(new Runnable() {
            @Override
            public void run() {
                mSwipeLayout.setRefreshing(true);
                requestMessage();
            }
        });
    }



    private void requestMessage() {
        // This anonymous subclass sets the endpoint path in onInitApi. Unlike the done list, it
        // sends no status.
        BaseGetParam param = new BaseGetParam() {
            @Override
            public void onInitApi() {
                api = "api/norronex/business_infos";
            }
        };
        // GET_COMMERCE_MESS_ID must match the ids checked in onHttpSuc and onHttpFail.
        param.setRequestId(HttpApiConfig.GET_COMMERCE_MESS_ID);
        param.addHeader("Authorization", getHeaderToken());
        param.setPage(page);

        FragmentResponseHandler handler = new FragmentResponseHandler(this, CommerceResponse.class);
        HttpExcutor.getInstance().get(getActivity(), param, handler);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Saved before the detail screen opens, so the matching row can be dropped when the result
        // comes back.
        disposeItemIndex = position;
        Intent intent = new Intent(getActivity(), CommerceDetailActivity.class);
        intent.putExtra("COMMERCE_CODE", messageBeanList.get(position).getCode());
        intent.putExtra("IS_FROM_DONE", false);
        startActivityForResult(intent, RESULT_FOR_COMMERCE_CODE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Checking the request code ignores results meant for other requests from this fragment.
        if (resultCode == Activity.RESULT_OK && requestCode == RESULT_FOR_COMMERCE_CODE) {
            Log.e("TAG", "dara" + data.getBooleanExtra("isThisMessItemDone", false));
            if (data.getBooleanExtra("isThisMessItemDone", false)) {
                // Removes by the saved position. For example, opening row 3 and handling it there
                // removes messageBeanList index 3 and shrinks the list by one.
                messageBeanList.remove(disposeItemIndex);
                mAdapter.notifyDataSetChanged();
            }
        }

    }

    @Override
    public void onHttpSuc(int statusCode, int requestId, Object object) {
        mSwipeLayout.setRefreshing(false);
        mSwipeLayout.setLoading(false);
        // Only replies to this list request update the rows.
        if (requestId == HttpApiConfig.GET_COMMERCE_MESS_ID) {
            setDatas((CommerceResponse) object);
        }
    }

    @Override
    public void onHttpFail(int statusCode, int requestId, String jsonStr) {
        mSwipeLayout.setRefreshing(false);
        mSwipeLayout.setLoading(false);
        ErrorResponse errRep = parsErrorResponse(jsonStr);
        if (errRep == null) return;
        // Error code 2 turns load-more off instead of showing an error.
        if (requestId == HttpApiConfig.GET_COMMERCE_MESS_ID && errRep.getCode() == 2) {  //没有数据
            mSwipeLayout.setNoMore();
            return;
        } else {
            super.onHttpFail(statusCode, requestId, jsonStr);
        }
    }

    private void setDatas(CommerceResponse response) {
        // A refresh sets page to 1, so old rows are cleared; later pages are appended.
        if (page <= 1) {
            messageBeanList.clear();
        }
        // getResult() is expected to be non-null here. A short page, for example 12 rows, turns
        // load-more off because fewer than 20 rows came back.
        if (response.getResult().size() < 20) {
            mSwipeLayout.setNoMore();
        }
        messageBeanList.addAll(response.getResult());
        // An empty list after merging, such as a first page with no rows, shows a "no data yet,
        // try again later" toast.
        if(messageBeanList != null && messageBeanList.size() == 0){
            ToastUtil.toast(getActivity(),"暂无数据，请稍后再试！",Toast.LENGTH_SHORT);
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onRefresh() {
        // Restarts at the first page; setDatas will replace the rows.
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
