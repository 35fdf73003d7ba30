/*
 * Shows a vertical timeline of detail records for one item, fetched from one of two server lists
 * chosen by the ACTION_TYPE extra, with the ACTION_ID extra as the item id. onCreate reads both
 * extras, builds the views and adapter, then calls refresh, which empties the list, bumps a
 * request sequence number and starts a fetch. The Rx observer delivers on the main thread to
 * showData, which appends rows and toggles the empty-data tip. A reply whose captured sequence no
 * longer matches mRequestSeq is dropped, so only the latest refresh can fill the list. The adapter
 * draws each row's marker lines from the row's position in the shared mDataSet.
 */
package com.norronex.activity.housekeepertransfer.timeline;

import android.content.Intent;
import android.os.Bundle;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.appcompat.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norronex.activity.BaseActivity;
import com.norronex.activity.commom.ViewImageActivity;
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

    @BindView(R.id.empty_data_tips)
    TextView emptyDataTips;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private RecyclerView mRecycler;
    /**
     * Backing list handed to the adapter; refresh and showData change it in place, each followed
     * by notifyDataSetChanged so the RecyclerView stays in step.
     */
    private List<WorkFlowDetailResult.DataBean> mDataSet = new ArrayList<>();
    MyAdapter myAdapter;
    public static final String ACTION_ID = "ACTION_ID";
    public static final String ACTION_TYPE = "ACTION_TYPE";

    int id;
    String action_type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_workflow_detail);
        ButterKnife.bind(this);
        // Defaults to 0 when the extra is absent, and is passed unchanged as the item id to both
        // list endpoints.
        id = getIntent().getIntExtra(ACTION_ID, 0);
        // This has no default, and getHttpData calls equals on it, so callers must always supply
        // ACTION_TYPE. "customer_visit" selects the visit list; any other value selects the patrol
        // list.
        action_type = getIntent().getStringExtra(ACTION_TYPE);

        // Looked up before initViews, which attaches the layout manager and adapter to it.
        mRecycler = findViewById(R.id.recyclerView);
        // Must run before refresh, which uses myAdapter and mSwipeRefreshLayout created here.
        initViews();
        refresh();
    }


    /**
     * Also bound to the refresh button and the swipe gesture. Each call restarts at page 1 and
     * empties the list before fetching. Incrementing mRequestSeq here invalidates any fetch still
     * in flight: two quick refreshes give seq 1 and 2, and a late reply tagged 1 is ignored
     * instead of adding a second copy of the rows.
     */
    @OnClick(R.id.btn_refresh)
    public void refresh() {
        page = 1;
        mRequestSeq++;
        mDataSet.clear();
        myAdapter.notifyDataSetChanged();
        mSwipeRefreshLayout.setRefreshing(true);
        // Load-more stays off while the fetch runs; showData turns it back on whether the fetch
        // succeeded or failed.
        myAdapter.setEnableLoadMore(false);
        getHttpData(page, id);
    }


    private void initViews() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // getHttpData sets the title again according to action_type.
        getSupportActionBar().setTitle("客户访谈信息");


        mSwipeRefreshLayout = findViewById(R.id.swipeLayout);
        mSwipeRefreshLayout.setOnRefreshListener(() -> refresh());


        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(RecyclerView.VERTICAL);
        myAdapter = new MyAdapter(mDataSet);
        mRecycler.setLayoutManager(manager);
        mRecycler.setAdapter(myAdapter);
    }

    /**
     * Page number sent to the server; only refresh assigns it, always to 1.
     */
    int page = 0;
    /**
     * Generation counter for fetches; it is compared with the value captured in getHttpData to
     * discard replies from superseded refreshes.
     */
    private int mRequestSeq;

    public class MyAdapter extends BaseQuickAdapter<WorkFlowDetailResult.DataBean, BaseViewHolder> {
        public MyAdapter(List<WorkFlowDetailResult.DataBean> data) {
            super(R.layout.item_workflow_detail, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, final WorkFlowDetailResult.DataBean item) {
            helper.setText(io.rong.imkit.R.id.time, item.getTitle());
            helper.setText(R.id.content, item.getContent());
            // The row's adapter position decides which marker ends are trimmed below.
            int position = helper.getLayoutPosition();
            TimeLineMarker mMarker = helper.getView(R.id.item_time_line_mark);
            ShowPicLayout showPicLayout = helper.getView(R.id.images_layout);

            // A null or empty image list hides the picture strip. Rows are recycled, so the GONE
            // branch is needed to clear pictures left by a previous item.
            if (item.getImage_url() != null && !item.getImage_url().isEmpty()) {
                showPicLayout.setVisibility(View.VISIBLE);
                showPicLayout.setPaths(item.getImage_url());
                showPicLayout.setOnPreviewListener(new OnPreviewListener() {
                    @Override
                    public void onPick() {

                    }

                    @Override
                    public void onPreview(int position, boolean showDelete) {
                        Intent previewPhoto = new Intent(WorkFlowDetailActivity.this, ViewImageActivity.class);
                        previewPhoto.putExtra("current_item", position);
                        previewPhoto.putExtra("photos", item.getImage_url());
                        startActivity(previewPhoto);
                    }
                });
            } else {
                showPicLayout.setVisibility(View.GONE);
            }




            // first item has no line above, last item has no line below
            // Rows are reused, so both lines are put back before the ends are trimmed; a single row
            // loses both.
            mMarker.setBeginLine(getResources().getDrawable(R.drawable.grey_line));
            mMarker.setEndLine(getResources().getDrawable(R.drawable.grey_line));
            if (position == 0) {
                mMarker.setBeginLine(null);
            }
            if (position == mDataSet.size() - 1) {
                mMarker.setEndLine(null);
            }

        }
    }


    private void getHttpData(int page, int id) {
        // Captures the generation at request time; both callbacks compare it against mRequestSeq
        // before touching the list.
        final int seq = mRequestSeq;

        if (action_type.equals("customer_visit")) {
            getSupportActionBar().setTitle("客户访谈信息");
            // The fetch runs on the io scheduler and is observed on the main thread, so showData
            // and the view updates run on the UI thread.
            HttpCall.getApiService().getCustomerVisitDetailList(id, page)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new BaseObserver<WorkFlowDetailResult>(this) {
                        @Override
                        public void onSuccess(WorkFlowDetailResult workFlowDetailResult) {
                            if (seq != mRequestSeq) return;
                            showData(workFlowDetailResult.getData());
                        }

                        @Override
                        public void onFailure(int code, String message) {
                            // The base observer's failure handling runs even for stale replies;
                            // only the list update is skipped.
                            super.onFailure(code, message);
                            if (seq != mRequestSeq) return;
                            // A failed fetch still goes through showData with null, so the spinner
                            // stops and the empty tip reflects the current list.
                            showData(null);
                        }
                    });
        } else {
            getSupportActionBar().setTitle("品质巡查信息");
            HttpCall.getApiService().getPatrolRecordDetailList(id, page)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new BaseObserver<WorkFlowDetailResult>(this) {
                        @Override
                        public void onSuccess(WorkFlowDetailResult workFlowDetailResult) {
                            if (seq != mRequestSeq) return;
                            showData(workFlowDetailResult.getData());
                        }

                        @Override
                        public void onFailure(int code, String message) {
                            super.onFailure(code, message);
                            if (seq != mRequestSeq) return;
                            showData(null);
                        }
                    });
        }
    }

    /**
     * Null data adds nothing, but the method still stops the refresh spinner, re-enables load-more
     * and redraws. The empty tip shows only when the list ends up with zero rows, for example
     * after a failed first refresh.
     */
    public void showData(List<WorkFlowDetailResult.DataBean> data) {
        myAdapter.setEnableLoadMore(true);
        mSwipeRefreshLayout.setRefreshing(false);
        if (data != null)
            mDataSet.addAll(data);
        myAdapter.notifyDataSetChanged();


        if (mDataSet.size()==0){
            emptyDataTips.setVisibility(View.VISIBLE);
        }else {
            emptyDataTips.setVisibility(View.GONE);
        }
    }

}
