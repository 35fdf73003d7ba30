/*
 * Shows a paged list of commerce messages loaded from an HTTP endpoint, with pull-to-refresh,
 * load-more on scroll and a detail screen opened for a result. The `page` field and
 * `messageBeanList` are the shared state: `requestHttpDatas` sends whatever `page` holds, so
 * callers set or bump `page` first. Replies come back through `onHttpSuc` and `onHttpFail` under
 * request id 1018. `setDatas` either replaces the list (page 1) or appends to it. When the list
 * ends up empty, an empty state is shown instead.
 */
package com.norronex.activity.commerce.experiment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.common.recyclerview.RecyclerViewUtils;
import com.common.recyclerview.XRecyclerViewAdapter;
import com.common.recyclerview.XRecyclerViewOnScrollListener;
import com.common.recyclerview.utils.RecyclerViewStateUtils;
import com.common.recyclerview.weight.LoadingFooter;
import com.common.recyclerview.weight.SampleEmptyView;
import com.norronex.activity.BaseFragment;
import com.norronex.activity.commerce.CommerceDetailActivity;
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

public class CommerceWaitFragmentRecyclerView extends BaseFragment {

    /**
     * Request code passed to startActivityForResult and matched again in onActivityResult.
     */
    private static final int RESULT_FOR_COMMERCE_CODE = 1000;
    private RecyclerView mRecyclerView = null;
    private CommerceWaitAdapter mDataAdapter = null;
    /**
     * Wrapper around mDataAdapter that the RecyclerView actually uses; every data change below is
     * announced on this wrapper, not on mDataAdapter.
     */
    private XRecyclerViewAdapter proRecyclerViewAdapter = null;
    private List<CommerceMessage> messageBeanList = new ArrayList<CommerceMessage>();
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * One-based page number sent with each request: reset to 1 on refresh and on first load, and
     * incremented before each load-more request.
     */
    private int page = 1;
    private LinearLayout emptyView;
    /**
     * Position of the row last tapped, kept so the row can be removed when the detail screen
     * reports it done.
     */
    private int disposeItemIndex = 0;
    /**
     * Chooses between showing the layout's own empty view (true) and attaching a SampleEmptyView
     * through RecyclerViewUtils (false); nothing in this class changes it.
     */
    private boolean isSetFromXML = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.commerce_wait_fragment_layout, container, false);
        initViews(view);
        return view;
    }

    private void initViews(View view) {
        emptyView = (LinearLayout) view.findViewById(R.id.empty_view);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.commerce_list);
        mDataAdapter = new CommerceWaitAdapter(getActivity(), mRecyclerView, messageBeanList);
        mDataAdapter.setOnItemClickListener(new CommerceWaitAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Toast.makeText(getActivity(), "这是测试版本的实验项，ZLB: " + position, Toast.LENGTH_SHORT).show();

                // Stored before leaving, because onActivityResult gets no position back and uses
                // this index to drop the row.
                disposeItemIndex = position;
                Intent intent = new Intent(getActivity(), CommerceDetailActivity.class);
                // The detail screen receives only the tapped message's code, plus a false flag
                // under IS_FROM_DONE_FRAGMENT.
                intent.putExtra("COMMERCE_CODE", messageBeanList.get(position).getCode());
                intent.putExtra("IS_FROM_DONE_FRAGMENT", false);
                startActivityForResult(intent, RESULT_FOR_COMMERCE_CODE);
            }

            @Override
            public void onItemLongClick(View view, int position) {
                // A long press removes the row through the inner adapter only.
                mDataAdapter.remove(position);
                Toast.makeText(getActivity(), "onItemLongClick: " + position, Toast.LENGTH_SHORT).show();
            }
        });
        proRecyclerViewAdapter = new XRecyclerViewAdapter(mDataAdapter, getActivity());
        mRecyclerView.setAdapter(proRecyclerViewAdapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.addOnScrollListener(new XRecyclerViewOnScrollListener(getActivity()) {
            @Override
            public void onLoadNextPage(View view, int nextPage) {
                super.onLoadNextPage(view, nextPage);
                // The library's nextPage argument is not used; the fragment keeps its own counter,
                // so a second load-more sends page 3 whatever nextPage says.
                page++;
                requestHttpDatas();
            }
        });

        // 设置下拉刷新
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The footer is switched to its Refresh state first, and page is reset to 1 so
                // that setDatas clears the old rows instead of appending.
                RecyclerViewStateUtils.setFooterViewState(mRecyclerView, LoadingFooter.State.Refresh);
                swipeRefreshLayout.setRefreshing(true);
                page = 1;
                requestHttpDatas();
            }
        });
        // Posting defers the first load until the layout's message queue runs, after the view is
        // attached, so setRefreshing(true) can show the spinner for the initial page-1 request.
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
        // Only RESULT_OK with this request code is handled; a cancelled detail screen leaves the
        // list untouched.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case RESULT_FOR_COMMERCE_CODE:
                    Log.e("TAG", "dara" + data.getBooleanExtra("isThisMessItemDone", false));
                    // When the detail screen reports the item done, the row at disposeItemIndex is
                    // removed. The empty check that follows then shows the empty state if that was
                    // the last row.
                    if (data.getBooleanExtra("isThisMessItemDone", false)) {
                        messageBeanList.remove(disposeItemIndex);
                        proRecyclerViewAdapter.notifyDataSetChanged();
                    }
                    if (messageBeanList != null && messageBeanList.size() == 0) {
                        if (isSetFromXML) {
                            emptyView.setVisibility(View.VISIBLE);
                        } else {
                            RecyclerViewUtils.setEmptyView(mRecyclerView, new SampleEmptyView(getActivity()));
                        }
                    }
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * Builds a GET request for the current page with the auth header. The handler is bound to this
     * fragment, and the reply is dispatched to onHttpSuc or onHttpFail with what = 1018.
     */
    private void requestHttpDatas() {
        // 试图去获取网络服务器上的数据
        BaseGetParam param = new BaseGetParam() {

            @Override
            public void onInitApi() {
                api = "api/norronex/business_infos";
            }

        };
        // This id comes back as `what` in the callbacks and selects the 1018 case there.
        param.setRequestId(1018);
        param.addHeader("Authorization", getHeaderToken());
        param.setPage(page);
        FragmentResponseHandler<CommerceResponse> responseHandler = new FragmentResponseHandler<CommerceResponse>(this, CommerceResponse.class);
        HttpExcutor.getInstance().get(getActivity(), param, responseHandler);
    }

    /**
     * Handles a non-empty reply. The empty state is hidden first, page 1 replaces the list, and
     * later pages append.
     */
    private void setDatas(CommerceResponse response) {
        //判断是不是从XML设置的空视图，如果是隐藏，如果不是删除
        if (isSetFromXML) {
            emptyView.setVisibility(View.GONE);
        } else {
            RecyclerViewUtils.removeEmptyView(mRecyclerView);
        }
        if (page <= 1) {
            messageBeanList.clear();
        }
        messageBeanList.addAll(response.getResult());
        proRecyclerViewAdapter.notifyDataSetChanged();
        // A short page marks the end. For example, 12 rows is below 20, so the footer becomes
        // TheEnd. A full page of 20 leaves the footer Normal so scrolling can request the next
        // one.
        if (response.getResult().size() < 20) {
            RecyclerViewStateUtils.setFooterViewState(mRecyclerView, LoadingFooter.State.TheEnd);
        } else {
            RecyclerViewStateUtils.setFooterViewState(mRecyclerView, LoadingFooter.State.Normal);
        }
    }

    @Override
    public void onHttpSuc(int status, int what, Object obj) {
        super.onHttpSuc(status, what, obj);
        //停止刷新状态
        swipeRefreshLayout.setRefreshing(false);
        switch (what) {
            case 1018:
                CommerceResponse response = (CommerceResponse) obj;
                // An empty later page leaves loaded rows as they are; an empty first page clears
                // them. The empty state appears only when nothing is loaded at all.
                if (response.getResult().size() == 0) {
                    if (page <= 1) {
                        messageBeanList.clear();
                        proRecyclerViewAdapter.notifyDataSetChanged();
                    }
                    if (messageBeanList != null && messageBeanList.size() == 0) {
                        if (isSetFromXML) {
                            emptyView.setVisibility(View.VISIBLE);
                        } else {
                            RecyclerViewUtils.setEmptyView(mRecyclerView, new SampleEmptyView(getActivity()));
                        }
                    }
                } else {
                    setDatas(response);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onHttpFail(int status, int what, String jstr) {
        //停止刷新状态
        swipeRefreshLayout.setRefreshing(false);
        if (messageBeanList != null && messageBeanList.size() == 0) {
            if (isSetFromXML) {
                emptyView.setVisibility(View.VISIBLE);
            } else {
                RecyclerViewUtils.setEmptyView(mRecyclerView, new SampleEmptyView(getActivity()));
            }
        } else {
            RecyclerViewStateUtils.setFooterViewState(mRecyclerView, LoadingFooter.State.TheEnd);
        }
        //错误提示
        ErrorResponse errorRespone = parsErrorResponse(jstr);
        if (errorRespone != null) {
            switch (what) {
                case 1018:
                    if (errorRespone.getCode() == 2) {
                        if (messageBeanList != null && messageBeanList.size() == 0) {
                            if (isSetFromXML) {
                                emptyView.setVisibility(View.VISIBLE);
                            } else {
                                RecyclerViewUtils.setEmptyView(mRecyclerView, new SampleEmptyView(getActivity()));
                            }
                        } else {
                            RecyclerViewStateUtils.setFooterViewState(mRecyclerView, LoadingFooter.State.TheEnd);
                        }
                        return;
                    }
                default:
                    break;
            }
            super.onHttpFail(status, what, jstr);
        }

    }

    //    footer点击监听，点击重新加载数据
    private View.OnClickListener mFooterClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Puts the footer into its Loading state and requests the current page again without
            // changing `page`.
            RecyclerViewStateUtils.setFooterViewState(getActivity(), mRecyclerView, LoadingFooter.State.Loading, null);
            ToastUtil.toast(getActivity(), "尝试重新的加载");
            requestHttpDatas();
        }
    };
}
