/*
 * Shows a paged list of housekeeper-transfer progress entries with pull-to-refresh and load-more.
 * onCreateView binds views, builds the adapter in initViews and then calls refresh to load page 1.
 * Load-more raises page and fetches the next page. Every response, success or failure, goes
 * through showData, which replaces or extends dataBeanList (the list the adapter also displays),
 * sets the load-more state and toggles the empty tip. The adapter draws each entry's grid
 * comments, keeper names and up to four steps; a tapped step opens WorkFlowDetailActivity with
 * that step's action and list id.
 */
package com.norronex.activity.keeper.housekeepertransfer;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.animation.AlphaInAnimation;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.norronex.activity.BaseFragment;
import com.norronex.activity.keeper.housekeepertransfer.timeline.WorkFlowDetailActivity;
import com.norronex.retrofit.core.BaseObserver;
import com.norronex.retrofit.core.HttpCall;
import com.norronex.util.DensityUtil;
import com.aldemex.wyguide.R;
import com.trello.rxlifecycle3.android.FragmentEvent;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * 项目进程
 */
public class ProgressFragment extends BaseFragment {

    /**
     * Bundle key that newInstance writes and onCreate reads back.
     */
    private static final String ARG_PARAM1 = "param1";

    /**
     * Stays null when the fragment was created without arguments.
     */
    private String mParam1;
    // 页码
    private int page = 1;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private RecyclerView 			mRecyclerView;
    private ProgressAdapter myAdapter;
    /**
     * The adapter is built on this same list instance, so clearing or adding here changes what it
     * shows once notifyDataSetChanged runs.
     */
    private List<ProgressResult.DataBean> dataBeanList = new ArrayList<>();
    /**
     * Overwritten by convert on every bind, so it only holds the steps of the entry bound most
     * recently.
     */
    List<ProgressResult.DataBean.ContentItemsBean> contentItemsBeans;
    /**
     * Returned by ButterKnife.bind and released in onDestroyView.
     */
    Unbinder unbinder;
    @BindView(R.id.empty_data_tips)
    TextView emptyDataTips;

    /**
     * The framework recreates fragments through this empty constructor, so any input has to travel
     * in the arguments Bundle.
     */
    public ProgressFragment() {
        // Required empty public constructor
    }

