/*
 * Shows a paged list of cc handover items from getMyCCResult, each row with an unread marker, plus
 * a read-all button. onCreateView binds views, and initViews builds the adapter and its listeners
 * before refresh loads page 1. Load-more steps the page field forward, and showData merges each
 * response into the data list that MyAdapter shows. Tapping a row posts a read mark for that
 * handover id, asks the host activity to reload tab statistics, and opens HandoverDetailActivity.
 * Read-all posts id -1 instead. The host activity must be a HouseKeeperTransferHomeActivity,
 * because it is cast to that type.
 */
package com.norronex.activity.housekeepertransfer;

import android.content.Intent;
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
import com.norronex.retrofit.core.BaseObserver;
import com.norronex.retrofit.core.HttpCall;
import com.norronex.retrofit.result.EasyResult;
import com.norronex.util.DensityUtil;
import com.aldemex.wyguide.R;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import de.hdodenhof.circleimageview.CircleImageView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class WorkFlowSubCCFragment extends BaseFragment {

    @BindView(R.id.empty_data_tips)
    TextView emptyDataTips;
    private static final String ARG_PARAM1 = "param1";
    private String keyType;
    /**
     * The same list instance is handed to MyAdapter, so changing it here changes the rows once a
     * notify call is made.
     */
    private List<WorkFlowSubCCResult> data = new ArrayList<>();

    private RecyclerView mRecyclerView;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private MyAdapter myAdapter;
    Unbinder unbinder;
    /**
     * 1-based page index. refresh resets it, load-more increments it, a failed later page
     * decrements it, and showData reads it to decide whether to clear the list.
     */
    private int page = 1;
    @BindView(R.id.read_all)
    TextView readAll;
    /**
     * The row last tapped. confirmReaded reads it when the response arrives, not when the request
     * is sent.
     */
    private int positionIndex = 0;


    public WorkFlowSubCCFragment() {
        // Required empty public constructor
    }

    public static WorkFlowSubCCFragment newInstance(String keyType) {
        WorkFlowSubCCFragment fragment = new WorkFlowSubCCFragment();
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
        View view = inflater.inflate(R.layout.fragment_work_flow_sub_cc, container, false);
        // Binding has to come before initViews, which uses readAll.
        unbinder = ButterKnife.bind(this, view);
        initViews(view);

        // refresh uses mSwipeRefreshLayout, which is assigned only inside initViews, so it must
        // run after that call.
        refresh();
        return view;
    }

    /**
     * Requests the page currently held in the page field on the io scheduler and delivers the
     * result on the main thread.
     */
    private void getHttpData() {
        HttpCall.getApiService().getMyCCResult(page).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<List<WorkFlowSubCCResult>>(getActivity(), false) {
                    @Override
                    public void onSuccess(List<WorkFlowSubCCResult> workFlowSubResults) {
                        showData(workFlowSubResults);
                    }

                    @Override
                    public void onFailure(int code, String message) {
                        super.onFailure(code, message);
                        // On page 1 a failure is shown as an empty result, which clears the list.
                        // A failed later page is stepped back so it can be requested again, and
                        // the loaded rows stay.
                        if (page > 1) {
                            page--;
                            mSwipeRefreshLayout.setRefreshing(false);
                            myAdapter.loadMoreFail();
                            return;
                        }
                        showData(null);
                    }
                });
    }


    /**
     * Stops the spinner, clears the list on page 1, and then appends the rows. A page with fewer
     * than 20 rows ends load-more: page 2 returning 12 rows appends them and calls loadMoreEnd,
     * while 20 rows leaves load-more open. A null or empty result appends nothing and leaves
     * load-more open.
     */
    public void showData(List<WorkFlowSubCCResult> workFlowSubResults) {
        mSwipeRefreshLayout.setRefreshing(false);
        myAdapter.loadMoreComplete();
        if (page == 1) {
            data.clear();
        }
        if (workFlowSubResults != null && workFlowSubResults.size() > 0) {
            data.addAll(workFlowSubResults);
            if (workFlowSubResults.size() < 20) {
                myAdapter.loadMoreEnd();
            }
        }
        myAdapter.notifyDataSetChanged();

        // ButterKnife's unbind sets the bound views to null, so a response that arrives after
        // onDestroyView skips the visibility updates.
        if (readAll == null || emptyDataTips == null) {
            return;
        }
        // Read-all is hidden when there are no rows, and the empty tip is shown in its place.
        if (data.size() == 0) {
            readAll.setVisibility(View.GONE);
            emptyDataTips.setVisibility(View.VISIBLE);
        } else {
            emptyDataTips.setVisibility(View.GONE);
            readAll.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Also bound by ButterKnife to the R.id.refresh view. Resetting the page to 1 makes showData
     * replace the list instead of appending to it.
     */
    @OnClick(R.id.refresh)
    public void refresh() {
        page = 1;
        mSwipeRefreshLayout.setRefreshing(true);
        getHttpData();
    }

    /**
     * An id of -1 stands for all items, as the read-all button sends. On success it reloads the
     * list from page 1 and asks the host activity for fresh tab statistics. Any other id sets
     * status 1 on the row at positionIndex, which hides that row's unread marker in convert.
     */
    private void confirmReaded(int id) {
        HttpCall.getApiService().postMyCCReaded(new ReadedID(id)).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<EasyResult>(null) {
                    @Override
                    public void onSuccess(EasyResult result) {
                        if (-1 == id) {
                            WorkFlowSubCCFragment.this.refresh();
                            ((HouseKeeperTransferHomeActivity) WorkFlowSubCCFragment.this.getActivity())
                                    .getTabStatisticResult();
                        } else {
                            data.get(positionIndex).setStatus(1);
                            myAdapter.notifyItemChanged(positionIndex);
                        }
                    }

                    @Override
                    public void onFailure(int code, String message) {
                        super.onFailure(code, message);
                    }
                });
    }


    protected void initViews(View view) {
        myAdapter = new MyAdapter(data);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        // This replaces the listener ButterKnife attached to read_all for onViewClicked, because a
        // view keeps only one click listener.
        readAll.setOnClickListener(v -> confirmReaded(-1));

        // A 3-pixel divider in divider_color, inset 16dp on the left.
        mRecyclerView.addItemDecoration(
                new HorizontalDividerItemDecoration.Builder(getActivity())
                        .colorResId(R.color.divider_color).size(3)
                        .margin(DensityUtil.dip2px(16), 0)
                        .build());
        mRecyclerView.setAdapter(myAdapter);
        // The page is incremented before the request, so a failure in getHttpData steps it back
        // and the same page can be requested again.
        myAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                page++;
                getHttpData();
            }
        }, mRecyclerView);
        // Marks the row as read, requests the statistics right away without waiting for the read
        // response, and then opens the detail screen with the handover id and this fragment's key.
        myAdapter.setOnItemClickListener((adapter, view1, position) -> {
            positionIndex = position;
            int id = data.get(position).getKeeper_handover_id();
            confirmReaded(id);
            ((HouseKeeperTransferHomeActivity) getActivity())
                    .getTabStatisticResult();
            int handoverId = data.get(position).getKeeper_handover_id();
            Intent intent = new Intent(getContext(), HandoverDetailActivity.class);
            intent.putExtra("HANDOVER_ID", handoverId);
            intent.putExtra("HANDOVER_TYPE", keyType);
            startActivity(intent);
        });

        // Load-more is requested when the list scrolls within 3 items of its end.
        myAdapter.setPreLoadNumber(3);
        myAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);

        // Assigned after the adapter listeners but before onCreateView calls refresh, which needs
        // it.
        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(
                R.id.swipeLayout);
        mSwipeRefreshLayout.setOnRefreshListener(
                () -> WorkFlowSubCCFragment.this.refresh());


    }


    /**
     * Request body for postMyCCReaded, holding a handover id or -1 for all.
     */
    public static class ReadedID {

        int id;

        public ReadedID(int id) {
            this.id = id;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the ButterKnife-bound views. showData checks for this through its null test.
        unbinder.unbind();
    }


    @OnClick(R.id.read_all)
    public void onViewClicked() {
    }


    /**
     * Binds each row from the shared data list: title, type name, handover time, an unread marker
     * while the status is 0, and the avatar loaded through Glide with head_default as both
     * placeholder and error image.
     */
    public class MyAdapter extends
            BaseQuickAdapter<WorkFlowSubCCResult, BaseViewHolder> {

        public MyAdapter(List<WorkFlowSubCCResult> data) {
            super(R.layout.workflow_list_cc_item, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, WorkFlowSubCCResult item) {
            helper.setText(R.id.title, item.getTitle());
            helper.setText(R.id.type, "审批类型：" + item.getType_name());
            helper.setText(R.id.handover_time, "交接时间" + item.getHandover_time());
            if (item.getStatus() == 0) {
                helper.setVisible(R.id.read_status, true);
            } else {
                helper.setVisible(R.id.read_status, false);
            }
            Glide.with(WorkFlowSubCCFragment.this.getContext()).load(item.getAvatar_url()).asBitmap()
                    .error(R.drawable.head_default)
                    .placeholder(R.drawable.head_default)
                    .into((CircleImageView) helper.getView(R.id.head_image));
        }
    }
}
