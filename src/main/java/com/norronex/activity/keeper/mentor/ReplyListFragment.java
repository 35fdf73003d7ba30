/*
 * Shows a paged list of replies that refreshes on a swipe or a top-area tap, loads further pages
 * as the user scrolls and opens one of two screens when a row is tapped. The fragment and its
 * adapter share one backing list, listResults: fetched pages are cleared or appended there and the
 * adapter is told to redraw. The page counter drives every request. Page 1 replaces the list and
 * later pages append to it. Views must be set up before the first refresh, because refresh and
 * showData use the swipe layout and adapter.
 */
package com.norronex.activity.keeper.mentor;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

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
import com.norronex.retrofit.core.BaseObserver;
import com.norronex.retrofit.core.HttpCall;
import com.norronex.retrofit.result.mentor.ReplyListResult;
import com.aldemex.wyguide.R;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class ReplyListFragment extends BaseFragment {

    private static final String ARG_PARAM1 = "param1";
    private static final String CONTENT = "%1$s\n%2$s";

    @BindView(R.id.empty_data_tips)
    TextView emptyDataTips;
    Unbinder unbinder;

    private String mParam1;
    private int page = 1;
    /**
     * Backing list handed to MyAdapter by reference, so changing it and calling
     * notifyDataSetChanged updates the rows.
     */
    private List<ReplyListResult.DataBean> listResults = new ArrayList<>();

    private MyAdapter myAdapter;
    private RecyclerView mRecyclerView;
    private SwipeRefreshLayout mSwipeRefreshLayout;


    public static ReplyListFragment newInstance(String param1) {
        ReplyListFragment fragment = new ReplyListFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        fragment.setArguments(args);
        return fragment;
    }



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(
                R.layout.common_fragment_refresh_recyclerview, container, false);
        unbinder = ButterKnife.bind(this, root);
        initViews(root);
        // Runs after initViews because refresh needs mSwipeRefreshLayout and showData needs
        // myAdapter, both created there.
        refresh();
        return root;
    }


    /**
     * Requests the current page on the io scheduler and delivers it on the main thread. A failure
     * still calls showData(null), so the spinner and the load-more state are reset.
     */
    private void getHttpData(){
        HttpCall.getApiService()
                .getReplyList(page)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<ReplyListResult>(getActivity()) {
                    @Override
                    public void onSuccess(ReplyListResult result) {
                        showData(result.getData());
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        super.onFailure(code, msg);
                        showData(null);
                    }
                });
    }

    /**
     * Stops both loading indicators before changing the list. On a failure (null data) nothing is
     * appended and load-more is not ended, so the empty tip depends only on what was already
     * shown.
     */
    public void showData(List<ReplyListResult.DataBean> data) {
        mSwipeRefreshLayout.setRefreshing(false);
        myAdapter.getLoadMoreModule().loadMoreComplete();
        // A refresh resets page to 1, so the old rows are dropped here, before the new page is
        // added.
        if(page == 1) listResults.clear();
        if(null != data) {
            this.listResults.addAll(data);
            // A short page means there is nothing more to load
            if (data.size() < 20) {
                myAdapter.getLoadMoreModule().loadMoreEnd();
            }
        }
        myAdapter.notifyDataSetChanged();
        // The empty tip shows only when the whole accumulated list is empty, not when just the
        // latest page came back empty.
        if(listResults.size() == 0){
            emptyDataTips.setVisibility(View.VISIBLE);
        }else{
            emptyDataTips.setVisibility(View.GONE);
        }
    }



    @OnClick(R.id.top_compat)
    public void refresh(){
        page = 1;
        mSwipeRefreshLayout.setRefreshing(true);
        getHttpData();
    }

    protected void initViews(View root) {
        myAdapter = new MyAdapter(listResults);
        mRecyclerView = (RecyclerView) root.findViewById(R.id.recyclerView);
        mRecyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getActivity())
                .colorResId(R.color.bg_common)
                .size(1)
                .marginResId(R.dimen.common_padding, R.dimen.common_divider_margin_zero)
                .build());
        mRecyclerView.setAdapter(myAdapter);
        myAdapter.setAnimationEnable(true);
        myAdapter.setAdapterAnimation(new AlphaInAnimation());
        myAdapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The page is incremented before the request, so showData sees page > 1 and
                // appends instead of clearing.
                page ++;
                getHttpData();
            }
        });
        myAdapter.setOnItemClickListener((adapter, view, position) -> {
            // Rows whose status equals this literal open StartReplyActivity, and every other
            // status opens ReplyDetailActivity. Both get the row's id under "ID".
            if("待答辩".equals(listResults.get(position).getStatus())){
                startActivity(new Intent(getContext(), StartReplyActivity.class).putExtra("ID", listResults.get(position).getId()));
              }else {
                startActivity(new Intent(getContext(), ReplyDetailActivity.class).putExtra("ID", listResults.get(position).getId()));
            }

        });
        mSwipeRefreshLayout = (SwipeRefreshLayout) root.findViewById(R.id.swipeLayout);
        mSwipeRefreshLayout.setOnRefreshListener(()->refresh());
    }

    public class MyAdapter extends BaseQuickAdapter<ReplyListResult.DataBean, BaseViewHolder> implements LoadMoreModule {

        public MyAdapter(List<ReplyListResult.DataBean> data) {
            super(R.layout.adapter_item_expert_reply, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, ReplyListResult.DataBean data) {
            helper.setText(R.id.title, data.getTitle());
            // An empty description shows just the project name; otherwise CONTENT puts the project
            // name and the description on two lines.
            helper.setText(R.id.content, TextUtils.isEmpty(data.getDescription()) ? data.getProjectName()
                : String.format(CONTENT, data.getProjectName(), data.getDescription()));
            Glide.with(getActivity()).load(data.getAvatarUrl())
                    .error(R.drawable.head_default).placeholder(R.drawable.head_default).into((ImageView) helper.getView(R.id.headIv));
            // A status colour string that Color.parseColor rejects is ignored, and the text keeps
            // its current colour.
            try{
                helper.setTextColor(R.id.status, Color.parseColor(data.getStatusColor()));
            }catch (Exception e){}
            TextView statusTv = helper.getView(R.id.status);
            ImageView imageView = helper.getView(R.id.statusIv);
            // Without a result icon the status text is shown. With one, a stamp image takes its
            // place, chosen from the three known icon values.
            if(TextUtils.isEmpty(data.getResultIcon())){
                imageView.setVisibility(View.GONE);
                statusTv.setVisibility(View.VISIBLE);
                statusTv.setText(data.getStatus());
                return;
            }
            imageView.setVisibility(View.VISIBLE);
            statusTv.setVisibility(View.GONE);
            switch (data.getResultIcon()){
                case "excellent":
                    imageView.setImageResource(R.drawable.mentor_stamp_excellent);
                    break;
                case "well":
                    imageView.setImageResource(R.drawable.mentor_stamp_well);
                    break;
                case "qualified":
                    imageView.setImageResource(R.drawable.mentor_stamp_qualified);
                    break;
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the ButterKnife bindings made in onCreateView, so emptyDataTips is no longer
        // bound after the view is gone.
        unbinder.unbind();
    }

}
