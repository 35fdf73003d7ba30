/*
 * Loads a paged list of follow-progress records and shows them in a RecyclerView with
 * pull-to-refresh, load-more and an empty-state tip. onCreateView binds views, builds the adapter
 * and the refresh layout in initViews, then calls refresh, which requests page 1. getHttpData
 * records the page only on success and passes results to showData, which merges them into
 * listResults, the list the adapter renders. A row's button opens a confirm dialog, and
 * postApplyReply sends the request and, on success, rewrites that row's status locally instead of
 * reloading.
 */
package com.norronex.activity.keeper.mentor;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.animation.AlphaInAnimation;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.norronex.activity.BaseFragment;
import com.norronex.retrofit.core.BaseObserver;
import com.norronex.retrofit.core.HttpCall;
import com.norronex.retrofit.result.EasyResult;
import com.norronex.retrofit.result.mentor.FollowProgressListResult;
import com.norronex.widget.CommonDialog;
import com.aldemex.wyguide.R;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class FollowProgressListFragment extends BaseFragment {
    /**
     * Templates for a row's content text: CONTENT takes learner, tutor, follow time and start
     * time, and CONTENT2 takes only learner and tutor, for rows where both times are empty.
     */
    private static final String CONTENT = "学员：%1$s\n导师：%2$s\n跟岗时间：%3$s\n跟岗开始时间：%4$s";
    private static final String CONTENT2 = "学员：%1$s\n导师：%2$s";
    /**
     * STATUS_CODE_WAIT is written into a row after a successful apply request; a row shows its
     * apply button only while its status equals STATUS_CODE_DONE, so that update hides the button.
     */
    private static final String STATUS_CODE_WAIT = "待答辩";
    private static final String STATUS_CODE_DONE = "申请答辩";
    private static final String ARG_PARAM1 = "param1";
    private String mParam1;

    /**
     * Last page that loaded successfully; it starts at 1 so the first showData call clears the
     * list, and load-more asks for mPage + 1.
     */
    private int mPage = 1;


    /**
     * Handed to MyAdapter at construction; showData and the apply callback change this list and
     * then notify the adapter.
     */
    private List<FollowProgressListResult.DataBean> listResults = new ArrayList<>();
    private RecyclerView mRecyclerView;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private MyAdapter myAdapter;

    @BindView(R.id.empty_data_tips)
    TextView emptyDataTips;
    Unbinder unbinder;

    public FollowProgressListFragment() {

    }

    public static FollowProgressListFragment newInstance(String param1) {
        FollowProgressListFragment fragment = new FollowProgressListFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.common_fragment_refresh_recyclerview, container, false);
        // Binding must come before showData can touch emptyDataTips, and initViews must run before
        // refresh because refresh uses mSwipeRefreshLayout and the adapter that initViews creates.
        unbinder = ButterKnife.bind(this, view);
        initViews(view);
        refresh();
        return view;
    }

    private void getHttpData(final int page) {
        HttpCall.getApiService().getFollowProgressList(page)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<FollowProgressListResult>(getActivity(), false) {
                    @Override
                    public void onSuccess(FollowProgressListResult followProgressListResult) {
                        // The page is recorded only on success, so after a failed load-more the
                        // next scroll asks for the same page again.
                        mPage = page;
                        showData(followProgressListResult.getData());
                    }

                    @Override
                    public void onFailure(int resultCode, String showMsg) {
                        super.onFailure(resultCode, showMsg);
                        // Passing null still stops both spinners and updates the empty tip without
                        // adding rows.
                        showData(null);
                    }
                });
    }

    public void showData(List<FollowProgressListResult.DataBean> data) {
        // Both indicators are stopped first so they end whether the load succeeded or failed.
        mSwipeRefreshLayout.setRefreshing(false);
        myAdapter.getLoadMoreModule().loadMoreComplete();

        if (mPage == 1) {
            listResults.clear();
        }

        if (data != null) {
            listResults.addAll(data);

            // Fewer than 20 rows marks the last page: a page of 15 calls loadMoreEnd, while
            // exactly 20 keeps load-more active until a later page comes back short.
            if (data.size() < 20) {
                myAdapter.getLoadMoreModule().loadMoreEnd();
            }
        }
        myAdapter.notifyDataSetChanged();

        // The tip depends on the whole list, so an empty later page leaves it hidden while earlier
        // rows remain.
        if (listResults.size() == 0) {
            emptyDataTips.setVisibility(View.VISIBLE);
        } else {
            emptyDataTips.setVisibility(View.GONE);
        }

    }

    /**
     * Runs on a click of the swipe layout and, through the listener set in initViews, on a pull
     * gesture; it shows the spinner and reloads from page 1.
     */
    @OnClick({R.id.swipeLayout})
    public void refresh() {
        mSwipeRefreshLayout.setRefreshing(true);
        getHttpData(1);
    }

    protected void initViews(View rootView) {
        myAdapter = new MyAdapter(listResults);
        mRecyclerView = rootView.findViewById(R.id.recyclerView);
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
                getHttpData(mPage + 1);
            }
        });

        myAdapter.addChildClickViewIds(R.id.button);
        myAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Position and id are kept in fields because the dialog callback and
                // postApplyReply's success handler read them later.
                positionIndex = position;
                id = listResults.get(position).getId();
                new CommonDialog(getActivity())
                        .setMessage("您正在为学员申请出师答辩， 请确认学员是否已做好准备？")
                        .setNegtive("取消")
                        .setPositive("确定")
                        .setOnClickBottomListener(new CommonDialog.OnClickBottomListener() {
                            @Override
                            public void onPositiveClick() {
                                postApplyReply(id);
                            }

                            @Override
                            public void onNegtiveClick() {

                            }
                        }).show();

            }
        });

        mSwipeRefreshLayout = rootView.findViewById(R.id.swipeLayout);
        mSwipeRefreshLayout.setOnRefreshListener(() -> refresh());
    }

    private int id;
    private int positionIndex;

    private void postApplyReply(int id) {
        HttpCall.getApiService().postApplyReply(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<EasyResult>(getActivity()) {
                    @Override
                    public void onSuccess(EasyResult easyResult) {
                        // Only the tapped row is updated and rebound; its new status no longer
                        // matches STATUS_CODE_DONE, so convert hides its button.
                        listResults.get(positionIndex).setStatus(STATUS_CODE_WAIT);
                        myAdapter.notifyItemChanged(positionIndex);
                    }

                    @Override
                    public void onFailure(int resultCode, String showMsg) {
                        super.onFailure(resultCode, showMsg);
                    }
                });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the ButterKnife bindings made in onCreateView.
        unbinder.unbind();
    }

    /**
     * Binds each record to follow_progress_list_item; implementing LoadMoreModule gives
     * getLoadMoreModule a module to return.
     */
    public class MyAdapter extends BaseQuickAdapter<FollowProgressListResult.DataBean, BaseViewHolder> implements LoadMoreModule {


        public MyAdapter(List<FollowProgressListResult.DataBean> data) {
            super(R.layout.follow_progress_list_item, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, FollowProgressListResult.DataBean item) {
            helper.setText(R.id.title, item.getProjectName());
            // An empty string and null both count as empty: with followTime "" and startTime null
            // only learner and tutor are shown, and if either time has text the four-field
            // template is used.
            if (TextUtils.isEmpty(item.getFollowTime()) && TextUtils.isEmpty(item.getStartTime())) {
                helper.setText(R.id.content, String.format(CONTENT2, item.getLearnerName(), item.getTutorName()));
            } else {
                helper.setText(R.id.content, String.format(CONTENT, item.getLearnerName(), item.getTutorName(), item.getFollowTime(), item.getStartTime()));
            }
            // addChildClickViewIds in initViews routes taps on this button to the item child click
            // listener.
            helper.getView(R.id.button).setVisibility(STATUS_CODE_DONE.equals(item.getStatus()) ? View.VISIBLE : View.GONE);
            int color;
            // parseColor throws on a null or malformed value; the fallback 0 is fully transparent,
            // so the status text is then invisible.
            try {
                color = Color.parseColor(item.getStatusColor());
            } catch (Exception e) {
                color = 0;
            }
            helper.setTextColor(R.id.status, color);
            helper.setText(R.id.status, item.getStatus());
        }

    }
}
