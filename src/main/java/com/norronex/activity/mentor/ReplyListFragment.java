/*
 * Shows a paged, pull-to-refresh list of reply records from the API, and opens one of two screens
 * when an item is tapped. onCreateView inflates the layout, binds views, builds the list and
 * starts a refresh. refresh resets page to 1, and getHttpData requests that page off the main
 * thread and hands the result to showData on the main thread. showData replaces the rows on page 1
 * and appends them otherwise, ends load-more on a short page, and toggles the empty-data tip. The
 * adapter and showData share the listResults list, so changing that list and notifying the adapter
 * is how the view updates.
 */
package com.norronex.activity.mentor;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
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
    /**
     * Puts the project name and the description on two lines; "A" and "B" give "A\nB".
     */
    private static final String CONTENT= "%1$s\n%2$s";
    private String mParam1;
    Unbinder unbinder;
    private MyAdapter myAdapter;
    private RecyclerView mRecyclerView;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * 1-based page of the next request; load-more increments it and refresh sets it back to 1.
     */
    private int page = 1;
    @BindView(R.id.empty_data_tips)
    TextView emptyDataTips;
    /**
     * The same list instance is handed to the adapter, so it must be changed in place, never
     * reassigned.
     */
    private List<ReplyListResult.DataBean> listResults = new ArrayList<>();
    public ReplyListFragment() {}

    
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
        View view = inflater.inflate(R.layout.common_fragment_refresh_recyclerview, container, false);
        unbinder = ButterKnife.bind(this, view);
        initViews(view);
        // refresh must follow initViews, because it uses mSwipeRefreshLayout, which initViews
        // assigns; calling it earlier would dereference null.
        refresh();
        return view;
    }

    private void getHttpData() {
        // The request runs on the IO scheduler and results are observed on the main thread, so
        // showData can touch views directly.
        HttpCall.getApiService().getReplyList(page).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseObserver<ReplyListResult>(getActivity()) {
            @Override
            public void onSuccess(ReplyListResult todoListResult) {
                showData(todoListResult.getData());
            }

            @Override
            public void onFailure(int code, String message) {
                super.onFailure(code, message);
                // On failure, null still stops the spinner and load-more state; on page 1 it also
                // clears the list, so the empty tip appears.
                showData(null);
            }
        });
    }

    public void showData(List<ReplyListResult.DataBean> data) {
        mSwipeRefreshLayout.setRefreshing(false);
        myAdapter.loadMoreComplete();
        // Page 1 replaces the rows; later pages append. For example, 20 rows followed by a page of
        // 7 gives 27.
        if (page == 1) {
            listResults.clear();
        }
        if (data != null) {
            listResults.addAll(data);
            // Treats 20 as a full page: a response of 20 keeps load-more open, while 7 ends it.
            if (data.size() < 20) {
                myAdapter.loadMoreEnd();
            }
        }
        myAdapter.notifyDataSetChanged();
        // Checks the accumulated list, not the last response, so an empty later page does not show
        // the tip.
        if (listResults.size() == 0) {
            emptyDataTips.setVisibility(View.VISIBLE);
        } else {
            emptyDataTips.setVisibility(View.GONE);
        }
    }

    /**
     * Also runs when the huxiu_layout view is clicked, on swipe-down, and from onCreateView.
     */
    @OnClick(R.id.huxiu_layout)
    public void refresh() {
        page = 1;
        mSwipeRefreshLayout.setRefreshing(true);
        getHttpData();
    }

    protected void initViews(View view) {
        myAdapter = new MyAdapter(listResults);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        // Draws 1-pixel divider lines between rows in the bg_common color.
        mRecyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getActivity()).colorResId(R.color.bg_common).size(1).marginResId(R.dimen.common_padding, R.dimen.common_divider_margin_zero).build());
        mRecyclerView.setAdapter(myAdapter);
        myAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        myAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The page is advanced before the request, so the response to this call is
                // appended rather than replacing the list.
                page++;
                getHttpData();
            }
        },mRecyclerView);
        myAdapter.setOnItemClickListener((adapter, view1, position) -> {
            // A status equal to this literal string opens StartReplyActivity; any other status
            // opens ReplyDetailActivity. Both receive the item's id under "ID".
            if ("待答辩".equals(listResults.get(position).getStatus())) {
                startActivity(new Intent(getContext(),StartReplyActivity.class).putExtra("ID",listResults.get(position).getId()));
            } else {
                startActivity(new Intent(getContext(),ReplyDetailActivity.class).putExtra("ID",listResults.get(position).getId()));
            }
        });
        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeLayout);

        // 下拉时触发SwipeRefreshLayout的下拉动画，动画完毕之后就会回调这个方法
        mSwipeRefreshLayout.setOnRefreshListener(() -> {
            refresh();
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this, the Butter Knife-bound emptyDataTips is null.
        unbinder.unbind();
    }

    public class MyAdapter extends BaseQuickAdapter<ReplyListResult.DataBean, BaseViewHolder> {

        public MyAdapter(List<ReplyListResult.DataBean> data) {
            super(R.layout.adapter_item_expert_reply, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, ReplyListResult.DataBean item) {
            // When the description is empty, the content line is the project name alone; otherwise
            // it is the project name and the description, formatted with CONTENT.
            helper.setText(R.id.title, item.getTitle())
                    .setText(R.id.content, TextUtils.isEmpty(item
                            .getDescription()) ? item.getProjectName() : String
                            .format(CONTENT, item.getProjectName(), item.getDescription()));
            Glide.with(getActivity())
                    .load(item.getAvatarUrl())
                    .error(R.drawable.head_default)
                    .placeholder(R.drawable.head_default)
                    .into((ImageView) helper.getView(R.id.headIv));
            // Color.parseColor throws on text it cannot parse, and that is ignored, so the status
            // keeps whatever color the row view already had.
            try {
                helper.setTextColor(R.id.status, Color.parseColor(item.getStatusColor()));
            } catch (Exception ignored) {
            }
            TextView status = helper.getView(R.id.status);
            ImageView statusIv = helper.getView(R.id.statusIv);
            // With no result icon, the status text is shown. Otherwise the stamp image replaces
            // the text; an icon value other than the three listed sets no image.
            if (TextUtils.isEmpty(item.getResultIcon())) {
                statusIv.setVisibility(View.GONE);
                status.setVisibility(View.VISIBLE);
                status.setText(item.getStatus());
            } else {
                statusIv.setVisibility(View.VISIBLE);
                status.setVisibility(View.GONE);
                switch (item.getResultIcon()) {
                    case "excellent":
                        statusIv.setImageResource(R.drawable.mentor_stamp_excellent);
                        break;
                    case "well":
                        statusIv.setImageResource(R.drawable.mentor_stamp_well);
                        break;
                    case "qualified":
                        statusIv.setImageResource(R.drawable.mentor_stamp_qualified);
                        break;
                }
            }
        }
    }
}
