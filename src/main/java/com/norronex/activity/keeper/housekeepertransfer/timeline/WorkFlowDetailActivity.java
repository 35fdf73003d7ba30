/*
 * Shows a timeline of detail entries for one record, fetched from one of two endpoints chosen by
 * the ACTION_TYPE extra. onCreate reads the record id and type, builds the views, then calls
 * refresh, which requests page 1 through getHttpData. Both the success and failure callbacks end
 * in showData, which rewrites mDataSet in place; mDataSet is the same list the adapter draws from.
 * MyAdapter binds each entry's text, optional images and a timeline marker whose top and bottom
 * lines are trimmed at the list ends.
 */
package com.norronex.activity.keeper.housekeepertransfer.timeline;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.norronex.activity.BaseActivity;
import com.norronex.activity.common.ViewImageActivity;
import com.norronex.commonview.OnPreviewListener;
import com.norronex.commonview.ShowPicLayout;
import com.norronex.commonview.TimeLineMarker;
import com.norronex.retrofit.core.BaseObserver;
import com.norronex.retrofit.core.HttpCall;
import com.aldemex.wyguide.R;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class WorkFlowDetailActivity extends BaseActivity {

    private RecyclerView mRecycler;
    /**
     * Extra key for the record id sent with every request; it is read as an int that defaults to 0
     * when absent.
     */
    public static final String ACTION_ID = "ACTION_ID";
    public static final String ACTION_TYPE = "ACTION_TYPE"; //customer_visit 客户访谈，其余为品质巡查

    @BindView(R.id.empty_data_tips)
    TextView emptyDataTips;

    int id;
    String action_type;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Passed by reference to MyAdapter, so showData must change this list in place and notify;
     * convert also reads its size to find the last row.
     */
    private List<WorkFlowDetailResult.DataBean> mDataSet = new ArrayList<>();

    MyAdapter myAdapter;
    /**
     * Set to 1 by every refresh before the request goes out.
     */
    int page = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_workflow_detail);
        ButterKnife.bind(this);
        id = getIntent().getIntExtra(ACTION_ID, 0);
        action_type = getIntent().getStringExtra(ACTION_TYPE);

        // Looked up before initViews, because initViews attaches the layout manager and adapter to
        // it.
        mRecycler = (RecyclerView) findViewById(R.id.recyclerView);

        // Must run before refresh, which uses mSwipeRefreshLayout and myAdapter and would fail on
        // null otherwise.
        initViews();

        refresh();
    }

    @OnClick(R.id.empty_data_tips)
    public void refresh() {
        // Also bound to taps on the empty tip. Resets to the first page; showData replaces the
        // list. Load-more stays disabled until showData runs for this request.
        page = 1;
        mSwipeRefreshLayout.setRefreshing(true);
        myAdapter.getLoadMoreModule().setEnableLoadMore(false);
        getHttpData(page, id);
    }

    /**
     * Sets the visit title as a default until getHttpData sets the title for the actual type,
     * wires pull-to-refresh to refresh, and builds the adapter over mDataSet.
     */
    private void initViews() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        getSupportActionBar().setTitle("客户访谈信息");

        mSwipeRefreshLayout = findViewById(R.id.swipeLayout);
        mSwipeRefreshLayout.setOnRefreshListener(() -> refresh());
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        myAdapter = new MyAdapter(mDataSet);
        mRecycler.setLayoutManager(manager);
        mRecycler.setAdapter(myAdapter);
    }

    /**
     * Only the exact string "customer_visit" picks the visit endpoint and title; any other value
     * picks the patrol endpoint and title. The request runs on the io scheduler and the callbacks
     * run on the main thread, so showData can touch views.
     */
    private void getHttpData(int page, int id) {
        if (action_type.equals("customer_visit")) {
            getSupportActionBar().setTitle("客户访谈信息");
            HttpCall.getApiService().getCustomerVisitDetailList(id, page).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseObserver<WorkFlowDetailResult>(this) {
                @Override
                public void onSuccess(WorkFlowDetailResult workFlowDetailResult) {
                    showData(workFlowDetailResult.getData());
                }

                @Override
                public void onFailure(int code, String msg) {
                    // After the base observer handles the failure, showData(null) empties the
                    // list, stops the spinner and shows the empty tip, which can be tapped to
                    // retry.
                    super.onFailure(code, msg);
                    showData(null);
                }
            });
        } else {
            getSupportActionBar().setTitle("品质巡查信息");
            HttpCall.getApiService().getPatrolRecordDetailList(id, page).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseObserver<WorkFlowDetailResult>(this) {
                @Override
                public void onSuccess(WorkFlowDetailResult workFlowDetailResult) {
                    showData(workFlowDetailResult.getData());
                }

                @Override
                public void onFailure(int code, String msg) {
                    // Same failure handling as the visit branch: the list is cleared and the
                    // tappable empty tip appears.
                    super.onFailure(code, msg);
                    showData(null);
                }
            });
        }

    }

    /**
     * Replaces the list with the first page, so a second refresh in flight adds no rows twice. The
     * empty tip shows only when the list holds nothing afterwards.
     */
    public void showData(List<WorkFlowDetailResult.DataBean> data) {
        myAdapter.getLoadMoreModule().setEnableLoadMore(true);
        mSwipeRefreshLayout.setRefreshing(false);
        mDataSet.clear();
        if (data != null) {
            mDataSet.addAll(data);
        }
        myAdapter.notifyDataSetChanged();

        //展示空view
        if (mDataSet.size() == 0) {
            emptyDataTips.setVisibility(View.VISIBLE);
        } else {
            emptyDataTips.setVisibility(View.GONE);
        }
    }

    /**
     * Implementing LoadMoreModule gives the adapter the getLoadMoreModule used by refresh and
     * showData.
     */
    public class MyAdapter extends BaseQuickAdapter<WorkFlowDetailResult.DataBean, BaseViewHolder> implements LoadMoreModule {

        public MyAdapter(List<WorkFlowDetailResult.DataBean> data) {
            super(R.layout.item_workflow_detail, data);
        }

        @Override
        protected void convert(BaseViewHolder helper
                , WorkFlowDetailResult.DataBean item) {

            helper.setText(R.id.time, item.getTitle())
                    .setText(R.id.content, item.getContent());

            // Compared against 0 and the last index of mDataSet below to decide which timeline
            // lines to drop.
            int layoutPosition = helper.getLayoutPosition();

            TimeLineMarker timeLineMarker = helper.getView(R.id.item_time_line_mark);

            ShowPicLayout showPicLayout = (ShowPicLayout) helper.getView(R.id.images_layout);
            // Images appear only for a non-null, non-empty list; otherwise the layout is hidden,
            // so a reused row does not keep an earlier item's pictures.
            if (item.getImage_url() != null && !item.getImage_url().isEmpty()) {
                showPicLayout.setVisibility(View.VISIBLE);
                showPicLayout.setPaths(item.getImage_url());
                // A new listener is set on each bind and captures this row's item, so a preview
                // opens this row's images at the tapped index.
                showPicLayout.setOnPreviewListener(new OnPreviewListener() {
                    @Override
                    public void onPreview(int pos, boolean isDeletable) {
                        Intent intent = new Intent(WorkFlowDetailActivity.this, ViewImageActivity.class);
                        intent.putExtra("current_item", pos);
                        intent.putExtra("photos", item.getImage_url());
                        startActivity(intent);
                    }

                    @Override
                    public void onPick() {
                        // no-op
                    }
                });
            } else {
                showPicLayout.setVisibility(View.GONE);
            }

            // 首项去掉上方时间线，末项去掉下方时间线
            // Rows are reused, so both lines are put back before the ends are trimmed; a single row
            // loses both.
            timeLineMarker.setBeginLine(getResources().getDrawable(R.drawable.grey_line));
            timeLineMarker.setEndLine(getResources().getDrawable(R.drawable.grey_line));
            // With three rows, row 0 loses its top line, row 2 loses its bottom line, and row 1
            // keeps both.
            if (layoutPosition == 0) {
                timeLineMarker.setBeginLine(null);
            }
            if (layoutPosition == mDataSet.size() - 1) {
                timeLineMarker.setEndLine(null);
            }
        }
    }
}
