/*
 * Lists business tasks for one status with a SmartRefreshLayout and a Retrofit call tracked by the
 * base class's subscription manager, and opens BizTaskDetailActivity for a tapped row.
 * initViewsAndEvents reads the arguments, wires the list and requests the first page. Success and
 * failure both end in disposeHttpResult, which keeps the adapter's list and the after cursor in
 * step.
 */
package com.norronex.activity.keeper.bizTask;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.norronex.adapter.BizTaskAdapter;
import com.norronex.http.response.BizTaskResponse;
import com.norronex.http.response.BizTasksResponse;
import com.norronex.retrofit.core.NorronexService;
import com.norronex.util.DensityUtil;
import com.norronex.util.ToastUtil;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.aldemex.baseui.ui.BaseCommonFragment;
import com.aldemex.baseui.widget.SmartRefreshLayout;
import com.aldemex.libvanke.net.netimpl.HttpManager;
import com.aldemex.libvanke.net.netimpl.RxSubscriber;
import com.aldemex.wyguide.R;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class BizTasksNewFragment extends BaseCommonFragment {
    private static final String ARG_PARAM1 = "param1";

    private String mParam1;

    private List<BizTaskResponse.ResultBean> resultBeen = new ArrayList<>();
    /**
     * Package-visible rather than private so the generated BizTasksNewFragment_ViewBinding in the
     * same package can assign it.
     */
    @BindView(R.id.pass_smart_refresh)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.pass_recycler)
    RecyclerView mRecyclerView;

    private BizTaskAdapter bizTaskAdapter;
    /**
     * Paging cursor; null until the first non-empty page and reset to null by a pull-down refresh,
     * which makes disposeHttpResult replace the list.
     */
    private String after;

    public BizTasksNewFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @return A new instance of fragment BizTasksNewFragment.
     */
    public static BizTasksNewFragment newInstance(String param1) {
        BizTasksNewFragment fragment = new BizTasksNewFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    protected void initViewsAndEvents() {
        iniView();
    }

    private void iniView() {
        // Arguments are read here rather than in onCreate; without them the status stays null and
        // is sent as null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
        }
        //设置刷新
        initRefreshView();

        // The adapter receives resultBeen itself, so clear and addAll followed by
        // notifyDataSetChanged are enough to update the rows.
        bizTaskAdapter = new BizTaskAdapter(getActivity(), resultBeen);
        mRecyclerView.setAdapter(bizTaskAdapter);
        mRecyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getContext())
                .color(ContextCompat.getColor(getContext(), R.color.bg_common))
                .size(DensityUtil.dip2px(getContext(), 10)).build());


        bizTaskAdapter.setOnItemClickListener(new BizTaskAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(getActivity(), BizTaskDetailActivity.class);
                intent.putExtra("bizTask", resultBeen.get(position));
                intent.putExtra("bizTaskNo", resultBeen.get(position).getBizTaskNo());
                startActivity(intent);
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        });

        // First load uses the stored cursor, null on a new fragment, so its response replaces the
        // list.
        getHttpData(mParam1, after);
    }

    @Override
    protected View getLoadingTargetView() {
        return mRecyclerView;
    }

    private void initRefreshView() {
        initRefresh(mRefreshLayout);

        mRefreshLayout.setEnableLoadMore(true);
        mRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                after = null;
                getHttpData(mParam1, after);
            }

            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
            }
        });
    }

    private void getHttpData(String status, String after) {
        // The call is registered with mRxManager so the base class tracks the subscription;
        // success goes to disposeHttpResult, and a failure passes null, which only stops the
        // indicators and leaves the rows as they are.
        mRxManager.addSubscription(
                HttpManager.get()
                        .getApi(NorronexService.class)
                        .getBizTaskInfo(status, after),
                new RxSubscriber<BizTasksResponse>(this) {
                    @Override
                    protected void onSuccess(BizTasksResponse response) {

                        disposeHttpResult(response);
                    }

                    @Override
                    protected void onFail(Throwable e) {
                        disposeHttpResult(null);
                    }

                    @Override
                    public int getLoadType() {
                        return 0;
                    }
                });
    }

    private void disposeHttpResult(BizTasksResponse response) {
        // Both indicators are finished because this method cannot tell whether a refresh or a
        // load-more started the request.
        mRefreshLayout.finishRefresh();
        mRefreshLayout.finishLoadMore();
        // A null cursor clears the list, an empty or missing result only shows a toast and keeps
        // the cursor, and data is appended with the cursor advanced; for example pages of 8 and 4
        // rows leave 12 rows.
        if (response != null) {
            if (after == null) {
                resultBeen.clear();
            }
            if (response.getResult() == null || response.getResult().getData().size() == 0) {
                ToastUtil.toast("没有更多的数据");
            } else {
                resultBeen.addAll(response.getResult().getData());
                after = response.getResult().getAfter();
            }

            bizTaskAdapter.notifyDataSetChanged();
        }

    }


    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_pass_card;
    }
}