    /**
     * Puts param1 in the arguments Bundle so it is restored when the fragment is recreated.
     */
    public static ProgressFragment newInstance(String param1) {
        ProgressFragment fragment = new ProgressFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);

        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are null when the fragment was built with the bare constructor.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_progress, container, false);
        // Binding comes first so that emptyDataTips and the refresh_content click handler are
        // wired before any data arrives.
        unbinder = ButterKnife.bind(this, view);
        initViews(view);
        // Runs after initViews because refresh uses mSwipeRefreshLayout and myAdapter.
        refresh();
        return view;
    }

    /**
     * The request runs on the io scheduler. Results come back on the main thread because showData
     * touches views, and it ends with the view.
     */
    private void getHttpData(int page) {
        HttpCall.getApiService()
                .getProgressDataList(page)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                .subscribe(new BaseObserver<ProgressResult>(getActivity(), false) {
                    @Override
                    public void onSuccess(ProgressResult result) {
                        showData(result.getData());
                    }

                    @Override
                    public void onFailure(int errorCode, String errorMsg) {
                        super.onFailure(errorCode, errorMsg);
                        // Null marks a failure, so showData steps page back and reports
                        // loadMoreFail.
                        showData(null);
                    }
                });
    }

    /**
     * Turns load-more back on, which refresh had turned off, and stops the spinner. Example: page
     * 3 fails, page drops to 2, and the next load-more asks for page 3 again.
     */
    public void showData(List<ProgressResult.DataBean> data) {
        myAdapter.getLoadMoreModule().setEnableLoadMore(true);
        mSwipeRefreshLayout.setRefreshing(false);
        // Page 1 is a refresh, so the old entries are dropped even when the request failed; an
        // empty result then shows the tip.
        if (page == 1) {
            dataBeanList.clear();
        }
        if (data!=null) {
            dataBeanList.addAll(data);
        }
        // A failed later page is stepped back so that it is asked for again; an empty page ends
        // the paging.
        if (data == null) {
            if (page > 1) {
                page--;
            }
            myAdapter.getLoadMoreModule().loadMoreFail();
        } else if (data.isEmpty()) {
            // An empty page marks the end, so load-more stops asking for pages.
            myAdapter.getLoadMoreModule().loadMoreEnd();
        } else {
            myAdapter.getLoadMoreModule().loadMoreComplete();
        }
        myAdapter.notifyDataSetChanged();
        // Counts the whole list rather than this page, so a later empty page keeps the tip hidden.
        if (dataBeanList.size() == 0) {
            emptyDataTips.setVisibility(View.VISIBLE);
        } else {
            emptyDataTips.setVisibility(View.GONE);
        }
    }

    /**
     * Called by a tap on refresh_content, by the swipe gesture and on first display.
     */
    @OnClick(R.id.refresh_content)
    public void refresh(){
        page = 1;
        mSwipeRefreshLayout.setRefreshing(true);
        // Turning off load-more while page 1 is loading keeps a load-more from raising page and
        // mixing pages; showData turns it back on.
        myAdapter.getLoadMoreModule().setEnableLoadMore(false);
        getHttpData(page);

    }

    protected void initViews(View view) {
        mRecyclerView=view.findViewById(R.id.recyclerView);

        // Draws 8dp dividers with a 16dp left inset, converted to pixels with DensityUtil.
        mRecyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getActivity()).colorResId(com.aldemex.baseui.R.color
                .divider_color).size(DensityUtil.dip2px(8))
                .margin(DensityUtil.dip2px(16),0)
                .build());
        // The adapter shares dataBeanList with the fragment.
        myAdapter = new ProgressAdapter(dataBeanList);
        mRecyclerView.setAdapter(myAdapter);
        // Clicks reach the child-click listener only for the ids registered here.
        myAdapter.addChildClickViewIds(R.id.item_more_layout1,R.id.item_more_layout2,R.id.more_layout);
        myAdapter.setOnItemChildClickListener((adapter, clickedView, position) -> {
            // The position indexes dataBeanList directly, because the adapter has no header rows.
            ProgressResult.DataBean dataBean = dataBeanList.get(position);
            switch (clickedView.getId()){
                case R.id.item_more_layout1:
                    // The first row opens the detail screen for the entry's first step.
                    Intent intent = new Intent(getContext(), WorkFlowDetailActivity.class);
                    intent.putExtra("ACTION_TYPE",dataBean.getContent_items().get(0).getAction());
                    intent.putExtra("ACTION_ID",dataBean.getContent_items().get(0).getLists_id());
                    startActivity(intent);
                    break;
                case R.id.item_more_layout2:
                    // The second row does nothing when the entry has fewer than two steps.
                    if (dataBean.getContent_items().size() < 2) break;
                    Intent intent1 = new Intent(getContext(), WorkFlowDetailActivity.class);
                    intent1.putExtra("ACTION_TYPE",dataBean.getContent_items().get(1).getAction());
                    intent1.putExtra("ACTION_ID",dataBean.getContent_items().get(1).getLists_id());
                    startActivity(intent1);
                    break;
                case R.id.more_layout:
                    // Changes the bound views directly, not the data, so when convert binds this
                    // row again it sets these views from the step count once more.
                    myAdapter.getViewByPosition(position, R.id.more_layout).setVisibility(View.GONE);
                    myAdapter.getViewByPosition(position, R.id.last_line).setVisibility(View.VISIBLE);
                    myAdapter.getViewByPosition(position, R.id.last_layout).setVisibility(View.VISIBLE);
                    break;
            }

        });
        // page goes up before the fetch; showData steps it back if the fetch fails.
        myAdapter.getLoadMoreModule().setOnLoadMoreListener(() -> {
            page++;
            getHttpData(page);
        });
        // Load-more starts when the list scrolls to within 3 items of its end.
        myAdapter.getLoadMoreModule().setPreLoadNumber(3);
        myAdapter.setAnimationEnable(true);
        myAdapter.setAdapterAnimation(new AlphaInAnimation());


        mSwipeRefreshLayout = view.findViewById(R.id.swipeLayout);
        mSwipeRefreshLayout.setOnRefreshListener(() -> refresh());

    }



    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    /**
     * 适配器
     */
    public class ProgressAdapter extends BaseQuickAdapter<ProgressResult.DataBean, BaseViewHolder> implements LoadMoreModule{

        /**
         * Uses the progress_list_item row layout and draws the list it is given.
         */
        public ProgressAdapter(List<ProgressResult.DataBean> list) {
            super(R.layout.progress_list_item, list);
        }

        @Override
        protected void convert(BaseViewHolder holder, ProgressResult.DataBean dataBean) {
            LinearLayout layout = holder.getView(com.aldemex.baseui.R.id.progress_layout);
            // Rows are reused, so the grid and keeper views added on an earlier bind must be
            // removed or they would pile up.
            layout.removeAllViewsInLayout();
            List<ProgressResult.DataBean.GridCommentsBean> grid  = dataBean.getGrid_comments();
            if(grid!=null && grid.size()>0){
                for (int i=0;i<grid.size();i++){
                    ProgressResult.DataBean.GridCommentsBean gridCommentsBean = grid.get(i);
                    View itemView = getActivity().getLayoutInflater().inflate(R.layout.grid_houser_keep_change_item, null);
                    TextView comment = (TextView) itemView.findViewById(R.id.comment);
                    TextView grid_name = (TextView) itemView.findViewById(R.id.grid_name);
                    comment.setText(gridCommentsBean.getGrid_comment());
                    grid_name.setText(gridCommentsBean.getGrid_name());
                    layout.addView(itemView,i);
                }
            }
            // The keeper block always comes after the grid comment rows.
            View extra = getActivity().getLayoutInflater().inflate(R.layout.progress_item_extra, null);
            TextView new_keeper = (TextView)extra.findViewById(R.id.new_keeper);
            new_keeper.setText("新管家："+dataBean.getNew_keeper());
            TextView old_keeper = (TextView)extra.findViewById(R.id.old_keeper);
            old_keeper.setText("原管家："+dataBean.getOld_keeper());
            layout.addView(extra);


            contentItemsBeans = dataBean.getContent_items();
            int size = contentItemsBeans.size();
            // Only counts of 3 or 4 change the visibility of the more button and the last row; any
            // other count leaves the state from the row's previous bind.
            if(3==size){
                holder.setGone(R.id.more_layout,false);
                holder.setGone(R.id.last_line,false);
                holder.setGone(R.id.last_layout,false);
            }

            if(4==size){
                holder.setVisible(R.id.more_layout,true);
                holder.setGone(R.id.last_line,false);
                holder.setGone(R.id.last_layout,false);
            }

            // Steps 0 to 3 fill the four fixed rows; steps after the fourth are not drawn.
            for (int i=0;i<size;i++){
                ProgressResult.DataBean.ContentItemsBean contentItemsBean = contentItemsBeans.get(i);
                String action = contentItemsBean.getAction();
                if("customer_visit".equals(action)){
                    contentItemsBean.getHas_detail();
                }
                if("patrol_record".equals(action)){
                    contentItemsBean.getHas_detail();
                }
                switch (i){
                    case 0:
                        // Status 1 shows the done icon; any other value shows the not-uploaded
                        // icon.
                        if(contentItemsBean.getStatus()==1){
                            holder.setBackgroundResource(R.id.img_ico1, R.drawable.ic_done);
                        }else{
                            holder.setBackgroundResource(R.id.img_ico1, R.drawable.ic_unupload);
                        }
                        holder.setText(R.id.content1,contentItemsBean.getContent());
                        // The arrow shows only when has_detail is 1.
                        if(contentItemsBean.getHas_detail()==1){
                            holder.setVisible(R.id.img_arrow1,true);
                        }else{
                            holder.setVisible(R.id.img_arrow1,false);
                        }
                        // Tags the row view with the step's action string.
                        holder.getView(R.id.item_more_layout1).setTag(contentItemsBean.getAction());
                        break;
                    case 1:
                        if(contentItemsBean.getStatus()==1){
                            holder.setBackgroundResource(R.id.img_ico2, R.drawable.ic_done);
                        }else{
                            holder.setBackgroundResource(R.id.img_ico2, R.drawable.ic_unupload);
                        }
                        holder.setText(R.id.content2,contentItemsBean.getContent());
                        if(contentItemsBean.getHas_detail()==1){
                            holder.setVisible(R.id.img_arrow2,true);
                        }else{
                            holder.setVisible(R.id.img_arrow2,false);
                        }
                        holder.getView(R.id.item_more_layout2).setTag(contentItemsBean.getAction());
                        break;
                    case 2:
                        if(contentItemsBean.getStatus()==1){
                            holder.setBackgroundResource(R.id.img_ico3, R.drawable.ic_done);
                        }else{
                            holder.setBackgroundResource(R.id.img_ico3, R.drawable.ic_unupload);
                        }
                        holder.setText(R.id.content3,contentItemsBean.getContent());
                        if(contentItemsBean.getHas_detail()==1){
                            holder.setVisible(R.id.img_arrow3,true);
                        }else{
                            holder.setVisible(R.id.img_arrow3,false);
                        }

                        break;
                    case 3:
                        if(contentItemsBean.getStatus()==1){
                            holder.setBackgroundResource(R.id.img_ico4, R.drawable.ic_done);
                        }else{
                            holder.setBackgroundResource(R.id.img_ico4, R.drawable.ic_unupload);
                        }
                        holder.setText(R.id.content4,contentItemsBean.getContent());
                        if(contentItemsBean.getHas_detail()==1){
                            holder.setVisible(R.id.img_arrow4,true);
                        }else{
                            holder.setVisible(R.id.img_arrow4,false);
                        }
                        break;
                }
            }
        }

    }
}
