/*
 * Lists business tasks from the assign-list endpoint in a pull-to-refresh, load-more list, paging
 * with a server cursor kept in after. A refresh clears the cursor so the next result replaces the
 * list, while load-more sends the cursor and appends. Responses arrive through onHttpSuc and
 * onHttpFail, matched by request id. Every resume triggers a refresh after a short delay, and
 * tapping an item opens the detail screen. An empty list shows a tip that starts a refresh when
 * tapped.
 */
package com.norronex.activity.keeper.bizTask;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.norronex.activity.BaseActivity;
import com.norronex.adapter.BizTaskAdapter;
import com.norronex.handler.ActResponseHandler;
import com.norronex.http.HttpExcutor;
import com.norronex.http.param.GetBizTaskAssignListParam;
import com.norronex.http.response.BizTaskResponse;
import com.norronex.http.response.BizTasksResponse;
import com.norronex.http.response.ErrorResponse;
import com.norronex.serverapi.HttpApiConfig;
import com.norronex.util.DensityUtil;
import com.liaoinstan.springview.container.DefaultFooter;
import com.liaoinstan.springview.container.DefaultHeader;
import com.liaoinstan.springview.widget.SpringView;
import com.aldemex.wyguide.R;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class BizTasksAssignListActivity extends BaseActivity {

    private RecyclerView mRecyclerView = null;
    /**
     * Backs the adapter directly, so changes here need notifyDataSetChanged to appear.
     */
    private List<BizTaskResponse.ResultBean> data = new ArrayList<>();
    private BizTaskAdapter bizTaskAdapter;
    /**
     * Paging cursor from the last non-empty response; null means the next response starts a fresh
     * list.
     */
    private String after;
    private SpringView springView;
    private TextView mTipsTxt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_biztasks_assign_list);
        this.setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        viewsInit();
    }

    private void viewsInit() {
        // The dialog is shown before the first load, which onResume starts.
        dialog.show();
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        mRecyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this)
                .colorResId(R.color.bg_common)
                .size(DensityUtil.dip2px(this, 10))
                .marginResId(R.dimen.common_divider_margin_zero, R.dimen.common_divider_margin_zero).build());
        bizTaskAdapter = new BizTaskAdapter(this, data);
        mRecyclerView.setAdapter(bizTaskAdapter);
        bizTaskAdapter.setOnItemClickListener(new BizTaskAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int pos) {
                Intent intent = new Intent(BizTasksAssignListActivity.this, BizTaskDetailActivity.class);
                // The whole item is passed as Serializable along with its task number, and
                // isAssignFlag is set to true for screens opened from this list.
                intent.putExtra("bizTask", (Serializable) data.get(pos));
                intent.putExtra("bizTaskNo", data.get(pos).getBizTaskNo());
                intent.putExtra("isAssignFlag", true);
                startActivity(intent);
                Log.d(TAG, "position" + pos);
            }

            @Override
            public void onItemLongClick(View view, final int pos) {
            }
        });

        springView = (SpringView) findViewById(R.id.springview);
        springView.setType(SpringView.Type.FOLLOW);
        springView.setListener(new SpringView.OnFreshListener() {

            @Override
            public void onRefresh() {
                // Clearing the cursor first makes disposeHttpResult empty the list before adding
                // the new page.
                after = null;
                getHttpData("all", after);
            }

            @Override
            public void onLoadmore() {
                // Sends the stored cursor, and the result is appended rather than replacing the
                // list.
                getHttpData("all", after);
            }
        });
        springView.setFooter(new DefaultFooter(this));
        springView.setHeader(new DefaultHeader(this));

        mTipsTxt = (TextView) findViewById(R.id.tips_txt);
        mTipsTxt.setOnClickListener(view -> {
            // Tapping the empty-state tip runs the same refresh as pulling down.
            springView.callFresh();

        });
    }

    private void getHttpData(String status, String after) {
        GetBizTaskAssignListParam param = new GetBizTaskAssignListParam();
        // Both refresh and load-more pass "all" as the status.
        param.setStatus(status);
        param.setAfter(after);

        // GET_BIZ_TASKS_LIST_ID must match the case in onHttpSuc that handles this response.
        param.setRequestId(HttpApiConfig.GET_BIZ_TASKS_LIST_ID);

        param.addHeader("Authorization", getHeaderToken());

        ActResponseHandler handler = new ActResponseHandler(this, BizTasksResponse.class);
        HttpExcutor.getInstance().get(this, param, handler);
    }

    private void disposeHttpResult(BizTasksResponse bizTasksResponse) {
        // The spinner is stopped first, even when the response is null.
        springView.onFinishFreshAndLoad();
        if (bizTasksResponse != null) {
            // Checked before after is overwritten below, so only a refresh, with a null or empty
            // cursor, clears the old items.
            if (TextUtils.isEmpty(after)) {
                data.clear();
            }
            // An empty page keeps the old cursor, so another load-more repeats the same request;
            // with 20 items shown and an empty page, the list stays at 20.
            if (bizTasksResponse.getResult() == null || bizTasksResponse.getResult().getData().size() == 0) {
                Toast.makeText(this, "没有更多的数据", Toast.LENGTH_SHORT).show();
            } else {
                data.addAll(bizTasksResponse.getResult().getData());
                this.after = bizTasksResponse.getResult().getAfter();
            }
            bizTaskAdapter.notifyDataSetChanged();
        }
        // The tip follows the final list, so it also appears when a refresh returns nothing.
        if (this.data == null || this.data.size() == 0) {
            mTipsTxt.setVisibility(View.VISIBLE);
        } else {
            mTipsTxt.setVisibility(View.GONE);
        }
    }

    @Override
    public void onHttpSuc(int status, int what, Object obj) {
        super.onHttpSuc(status, what, obj);
        switch (what) {
            case HttpApiConfig.GET_BIZ_TASKS_LIST_ID:
                disposeHttpResult((BizTasksResponse) obj);
                break;
        }
    }

    @Override
    public void onHttpFail(int status, int what, String errResponse) {
        // The spinner and dialog are stopped first so the UI is released whatever the error.
        springView.onFinishFreshAndLoad();
        dialog.dismiss();
        ErrorResponse errorResponse = parsErrorResponse(errResponse);
        // When the error body cannot be parsed, the base failure handling is skipped.
        if (errorResponse == null) return;

        // code 2: no more data
        if (errorResponse.getCode() == 2) {
            Toast.makeText(this, "没有更多的数据", Toast.LENGTH_SHORT).show();
            return;
        }
        // Other errors go to the base handler; code 2 never reaches it.
        super.onHttpFail(status, what, errResponse);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including a return from the detail screen, so the list reloads
        // from the first page after 500 ms.
        new Handler().postDelayed(() -> springView.callFresh(), 500);
    }
}
