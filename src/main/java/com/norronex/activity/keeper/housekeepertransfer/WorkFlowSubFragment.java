/*
 * Shows a paged list of handover workflows whose source depends on the key in the arguments. The
 * create key calls getMyCreateResult and any other key calls getMyApproveResult. onResume calls
 * refresh, so the list reloads from page 1 on first show and on every return. Load-more moves page
 * on, and showData merges each result into data, sets the load-more state and shows the empty tip.
 * Clicking a row opens the detail screen with the handover id and the key.
 */
package com.norronex.activity.keeper.housekeepertransfer;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.animation.AlphaInAnimation;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.norronex.activity.BaseFragment;
import com.norronex.activity.handover.HandoverDetailActivity;
import com.norronex.activity.handover.HandoverType;
import com.norronex.retrofit.core.BaseObserver;
import com.norronex.retrofit.core.HttpCall;
import com.norronex.retrofit.utils.RxObservableUtils;
import com.norronex.util.DensityUtil;
import com.aldemex.wyguide.R;
import com.trello.rxlifecycle3.android.FragmentEvent;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import de.hdodenhof.circleimageview.CircleImageView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * 管家交接—工作流页面
 */
public class WorkFlowSubFragment extends BaseFragment {

    private static final String ARG_PARAM1 = "param1";
    /**
     * Chooses the request in getHttpData and is passed to the detail screen as HANDOVER_TYPE.
     */
    private String keyType;

    @BindView(R.id.empty_data_tips)
    TextView emptyDataTips;
    Unbinder unbinder;
    private RecyclerView mRecyclerView;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private MyAdapter myAdapter;

    /**
     * The same list instance is given to MyAdapter, and click handling reads rows from it by
     * adapter position.
     */
    private List<WorkFlowSubResult> data = new ArrayList<>();
    /**
     * Page 1 replaces the list in showData; each load-more moves page on by one and appends.
     */
    private int page = 1;


