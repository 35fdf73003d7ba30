/*
 * Shows a paged list of mentor workflow items, with a coloured status label per row and a detail
 * screen per item. keyType, taken from the arguments, picks the source: the create value of
 * HandoverType loads getMentorMyCreateResult, and any other value loads getMentorMyApproveResult.
 * refresh resets page to 1 and fetches, load-more increments page and fetches, and showData merges
 * each response into the data list the adapter shows. The list is first loaded in onResume rather
 * than onCreateView, so it is fetched again each time the fragment resumes.
 */
package com.norronex.activity.keeper.mentor;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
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
 * A simple {@link BaseFragment} subclass.
 * Use the {@link MentorWorkFlowSubFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class MentorWorkFlowSubFragment extends BaseFragment {


    /**
     * Visible only when the merged list is empty; tapping it reloads through refresh.
     */
    @BindView(R.id.empty_data_tips)
    TextView emptyDataTips;

    private SwipeRefreshLayout mSwipeRefreshLayout;
    private RecyclerView mRecyclerView;
    private MyAdapter myAdapter;
    private static final String ARG_PARAM1 = "param1";
    /**
     * Chooses the endpoint in getHttpData and is forwarded to the detail screen; it must be set
     * through newInstance, since getHttpData calls equals on it.
     */
    private String keyType;

    private List<MentorWorkFlowSubResult.DataBean> data = new ArrayList<>();
    /**
     * 1-based page number for both endpoints; refresh resets it to 1 and load-more increments it.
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

    /**
     * onCreateView方法：创建View视图
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_work_flow_sub, container, false);
        unbinder = ButterKnife.bind(this, view);
        initViews(view);
        return view;
    }


    /**
     * Fetches the current page on the IO scheduler and hands the result to showData on the main
     * thread; a failure passes null so the spinner and load-more state still settle.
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
     * Same flow as getMyCreateResult, but against the approve endpoint, with the same page and
     * merge rules.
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


    private void getHttpData() {

        // A keyType equal to HandoverType.create.toString() loads created items; any other string
        // loads approvals.
        if (keyType.equals(HandoverType.create.toString())) {
            getMyCreateResult();
        }else{
            getMyApproveResult();
        }
    }

    /**
     * Page 1 replaces data and later pages append. A page under 20 rows ends load-more, so a first
     * page of 12 rows shows 12 rows and page 2 is never requested. An empty or null page adds
     * nothing and leaves load-more open.
     */
    public void showData(List<MentorWorkFlowSubResult.DataBean> workFlowSubResults) {
        mSwipeRefreshLayout.setRefreshing(false);
        myAdapter.getLoadMoreModule().loadMoreComplete();
        if (page == 1) {
            data.clear();
        }
        if (workFlowSubResults != null && workFlowSubResults.size() > 0) {
            data.addAll(workFlowSubResults);
            if (workFlowSubResults.size() < 20) {
                myAdapter.getLoadMoreModule().loadMoreEnd();
            }
        }
        myAdapter.notifyDataSetChanged();

        // Checks the merged total, so the tip appears only when no page has produced rows.
        if(data.size() == 0){
            emptyDataTips.setVisibility(View.VISIBLE);
        }else {
            emptyDataTips.setVisibility(View.GONE);
        }


    }

    /**
     * Also bound to the empty tip, so tapping it retries from page 1.
     */
    @OnClick(R.id.empty_data_tips)

    public void refresh() {
        page = 1;
        // Shows the spinner for every reload, including the one from onResume; showData hides it
        // again.
        mSwipeRefreshLayout.setRefreshing(true);
        getHttpData();
    }


    /**
     * Must run before any refresh, because refresh and showData use the mSwipeRefreshLayout and
     * myAdapter assigned here.
     */
    protected void initViews(View view) {
        myAdapter = new MyAdapter(data);
        mRecyclerView = view.findViewById(R.id.recyclerView);
        mRecyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getActivity())
                .colorResId(com.aldemex.baseui.R.color.divider_color)
                .size(3)
                .margin(DensityUtil.dip2px(16), 0)
                .build());
        mRecyclerView.setAdapter(myAdapter);

        myAdapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                page++;
                getHttpData();
            }
        });

        // Opens MentorDetailActivity with the row's related id and the current keyType.
        myAdapter.setOnItemClickListener((adapter, view1, i) -> {
            int related_id = data.get(i).getRelated_id();
            data.get(i).getApprove_id();
            Intent intent = new Intent(getContext(), MentorDetailActivity.class);
            intent.putExtra("MENTOR_ID", related_id);
            intent.putExtra("MENTOR_TYPE", keyType);
            startActivity(intent);
        });
        // Starts the next page request when three rows remain before the end of the list.
        myAdapter.getLoadMoreModule().setPreLoadNumber(3);
        mSwipeRefreshLayout = view.findViewById(R.id.swipeLayout);
        mSwipeRefreshLayout.setOnRefreshListener(() -> refresh());
    }

    Unbinder unbinder;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    /**
     * Holds the first load; returning from the detail screen also reloads from page 1, which
     * clears and refills data.
     */
    @Override
    public void onResume() {
        super.onResume();
        refresh();
    }

    public class MyAdapter extends BaseQuickAdapter<MentorWorkFlowSubResult.DataBean, BaseViewHolder> implements LoadMoreModule {
        public MyAdapter(List<MentorWorkFlowSubResult.DataBean> data) {
            super(R.layout.mentor_workflow_list_item, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, MentorWorkFlowSubResult.DataBean item) {
            helper.setText(R.id.title, item.getTitle());
            helper.setText(R.id.initiate_time, "发起时间：" + item.getInitiate_time());
            helper.setText(R.id.type, "审批类型：" + item.getType_name());
            // The label text is the item's status string; its colour comes from status_color just
            // below.
            helper.setText(R.id.button, item.getStatus());

            // status_color must be a string Color.parseColor accepts, such as #RRGGBB or
            // #AARRGGBB; anything else makes it throw IllegalArgumentException while the row is
            // bound.
            int color = Color.parseColor(item.getStatus_color());


            helper.setTextColor(R.id.button, color);

            // head_default is shown while the avatar loads and when its URL fails to load.
            Glide.with(getContext())
                    .asBitmap()
                    .load(item.getAvatar_url())
                    .error(R.drawable.head_default)
                    .placeholder(R.drawable.head_default)
                    .into(((CircleImageView)helper.getView(R.id.head_image)));


        }

    }
}
