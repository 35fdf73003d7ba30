/*
 * Lists commerce entries still waiting to be handled, with pull-to-refresh and page-by-page
 * load-more against the business_infos endpoint. Paging works the same way throughout: page starts
 * at 1, onLoad raises it, onRefresh resets it, and a failed load-more lowers it again. Tapping an
 * entry opens the detail screen for a result. When that screen reports the entry as done, the
 * remembered row is dropped from messageBeanList without a new request. HTTP replies carrying id
 * 1018 are merged into the list that the adapter shows.
 */
package com.norronex.activity.commerce;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.norronex.activity.BaseFragment;
import com.norronex.commonview.RefreshLayout;
import com.norronex.http.FragmentResponseHandler;
import com.norronex.http.HttpExcutor;
import com.norronex.http.param.BaseGetParam;
import com.norronex.http.response.CommerceMessage;
import com.norronex.http.response.CommerceResponse;
import com.norronex.http.response.ErrorResponse;
import com.norronex.util.ToastUtil;
import com.aldemex.wyguide.R;

import java.util.ArrayList;
import java.util.List;

public class CommerceWaitFragment extends BaseFragment implements AdapterView.OnItemClickListener, SwipeRefreshLayout.OnRefreshListener, RefreshLayout.OnLoadListener {
    /**
     * Request code for the detail screen; onActivityResult checks it before acting.
     */
    private static final int RESULT_FOR_COMMERCE_CODE = 1000;

    private ListView mListView;

    private CommerceWaitListAdapter mAdapter;

    private List<CommerceMessage> messageBeanList = new ArrayList<>();

    private RefreshLayout mSwipeLayout;

    /**
     * Index of the last tapped row. It is read when the detail screen returns, so that row can be
     * removed.
     */
    private int disposeItemIndex = 0;

    private int page = 1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_commerce_detail, container, false);
        initListView(rootView);
        return rootView;
    }

    private void initListView(View rootView) {
        mListView = (ListView) rootView.findViewById(R.id.list);
        mAdapter = new CommerceWaitListAdapter(getActivity(), messageBeanList);
        View header = new View(getActivity());
        mListView.addHeaderView(header);
        mListView.setAdapter(mAdapter);
        mListView.removeHeaderView(header);
        mListView.setOnItemClickListener(this);
        mSwipeLayout = (RefreshLayout) rootView.findViewById(R.id.swipe_layout);
        mSwipeLayout.setOnRefreshListener(this);
        mSwipeLayout.setOnLoadListener(this);
        mSwipeLayout.post(new Runnable() {
            @Override
            public void run() {
                mSwipeLayout.setRefreshing(true);
                requestMessage();
            }
        });
    }

    private void requestMessage() {
        // The anonymous subclass supplies the endpoint path through onInitApi. Unlike the done
        // list, no status filter is added.
        BaseGetParam param = new BaseGetParam() {
            @Override
            public void onInitApi() {
                api = "api/norronex/business_infos";
            }
        };
        // onHttpSuc and onHttpFail dispatch on this id.
        param.setRequestId(1018);
        param.addHeader("Authorization", getHeaderToken());
        param.setPage(page);
        FragmentResponseHandler<CommerceResponse> handler = new FragmentResponseHandler<>(this, CommerceResponse.class);
        HttpExcutor.getInstance().get(getActivity(), param, handler);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        disposeItemIndex = position;
        Intent intent = new Intent(getActivity(), CommerceDetailActivity.class);
        intent.putExtra("COMMERCE_CODE", messageBeanList.get(position).getCode());
        // false tells the detail screen that the entry came from the waiting list.
        intent.putExtra("IS_FROM_DONE_FRAGMENT", false);
        // Started for a result so that the detail screen can report whether the entry was
        // completed.
        startActivityForResult(intent, RESULT_FOR_COMMERCE_CODE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == RESULT_FOR_COMMERCE_CODE) {
                Log.e("TAG","dara"+data.getBooleanExtra("isThisMessItemDone",false));
                // The row is removed only on a RESULT_OK reply to this request code with
                // isThisMessItemDone true. A missing extra counts as false.
                if (data.getBooleanExtra("isThisMessItemDone", false)) {
                    messageBeanList.remove(disposeItemIndex);
                    mAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    @Override
    public void onHttpSuc(int status, int what, Object obj) {
        mSwipeLayout.setRefreshing(false);
        mSwipeLayout.setLoading(false);
        switch (what) {
            case 1018:
                CommerceResponse response = (CommerceResponse) obj;
                setDatas(response);
                break;
        }
    }

    @Override
    public void onHttpFail(int status, int what, String jstr) {
        mSwipeLayout.setRefreshing(false);
        mSwipeLayout.setLoading(false);
        // A failed load-more undoes onLoad's increment, so the same page is requested next time.
        // Page 1 is never lowered.
        if (what == 1018 && page > 1) {
            page -= 1;
        }
        ErrorResponse response = parsErrorResponse(jstr);
        if (response != null) {
            switch (what) {
                case 1018:
                    // Code 2 closes paging and returns before the base class's error handling
                    // runs.
                    if (response.getCode() == 2) {//没有跟多数据
                        mSwipeLayout.setNoMore();
                        return;
                    }
                    break;
            }
            super.onHttpFail(status, what, jstr);
        }
    }

    private void setDatas(CommerceResponse response) {
        // A first page replaces the list contents; later pages append to it.
        if (page <= 1) {
            messageBeanList.clear();
        }
        // Fewer than 20 results marks the last page. For example, 7 items stops further loading.
        if (response.getResult().size() < 20) {
            mSwipeLayout.setNoMore();
        }
        messageBeanList.addAll(response.getResult());

        // The toast appears only when the list is still empty after merging, which happens when a
        // first page comes back with no entries.
        if (messageBeanList != null && messageBeanList.size() == 0) {
            ToastUtil.toast(getActivity(), "暂无数据，请稍后再试！", Toast.LENGTH_SHORT);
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
        page += 1;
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
