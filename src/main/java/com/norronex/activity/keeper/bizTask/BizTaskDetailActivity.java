/*
 * Shows one business task: its details, a timeline of its events, and a row of buttons for the
 * operations the server offers. Three GET requests (detail, operations, timeline) run on their
 * own. onHttpSuc matches each reply by request id, renders it and sets its done flag, and the
 * progress dialog is cancelled once all three flags are set. The detail request is skipped when
 * the task comes in the intent. A failure shows a reload panel that resends only the requests not
 * yet done. Operation buttons open follow-up screens for a result, and on RESULT_OK this screen
 * either reloads or closes, depending on the request code.
 */
package com.norronex.activity.keeper.bizTask;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import androidx.core.content.ContextCompat;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.norronex.activity.BaseActivity;
import com.norronex.activity.commom.ViewImageActivity;
import com.norronex.activity.fm.WebViewActivity;
import com.norronex.cache.MyDisplayImageOptions;
import com.norronex.commonview.OnPreviewListener;
import com.norronex.commonview.ShowPicLayout;
import com.norronex.handler.ActResponseHandler;
import com.norronex.http.HttpExcutor;
import com.norronex.http.param.BaseGetParam;
import com.norronex.http.response.BizTaskOperationsResponse;
import com.norronex.http.response.BizTaskResponse;
import com.norronex.http.response.BizTaskTimelineResponse;
import com.norronex.serverapi.HttpApiConfig;
import com.norronex.util.TimeUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.aldemex.wyguide.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 工单详情
 */

public class BizTaskDetailActivity extends BaseActivity {

    /**
     * Intent extra keys read in onCreate and also written into the bundle passed to follow-up
     * screens.
     */
    public static final String BIZ_TASK = "bizTask";
    public static final String BIZ_TASK_NO = "bizTaskNo";
    public static final String IS_ASSIGN_FLAG = "isAssignFlag";

    /**
     * In onActivityResult, HANDLE and unlisted codes trigger a full reload, while CLOSE and ASSIGN
     * close this screen.
     */
    private static final int HANDLE_BIZ_TASK_REQUEST_CODE = 100;
    private static final int CLOSE_BIZ_TASK_REQUEST_CODE = 101;
    private static final int ASSIGN_BIZ_TASK_REQUEST_CODE = 102;

    private String bizTaskNo;
    /**
     * Chooses the assignment variant of the detail and operations paths; the timeline path ignores
     * it.
     */
    private boolean isAssign;
    /**
     * Each flag becomes true once its reply has been displayed; checkAllRequestDone and onReload
     * read them, and onActivityResult resets them.
     */
    private boolean isTimelineDone;
    private boolean isOperationsDone;
    private boolean isTaskDetailDone;

    /**
     * Comes from the intent or from a detail reply; displayContent and the operation buttons'
     * bundle read it.
     */
    private BizTaskResponse.ResultBean bizTask;
    private List<BizTaskTimelineResponse.ResultBean.TimelineBean> timelineList = new ArrayList<>();
    /**
     * Replaced by reference on each operations reply, not filled in place.
     */
    private List<BizTaskOperationsResponse.ResultBean> operations = new ArrayList<>();

    private TextView orderNoTv;
    private TextView bizTaskNoTv;
    private ImageView headIv;
    private TextView nameTv;
    private TextView phoneTv;
    private TextView statusTv;
    private TextView typeTv;
    private TextView remarkTv;
    private TextView appointmentTv;
    private TextView houseTv;
    private TextView timeTv;
    private ImageView newIv;

