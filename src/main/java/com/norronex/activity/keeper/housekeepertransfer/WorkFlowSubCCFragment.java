/*
 * Shows a paged list of handover items from getMyCCResult and lets the user mark them read.
 * onCreateView binds the views, wires the adapter and listeners in initViews, then loads page 1
 * through refresh. getHttpData fetches the current page, and showData merges it into data and sets
 * the load-more state and the empty tip. Clicking a row posts a read request for its id and opens
 * the detail screen. The read_all view posts id -1, and on success the list reloads and the host
 * activity refreshes its tab counts.
 */
package com.norronex.activity.keeper.housekeepertransfer;

import android.content.Intent;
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
import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.norronex.activity.BaseFragment;
import com.norronex.activity.handover.HandoverDetailActivity;
import com.norronex.retrofit.core.BaseObserver;
import com.norronex.retrofit.core.HttpCall;
import com.norronex.retrofit.result.EasyResult;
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
public class WorkFlowSubCCFragment extends BaseFragment {

    private static final String ARG_PARAM1 = "param1";
    /**
     * Taken from the arguments and passed on to the detail screen as HANDOVER_TYPE.
     */
    private String keyType;

    @BindView(R.id.empty_data_tips)
    TextView emptyDataTips;
    @BindView(R.id.read_all)
    TextView readAll;
    Unbinder unbinder;
    private RecyclerView mRecyclerView;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private MyAdapter myAdapter;

    /**
     * The same list instance is given to MyAdapter; clicks and read callbacks read it back by
     * adapter position, so rows must stay in display order.
     */
    private List<WorkFlowSubCCResult> data = new ArrayList<>();

    /**
     * Page number starting at 1: refresh resets it, each load-more adds one, and a failed later
     * page takes it back by one.
     */
    private int page = 1;
    /**
     * Row of the latest click; confirmReaded's success reads it when the response arrives, not
     * when the request was sent.
     */
    private int positionIndex = 0;


    public static WorkFlowSubCCFragment newInstance(String param1) {
        WorkFlowSubCCFragment fragment = new WorkFlowSubCCFragment();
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
        View view = inflater.inflate(R.layout.fragment_work_flow_sub_cc, container, false);
        // Binding comes first because initViews sets a listener on readAll.
        unbinder = ButterKnife.bind(this, view);
        initViews(view);
        // Runs after initViews, since refresh uses mSwipeRefreshLayout, which is assigned at the
        // end of initViews.
        refresh();
        return view;
    }


    private void getHttpData() {
        // Fetches the current page on an io thread and delivers it on the main thread; it is
        // disposed at DESTROY_VIEW, so no callback reaches unbound views.
        HttpCall.getApiService().getMyCCResult(page)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                .subscribe(new BaseObserver<List<WorkFlowSubCCResult>>(getActivity(), false) {
                    @Override
                    public void onSuccess(List<WorkFlowSubCCResult> workFlowSubResults) {
                        showData(workFlowSubResults);
                    }

                    @Override
                    public void onFailure(int code, String message) {
                        super.onFailure(code, message);
                        // A failed later page is stepped back so that it is asked for again, and
                        // the loaded rows stay. On page 1 null is passed so the spinner stops
                        // and, if nothing is loaded, the empty tip shows.
                        if (page > 1) {
                            page--;
                            myAdapter.getLoadMoreModule().loadMoreFail();
                            return;
                        }
                        showData(null);
                    }
                });
    }

    /**
     * Stops both spinners, then replaces the rows on page 1 or appends them on later pages. A page
     * under 20 rows ends paging: 20 rows keep load-more on, 7 rows call loadMoreEnd. An empty or
     * null result changes no load-more state. readAll shows only while there are rows, and the
     * empty tip only when there are none.
     */
    public void showData(List<WorkFlowSubCCResult> workFlowSubResults) {
        mSwipeRefreshLayout.setRefreshing(false);
        myAdapter.getLoadMoreModule().loadMoreComplete();

        if (page == 1) {
            data.clear();
        }
        if (workFlowSubResults != null && workFlowSubResults.size() > 0) {
            data.addAll(workFlowSubResults);
            if (workFlowSubResults.size() < 20) myAdapter.getLoadMoreModule().loadMoreEnd();
        }
        myAdapter.notifyDataSetChanged();
        if (data.size() == 0) {
            readAll.setVisibility(View.GONE);
            emptyDataTips.setVisibility(View.VISIBLE);
        } else {
            emptyDataTips.setVisibility(View.GONE);
            readAll.setVisibility(View.VISIBLE);

        }
    }

