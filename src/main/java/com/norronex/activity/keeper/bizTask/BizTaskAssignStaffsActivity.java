/*
 * Lists the staff who can take a business task and submits the one the user picks. The task number
 * and action come from the launching intent. Each resume starts a pull-to-refresh that clears the
 * list and requests staff for that task. onHttpSuc routes the reply to disposeHttpResult, which
 * fills the list and moves the current user to the top. Tapping a row records its staff id, and
 * the right toolbar button posts that id with the action; on success the activity returns
 * RESULT_OK and closes.
 */
package com.norronex.activity.keeper.bizTask;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norronex.activity.BaseActivity;
import com.norronex.adapter.BizTaskStaffsAdapter;
import com.norronex.handler.ActResponseHandler;
import com.norronex.http.HttpExcutor;
import com.norronex.http.param.GetAssignStaffsListParams;
import com.norronex.http.param.PostAssignBizTaskParam;
import com.norronex.http.response.BizTasksStaffsResponse;
import com.norronex.http.response.ErrorResponse;
import com.norronex.http.response.Response;
import com.norronex.serverapi.HttpApiConfig;
import com.norronex.util.ToastUtil;
import com.liaoinstan.springview.container.DefaultHeader;
import com.liaoinstan.springview.widget.SpringView;
import com.aldemex.wyguide.R;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class BizTaskAssignStaffsActivity extends BaseActivity {
    private RecyclerView mRecyclerView = null;
    private BizTaskStaffsAdapter bizTaskStaffsAdapter;
    private SpringView springView;
    private TextView mTipsTxt;
    /**
     * Backing list shared with the adapter. It is changed in place, followed by
     * notifyDataSetChanged, and never replaced.
     */
    private List<BizTasksStaffsResponse.ResultBean> data = new ArrayList<>();
    private String bizTaskNo;
    /**
     * Set by a row tap. While it is null or empty, onRightBtnClick refuses to submit.
     */
    private String selectedStaffId;

    private String action;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_biztasks_assign_staffs);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        viewsInit();
        // Read after viewsInit, but the first request waits for the delayed refresh posted in
        // onResume, so bizTaskNo is set by then.
        bizTaskNo = getIntent().getStringExtra("bizTaskNo");
        action = getIntent().getStringExtra("action");
    }

    private void viewsInit() {
        dialog.show();
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);

        // On API 11 and above the list is drawn in a software layer.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            mRecyclerView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        bizTaskStaffsAdapter = new BizTaskStaffsAdapter(this, data);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.setAdapter(bizTaskStaffsAdapter);
        // The adapter also supplies each divider's paint and margins.
        mRecyclerView.addItemDecoration(
                new HorizontalDividerItemDecoration.Builder(BizTaskAssignStaffsActivity.this)
                        .paintProvider(bizTaskStaffsAdapter)
                        .marginProvider(bizTaskStaffsAdapter)
                        .build());
        mRecyclerView.setAdapter(bizTaskStaffsAdapter);
        bizTaskStaffsAdapter.setOnItemClickListener(new BizTaskStaffsAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Only the last tapped row counts. The id is read from data by position, so it
                // depends on the adapter showing rows in the same order as data.
                selectedStaffId = data.get(position).getStaff_id();
                Log.d(TAG, "position" + position);

            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        });
        springView = (SpringView) findViewById(R.id.springview);
        springView.setType(SpringView.Type.FOLLOW);
        springView.setListener(new SpringView.OnFreshListener() {
            @Override
            public void onRefresh() {
                // Clearing before the request keeps repeated refreshes from stacking duplicate
                // rows.
                data.clear();
                bizTaskStaffsAdapter.notifyDataSetChanged();
                getHttpData(bizTaskNo);
            }

            @Override
            public void onLoadmore() {
            }
        });
        springView.setHeader(new DefaultHeader(this));
        mTipsTxt = (TextView) findViewById(R.id.tips_txt);
        // Tapping the empty-list tip starts a fresh load.
        mTipsTxt.setOnClickListener(view -> springView.callFresh());
    }

    private void getHttpData(String no) {
        GetAssignStaffsListParams params = new GetAssignStaffsListParams();
        // The task number is sent as the request's type value.
        params.setType(no);
        // The request id comes back as "what" in onHttpSuc, and GET_BIZ_TASKS_ASSIGN_STAFFS_ID routes the reply to
        // disposeHttpResult.
        params.setRequestId(HttpApiConfig.GET_BIZ_TASKS_ASSIGN_STAFFS_ID);
        params.addHeader("Authorization", getHeaderToken());
        ActResponseHandler<BizTasksStaffsResponse> handler = new ActResponseHandler<>(this, BizTasksStaffsResponse.class);
        HttpExcutor.getInstance().get(this, params, handler);
    }

    private void postAssign() {
        dialog.show();
        PostAssignBizTaskParam param = new PostAssignBizTaskParam();
        param.setBizTaskNo(bizTaskNo);
        param.setAction(action);
        param.setStaffId(selectedStaffId);
        param.setRequestId(HttpApiConfig.POST_ASSIGN_BIZ_TASK_ID);
        param.addHeader("Authorization", getHeaderToken());
        ActResponseHandler<Response> handler = new ActResponseHandler<>(this, Response.class);
        // The placeholder in the path is replaced with this task's number before posting.
        HttpExcutor.getInstance().post(this, "api/norronex/biz_task/assignment/tasks/<biz_task_no>/assign"
                .replace("<biz_task_no>", bizTaskNo), param, handler);
    }

    @Override
    public void onRightBtnClick(View view) {
        super.onRightBtnClick(view);
        if (TextUtils.isEmpty(selectedStaffId)) {
            ToastUtil.toast(this, R.string.warn_pls_choose);
        } else {
            postAssign();
        }
    }

    /**
     * Ends the refresh animation, appends the returned staff, reorders the list and updates the
     * empty-list tip. A null response skips straight to the tip check.
     */
    private void disposeHttpResult(BizTasksStaffsResponse bizTasksResponse) {
        springView.onFinishFreshAndLoad();
        if (bizTasksResponse != null) {
            // A null or empty result only shows a toast. The reorder below still runs over
            // whatever data already holds.
            if (bizTasksResponse.getResult() == null || bizTasksResponse.getResult().size() == 0) {
                ToastUtil.toast(this, "暂无数据，请稍后再试！", 0);
            } else {
                data.addAll(bizTasksResponse.getResult());
            }
            boolean hasSelf = false;
            // Move the current staff member to the top of the list
            for (int i = 0; i < data.size(); i++) {
                // The current user's id is turned into a string with + "" so it can be compared
                // with the staff id string.
                if (data.get(i).getStaff_id().equals(dao.getStaffMe().getId() + "")) {
                    data.add(0, data.get(i));
                    data.remove(i + 1);
                    hasSelf = true;
                }
            }
            // The adapter is told whether the current user appears in the list.
            bizTaskStaffsAdapter.setHasSelf(hasSelf);
            bizTaskStaffsAdapter.notifyDataSetChanged();
        }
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
            case HttpApiConfig.POST_ASSIGN_BIZ_TASK_ID:
                ToastUtil.toastSuccess(this, getString(R.string.submit_suc));
                // An empty intent with RESULT_OK tells the caller the assignment was saved.
                setResult(RESULT_OK, new Intent());
                finish();
                break;
            case HttpApiConfig.GET_BIZ_TASKS_ASSIGN_STAFFS_ID:
                disposeHttpResult((BizTasksStaffsResponse) obj);
                break;
        }
    }

    @Override
    public void onHttpFail(int status, int what, String error) {
        springView.onFinishFreshAndLoad();
        dialog.dismiss();
        ErrorResponse errorResponse = parsErrorResponse(error);
        // An error body that cannot be parsed ends here, without the base class handling.
        if (errorResponse == null) {
            return;
        }
        //自定义错误码
        if (errorResponse.getCode() == 2) {
            // Error code 2 gets its own short toast and skips the base failure handling.
            Toast.makeText(this, "没有更多的数据", Toast.LENGTH_SHORT).show();
            return;
        }
        super.onHttpFail(status, what, error);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads the list 500 ms after every resume, so it is refreshed whenever the screen comes
        // back into view. The refresh clears the list first, so rows do not pile up.
        new Handler().postDelayed(() -> springView.callFresh(), 500);
    }
}