    private LinearLayout bottomLayout;
    private LinearLayout timelineLayout;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_biz_task_detail);
        initView();
        // When this extra is absent the detail is fetched, and bizTaskNo must then be set because
        // it fills the request path.
        bizTask = (BizTaskResponse.ResultBean) getIntent().getSerializableExtra(BIZ_TASK);
        bizTaskNo = getIntent().getStringExtra(BIZ_TASK_NO);
        isAssign = getIntent().getBooleanExtra(IS_ASSIGN_FLAG, false);
        if (bizTask == null) {
            requestBisTaskDetail();
        } else {
            // With the task already at hand its flag is set at once, so the dialog waits only for
            // operations and timeline.
            isTaskDetailDone = true;
            displayContent();
        }
        dialog.show();
        requestOperations();
        requestTimeline();

    }

    private void initView() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);

        orderNoTv = (TextView) findViewById(R.id.tv_order_no);
        bizTaskNoTv = (TextView) findViewById(R.id.tv_biz_task_no);
        headIv = (ImageView) findViewById(R.id.iv_head);
        nameTv = (TextView) findViewById(R.id.tv_name);
        phoneTv = (TextView) findViewById(R.id.tv_phone);
        statusTv = (TextView) findViewById(R.id.tv_status);
        typeTv = (TextView) findViewById(R.id.tv_type);
        remarkTv = (TextView) findViewById(R.id.tv_remark);
        appointmentTv = (TextView) findViewById(R.id.tv_appointment);
        houseTv = (TextView) findViewById(R.id.tv_house);
        timeTv = (TextView) findViewById(R.id.tv_time);
        newIv = (ImageView) findViewById(R.id.iv_new);
        bottomLayout = (LinearLayout) findViewById(R.id.ll_bottom);
        timelineLayout = (LinearLayout) findViewById(R.id.ll_timeline);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK is acted on; a cancelled follow-up screen leaves this one as it is.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case HANDLE_BIZ_TASK_REQUEST_CODE:
                // default shares this branch, so any unlisted request code also reloads. The flags
                // are reset so that a failed request can be retried from the reload panel.
                default:
                    isTaskDetailDone = false;
                    isOperationsDone = false;
                    isTimelineDone = false;
                    requestBisTaskDetail();
                    requestOperations();
                    requestTimeline();
                    break;
                case CLOSE_BIZ_TASK_REQUEST_CODE:
                case ASSIGN_BIZ_TASK_REQUEST_CODE:
                    // The assign screen returns RESULT_OK only after its post succeeds, so this
                    // screen closes only after a completed assignment or close.
                    finish();
                    break;

            }
        }
    }

    //======================request=================================
    private void requestBisTaskDetail() {
        BaseGetParam param = new BaseGetParam() {
            @Override
            public void onInitApi() {
                // When isAssign is true the assignment prefix is used, e.g. for task T1 the path
                // becomes api/norronex/biz_task/assignment/tasks/T1.
                api = isAssign ? "api/norronex/biz_task/assignment/tasks/<biz_task_no>" : "api/norronex/biz_task/tasks/<biz_task_no>";
                api = api.replace("<biz_task_no>", bizTaskNo);
            }
        };
        // Ids GET_BIZ_TASK_DETAIL_ID, GET_BIZ_TASK_OPERATIONS_ID and GET_BIZ_TASK_TIMELINE_ID are matched in onHttpSuc and onHttpFail.
        param.setRequestId(HttpApiConfig.GET_BIZ_TASK_DETAIL_ID);
        param.addHeader("Authorization", getHeaderToken());
        ActResponseHandler<BizTaskResponse> handler = new ActResponseHandler<>(this, BizTaskResponse.class);
        HttpExcutor.getInstance().get(this, param, handler);

    }

    private void requestOperations() {
        BaseGetParam param = new BaseGetParam() {
            @Override
            public void onInitApi() {
                api = isAssign ? "api/norronex/biz_task/assignment/tasks/<biz_task_no>/operations" : "api/norronex/biz_task/tasks/<biz_task_no>/operations";
                api = api.replace("<biz_task_no>", bizTaskNo);
            }
        };
        param.setRequestId(HttpApiConfig.GET_BIZ_TASK_OPERATIONS_ID);
        param.addHeader("Authorization", getHeaderToken());
        ActResponseHandler<BizTaskOperationsResponse> handler = new ActResponseHandler<>(this, BizTaskOperationsResponse.class);
        HttpExcutor.getInstance().get(this, param, handler);
    }

    private void requestTimeline() {
        BaseGetParam param = new BaseGetParam() {
            @Override
            public void onInitApi() {
                // The timeline always uses the plain tasks path, whatever isAssign is.
                api = "api/norronex/biz_task/tasks/<biz_task_no>/timeline".replace("<biz_task_no>", bizTaskNo);
            }
        };
        param.setRequestId(HttpApiConfig.GET_BIZ_TASK_TIMELINE_ID);
        param.addHeader("Authorization", getHeaderToken());
        ActResponseHandler<BizTaskTimelineResponse> handler = new ActResponseHandler<>(this, BizTaskTimelineResponse.class);
        HttpExcutor.getInstance().get(this, param, handler);
    }

    /**
     * Needs bizTask to be non-null; it is called only after bizTask is set from the intent or from
     * a detail reply.
     */
    private void displayContent() {
        orderNoTv.setText(bizTask.getOrderNo());
        bizTaskNoTv.setText(bizTask.getBizTaskNo());
        newIv.setVisibility(View.GONE);
        ImageLoader.getInstance().displayImage(bizTask.getAvatarUrl(), headIv, MyDisplayImageOptions.getInstance().getAvatarOptions());
        nameTv.setText(bizTask.getUsername());
        phoneTv.setText(bizTask.getMobile());
        statusTv.setText(bizTask.getStatusText());
        // The background is reset to the shape drawable before tinting, so getBackground returns a
        // GradientDrawable whose fill is then set from the server's color string, e.g. #FF8800.
        statusTv.setBackgroundResource(R.drawable.shape_bg_status_dark);
        GradientDrawable drawable = (GradientDrawable) statusTv.getBackground();
        drawable.setColor(Color.parseColor(bizTask.getStatusColor()));
        typeTv.setText(bizTask.getBusinessTypeName());
        remarkTv.setText(bizTask.getContent());
        // A start time of 0 gets a fixed text instead of a formatted time.
        if (bizTask.getAppointmentStartTime() == 0) {
            appointmentTv.setText("尽快上门");
        } else {
            appointmentTv.setText(TimeUtil.get(bizTask.getAppointmentStartTime()));
        }
        houseTv.setText(bizTask.getHouseName());
        // The creation time is shown in TimeUtil's relative form, while the appointment above uses
        // the absolute form.
        timeTv.setText(TimeUtil.getFriendlyTime(bizTask.getCreated()));
    }

    private void displayTimeline() {
        // Clearing first lets a reload redraw the timeline without duplicating entries.
        timelineLayout.removeAllViews();
        for (final BizTaskTimelineResponse.ResultBean.TimelineBean timeline : timelineList) {
            View itemView = getLayoutInflater().inflate(R.layout.adapter_item_timeline, null);
            TextView titleTv = itemView.findViewById(R.id.tv_title);
            TextView timeTv = itemView.findViewById(R.id.tv_time);
            TextView contentTv = itemView.findViewById(R.id.tv_content);
            RatingBar ratingBar = itemView.findViewById(R.id.ratingBar2);
            ShowPicLayout picLayout = itemView.findViewById(R.id.imgArea);
            View contentWrapper = itemView.findViewById(R.id.ll_content_wrapper);
            ImageView clockIv = itemView.findViewById(R.id.iv_clock);
            // The child count is 0 only while the first entry is built, so only that entry gets
            // the green clock and the darker text.
            if (timelineLayout.getChildCount() == 0) {//最新动态
                clockIv.setBackgroundResource(R.drawable.ic_clock_green);
                titleTv.setTextColor(ContextCompat.getColor(this, R.color.greyishBrown));
                timeTv.setTextColor(ContextCompat.getColor(this, R.color.greyishBrown));
            }
            // A missing or unparsable rate leaves the rating at 0; the bar itself is hidden only
            // when the rate text is empty.
            float rating = 0f;
            try {
                rating = Float.parseFloat(timeline.getRate());
            } catch (Exception e) {
            }
            ratingBar.setRating(rating);
            ratingBar.setVisibility(TextUtils.isEmpty(timeline.getRate()) ? View.GONE : View.VISIBLE);
            if (timeline.getImages() != null && !timeline.getImages().isEmpty()) {
                picLayout.setVisibility(View.VISIBLE);
                picLayout.setPaths(timeline.getImages());
                // The listener captures this entry's image list, so tapping a picture opens the
                // viewer on that entry's photos at the tapped position.
                picLayout.setOnPreviewListener(new OnPreviewListener() {
                    @Override
                    public void onPreview(int pos, boolean showDelete) {
                        Intent intent = new Intent(BizTaskDetailActivity.this, ViewImageActivity.class);
                        intent.putExtra("current_item", pos);
                        intent.putExtra("show_delete", showDelete);
                        intent.putExtra("photos", (Serializable) timeline.getImages());
                        startActivity(intent);
                    }

                    @Override
                    public void onPick() {
                    }
                });

            } else {
                picLayout.setVisibility(View.GONE);
            }

            titleTv.setText(timeline.getTitle());
            timeTv.setText(TimeUtil.get(timeline.getCreated()));
            // The whole content block is hidden only when the entry has no text, no rate and no
            // images.
            if (TextUtils.isEmpty(timeline.getContent()) && TextUtils.isEmpty(timeline.getRate())
                    && (timeline.getImages() == null || timeline.getImages().isEmpty())) {
                contentWrapper.setVisibility(View.GONE);
            }
            contentTv.setVisibility(TextUtils.isEmpty(timeline.getContent()) ? View.GONE : View.VISIBLE);
            // Entries that residents cannot see get a bracketed marker appended to their content.
            contentTv.setText(timeline.isVisible() ? timeline.getContent() : timeline.getContent() + "【住户不可见】");
            timelineLayout.addView(itemView);
        }


    }

    private void displayOperationBottoms() {
        bottomLayout.removeAllViews();
        // Every button shares one weight-1 params object, so the buttons split the row width
        // equally; three operations get a third each.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
        for (BizTaskOperationsResponse.ResultBean operation : operations) {
            // A fail_work operation gets no button of its own (the finish screen leads to it); the
            // operations after it still get theirs.
            if ("fail_work".equals(operation.getAction())) continue;
            Button button = (Button) getLayoutInflater().inflate(R.layout.block_btn_bottom, null);
            button.setText(operation.getText());
            try {
                // A color that throws NumberFormatException leaves the inflated button's own
                // background.
                button.setBackgroundColor(Color.parseColor(operation.getColor()));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            // The action code is stored as the tag and read back in the click handler below.
            button.setTag(operation.getAction());
            button.setLayoutParams(lp);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String action = (String) view.getTag();
                    if (!TextUtils.isEmpty(action)) {
                        int requestCode = 0;
                        Class<?> clazz = null;
                        Bundle bundle = new Bundle();
                        bundle.putString("action", action);
                        bundle.putString(BIZ_TASK_NO, bizTaskNo);
                        bundle.putBoolean(IS_ASSIGN_FLAG, isAssign);
                        bundle.putSerializable(BIZ_TASK, bizTask);
                        // Each action picks a target screen and request code; an action not listed
                        // leaves clazz null, so the click does nothing.
                        switch (action) {
                            case "staff_accept":
                            case "staff_turn_down":
                            case "start_work":
                            case "pause_work":
                            case "resume_work":
                                clazz = HandleBizTaskActivity.class;
                                requestCode = HANDLE_BIZ_TASK_REQUEST_CODE;
                                break;
                            case "assign":
                            case "re-assign":
                                clazz = BizTaskAssignStaffsActivity.class;
                                requestCode = ASSIGN_BIZ_TASK_REQUEST_CODE;
                                break;
                            case "finish_work":
                                clazz = BizTaskFinishActivity.class;
                                requestCode = HANDLE_BIZ_TASK_REQUEST_CODE;
                                break;
                            case "fail_work":
                                clazz = BizTaskFinishFailActivity.class;
                                requestCode = HANDLE_BIZ_TASK_REQUEST_CODE;
                                break;
                            case "close_task":
                                clazz = HandleBizTaskActivity.class;
                                requestCode = CLOSE_BIZ_TASK_REQUEST_CODE;
                                break;
                            case "finish_work_3rd_partner":
                                // The third-party finish opens a web page only when the operation
                                // has extras, passing their URL under "url".
                                if (operation.getExtras() != null) {
                                    clazz = WebViewActivity.class;
                                    bundle.putString("url", operation.getExtras().getUrl());
                                    requestCode = HANDLE_BIZ_TASK_REQUEST_CODE;
                                }
                                break;


                        }
                        if (clazz != null) {
                            Intent intent = new Intent(BizTaskDetailActivity.this, clazz);
                            intent.putExtras(bundle);
                            startActivityForResult(intent, requestCode);
                        }
                    }
                }
            });
            bottomLayout.addView(button);
        }
    }

    @Override
    public void onHttpSuc(int status, int what, Object obj) {
        super.onHttpSuc(status, what, obj);
        switch (what) {
            case HttpApiConfig.GET_BIZ_TASK_DETAIL_ID:
                BizTaskResponse bizTaskResponse = (BizTaskResponse) obj;
                bizTask = bizTaskResponse.getResult();
                displayContent();
                // The flag is set after drawing, so checkAllRequestDone counts a reply only once
                // it is on screen.
                isTaskDetailDone = true;
                checkAllRequestDone();
                break;
            case HttpApiConfig.GET_BIZ_TASK_OPERATIONS_ID:
                BizTaskOperationsResponse bizTaskOperationsResponse = (BizTaskOperationsResponse) obj;
                operations = bizTaskOperationsResponse.getResult();
                displayOperationBottoms();
                isOperationsDone = true;
                checkAllRequestDone();
                break;
            case HttpApiConfig.GET_BIZ_TASK_TIMELINE_ID:
                BizTaskTimelineResponse bizTaskTimelineResponse = (BizTaskTimelineResponse) obj;
                // Only the timeline part of the result is kept.
                timelineList = bizTaskTimelineResponse.getResult().getTimeline();
                displayTimeline();
                isTimelineDone = true;
                checkAllRequestDone();
                break;

        }

    }

    private void checkAllRequestDone() {
        // A failed request leaves its flag false, so in that case the dialog is cancelled by
        // onHttpFail instead.
        if (isOperationsDone && isTaskDetailDone && isTimelineDone) {
            dialog.cancel();
        }
    }

    @Override
    public void onHttpFail(int status, int what, String jstr) {
        super.onHttpFail(status, what, jstr);
        switch (what) {
            case HttpApiConfig.GET_BIZ_TASK_DETAIL_ID:
            case HttpApiConfig.GET_BIZ_TASK_OPERATIONS_ID:
            case HttpApiConfig.GET_BIZ_TASK_TIMELINE_ID:
                // Any of the three failing cancels the dialog and shows the reload panel, even
                // while the others are still pending.
                dialog.cancel();
                findViewById(R.id.reload_layout).setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Handler for the reload panel; it resends only the requests whose flag is still false, so
     * parts already shown are not fetched again.
     */
    public void onReload(View view) {
        findViewById(R.id.reload_layout).setVisibility(View.GONE);
        dialog.show();
        if (!isTaskDetailDone) {
            requestBisTaskDetail();
        }
        if (!isTimelineDone) {
            requestTimeline();
        }
        if (!isOperationsDone) {
            requestOperations();
        }
    }
}
