/*
 * Lists the staff who can take a business task, lets the user tap one, and posts the assignment to
 * the server. The list is filled by a pull-to-refresh whose handler clears the shared data list
 * and sends a GET. The reply reaches onHttpSuc, which routes it by request id to
 * disposeHttpResult; that method appends the results and moves the current user's own entry to the
 * top. The toolbar's right button posts the chosen staff id together with the task number and the
 * action taken from the launching intent. On success the screen returns RESULT_OK and closes.
 */
package com.norronex.activity.bizTask;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import androidx.appcompat.app.ActionBar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.appcompat.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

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
    /**
     * The adapter is built on this same list object, so clear, addAll and reordering all act on
     * what it shows, once notifyDataSetChanged is called; assigning a new list here would leave
     * the adapter on the old one.
     */
    private List<BizTasksStaffsResponse.ResultBean> data = new ArrayList<BizTasksStaffsResponse.ResultBean>();
    /**
     * Set by an item tap and checked before posting; a refresh does not clear it.
     */
    private String selectedStaffId; //选中的员工id
    private SpringView springView;
    private TextView mTipsTxt;

    /**
     * Both are read from the intent in onCreate; bizTaskNo serves as the list query's type and
     * fills the assign path, and action is sent unchanged with the assignment.
     */
    private String bizTaskNo;
    private String action;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_biztasks_assign_staffs);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);

        viewsInit();

        // Reading the extras after viewsInit is enough because no request is sent until a refresh
        // runs, and onResume only schedules that after onCreate.
        bizTaskNo = getIntent().getStringExtra("bizTaskNo");
        action = getIntent().getStringExtra("action");
    }

    private void viewsInit() {
        // The progress dialog opens before the first load; onHttpFail dismisses it.
        dialog.show();
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        // setLayerType exists only from API 11, so the call is guarded by that version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            mRecyclerView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        bizTaskStaffsAdapter = new BizTaskStaffsAdapter(this, data);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.setAdapter(bizTaskStaffsAdapter);

        // The adapter itself supplies the divider paint and margins for each row.
        mRecyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this).paintProvider(bizTaskStaffsAdapter).marginProvider(bizTaskStaffsAdapter)
                .build());

        mRecyclerView.setAdapter(bizTaskStaffsAdapter);

        bizTaskStaffsAdapter.setOnItemClickListener(new BizTaskStaffsAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // position indexes data directly because the adapter was given that list; only the
                // staff id is kept for the later post.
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
                // Clearing before the request makes the reply replace the old rows, since
                // disposeHttpResult appends with addAll.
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
        // The tips text appears when the list is empty; tapping it runs the same refresh as a
        // pull.
        mTipsTxt.setOnClickListener(view -> springView.callFresh());

    }

    private void getHttpData(String no) {
        GetAssignStaffsListParams param = new GetAssignStaffsListParams();
        // The task number goes into the query's type field.
        param.setType(no);
        // Request id GET_BIZ_TASKS_ASSIGN_STAFFS_ID routes the reply to disposeHttpResult in onHttpSuc.
        param.setRequestId(HttpApiConfig.GET_BIZ_TASKS_ASSIGN_STAFFS_ID);
        param.addHeader("Authorization", getHeaderToken());

        ActResponseHandler handler = new ActResponseHandler(this, BizTasksStaffsResponse.class);
        HttpExcutor.getInstance().get(this, param, handler);
    }

    private void postAssign() {
        dialog.show();
        PostAssignBizTaskParam param = new PostAssignBizTaskParam();
        param.setBizTaskNo(bizTaskNo);
        param.setAction(action);
        param.setStaffId(selectedStaffId);
        // Request id POST_ASSIGN_BIZ_TASK_ID routes the reply to the success branch in onHttpSuc.
        param.setRequestId(HttpApiConfig.POST_ASSIGN_BIZ_TASK_ID);
        param.addHeader("Authorization", getHeaderToken());

        ActResponseHandler handler = new ActResponseHandler(this, Response.class);
        // The task number fills the path placeholder, so for task T1 the post goes to
        // api/norronex/biz_task/assignment/tasks/T1/assign.
        HttpExcutor.getInstance().post(this, "api/norronex/biz_task/assignment/tasks/<biz_task_no>/assign".replace("<biz_task_no>", bizTaskNo), param, handler);
    }

    @Override
    public void onRightBtnClick(View view) {
        super.onRightBtnClick(view);
        // Posting needs a tapped row first; otherwise a prompt toast is shown and nothing is sent.
        if (TextUtils.isEmpty(selectedStaffId)) {
            ToastUtil.toast(this, R.string.warn_pls_choose);
            return;
        } else {
            postAssign();
        }
    }

    private void disposeHttpResult(BizTasksStaffsResponse bizTasksResponse) {
        // The refresh header is stopped first so it ends even when the response is null.
        springView.onFinishFreshAndLoad();
        if (bizTasksResponse != null) {
            // A missing or empty result shows a toast and leaves data as onRefresh cleared it.
            if (bizTasksResponse.getResult() == null || bizTasksResponse.getResult().size() == 0) {
                ToastUtil.toast(this, "暂无数据，请稍后再试！", 0);
            } else {
                data.addAll(bizTasksResponse.getResult());
            }
            // Each entry whose staff id equals the logged-in staff id as text is moved to the
            // front: inserting it at 0 pushes the old copy from i to i+1, which is then removed.
            // With [A,B,C,S] and S at 3, the add gives [S,A,B,C,S] and remove(4) leaves [S,A,B,C].
            // Whether such an entry was found is passed to the adapter.
            boolean hasSelf = false;
            //将自己移到列表首位
            for (int i = 0; i < data.size(); i++) {
                if (data.get(i).getStaff_id().equals("" + dao.getStaffMe().getId())) {
                    hasSelf = true;
                    data.add(0, data.get(i));
                    data.remove(i + 1);
                }
            }
            bizTaskStaffsAdapter.setHasSelf(hasSelf);
            bizTaskStaffsAdapter.notifyDataSetChanged();
        }
        // The tips text is shown whenever the list ends up empty, including when the response was
        // null.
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
                // The returned intent has no extras. The detail screen starts this one with
                // ASSIGN_BIZ_TASK_REQUEST_CODE and closes itself on RESULT_OK.
                Intent data = new Intent();
                setResult(RESULT_OK, data);
                this.finish();
                break;
            case HttpApiConfig.GET_BIZ_TASKS_ASSIGN_STAFFS_ID:
                disposeHttpResult((BizTasksStaffsResponse) obj);
                break;
        }
    }

    @Override
    public void onHttpFail(int status, int what, String jstr) {
        // The header and the dialog are stopped before parsing, so both end even when parsing
        // yields null, in which case nothing more happens.
        springView.onFinishFreshAndLoad();
        dialog.dismiss();
        ErrorResponse response = parsErrorResponse(jstr);
        if (response != null) {
            // Error code 2 gets its own toast here instead of being passed to the base class.
            if (response.getCode() == 2) {   //没有更多数据了
                Toast.makeText(this, "没有更多的数据", Toast.LENGTH_SHORT).show();
            } else {
                super.onHttpFail(status, what, jstr);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Every resume, including the first after onCreate, calls callFresh half a second later;
        // that runs onRefresh, so the list is cleared and reloaded each time the screen comes
        // back.
        new Handler().postDelayed(() -> springView.callFresh(),
                500);
    }
}
