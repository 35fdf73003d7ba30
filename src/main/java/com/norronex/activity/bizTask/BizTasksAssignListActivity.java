/*
 * Shows the work tasks waiting to be assigned, loaded page by page through a pull-to-refresh
 * SpringView. A refresh clears the `after` cursor and asks for the first page. Load-more sends the
 * cursor returned by the last page that had data. Replies come back through onHttpSuc or
 * onHttpFail under request id 1037, and disposeHttpResult merges them into `data`, which is the
 * same list the adapter shows. Tapping a row opens BizTaskDetailActivity with the task and the
 * assign flag, and every onResume starts a refresh.
 */
package com.norronex.activity.bizTask;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import androidx.recyclerview.widget.RecyclerView;
import androidx.appcompat.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.norronex.activity.BaseActivity;
import com.norronex.adapter.BizTaskAdapter;
import com.norronex.handler.ActResponseHandler;
import com.norronex.http.HttpExcutor;
import com.norronex.http.param.GetBizTaskAssignListParam;
import com.norronex.http.response.BizTaskResponse;
import com.norronex.http.response.BizTasksResponse;
import com.norronex.http.response.ErrorResponse;
import com.norronex.util.DensityUtil;
import com.liaoinstan.springview.container.DefaultFooter;
import com.liaoinstan.springview.container.DefaultHeader;
import com.liaoinstan.springview.widget.SpringView;
import com.aldemex.wyguide.R;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 待分配工单列表
 */
public class BizTasksAssignListActivity extends BaseActivity {

    /**
     * Empty-list hint. It is shown only when `data` is empty after a reply, and tapping it starts
     * a refresh.
     */
    private TextView mTipsTxt;
    private RecyclerView mRecyclerView = null;
    private BizTaskAdapter bizTaskAdapter;
    /**
     * The adapter holds this same list instance, so change it in place with clear and addAll, then
     * call notifyDataSetChanged; never reassign it.
     */
    private List<BizTaskResponse.ResultBean> data = new ArrayList<>();
    /**
     * Paging cursor taken from the last non-empty page. When it is null or empty, the next reply
     * is treated as the first page.
     */
    private String after;
    private SpringView springView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_biztasks_assign_list);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        viewsInit();
    }

    private void viewsInit() {
        // The progress dialog shows before the first load; onHttpFail dismisses it.
        dialog.show();
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        //添加分割线
        mRecyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this)
                .colorResId(R.color.bg_common).size(DensityUtil.dip2px(this, 10))
                .marginResId(R.dimen.common_divider_margin_zero, R.dimen.common_divider_margin_zero).build());

        bizTaskAdapter = new BizTaskAdapter(this, data);
        mRecyclerView.setAdapter(bizTaskAdapter);

        bizTaskAdapter.setOnItemClickListener(new BizTaskAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(BizTasksAssignListActivity.this, BizTaskDetailActivity.class);
                // The row is cast to Serializable for the extra, so ResultBean must implement it
                // or this click throws.
                intent.putExtra(HandleBizTaskActivity.BIZ_TASK, (Serializable) data.get(position));
                intent.putExtra(HandleBizTaskActivity.BIZ_TASK_NO, data.get(position).getBizTaskNo());
                // HandleBizTaskActivity reads this key to choose the assignment endpoint; the
                // fragment's list does not set it.
                intent.putExtra(HandleBizTaskActivity.IS_ASSIGN_FLAG, true);
                startActivity(intent);
                Log.d(TAG, "position" + position);
            }

            @Override
            public void onItemLongClick(View view, int position) {
            }
        });

        //设置刷新控件
        springView = (SpringView) findViewById(R.id.springview);
        springView.setType(SpringView.Type.FOLLOW);
        springView.setListener(new SpringView.OnFreshListener() {
            @Override
            public void onRefresh() {
                // Resetting the cursor here is what makes disposeHttpResult drop the old rows when
                // the reply arrives.
                after = null;
                getHttpData("all", after);
            }

            @Override
            public void onLoadmore() {
                // If no page has returned data yet, the cursor is still null, so this reloads page
                // one and the reply replaces the list.
                getHttpData("all", after);
            }
        });
        springView.setFooter(new DefaultFooter(this));
        springView.setHeader(new DefaultHeader(this));

        //当列表没有数据时，给用户一个提示，点击后将触发刷新控件刷新
        mTipsTxt = (TextView) findViewById(R.id.tips_txt);
        // callFresh plays the header animation and fires onRefresh.
        mTipsTxt.setOnClickListener(view -> springView.callFresh());
    }

    /**
     * 待分配工单
     */
    private void getHttpData(String status, String after) {
        // Both callers pass the status "all". onHttpSuc matches request id 1037 to send the reply
        // to disposeHttpResult.
        GetBizTaskAssignListParam param = new GetBizTaskAssignListParam();
        param.setStatus(status);
        param.setAfter(after);
        param.setRequestId(1037);
        param.addHeader("Authorization", getHeaderToken());
        ActResponseHandler handler = new ActResponseHandler(this, BizTasksResponse.class);
        HttpExcutor.getInstance().get(this, param, handler);
    }

    private void disposeHttpResult(BizTasksResponse bizTasksResponse) {
        // Stops both the header and footer animations before anything else, even when the response
        // is null.
        springView.onFinishFreshAndLoad();
        if (bizTasksResponse != null) {
            //如果是first page, 则清空
            if (TextUtils.isEmpty(after)) {
                // Example: a pull-down sets after to null, so this clears the old rows, page one
                // is added, and after takes the returned cursor for the next load-more.
                data.clear();
            }
            // An empty page leaves `after` as it was, so the next load-more sends the same cursor
            // again.
            if (bizTasksResponse.getResult() != null && bizTasksResponse.getResult().getData().size() != 0) {
                data.addAll(bizTasksResponse.getResult().getData());
                after = bizTasksResponse.getResult().getAfter();
            } else {
                Toast.makeText(this, "没有更多的数据", Toast.LENGTH_SHORT).show();
            }

            bizTaskAdapter.notifyDataSetChanged();
        }

        // This runs for a null response too, so the hint matches whatever rows are already in the
        // list.
        if (data == null || data.size() == 0) {
            mTipsTxt.setVisibility(View.VISIBLE);
        } else {
            mTipsTxt.setVisibility(View.GONE);
        }
    }

    @Override
    public void onHttpSuc(int status, int what, Object obj) {
        super.onHttpSuc(status, what, obj);
        switch (what) {
            case 1037:
                disposeHttpResult((BizTasksResponse) obj);
                break;
        }
    }

    @Override
    public void onHttpFail(int status, int what, String jstr) {
        // Animations and the dialog stop first. Error code 2 shows "no more data", other codes go
        // to the base handler, and an unparsed body shows nothing.
        springView.onFinishFreshAndLoad();
        dialog.dismiss();
        ErrorResponse response = parsErrorResponse(jstr);
        if (response != null) {
            if (response.getCode() == 2) {
                Toast.makeText(this, "没有更多的数据", Toast.LENGTH_SHORT).show();
            } else {
                super.onHttpFail(status, what, jstr);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        Handler handler = new Handler();
        // Refreshes 500 ms after every resume, so returning from the detail screen reloads the
        // list from page one.
        handler.postDelayed(() -> springView.callFresh(), 500);
    }
}
