/*
 * Lists follow-along projects a page at a time and lets the mentor apply for a learner's reply
 * from a list row. refresh resets to page 1 and requests. Scrolling to the end makes the adapter
 * ask for more, which increments page and requests again. Responses and failures both go to
 * showData, which replaces or appends to listResults, the list the adapter reads directly. Tapping
 * a row's button asks for confirmation and posts the application for that row's id. On success it
 * updates that row's status in place so the button disappears.
 */
package com.norronex.activity.mentor;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norronex.activity.BaseFragment;
import com.norronex.retrofit.core.BaseObserver;
import com.norronex.retrofit.core.HttpCall;
import com.norronex.retrofit.result.EasyResult;
import com.norronex.retrofit.result.mentor.FollowProgressListResult;
import com.aldemex.wyguide.R;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * 跟岗导师版审批列表
 * Use the {@link FollowProgressListFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class FollowProgressListFragment extends BaseFragment {

    private static final String ARG_PARAM1 = "param1";

    /**
     * The row button shows only for STATUS_CODE_DONE; a successful application sets the status to
     * the same text as STATUS_CODE_WAIT.
     */
    private static final String STATUS_CODE_WAIT = "待答辩";
    private static final String STATUS_CODE_DONE = "申请答辩";
    /**
     * CONTENT takes four positional arguments and CONTENT2 only the first two; convert picks one
     * depending on whether the time fields are present.
     */
    private static final String CONTENT = "学员：%1$s\n导师：%2$s\n跟岗时间：%3$s\n跟岗开始时间：%4$s";
    private static final String CONTENT2 = "学员：%1$s\n导师：%2$s";

    private String mParam1;

    public FollowProgressListFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @return A new instance of fragment FollowProgressListFragment.
     */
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

    Unbinder unbinder;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private RecyclerView mRecyclerView;
    /**
     * One-based page number sent with every request; showData clears the list only when it is 1.
     */
    private int page = 1;
    private MyAdapter myAdapter;
    /**
     * Shared with the adapter by reference, so rows added or removed here show after
     * notifyDataSetChanged without handing the adapter a new list.
     */
    private List<FollowProgressListResult.DataBean> listResults = new ArrayList<>();
    @BindView(R.id.empty_data_tips)
    TextView emptyDataTips;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.common_fragment_refresh_recyclerview, container, false);
        unbinder = ButterKnife.bind(this, view);
        initViews(view);
        // Loads the first page as soon as the view is built. initViews must run first because
        // refresh and showData use the swipe layout and adapter it creates.
        refresh();
        return view;
    }

    private void getHttpData() {
        HttpCall.getApiService().getFollowProgressList(page).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<FollowProgressListResult>(getActivity(), false) {
                    @Override
                    public void onSuccess(final FollowProgressListResult todoListResult) {
                        showData(todoListResult.getData());
                    }

                    @Override
                    public void onFailure(int code, String message) {
                        super.onFailure(code, message);
                        // A failure is treated as an empty response. The spinner stops and
                        // load-more completes, and on page 1 the list is cleared and the empty
                        // tips appear.
                        showData(null);
                    }
                });
    }

    public void showData(List<FollowProgressListResult.DataBean> data) {
        mSwipeRefreshLayout.setRefreshing(false);
        // Ends the current load-more state on every response, so the adapter can request the next
        // page.
        myAdapter.loadMoreComplete();
        if (page == 1) {
            listResults.clear();
        }
        if (data != null) {
            listResults.addAll(data);
            // Fewer than 20 items marks the last page. A page returning 7 items calls loadMoreEnd,
            // and scrolling triggers no further requests. Exactly 20 leaves loading open, so the
            // next page, if it comes back empty, ends it.
            if (data.size() < 20) {
                myAdapter.loadMoreEnd();
            }
        }
        myAdapter.notifyDataSetChanged();
        // The empty tips follow the whole list, not the last page, so an empty later page keeps
        // the earlier rows visible.
        if (listResults.size() == 0) {
            emptyDataTips.setVisibility(View.VISIBLE);
        } else {
            emptyDataTips.setVisibility(View.GONE);
        }
    }

    /**
     * ButterKnife also binds this to the emptyView click, and it always restarts from page 1.
     */
    @OnClick(R.id.emptyView)
    public void refresh() {
        page = 1;
        mSwipeRefreshLayout.setRefreshing(true);
        getHttpData();
    }

    protected void initViews(View view) {
        myAdapter = new MyAdapter(listResults);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        // Draws divider lines between rows, with margins taken from common_padding and
        // common_divider_margin_zero.
        mRecyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getActivity()).colorResId(R.color.bg_common).size(1).marginResId(R.dimen.common_padding, R.dimen.common_divider_margin_zero).build());
        mRecyclerView.setAdapter(myAdapter);
        myAdapter.openLoadAnimation(1);
        myAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The page is advanced before the request so that showData appends rather than
                // clears.
                page++;
                getHttpData();
            }
        }, mRecyclerView);

        myAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Position and id are kept in fields so the dialog callback and the later success
                // callback know which row they belong to.
                positionIndex = position;
                id = listResults.get(position).getId();
                //确认后为学员申请答辩
                new androidx.appcompat.app.AlertDialog.Builder(getActivity())
                        .setMessage("您正在为学员申请出师答辩， 请确认学员是否已做好准备？")
                        .setNegativeButton(R.string.btn_cancel, null)
                        .setPositiveButton(R.string.btn_confirm, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                postApplyReply(id);
                            }
                        })
                        .show();

            }
        });
        // Looked up directly rather than through ButterKnife; refresh and showData rely on it
        // being set here.
        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeLayout);
        mSwipeRefreshLayout.setOnRefreshListener(() -> refresh());
    }

    private int positionIndex;
    private int id;

    /**
     * On success only positionIndex is read from the fields; the id is passed in as a parameter.
     */
    private void postApplyReply(int id) {
        HttpCall.getApiService().postApplyReply(id).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<EasyResult>(getActivity()) {
                    @Override
                    public void onSuccess(final EasyResult result) {
                        // Sets the row's status to the same text as STATUS_CODE_WAIT, which hides
                        // its button when the row is rebound. notifyItemChanged redraws only that
                        // row.
                        listResults.get(positionIndex).setStatus("待答辩");
                        myAdapter.notifyItemChanged(positionIndex);

                    }

                    @Override
                    public void onFailure(int code, String message) {
                        super.onFailure(code, message);
                    }
                });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    public class MyAdapter extends BaseQuickAdapter<FollowProgressListResult.DataBean, BaseViewHolder> {

        public MyAdapter(List<FollowProgressListResult.DataBean> data) {
            super(R.layout.follow_progress_list_item, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, FollowProgressListResult.DataBean item) {
            helper.setText(R.id.title, item.getProjectName());
            // The shorter two-line text is used only when both follow time and start time are
            // empty. If either is present, all four values are formatted.
            if (TextUtils.isEmpty(item.getFollowTime()) && TextUtils.isEmpty(item.getStartTime())) {
                helper.setText(R.id.content, String.format(CONTENT2, item.getLearnerName(), item.getTutorName()));
            } else {
                helper.setText(R.id.content, String.format((CONTENT), item.getLearnerName(), item.getTutorName(), item.getFollowTime(), item.getStartTime()));
            }

            TextView applyBtn = helper.getView(R.id.button);
            // Registers the button so its clicks reach the fragment's OnItemChildClickListener
            // along with this row's position.
            helper.addOnClickListener(R.id.button);
            applyBtn.setVisibility(STATUS_CODE_DONE.equals(item.getStatus()) ? View.VISIBLE : View.GONE);

            //颜色
            int color = 0;
            // Color.parseColor throws on text it cannot parse; any exception leaves color at 0.
            try {
                color = Color.parseColor(item.getStatusColor());
            } catch (Exception e) {

            }
            helper.setTextColor(R.id.status, color);
            helper.setText(R.id.status, item.getStatus());
        }
    }


}
