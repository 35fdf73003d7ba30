/*
 * Shows a paged list of workflow items, fetched from either the create endpoint or the approve
 * endpoint depending on the keyType argument. onCreateView binds the views and wires the adapter
 * in initViews, and each onResume calls refresh, so the list reloads from page 1 whenever the
 * fragment comes back to the foreground. Load-more advances page and fetches again, and both
 * endpoints report into showData, which merges results into the shared data list. Tapping a row
 * opens the detail screen for its related id.
 */
package com.norronex.activity.mentor;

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
import com.norronex.activity.handover.HandoverType;
import com.norronex.retrofit.core.BaseObserver;
import com.norronex.retrofit.core.HttpCall;
import com.norronex.retrofit.result.mentor.MentorWorkFlowSubResult;
import com.norronex.util.DensityUtil;
import com.aldemex.wyguide.R;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import de.hdodenhof.circleimageview.CircleImageView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * 我发起的👌、我审批的
 */
public class MentorWorkFlowSubFragment extends BaseFragment {
    private static final String ARG_PARAM1 = "param1";
    @BindView(R.id.empty_data_tips)
    TextView emptyDataTips;
    Unbinder unbinder;
    /**
     * Backing list handed to the adapter; it is cleared and appended in place so the adapter keeps
     * the same instance.
     */
    private List<MentorWorkFlowSubResult.DataBean> data = new ArrayList<>();
    private RecyclerView mRecyclerView;
    private MyAdapter myAdapter;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Argument from newInstance; it picks the endpoint in getHttpData and is passed on as
     * MENTOR_TYPE, so it must be set before the first fetch.
     */
    private String keyType;
    /**
     * 1-based page number; refresh resets it to 1 and load-more increments it before fetching.
     */
    private int page = 1;

