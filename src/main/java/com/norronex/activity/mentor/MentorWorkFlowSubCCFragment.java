/*
 * Shows a paged list of workflow items copied to the current user, and marks them read one at a
 * time or all at once. onCreateView binds the views and wires the adapter in initViews, then calls
 * refresh, which resets to page 1 and fetches. showData merges each response into the shared data
 * list that the adapter displays, and load-more advances page and fetches again. Tapping a row
 * marks it read through confirmReaded and opens the detail screen, while the read-all label sends
 * id -1 and reloads the list.
 */
package com.norronex.activity.mentor;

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
 * 抄送我的
 */
public class MentorWorkFlowSubCCFragment extends BaseFragment {
    private static final String ARG_PARAM1 = "param1";
    @BindView(R.id.read_all)
    TextView readAll;
    Unbinder unbinder;
    @BindView(R.id.empty_data_tips)
    TextView emptyDataTips;
    /**
     * Backing list handed to the adapter in initViews; it is cleared and appended in place, never
     * replaced, so the adapter keeps seeing the same instance.
     */
    private List<MentorWorkFlowSubCCResult.DataBean> data = new ArrayList<>();
    private RecyclerView mRecyclerView;
    private MyAdapter myAdapter;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Argument from newInstance, forwarded unchanged as MENTOR_TYPE to the detail screen.
     */
    private String keyType;
    /**
     * 1-based page number sent with each list request; refresh resets it to 1 and the load-more
     * listener increments it.
     */
    private int page = 1;
    /**
     * Row index of the last tapped item, read later by confirmReaded's success callback to flip
     * that row to read.
     */
    private int positionIndex = 0;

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

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_work_flow_sub_cc, container, false);
        // Binding must come before initViews, which sets a listener on the bound readAll view.
        unbinder = ButterKnife.bind(this, view);
        initViews(view);
        // refresh runs after initViews because it uses mSwipeRefreshLayout, which initViews
        // assigns.
        refresh();
        return view;
    }

    /**
     * Requests the current page on an IO thread and delivers on the main thread; success and
     * failure both end in showData, and a failure passes null so the spinner and load-more state
     * still reset.
     */
    private void getHttpData() {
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
                        showData(null);
                    }
                });
    }

    /**
     * Stops the spinner and finishes any pending load-more, then merges: page 1 replaces data and
     * later pages append. A page with fewer than 20 items ends load-more, so 20 items on page 1
     * keep it open, and 7 on page 2 give 27 rows and end it. Null or empty input adds nothing, but
     * on page 1 the list is still cleared.
     */
    public void showData(List<MentorWorkFlowSubCCResult.DataBean> workFlowSubResults) {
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
        // The read-all label shows only when there are rows to mark, and the empty tip only when
        // there are none.
        if (data.size() == 0) {
            readAll.setVisibility(View.GONE);
            emptyDataTips.setVisibility(View.VISIBLE);
        } else {
            emptyDataTips.setVisibility(View.GONE);
            readAll.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Bound to the refresh_1 view and the swipe gesture; it always restarts from page 1 so
     * showData drops the old rows.
     */
    @OnClick(R.id.refresh_1)
    public void refresh() {
        page = 1;
        mSwipeRefreshLayout.setRefreshing(true);
        getHttpData();
    }

    /**
     * Posts a ReadedID for id, where -1 is the value the read-all label sends. On success, -1
     * reloads the list, hides the label and asks the host activity for fresh tab counts. Any other
     * id sets only the row at positionIndex to status 1 and redraws it, which hides its marker in
     * convert.
     */
    private void confirmReaded(int id) {
        HttpCall.getApiService().postMentorMyCCReaded(new ReadedID(id))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<EasyResult>(null) {
                    @Override
                    public void onSuccess(EasyResult easyResult) {
                        // The cast needs the host activity to be a MentorHomeActivity; any other
                        // host throws ClassCastException.
                        if (-1 == id) {
                            refresh();
                            readAll.setVisibility(View.GONE);
                            ((MentorHomeActivity) getActivity()).getTabStatisticResult();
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
        readAll.setOnClickListener((v) -> {
            confirmReaded(-1);
        });
        // Dividers have size 3 and a 16dp left inset, converted to pixels by DensityUtil, with no
        // right inset.
        mRecyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getActivity())
                .colorResId(R.color.divider_color)
                .size(3)
                .margin(DensityUtil.dip2px(16), 0)
                .build());
        mRecyclerView.setAdapter(myAdapter);
        // Called by the adapter near the end of the list; page is advanced before the fetch so
        // getHttpData asks for the next page.
        myAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                page++;
                getHttpData();
            }
        }, mRecyclerView);

        // Stores the position for confirmReaded, marks the item read, refreshes the host's tab
        // counts and opens MentorDetailActivity; related_id is both the id marked read and the
        // MENTOR_ID extra.
        myAdapter.setOnItemClickListener((adapter, view1, position) -> {
            positionIndex = position;
            int id = data.get(position).getRelated_id();
            confirmReaded(id);
            ((MentorHomeActivity) getActivity()).getTabStatisticResult();
            int mentorId = data.get(position).getRelated_id();
            Intent intent = new Intent(getContext(), MentorDetailActivity.class);
            intent.putExtra("MENTOR_ID", mentorId);
            intent.putExtra("MENTOR_TYPE", keyType);
            startActivity(intent);
        });

        // Load-more starts when the user is 3 items from the end.
        myAdapter.setPreLoadNumber(3);
        myAdapter.openLoadAnimation(1);
        // Assigned last in initViews, so refresh must not run before initViews returns.
        mSwipeRefreshLayout = (androidx.swiperefreshlayout.widget.SwipeRefreshLayout) view.findViewById(R.id.swipeLayout);
        mSwipeRefreshLayout.setOnRefreshListener(() -> refresh());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the ButterKnife bindings made in onCreateView.
        unbinder.unbind();
    }

    @OnClick(2131297712)
    public void onViewClicked() {
    }

    /**
     * Binds one DataBean into a row of the copied-items list layout.
     */
    public class MyAdapter extends BaseQuickAdapter<MentorWorkFlowSubCCResult.DataBean, BaseViewHolder> {

        public MyAdapter(List<MentorWorkFlowSubCCResult.DataBean> data) {
            super(R.layout.mentor_workflow_list_cc_item, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, MentorWorkFlowSubCCResult.DataBean item) {
            helper.setText(R.id.title, item.getTitle());
            helper.setText(R.id.type, "审批类型：" + item.getType_name());
            helper.setText(R.id.handover_time, "发起时间：" + item.getInitiate_time());
            helper.setText(R.id.created_time, item.getApply_success_time());
            // Status 0 shows the read_status marker and any other value hides it, which matches
            // the status 1 that confirmReaded sets.
            if (item.getStatus() == 0) {
                helper.setVisible(R.id.read_status, true);
            } else {
                helper.setVisible(R.id.read_status, false);
            }
            // Loads the avatar as a bitmap into the circular view, showing head_default while
            // loading and on error.
            Glide.with(MentorWorkFlowSubCCFragment.this.getContext()).load(item.getAvatar_url()).asBitmap()
                    .error(R.drawable.head_default)
                    .placeholder(R.drawable.head_default)
                    .into((CircleImageView) helper.getView(R.id.head_image));
        }
    }

    /**
     * Request body for postMentorMyCCReaded: type is fixed, and id is a row's related id or -1 for
     * all rows.
     */
    public static class ReadedID {

        String type = "tutor_manage";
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
