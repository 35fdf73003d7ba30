/*
 * Shows a pull-to-refresh, load-more list of finished commerce entries, fetched from the server
 * one page at a time. Creating the view wires up the list and the refresh layout, then posts a
 * first refresh that calls requestMessage. onRefresh resets page to 1 and onLoad advances it, and
 * both then send the same request. Replies arrive in onHttpSuc or onHttpFail, which act only on id
 * 1018; they either merge results into messageBeanList or roll the page back. These callbacks
 * share the page counter, and the adapter reads the same list.
 */
package com.norronex.activity.commerce;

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

import com.norronex.activity.BaseFragment;
import com.norronex.commonview.RefreshLayout;
import com.norronex.http.FragmentResponseHandler;
import com.norronex.http.HttpExcutor;
import com.norronex.http.param.CommerceParam;
import com.norronex.http.response.CommerceMessage;
import com.norronex.http.response.CommerceResponse;
import com.norronex.http.response.ErrorResponse;
import com.aldemex.wyguide.R;

import java.util.ArrayList;
import java.util.List;

public class CommerceDoneFragment extends BaseFragment implements AdapterView.OnItemClickListener, SwipeRefreshLayout.OnRefreshListener, RefreshLayout.OnLoadListener {

  private ListView mListView;

  private CommerceDoneListAdapter mAdapter;

  /**
   * Backing data for mAdapter. The adapter holds this same instance, so it is changed in place and
   * then followed by notifyDataSetChanged.
   */
  private List<CommerceMessage> messageBeanList = new ArrayList<>();

  private RefreshLayout mSwipeLayout;

  /**
   * One-based page to request. onLoad raises it, onRefresh resets it, and a failed load-more
   * lowers it again.
   */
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
    mAdapter = new CommerceDoneListAdapter(getActivity(), messageBeanList);
    // An empty header is added before setAdapter and removed right after, so no header is ever
    // shown.
    View header = new View(getActivity());
    mListView.addHeaderView(header);
    mListView.setAdapter(mAdapter);
    mListView.removeHeaderView(header);
    mListView.setOnItemClickListener(this);
    mSwipeLayout = (RefreshLayout) rootView.findViewById(R.id.swipe_layout);
    mSwipeLayout.setOnRefreshListener(this);
    mSwipeLayout.setOnLoadListener(this);
    // Posted so the spinner and first request run once the view is attached, not during
    // onCreateView.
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
    // onHttpSuc and onHttpFail act only on what == 1018, the id set here.
    param.setRequestId(1018);
    param.addHeader("Authorization", getHeaderToken());
    param.setPage(page);
    // Asks only for entries in the "done" state.
    param.setCommerceStatue("done");
    FragmentResponseHandler<CommerceResponse> handler = new FragmentResponseHandler<>(this, CommerceResponse.class);
    HttpExcutor.getInstance().get(getActivity(), param, handler);
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    Intent intent = new Intent(getActivity(), CommerceDetailActivity.class);
    // No header remains, so the ListView position indexes messageBeanList directly.
    intent.putExtra("COMMERCE_CODE", messageBeanList.get(position).getCode());
    intent.putExtra("IS_FROM_DONE_FRAGMENT", true);
    startActivity(intent);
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
    // A failed load-more undoes onLoad's increment, so the next scroll retries the same page. For
    // example, page 3 fails and goes back to 2. Page 1 is never lowered.
    if (what == 1018 && page > 1) {
      page -= 1;
    }
    ErrorResponse response = parsErrorResponse(jstr);
    // If the body cannot be parsed into an ErrorResponse, nothing happens beyond stopping the
    // spinners.
    if (response != null) {
      switch (what) {
        case 1018:
          // Code 2 ends paging via setNoMore and returns before the base class handles the error.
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
    // Page 1 replaces the list contents; later pages append to it.
    if (page <= 1) {
      messageBeanList.clear();
    }
    // A short page marks the end. For example, 15 items on page 2 stops loading, while exactly 20
    // leaves it enabled.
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
