/*
 * Shows a paged list of decoration tasks fetched from the API and opens a verification screen for
 * a tapped row. refresh resets the cursor `after` to null and asks for the first page, while
 * load-more asks for the next page with the saved cursor. Both paths end in showData, which merges
 * rows into decorationList, the same list the adapter renders. Reloads happen on every onResume,
 * on swipe-down and on a tap of the add view.
 */
package com.norronex.activity.common.decoration;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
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

public class DecorationListActivity extends BaseActivity implements IActivityToolbar {


    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    private QuickAdapter quickAdapter;
    /**
     * Paging cursor. When it is null, the next response is treated as a first page and replaces
     * the list; otherwise it holds the value from the last response that had rows.
     */
    private String after;
    /**
     * Backing list shared with quickAdapter, which is built on it, so positions in click handlers
     * index the same rows.
     */
    private List<DecorationResult.DataBean> decorationList = new ArrayList<>();

    @BindView(R.id.swipeLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;

    @BindView(R.id.empty_data_tips)
    TextView emptyDataTips;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.act_decoration_list);
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        quickAdapter = new QuickAdapter(decorationList);
        recyclerView.setAdapter(quickAdapter);
        recyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this).colorResId(com.aldemex.baseui.R.color.divider_color).size(1).build());
        recyclerView.setAdapter(quickAdapter);
        // Fires when the user scrolls to the end and passes the current cursor, so the request
        // continues after the last page shown.
        quickAdapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                getDecorationList(after);
            }
        });
        quickAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                // Row lookup goes through decorationList rather than the adapter; the two are the
                // same list.
                DecorationResult.DataBean item = decorationList.get(position);
                startActivity(new Intent(DecorationListActivity.this, DecorationVerifyActivity.class).putExtra("bizTaskNo", item.getBizTaskNo()));
            }
        });
        mSwipeRefreshLayout.setOnRefreshListener(this::refresh);
    }

    @Override
    protected void onResume() {
        super.onResume();
        refresh();
    }


    /**
     * Requests one page, with a null cursor for the first page. Success and failure both call
     * showData; failure passes null so the load-more footer shows a failed state.
     */
    private void getDecorationList(String after) {
        DecorationParam param = new DecorationParam();
        param.setAfter(after);
        HttpCall.getApiService().getDecorationList(param)
                .compose(RxObservableUtils.applySchedulers2())
                .subscribe(new BaseObserver<DecorationResult>(DecorationListActivity.this, false) {
                    @Override
                    public void onSuccess(DecorationResult decorationResult) {
                        showData(decorationResult);
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        super.onFailure(code, msg);
                        showData(null);
                    }
                });

    }

    /**
     * Three outcomes: rows arrived (append and advance the cursor), a null result from a failure
     * (mark load-more failed), or empty data (mark the end). With a page of 20 rows load-more
     * stays open; with 7 rows it ends, since fewer than 20 means the last page.
     */
    private void showData(DecorationResult decorationResult) {
        List<DecorationResult.DataBean> data = null;
        if (decorationResult != null) {
            data = decorationResult.getData();
        }
        mSwipeRefreshLayout.setRefreshing(false);
        // On a first-page load the old rows are dropped before new ones are added, also when the
        // request failed, so a failed refresh leaves an empty list and the empty tip.
        if (after == null) {
            decorationList.clear();
        }
        if (data != null && data.size() > 0) {
            decorationList.addAll(data);
            // The cursor advances only when rows arrived, so a failed or empty page repeats the
            // same cursor on the next try.
            after = decorationResult.getAfter();
            if (data.size() < 20) {
                quickAdapter.getLoadMoreModule().loadMoreEnd();
            } else {
                quickAdapter.getLoadMoreModule().loadMoreComplete();

            }

        } else if (decorationResult == null) {
            quickAdapter.getLoadMoreModule().loadMoreFail();
        } else {
            quickAdapter.getLoadMoreModule().loadMoreEnd();
        }
        quickAdapter.notifyDataSetChanged();
        // The empty tip depends on the whole list, not on this page.
        if (decorationList.size() == 0) {
            emptyDataTips.setVisibility(View.VISIBLE);
        } else {
            emptyDataTips.setVisibility(View.GONE);
        }
    }

    @OnClick({R.id.add})
    public void refresh() {
        // Resetting the cursor first makes showData treat the response as a first page and clear
        // the list.
        after = null;
        mSwipeRefreshLayout.setRefreshing(true);
        getDecorationList(after);
    }


    public class QuickAdapter extends BaseQuickAdapter<DecorationResult.DataBean, BaseViewHolder> implements LoadMoreModule {


        public QuickAdapter(List<DecorationResult.DataBean> decorationList) {
            super(R.layout.adapter_item_decoration, decorationList);
        }


        @Override
        protected void convert(BaseViewHolder helper, DecorationResult.DataBean item) {
            helper.setText(R.id.projectTv, item.getProjectName())
                    .setText(R.id.houseTv, item.getHouseName())
                    .setText(R.id.decorationTv, item.getContent())
                    .setText(R.id.statusTv, item.getStatusText());

            TextView statusTv = helper.getView(R.id.statusTv);
            // A null or unparseable color string makes parseColor throw. The exception is printed
            // and the text keeps whatever color the view already had.
            try {
                statusTv.setTextColor(Color.parseColor(item.getStatusColor()));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
