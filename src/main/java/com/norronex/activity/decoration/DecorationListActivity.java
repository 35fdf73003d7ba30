/*
 * Paged list of decoration records fetched from the API with an "after" cursor. refresh clears the
 * cursor and requests the first page, and the adapter's load-more callback requests the next page
 * with the stored cursor. showData merges each response into decorationList, advances the cursor
 * and tells the adapter whether more pages may follow. The list reloads from the first page on
 * every resume, on pull-to-refresh and when the add view is clicked. Tapping a row opens
 * DecorationVerifyActivity with that row's bizTaskNo.
 */
package com.norronex.activity.decoration;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norronex.activity.BaseActivity;
import com.norronex.activity.IActivityToolbar;
import com.norronex.retrofit.core.BaseObserver;
import com.norronex.retrofit.core.HttpCall;
import com.norronex.retrofit.param.decoration.DecorationParam;
import com.norronex.retrofit.result.decoration.DecorationResult;
import com.norronex.retrofit.utils.RxObservableUtils;
import com.aldemex.wyguide.R;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

/**
 * 装修列表
 */

public class DecorationListActivity extends BaseActivity implements IActivityToolbar {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.empty_data_tips)
    TextView emptyDataTips;
    @BindView(R.id.swipeLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;

    /**
     * Backing list handed to quickAdapter; showData changes it in place and then notifies the
     * adapter.
     */
    private List<DecorationResult.DataBean> decorationList = new ArrayList<>();
    private QuickAdapter quickAdapter;
    /**
     * Cursor returned with the last page; null means the next response replaces the list instead
     * of extending it.
     */
    private String after;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate so that the base class runs with the content
        // view in place.
        setContentView(R.layout.act_decoration_list);
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        quickAdapter = new QuickAdapter(decorationList);
        recyclerView.setAdapter(quickAdapter);
        recyclerView.addItemDecoration(
                new HorizontalDividerItemDecoration.Builder(this).
                        colorResId(R.color.divider_color).size(1)
                        .build());
        recyclerView.setAdapter(quickAdapter);
        // Fires when the list is scrolled to its end and asks for the page after the stored
        // cursor.
        quickAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                getDecorationList(after);
            }
        }, recyclerView);
        quickAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                DecorationResult.DataBean decoration = decorationList.get(position);
                // decorationList is the adapter's own data list, so the clicked position maps
                // straight to the tapped record.
                startActivity(new Intent(DecorationListActivity.this, DecorationVerifyActivity.class).putExtra("bizTaskNo", decoration.getBizTaskNo()));
            }
        });
        mSwipeRefreshLayout.setOnRefreshListener(this::refresh);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refresh on every resume, including the first, so returning from the verify screen
        // reloads from page one.
        refresh();
    }

    private void getDecorationList(String after) {
        DecorationParam param = new DecorationParam();
        param.setAfter(after);
        HttpCall.getApiService()
                .getDecorationList(param)
                .compose(RxObservableUtils.applySchedulers2())
                .subscribe(new BaseObserver<DecorationResult>(this, false) {
                    @Override
                    public void onSuccess(DecorationResult decorationResult) {
                        showData(decorationResult);
                    }

                    @Override
                    public void onFailure(int code, String message) {
                        super.onFailure(code, message);
                        showData(null);
                    }
                });
    }

    private void showData(DecorationResult decorationResult) {
        List<DecorationResult.DataBean> results = null;
        if (decorationResult != null) {
            results = decorationResult.getData();
        }
        mSwipeRefreshLayout.setRefreshing(false);
        // A null cursor marks a first-page response, so the old rows are dropped.
        if (after == null) {
            decorationList.clear();
        }
        // A failed request fails the load-more and an empty page ends it.
        if (results != null && results.size() > 0) {
            decorationList.addAll(results);
            after = decorationResult.getAfter();
            // Twenty rows count as a full page, so more may follow; a page of 12 rows ends
            // load-more.
            if (results.size() < 20) {
                quickAdapter.loadMoreEnd();
            } else {
                quickAdapter.loadMoreComplete();
            }
        } else if (decorationResult == null) {
            quickAdapter.loadMoreFail();
        } else {
            quickAdapter.loadMoreEnd();
        }
        quickAdapter.notifyDataSetChanged();
        // Show the empty-data tip only when nothing is left to display, including after a failed
        // first page.
        if (decorationList.size() == 0) {
            emptyDataTips.setVisibility(View.VISIBLE);
        } else {
            emptyDataTips.setVisibility(View.GONE);
        }
    }

    /**
     * Also bound to clicks on the add view, besides being used by swipe-to-refresh and onResume.
     */
    @OnClick(R.id.add)
    public void refresh() {
        after = null;
        mSwipeRefreshLayout.setRefreshing(true);
        getDecorationList(after);
    }

    public class QuickAdapter extends BaseQuickAdapter<DecorationResult.DataBean, BaseViewHolder> {

        public QuickAdapter(List<DecorationResult.DataBean> data) {
            super(R.layout.adapter_item_decoration, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, DecorationResult.DataBean item) {
            helper.setText(R.id.projectTv, item.getProjectName())
                    .setText(R.id.houseTv, item.getHouseName())
                    .setText(R.id.decorationTv, item.getContent())
                    .setText(R.id.statusTv, item.getStatusText());

            // The status color arrives as a string; Color.parseColor throws on a malformed or
            // missing value, and the catch lets the row still bind with the TextView's current
            // color.
            TextView statusTv = helper.getView(R.id.statusTv);
            try {
                statusTv.setTextColor(Color.parseColor(item.getStatusColor()));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