    @OnClick(R.id.swipeLayout)
    public void refresh() {
        page = 1;
        mSwipeRefreshLayout.setRefreshing(true);
        getHttpData();
    }

    /**
     * The id -1 means all items, as sent by readAll. On success, -1 reloads from page 1 and asks
     * HouseKeeperTransferHomeActivity for new tab counts. Any other id sets status 1 on the
     * positionIndex row, which hides its unread marker in convert. Failure is left to
     * BaseObserver.
     */
    private void confirmReaded(int id) {
        HttpCall.getApiService().postMyCCReaded(new ReadedID(id))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<EasyResult>(null) {
                    @Override
                    public void onSuccess(EasyResult result) {
                        if (-1 == id) {
                            refresh();
                            ((HouseKeeperTransferHomeActivity) getActivity()).getTabStatisticResult();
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
        mRecyclerView = view.findViewById(R.id.recyclerView);
        // Sends the mark-all request with id -1.
        readAll.setOnClickListener(clickedView -> {
            confirmReaded(-1);
        });
        // Divider of size 3 with a 16dp left margin and no right margin.
        mRecyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getActivity()).colorResId(com.aldemex.baseui.R.color.divider_color).size(3).margin(DensityUtil.dip2px(16), 0).build());
        mRecyclerView.setAdapter(myAdapter);
        // Moves to the next page and fetches it; showData appends the rows because page is no
        // longer 1.
        myAdapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                page++;
                getHttpData();
            }
        });
        // Saves the index for confirmReaded, marks that row read, asks the host for new tab counts
        // and opens the detail screen. The casts need the host to be
        // HouseKeeperTransferHomeActivity.
        myAdapter.setOnItemClickListener((adapter, clickedView, positionIndex) -> {
            this.positionIndex = positionIndex;
            confirmReaded(data.get(positionIndex).getKeeper_handover_id());
            ((HouseKeeperTransferHomeActivity) getActivity()).getTabStatisticResult();

            //跳转至详情页面
            int id = data.get(positionIndex).getKeeper_handover_id();
            Intent intent = new Intent(getContext(), HandoverDetailActivity.class);
            intent.putExtra("HANDOVER_ID", id);
            intent.putExtra("HANDOVER_TYPE", keyType);
            startActivity(intent);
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

    public class MyAdapter extends BaseQuickAdapter<WorkFlowSubCCResult, BaseViewHolder> implements LoadMoreModule {

        public MyAdapter(@Nullable List<WorkFlowSubCCResult> data) {
            super(R.layout.workflow_list_cc_item, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, WorkFlowSubCCResult item) {
            helper.setText(butterknife.R.id.title, item.getTitle());
            helper.setText(R.id.type, "审批类型：" + item.getType_name());
            helper.setText(R.id.handover_time, "交接时间" + item.getHandover_time());
            // Status 0 shows the unread marker and any other value hides it. Both branches set it,
            // so a recycled row never keeps an old marker.
            if (item.getStatus() == 0) {
                helper.setVisible(R.id.read_status, true);
            } else {
                helper.setVisible(R.id.read_status, false);
            }

            // head_default is used both while the avatar loads and when it fails or is missing.
            Glide.with(getContext())
                    .asBitmap()
                    .load(item.getAvatar_url())
                    .error(R.drawable.head_default)
                    .placeholder(R.drawable.head_default)
                    .into((CircleImageView) helper.getView(R.id.head_image));

        }
    }


    @OnClick(R.id.read_all)
    public void onViewClicked() {
    }

    /**
     * Request body for the read post: a handover id, or -1 for all items.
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
}