    public static MentorWorkFlowSubFragment newInstance(String param1) {
        MentorWorkFlowSubFragment fragment = new MentorWorkFlowSubFragment();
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
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_work_flow_sub, container, false);
        unbinder = ButterKnife.bind(this, view);
        // No fetch here, because the first load comes from onResume, which runs after the view is
        // created.
        initViews(view);
        return view;
    }

    /**
     * Fetches page from the create endpoint; a failure passes null to showData so the spinner and
     * load-more still finish.
     */
    private void getMyCreateResult() {
        HttpCall.getApiService().getMentorMyCreateResult(page)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<MentorWorkFlowSubResult>(getActivity(), false) {
                    @Override
                    public void onSuccess(MentorWorkFlowSubResult workFlowSubResults) {
                        showData(workFlowSubResults.getData());
                    }

                    @Override
                    public void onFailure(int code, String message) {
                        super.onFailure(code, message);
                        showData(null);
                    }
                });
    }

    /**
     * Same flow as getMyCreateResult, against the approve endpoint.
     */
    private void getMyApproveResult() {
        HttpCall.getApiService().getMentorMyApproveResult(page)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<MentorWorkFlowSubResult>(getActivity(), false) {
                    @Override
                    public void onSuccess(MentorWorkFlowSubResult workFlowSubResults) {
                        showData(workFlowSubResults.getData());
                    }

                    @Override
                    public void onFailure(int code, String message) {
                        super.onFailure(code, message);
                        showData(null);
                    }
                });
    }

    /**
     * Any keyType other than the string form of HandoverType.create selects the approve list; a
     * null keyType throws NullPointerException here.
     */
    private void getHttpData() {
        if (keyType.equals(HandoverType.create.toString())) {
            getMyCreateResult();
        } else {
            getMyApproveResult();
        }
    }


    /**
     * Stops the spinner and load-more, then page 1 replaces data and later pages append. Fewer
     * than 20 items ends load-more, so pages of 20, 20 and 3 give 43 rows and stop after the
     * third. Null or empty input adds nothing, but on page 1 the list is still cleared, which
     * shows the empty tip.
     */
    public void showData(List<MentorWorkFlowSubResult.DataBean> workFlowSubResults) {
        mSwipeRefreshLayout.setRefreshing(false);
        myAdapter.loadMoreComplete();
        if (page == 1) {
            data.clear();
        }
        if (null != workFlowSubResults && workFlowSubResults.size() > 0) {
            data.addAll(workFlowSubResults);
            if (workFlowSubResults.size() < 20) {
                myAdapter.loadMoreEnd();
            }
            myAdapter.notifyDataSetChanged();
        }
        if (data.size() == 0) {
            emptyDataTips.setVisibility(View.VISIBLE);
        } else {
            emptyDataTips.setVisibility(View.GONE);
        }
    }

    /**
     * Shared by the refresh_1 view, the swipe gesture and onResume; it always restarts from page
     * 1.
     */
    @OnClick(R.id.refresh_1)
    public void refresh() {
        page = 1;
        mSwipeRefreshLayout.setRefreshing(true);
        getHttpData();
    }

    protected void initViews(View view) {
        myAdapter = new MyAdapter(data);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        mRecyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getActivity())
                .colorResId(R.color.divider_color)
                .size(3)
                .margin(DensityUtil.dip2px(16), 0)
                .build());
        mRecyclerView.setAdapter(myAdapter);
        // Fired near the end of the list; the incremented page is what getHttpData sends.
        myAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                page++;
                getHttpData();
            }
        }, mRecyclerView);

        // Opens MentorDetailActivity with the tapped row's related_id and this fragment's keyType.
        myAdapter.setOnItemClickListener((adapter, view1, position) -> {
            int mentorId = data.get(position).getRelated_id();
            int approveId = data.get(position).getApprove_id();
            Intent intent = new Intent(getContext(), MentorDetailActivity.class);
            intent.putExtra("MENTOR_ID", mentorId);
            intent.putExtra("MENTOR_TYPE", keyType);
            startActivity(intent);
        });

        // Load-more starts when the user is 3 items from the end.
        myAdapter.setPreLoadNumber(3);
        myAdapter.openLoadAnimation(1);
        // Assigned last in initViews; refresh depends on it, which is safe because onResume runs
        // after onCreateView.
        mSwipeRefreshLayout = (androidx.swiperefreshlayout.widget.SwipeRefreshLayout) view.findViewById(R.id.swipeLayout);
        mSwipeRefreshLayout.setOnRefreshListener(() -> refresh());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    /**
     * Reloads on each resume, including the return from MentorDetailActivity, so changes made
     * there appear in the list.
     */
    @Override
    public void onResume() {
        super.onResume();
        refresh();
    }

    /**
     * Binds one DataBean into a row of the workflow list layout.
     */
    public class MyAdapter extends BaseQuickAdapter<MentorWorkFlowSubResult.DataBean, BaseViewHolder> {

        public MyAdapter(List<MentorWorkFlowSubResult.DataBean> data) {
            super(R.layout.mentor_workflow_list_item, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, MentorWorkFlowSubResult.DataBean item) {
            helper.setText(R.id.title, item.getTitle());
            helper.setText(R.id.initiate_time, "发起时间：" + item.getInitiate_time());
            helper.setText(R.id.type, "审批类型：" + item.getType_name());
            // Status is shown as text in its own colour, and status_color must be a string
            // Color.parseColor accepts, such as #RRGGBB, or binding the row throws
            // IllegalArgumentException.
            helper.setText(R.id.button, item.getStatus());
            helper.setTextColor(R.id.button, Color.parseColor(item.getStatus_color()));

            // Loads the avatar as a bitmap into the circular view, with head_default as
            // placeholder and error image.
            Glide.with(MentorWorkFlowSubFragment.this.getContext()).load(item.getAvatar_url()).asBitmap()
                    .error(R.drawable.head_default)
                    .placeholder(R.drawable.head_default)
                    .into((CircleImageView) helper.getView(R.id.head_image));
        }
    }


}
