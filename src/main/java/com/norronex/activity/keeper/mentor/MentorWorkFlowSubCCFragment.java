/*
 * Shows a paged list of mentor workflow items the user was copied on, with unread markers, a
 * mark-all-read button and a detail screen per item. onCreateView binds views, then builds the
 * adapter and list in initViews, then calls refresh, which resets page to 1 and fetches. Load-more
 * increments page and fetches again, and showData merges each response into the shared data list
 * the adapter displays. Tapping an item posts a read mark for it, asks the hosting
 * MentorHomeActivity to reload its tab statistics and opens MentorDetailActivity. The read_all
 * button posts id -1 and, on success, reloads the list from page 1.
 */
package com.norronex.activity.keeper.mentor;

import android.content.Intent;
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
import com.norronex.retrofit.core.BaseObserver;
import com.norronex.retrofit.core.HttpCall;
import com.norronex.retrofit.result.EasyResult;
import com.norronex.retrofit.result.mentor.MentorWorkFlowSubCCResult;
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
 * Use the {@link MentorWorkFlowSubCCFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class MentorWorkFlowSubCCFragment  extends BaseFragment {


    @BindView(R.id.empty_data_tips)
    TextView emptyDataTips;
    /**
     * Visible only while the list has rows, and hidden again right after a successful
     * mark-all-read.
     */
    @BindView(R.id.read_all)
    TextView readAll;

    private SwipeRefreshLayout mSwipeRefreshLayout;
    private RecyclerView mRecyclerView;
    private MyAdapter myAdapter;
    private static final String ARG_PARAM1 = "param1";
    /**
     * Argument passed by newInstance; here it does not choose the request and is only forwarded to
     * the detail screen as MENTOR_TYPE.
     */
    private String keyType;

    /**
     * Backing list shared with the adapter by reference, so showData changes it in place and then
     * notifies the adapter rather than replacing it.
     */
    private List<MentorWorkFlowSubCCResult.DataBean> data = new ArrayList<>();
    /**
     * 1-based page number sent to getMentorMyCCResult; refresh resets it to 1 and each load-more
     * adds one.
     */
    private int page = 1;

    /**
     * Stores param1 in the arguments Bundle so it survives re-creation; onCreate reads it back
     * into keyType.
     */
    public static MentorWorkFlowSubCCFragment newInstance(String param1) {
        MentorWorkFlowSubCCFragment fragment = new MentorWorkFlowSubCCFragment();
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
        View view = inflater.inflate(R.layout.fragment_work_flow_sub_cc, container, false);
        unbinder = ButterKnife.bind(this, view);
        initViews(view);
        // Must follow initViews, since refresh uses mSwipeRefreshLayout, which initViews assigns.
        refresh();
        return view;
    }


    private void getHttpData() {

        // Runs the request on the IO scheduler and delivers the result on the main thread, where
        // showData touches views.
        HttpCall.getApiService().getMentorMyCCResult(page)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<MentorWorkFlowSubCCResult>(getActivity(), false) {
                    @Override
                    public void onSuccess(MentorWorkFlowSubCCResult workFlowSubResults) {
                        showData(workFlowSubResults.getData());

                    }

                    @Override
                    public void onFailure(int code, String message) {
                        super.onFailure(code, message);
                        // Passing null still stops the spinner and settles the load-more state; on
                        // page 1 it also empties the list and shows the empty tip.
                        showData(null);


                    }
                });

    }

    /**
     * Merges one page into data: page 1 replaces the list and later pages append. A page with
     * fewer than 20 rows is taken as the last, so load-more stops; for example, 20 rows on page 1
     * plus 7 on page 2 gives 27 rows and no further requests. An empty or null later page leaves
     * data unchanged and does not call loadMoreEnd.
     */
    public void showData(List<MentorWorkFlowSubCCResult.DataBean> workFlowSubResults) {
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

        // Decides on the merged total, not on this page's size, so an empty later page keeps
        // read_all visible.
        if(data.size() == 0){

            readAll.setVisibility(View.GONE);
            emptyDataTips.setVisibility(View.VISIBLE);
        }else {
            emptyDataTips.setVisibility(View.GONE);
            readAll.setVisibility(View.VISIBLE);
        }



    }

    @OnClick(R.id.read_all)
    public void onViewClicked() {

    }


    @OnClick(R.id.empty_data_tips)
    public void refresh() {
        // Reset before the fetch so showData treats the response as a fresh first page and clears
        // old rows.
        page = 1;
        mSwipeRefreshLayout.setRefreshing(true);
        getHttpData();
    }


    // An id of -1 marks every item as read.
    private void confirmReaded(int id){
        // Sends a ReadedID body for the given id. On success with -1 it reloads from page 1, hides
        // read_all and refreshes the host tab counts. For any other id it sets status 1 on the row
        // at positionIndex, so convert hides that row's unread marker.
        HttpCall.getApiService().postMentorMyCCReaded(new ReadedID(id))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<EasyResult>(null) {
                    @Override
                    public void onSuccess(EasyResult tabMenu) {
                        if(-1 == id){
                            refresh();
                            readAll.setVisibility(View.GONE);
                            ((MentorHomeActivity)getActivity()).getTabStatisticResult();
                        }else{
                            // Reads positionIndex when the response arrives, so the row updated is
                            // the one recorded by the most recent item click.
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
        // Set after ButterKnife.bind has run, so this listener replaces the one that binding
        // installed for onViewClicked.
        readAll.setOnClickListener(v ->{
            confirmReaded(-1);
        });

        // Divider 3 px high with a 16 dp left inset and no right inset.
        mRecyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getActivity())
                .colorResId(com.aldemex.baseui.R.color.divider_color)
                .size(3)
                .margin(DensityUtil.dip2px(16), 0)
                .build());
        mRecyclerView.setAdapter(myAdapter);

        // Each trigger fetches the next page; showData appends it because page is then above 1.
        myAdapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                page++;
                getHttpData();
            }
        });

        myAdapter.setOnItemClickListener((adapter, clickedView, positionIndex) -> {
            // Recorded before the request so the read callback knows which row to update.
            this.positionIndex = positionIndex;

            // Posts the related id as the read mark; the detail screen opens at once without
            // waiting for this response.
            confirmReaded(data.get(positionIndex).getRelated_id());

            ((MentorHomeActivity)getActivity()).getTabStatisticResult();
            int related_id = data.get(positionIndex).getRelated_id();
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

    /**
     * Index of the last clicked row, shared between the item click handler and the confirmReaded
     * success callback.
     */
    private int positionIndex = 0;

    Unbinder unbinder;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the ButterKnife bindings made in onCreateView.
        unbinder.unbind();
    }

    /**
     * Inner class so convert can use the fragment's getContext for Glide; implementing
     * LoadMoreModule makes getLoadMoreModule available.
     */
    public class MyAdapter extends BaseQuickAdapter<MentorWorkFlowSubCCResult.DataBean, BaseViewHolder> implements LoadMoreModule {
        public MyAdapter(List<MentorWorkFlowSubCCResult.DataBean> data) {
            super(R.layout.mentor_workflow_list_cc_item, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, MentorWorkFlowSubCCResult.DataBean item) {
            helper.setText(R.id.title, item.getTitle());
            helper.setText(R.id.type, "审批类型：" + item.getType_name());
            helper.setText(R.id.handover_time, "发起时间：" + item.getInitiate_time());
            helper.setText(R.id.created_time, item.getApply_success_time());


            // Status 0 shows the read_status marker; any other value, such as the 1 set after a
            // read mark, hides it.
            if(item.getStatus() == 0){
                helper.setVisible(R.id.read_status, true);
            }else{
                helper.setVisible(R.id.read_status, false);
            }

            // head_default is shown while the avatar loads and when its URL fails to load.
            Glide.with(getContext())
                    .asBitmap()
                    .load(item.getAvatar_url())
                    .error(R.drawable.head_default)
                    .placeholder(R.drawable.head_default)
                    .into(((CircleImageView)helper.getView(R.id.head_image)));


        }

    }

    /**
     * Request body for postMentorMyCCReaded, holding the fixed type tutor_manage and the item id,
     * or -1 for all items.
     */
    public static class ReadedID {
        String type = "tutor_manage";
        int id;

        public ReadedID(int id){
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
