package com.norronex.activity.complain;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.norronex.activity.BaseActivity;
import com.norronex.handler.ActResponseHandler;
import com.norronex.http.HttpExcutor;
import com.norronex.http.param.BaseGetParam;
import com.norronex.http.response.BizTaskOperationsResponse;
import com.norronex.http.response.BizTaskTimelineResponse;
import com.norronex.http.response.Response;
import com.norronex.retrofit.result.complain.ComplainBean;
import com.norronex.util.TimeUtil;
import com.aldemex.wyguide.R;

import java.util.ArrayList;
import java.util.List;

/**
 * One complaint task (the "bizTaskNo" extra, and "bizTask" where a list has it): its detail, its
 * timeline and the operations allowed on it, each handled by HandleComplainTaskActivity.
 */
public class ComplainDetailActivity extends BaseActivity {

    private static final int HANDLE_BIZ_TASK_REQUEST_CODE = 100;
    private static final int DETAIL = 921, OPERATIONS = 922, TIMELINE = 923;
    private String bizTaskNo;
    private ComplainBean bizTask;
    private List<BizTaskTimelineResponse.ResultBean.TimelineBean> timelineList = new ArrayList<>();
    private List<BizTaskOperationsResponse.ResultBean> operations = new ArrayList<>();
    private TextView bizTaskNoTv, taskTypeTv, houseTv, statusTv, timeTv;
    private LinearLayout timelineLayout, bottomLayout;

    /**
     * The detail request answers with a ComplainBean under result.
     */
    public static class ComplainTaskResponse extends Response {
        private ComplainBean result;

        public ComplainBean getResult() {
            return result;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_complain_detail);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        bizTaskNoTv = findViewById(R.id.taskNoTv);
        taskTypeTv = findViewById(R.id.taskTypeTv);
        houseTv = findViewById(R.id.houseTv);
        statusTv = findViewById(R.id.statusTv);
        timeTv = findViewById(R.id.timeTv);
        timelineLayout = findViewById(R.id.ll_timeline);
        bottomLayout = findViewById(R.id.ll_bottom);

        bizTaskNo = getIntent().getStringExtra("bizTaskNo");
        bizTask = (ComplainBean) getIntent().getSerializableExtra("bizTask");
        if (bizTask != null) {
            displayContent();
        }
        request(DETAIL, "api/complaint_tasks/<task_no>", ComplainTaskResponse.class);
        request(OPERATIONS, "api/complaint_tasks/<task_no>/operations", BizTaskOperationsResponse.class);
        request(TIMELINE, "api/complaint_tasks/<task_no>/timeline", BizTaskTimelineResponse.class);
    }

    private <T> void request(int requestId, String path, Class<T> responseClass) {
        BaseGetParam param = new BaseGetParam() {
            @Override
            public void onInitApi() {
                api = path.replace("<task_no>", bizTaskNo);
            }
        };
        param.setRequestId(requestId);
        param.addHeader("Authorization", getHeaderToken());
        HttpExcutor.getInstance().get(this, param, new ActResponseHandler<>(this, responseClass));
    }

    /**
     * Any RESULT_OK from a handled operation reloads the task, and is passed on to the list.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            request(DETAIL, "api/complaint_tasks/<task_no>", ComplainTaskResponse.class);
            request(OPERATIONS, "api/complaint_tasks/<task_no>/operations", BizTaskOperationsResponse.class);
            request(TIMELINE, "api/complaint_tasks/<task_no>/timeline", BizTaskTimelineResponse.class);
            setResult(RESULT_OK);
        }
    }

    private void displayContent() {
        bizTaskNoTv.setText(bizTask.getBizTaskNo());
        taskTypeTv.setText(bizTask.getBusinessTypeName());
        houseTv.setText(bizTask.getHouseName());
        timeTv.setText(TimeUtil.getFullFormat(bizTask.getCreated()));
        statusTv.setText(bizTask.getStatusText());
        statusTv.setBackgroundResource(R.drawable.shape_bg_status_dark);
        // A missing or malformed colour keeps the drawable's own.
        try {
            ((GradientDrawable) statusTv.getBackground()).setColor(Color.parseColor(bizTask.getStatusColor()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void displayTimeline() {
        timelineLayout.removeAllViews();
        for (BizTaskTimelineResponse.ResultBean.TimelineBean timeline : timelineList) {
            View itemView = getLayoutInflater().inflate(R.layout.adapter_item_complain_timeline, null);
            TextView titleTv = itemView.findViewById(R.id.tv_title);
            TextView timeTv = itemView.findViewById(R.id.tv_time);
            TextView contentTv = itemView.findViewById(R.id.tv_content);
            // Only the newest entry is drawn darker.
            if (timelineLayout.getChildCount() == 0) {
                titleTv.setTextColor(ContextCompat.getColor(this, R.color.greyishBrown));
            }
            titleTv.setText(timeline.getTitle());
            timeTv.setText(TimeUtil.get(timeline.getCreated()));
            contentTv.setVisibility(TextUtils.isEmpty(timeline.getContent()) ? View.GONE : View.VISIBLE);
            contentTv.setText(timeline.isVisible() ? timeline.getContent() : timeline.getContent() + "【住户不可见】");
            timelineLayout.addView(itemView);
        }
    }

    private void displayOperationBottoms() {
        bottomLayout.removeAllViews();
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
        for (BizTaskOperationsResponse.ResultBean operation : operations) {
            Button button = (Button) getLayoutInflater().inflate(R.layout.block_btn_bottom, null);
            button.setText(operation.getText());
            try {
                button.setBackgroundColor(Color.parseColor(operation.getColor()));
            } catch (Exception e) {
                e.printStackTrace();
            }
            button.setLayoutParams(lp);
            button.setOnClickListener(view -> {
                Intent intent = new Intent(this, HandleComplainTaskActivity.class);
                intent.putExtra(HandleComplainTaskActivity.BIZ_ACTION, operation.getAction());
                intent.putExtra(HandleComplainTaskActivity.BIZ_TASK_NO, bizTaskNo);
                intent.putExtra(HandleComplainTaskActivity.BIZ_TASK, bizTask);
                startActivityForResult(intent, HANDLE_BIZ_TASK_REQUEST_CODE);
            });
            bottomLayout.addView(button);
        }
    }

    @Override
    public void onHttpSuc(int status, int what, Object response) {
        super.onHttpSuc(status, what, response);
        switch (what) {
            case DETAIL:
                if (((ComplainTaskResponse) response).getResult() != null) {
                    bizTask = ((ComplainTaskResponse) response).getResult();
                    displayContent();
                }
                break;
            case OPERATIONS:
                if (((BizTaskOperationsResponse) response).getResult() != null) {
                    operations = ((BizTaskOperationsResponse) response).getResult();
                }
                displayOperationBottoms();
                break;
            case TIMELINE:
                BizTaskTimelineResponse.ResultBean result = ((BizTaskTimelineResponse) response).getResult();
                if (result != null && result.getTimeline() != null) {
                    timelineList = result.getTimeline();
                }
                displayTimeline();
                break;
            default:
                break;
        }
    }
}
