/*
 * Shows a paged list of handover workflow items. The key passed to newInstance picks the source:
 * the create key uses getMyCreateResult, and any other key uses getMyApproveResult. Both requests
 * hand their rows, or null on failure, to showData, which merges them into the data list that
 * MyAdapter displays and sets the load-more state. onResume calls refresh, so the list reloads
 * from page 1 each time the fragment resumes, for example on return from HandoverDetailActivity.
 * Tapping a row opens HandoverDetailActivity with the row's handover id and this fragment's key.
 */
package com.norronex.activity.housekeepertransfer;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norronex.activity.BaseFragment;
import com.norronex.activity.handover.HandoverDetailActivity;
import com.norronex.activity.handover.HandoverType;
import com.norronex.retrofit.core.BaseObserver;
import com.norronex.retrofit.core.HttpCall;
import com.norronex.util.DensityUtil;
import com.aldemex.wyguide.R;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import de.hdodenhof.circleimageview.CircleImageView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class WorkFlowSubFragment extends BaseFragment {

    @BindView(R.id.empty_data_tips)
    TextView emptyDataTips;
    private static final String ARG_PARAM1 = "param1";
    private String keyType;
    private List<WorkFlowSubResult> data = new ArrayList<>();

    private RecyclerView mRecyclerView;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private MyAdapter myAdapter;
    Unbinder unbinder;
    /**
     * 1-based page index shared by refresh, load-more and showData.
     */
    private int page = 1;

    public WorkFlowSubFragment() {
        // Required empty public constructor
    }

    public static WorkFlowSubFragment newInstance(String keyType) {
        WorkFlowSubFragment fragment = new WorkFlowSubFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, keyType);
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
        // No load starts here, because onResume triggers the first refresh.
        initViews(view);
        return view;
    }


    /**
     * The page parameter hides the field of the same name, and the value passed in is the one
     * requested. Failure reaches showData as null, which is how it signals a failed load.
     */
    private void getMyCreateResult(int page) {
        HttpCall.getApiService().getMyCreateResult(page).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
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
        HttpCall.getApiService().getMyApproveResult(page).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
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


    /**
     * keyType must not be null, because equals is called on it. Any key other than the create key
     * goes to the approve list.
     */
    private void getHttpData(int page) {
        if (keyType.equals(HandoverType.create.toString())) {
            getMyCreateResult(page);
        } else {
            getMyApproveResult(page);
        }
    }


    /**
     * Re-enables load-more, which refresh turned off during the page-1 reload. A null result means
     * failure: the page is stepped back, so after page 3 fails the next load-more asks for page 3
     * again. A failure on page 1 leaves the list cleared and shows the empty tip. An empty result
     * ends load-more, and a non-empty one keeps it open.
     */
    public void showData(List<WorkFlowSubResult> workFlowSubResults) {
        myAdapter.setEnableLoadMore(true);
        mSwipeRefreshLayout.setRefreshing(false);
        if (page == 1) {
            data.clear();
        }
        if (workFlowSubResults != null) {
            data.addAll(workFlowSubResults);
        }
        if (workFlowSubResults == null) {
            if (page > 1) {
                page--;
            }
            myAdapter.loadMoreFail();
        } else if (workFlowSubResults.isEmpty()) {
            myAdapter.loadMoreEnd();
        } else {
            myAdapter.loadMoreComplete();
        }
        myAdapter.notifyDataSetChanged();
        if (data.size() == 0) {
            emptyDataTips.setVisibility(View.VISIBLE);
        } else {
            emptyDataTips.setVisibility(View.GONE);
        }
    }

    /**
     * Also bound by ButterKnife to R.id.refresh. Turning off load-more keeps a load-more request
     * from running alongside the page-1 reload.
     */
    @OnClick(R.id.refresh)
    public void refresh() {
        page = 1;
        mSwipeRefreshLayout.setRefreshing(true);
        myAdapter.setEnableLoadMore(false);
        getHttpData(page);
    }


    protected void initViews(View view) {
        myAdapter = new MyAdapter(data);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);

        mRecyclerView.addItemDecoration(
                new HorizontalDividerItemDecoration.Builder(getActivity())
                        .colorResId(R.color.divider_color).size(3)
                        .margin(DensityUtil.dip2px(16), 0)
                        .build());
        mRecyclerView.setAdapter(myAdapter);
        // Opens the detail screen with the row's handover id and this fragment's key.
        myAdapter.setOnItemClickListener((adapter, view1, position) -> {
            int handoverId = data.get(position).getKeeper_handover_id();
            data.get(position).getApprove_id();
            Intent intent = new Intent(getContext(), HandoverDetailActivity.class);
            intent.putExtra("HANDOVER_ID", handoverId);
            intent.putExtra("HANDOVER_TYPE", keyType);
            startActivity(intent);
        });

        // Increments the page before loading. showData steps it back if the request fails.
        myAdapter.setOnLoadMoreListener(() -> {
            page++;
            getHttpData(page);
        });
        myAdapter.setPreLoadNumber(3);
        myAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);

        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(
                R.id.swipeLayout);
        // Pulling down reloads from page 1 through refresh.
        mSwipeRefreshLayout.setOnRefreshListener(
                () -> WorkFlowSubFragment.this.refresh());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }


    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the list reloads each time the fragment returns to the
        // foreground.
        refresh();
    }

    /**
     * Binds each row from the shared data list. status_color must be a string that
     * Color.parseColor accepts, such as #RRGGBB, or binding the row throws
     * IllegalArgumentException.
     */
    public class MyAdapter extends
            BaseQuickAdapter<WorkFlowSubResult, BaseViewHolder> {

        public MyAdapter(List<WorkFlowSubResult> data) {
            super(R.layout.workflow_list_item, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, WorkFlowSubResult item) {
            helper.setText(R.id.title, item.getTitle());
            helper.setText(R.id.initiate_time, "发起时间：" + item.getInitiate_time());
            helper.setText(R.id.type, "审批类型：" + item.getType_name());
            helper.setText(R.id.handover_time, "交接时间：" + item.getHandover_time());

            // The status text is shown on the button view, in the color the item supplies.
            helper.setText(R.id.button, item.getStatus());
            helper.setTextColor(R.id.button, Color.parseColor(item.getStatus_color()));
            Glide.with(WorkFlowSubFragment.this.getContext()).load(item.getAvatar_url()).asBitmap()
                    .error(R.drawable.head_default)
                    .placeholder(R.drawable.head_default)
                    .into((CircleImageView) helper.getView(R.id.head_image));
        }
    }
}