    public static WorkFlowSubFragment newInstance(String param1) {
        WorkFlowSubFragment fragment = new WorkFlowSubFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            keyType = getArguments().getString(ARG_PARAM1);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_work_flow_sub, container, false);
        unbinder = ButterKnife.bind(this, view);
        // No load is started here; onResume's refresh does the first fetch.
        initViews(view);
        return view;
    }

    private void getMyCreateResult(int page) {
        // Success and failure both go to showData; a failure passes null, which showData treats as
        // a failed page.
        HttpCall.getApiService().getMyCreateResult(page)
                .compose(RxObservableUtils.applySchedulers2())
                .compose(this.bindToLifecycle())
                .subscribe(new BaseObserver<List<WorkFlowSubResult>>(getActivity(), false) {
                    @Override
                    public void onSuccess(List<WorkFlowSubResult> workFlowSubResults) {
                        showData(workFlowSubResults);
                    }

                    @Override
                    public void onFailure(int code, String message) {
                        super.onFailure(code, message);
                        showData(null);
                    }
                });
    }

    private void getMyApproveResult(int page) {
        // Fetches on an io thread and delivers on the main thread, disposed at DESTROY_VIEW so
        // callbacks never reach unbound views.
        HttpCall.getApiService().getMyApproveResult(page)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                .subscribe(new BaseObserver<List<WorkFlowSubResult>>(getActivity(), false) {
                    @Override
                    public void onSuccess(List<WorkFlowSubResult> workFlowSubResults) {
                        showData(workFlowSubResults);
                    }

                    @Override
                    public void onFailure(int code, String message) {
                        super.onFailure(code, message);
                        showData(null);
                    }
                });
    }

    private void getHttpData(int page) {
        // Any key other than create's string, including cc, falls through to the approval list.
        if (keyType.equals(HandoverType.create.toString())) {
            getMyCreateResult(page);
        } else {
            getMyApproveResult(page);
        }
    }

    /**
     * Load-more is turned back on here because refresh turns it off while page 1 is loading. For
     * example, if page 3 fails, page drops to 2 and loadMoreFail is shown; the next load-more asks
     * for page 3 again.
     */
    public void showData(List<WorkFlowSubResult> workFlowSubResults) {
        myAdapter.getLoadMoreModule().setEnableLoadMore(true);
        mSwipeRefreshLayout.setRefreshing(false);
        if (page == 1) {
            data.clear();
        }
        if (workFlowSubResults != null) {
            data.addAll(workFlowSubResults);
        }
        // A failed later page is stepped back so that it is asked for again; an empty page ends
        // the paging.
        if (workFlowSubResults == null) {
            if (page > 1) {
                page--;
            }
            myAdapter.getLoadMoreModule().loadMoreFail();
        } else if (workFlowSubResults.isEmpty()) {
            myAdapter.getLoadMoreModule().loadMoreEnd();
        } else {
            myAdapter.getLoadMoreModule().loadMoreComplete();
        }
        myAdapter.notifyDataSetChanged();

        // The tip depends on all loaded rows, not on the last page, so a failed later page keeps
        // showing earlier rows.
        if (data.size() == 0) {
            emptyDataTips.setVisibility(View.VISIBLE);
        } else {
            emptyDataTips.setVisibility(View.GONE);
        }
    }

    @OnClick(R.id.swipeLayout)
    public void refresh() {
        page = 1;
        mSwipeRefreshLayout.setRefreshing(true);
        myAdapter.getLoadMoreModule().setEnableLoadMore(false);
        getHttpData(page);
    }

    protected void initViews(View view) {
        myAdapter = new MyAdapter(data);
        mRecyclerView = view.findViewById(R.id.recyclerView);
        // Divider of size 3 with a 16dp left margin and no right margin.
        mRecyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getActivity()).colorResId(com.aldemex.baseui.R.color.divider_color).size(3).margin(DensityUtil.dip2px(16), 0).build());
        mRecyclerView.setAdapter(myAdapter);

        myAdapter.setOnItemClickListener((adapter, clickedView, position) -> {

            //跳转至详情页面
            int id = data.get(position).getKeeper_handover_id();
            int approve_id = data.get(position).getApprove_id();
            Intent intent = new Intent(getContext(), HandoverDetailActivity.class);
            intent.putExtra("HANDOVER_ID", id);
            intent.putExtra("HANDOVER_TYPE", keyType);
            startActivity(intent);
        });
        // Moves to the next page and fetches it; showData appends because page is no longer 1.
        myAdapter.getLoadMoreModule().setOnLoadMoreListener(() -> {
            page++;
            getHttpData(page);
        });
        // Starts loading the next page once the user is within three rows of the end.
        myAdapter.getLoadMoreModule().setPreLoadNumber(3);
        myAdapter.setAnimationEnable(true);
        myAdapter.setAdapterAnimation(new AlphaInAnimation());
        mSwipeRefreshLayout = view.findViewById(R.id.swipeLayout);
        mSwipeRefreshLayout.setOnRefreshListener(() -> {
            refresh();
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the ButterKnife bindings made in onCreateView.
        unbinder.unbind();
    }

    public class MyAdapter extends BaseQuickAdapter<WorkFlowSubResult, BaseViewHolder> implements LoadMoreModule {

        public MyAdapter(@Nullable List<WorkFlowSubResult> data) {
            super(R.layout.workflow_list_item, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, WorkFlowSubResult item) {
            helper.setText(butterknife.R.id.title, item.getTitle());
            helper.setText(R.id.initiate_time, "发起时间：" + item.getInitiate_time());
            helper.setText(R.id.type, "审批类型：" + item.getType_name());
            helper.setText(R.id.handover_time, "交接时间：" + item.getHandover_time());
            // The status text and its colour come from the server; status_color must be a string
            // Color.parseColor accepts, such as #RRGGBB, or the call throws.
            helper.setText(R.id.button, item.getStatus());
            helper.setTextColor(R.id.button, Color.parseColor(item.getStatus_color()));
            // head_default is used both while the avatar loads and when it fails or is missing.
            Glide.with(getContext())
                    .asBitmap()
                    .load(item.getAvatar_url())
                    .error(R.drawable.head_default)
                    .placeholder(R.drawable.head_default)
                    .into((CircleImageView) helper.getView(R.id.head_image));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        refresh();
    }
}
