/*
 * Shows one cleaning task, named by the bizTaskNo intent extra, using three parallel HTTP requests
 * for the task detail, its operation buttons and its timeline. Each response reaches onHttpSuc,
 * keyed by request id, which stores the data, redraws that section and sets a done flag. The
 * loading dialog closes once all three flags are set. A failure shows the reload layout so
 * onReload can repeat only the requests still missing. The detail response also starts a second
 * call that merges today's clean times into the available points, and operation buttons open
 * HandleBaojieTaskActivity with the task and the chosen point.
 */
package com.norronex.activity.common.baojie;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norronex.activity.BaseActivity;
import com.norronex.activity.IActivityToolbar;
import com.norronex.activity.commom.ViewImageActivity;
import com.norronex.commonview.BlockMenuItem;
import com.norronex.commonview.OnPreviewListener;
import com.norronex.commonview.ShowPicLayout;
import com.norronex.handler.ActResponseHandler;
import com.norronex.http.HttpExcutor;
import com.norronex.http.param.BaseGetParam;
import com.norronex.http.response.BaojieTaskResponse;
import com.norronex.http.response.BizTaskOperationsResponse;
import com.norronex.http.response.BizTaskTimelineResponse;
import com.norronex.retrofit.core.BaseObserver;
import com.norronex.retrofit.core.HttpCall;
import com.norronex.retrofit.param.BaojieParam;
import com.norronex.retrofit.result.baojie.BaojieBean;
import com.norronex.retrofit.result.baojie.BaojiePointResult;
import com.norronex.retrofit.utils.RxObservableUtils;
import com.norronex.serverapi.HttpApiConfig;
import com.norronex.util.TimeUtil;
import com.aldemex.wyguide.R;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class RiBaoDetailActivity extends BaseActivity implements IActivityToolbar {

    /**
     * Request code used when opening HandleBaojieTaskActivity; onActivityResult refreshes on
     * RESULT_OK without checking it.
     */
    private static final int HANDLE_BIZ_TASK_REQUEST_CODE = 100;
    @BindView(R.id.ll_timeline)
    LinearLayout timelineLayout;
    @BindView(R.id.ll_bottom)
    LinearLayout bottomLayout;
    @BindView(R.id.iv)
    ImageView iv;
    @BindView(R.id.taskNoTv)
    TextView bizTaskNoTv;
    @BindView(R.id.statusTv)
    TextView statusTv;
    @BindView(R.id.btn)
    Button btn;
    @BindView(R.id.rankStampIv)
    ImageView rankStampIv;
    @BindView(R.id.movingLabelTv)
    TextView movingLabelTv;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.fixedLayout)
    RelativeLayout fixedLayout;
    @BindView(R.id.backupLabelTv)
    TextView backupLabelTv;
    @BindView(R.id.fixedLabelTv)
    TextView fixedLabelTv;
    @BindView(R.id.specialTv)
    TextView specialTv;
    @BindView(R.id.houseTimeTv)
    TextView houseTimeTv;
    @BindView(R.id.lastCleanTimeTv)
    TextView lastCleanTimeTv;
    @BindView(R.id.todayCleanTimeTv)
    TextView todayCleanTimeTv;
    @BindView(R.id.alternativeLabelTv)
    TextView alternativeLabelTv;
    @BindView(R.id.reload_layout)
    LinearLayout reloadLayout;
    @BindView(R.id.originTaskMenu)
    BlockMenuItem originTaskMenu;
    @BindView(R.id.taskProgressLayout)
    LinearLayout taskProgressLayout;

    /**
     * Task number from the launching intent, substituted into every request route and passed on to
     * child screens.
     */
    private String bizTaskNo;
    /**
     * Null until the detail response arrives; displayContent, requestTodayCleanTime and the
     * operation buttons all read it.
     */
    private BaojieBean bizTask;

    private List<BizTaskTimelineResponse.ResultBean.TimelineBean> timelineList = new ArrayList<>();
    private List<BizTaskOperationsResponse.ResultBean> operations = new ArrayList<>();
    /**
     * Parallel to the available points list: one entry per point, true only for the point
     * currently ticked in the adapter.
     */
    private List<Boolean> checkedStatus = new ArrayList<>();

    /**
     * Point sent as the "point" extra to the handling screen; null when nothing is ticked in list
     * mode.
     */
    private BaojieParam.ExtrasBeanSon selectedFixedLabel;

    /**
     * Set by their success cases in onHttpSuc; checkAllRequestDone needs all three, and onReload
     * retries only the ones still false.
     */
    private boolean isTimelineDone;
    private boolean isOperationsDone;
    private boolean isTaskDetailDone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.act_ribao_detail);
        super.onCreate(savedInstanceState);

        ButterKnife.bind(this);

        bizTaskNo = getIntent().getStringExtra("bizTaskNo");
        // Stays open until checkAllRequestDone sees all three flags set or onHttpFail cancels it.
        dialog.show();

        // The three requests are sent together, and each response is handled on its own as it
        // arrives, in any order.
        requestBisTaskDetail();
        requestOperations();
        requestTimeline();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            // Clearing the flags makes checkAllRequestDone wait for three fresh responses and lets
            // onReload retry all three if one fails.
            isTimelineDone = isOperationsDone = isTaskDetailDone = false;
            requestBisTaskDetail();
            requestOperations();
            requestTimeline();
            // Passes the change on to the screen that opened this one.
            setResult(RESULT_OK);
        }
    }

    /**
     * 查询最新的日保时间
     */
    private void requestTodayCleanTime() {
        HttpCall.getApiService().getTodayCleanTime(bizTaskNo)
                .compose(RxObservableUtils.applySchedulers2())
                .compose(bindToLifecycle())
                .subscribe(new BaseObserver<BaojiePointResult>(null) {
                    @Override
                    public void onSuccess(BaojiePointResult baojiePointResult) {
                        // Without extras there are no points to update, so the display is left as
                        // it is.
                        if (bizTask.getExtras() == null) {
                            return;
                        }
                        // Pairs each returned point with every available point of the same code;
                        // available points with no match keep their earlier today time.
                        for (BaojiePointResult.PointsBean pointBean : baojiePointResult.getPoints()) {
                            for (BaojieParam.ExtrasBeanSon point : bizTask.getExtras().getAvailablePoints()) {
                                if (pointBean.getCode().equals(point.getCode())) {
                                    point.setTodayTime(pointBean.getTime());
                                }
                            }
                        }
                        // Redraws so the new times show. In list mode this also rebuilds
                        // checkedStatus and clears selectedFixedLabel, except when only one point
                        // exists.
                        displayContent();
                    }
                });
    }

    /***
     * 请求任务的详细信息
     */
    private void requestBisTaskDetail() {
        BaseGetParam param = new BaseGetParam() {
            @Override
            public void onInitApi() {
                // The task number is substituted into the route path. Request id
                // GET_CLEANING_TASK_DETAIL_ID routes the response to the detail case in onHttpSuc.
                api = "api/cleaning_tasks/<task_no>";
                api = api.replace("<task_no>", bizTaskNo);
            }
        };
        param.setRequestId(HttpApiConfig.GET_CLEANING_TASK_DETAIL_ID);
        param.addHeader("Authorization", getHeaderToken());
        // The handler forwards the parsed BaojieTaskResponse to onHttpSuc or the error to
        // onHttpFail, both with this request id.
        ActResponseHandler<BaojieTaskResponse> handler = new ActResponseHandler<>(this, BaojieTaskResponse.class);
        HttpExcutor.getInstance().get(this, param, handler);
    }

    /**
     * 查询保洁任务的操作按钮列表
     */
    private void requestOperations() {
        BaseGetParam param = new BaseGetParam() {
            @Override
            public void onInitApi() {
                api = "api/cleaning_tasks/<task_no>/operations";
                api = api.replace("<task_no>", bizTaskNo);
            }
        };
        // Request id GET_CLEANING_TASK_OPERATIONS_ID routes the response to the operations case in
        // onHttpSuc.
        param.setRequestId(HttpApiConfig.GET_CLEANING_TASK_OPERATIONS_ID);
        param.addHeader("Authorization", getHeaderToken());
        ActResponseHandler<BizTaskOperationsResponse> handler = new ActResponseHandler<>(this, BizTaskOperationsResponse.class);
        HttpExcutor.getInstance().get(this, param, handler);
    }

    /**
     * 查询保洁任务的时间线
     */
    private void requestTimeline() {
        BaseGetParam param = new BaseGetParam() {
            @Override
            public void onInitApi() {
                api = "api/cleaning_tasks/<task_no>/timeline"
                        .replace("<task_no>", bizTaskNo);
            }
        };
        // Request id GET_CLEANING_TASK_TIMELINE_ID routes the response to the timeline case in
        // onHttpSuc.
        param.setRequestId(HttpApiConfig.GET_CLEANING_TASK_TIMELINE_ID);
        param.addHeader("Authorization", getHeaderToken());
        ActResponseHandler<BizTaskTimelineResponse> handler = new ActResponseHandler<>(this, BizTaskTimelineResponse.class);
        HttpExcutor.getInstance().get(this, param, handler);
    }

    /**
     * Fills the header from bizTask, then takes one of two paths: a fixed point shows its single
     * row with the other points listed as alternatives, and no fixed point shows a selectable list
     * of all available points.
     */
    private void displayContent() {
        bizTaskNoTv.setText(bizTask.getBizTaskNo());
        statusTv.setText(bizTask.getStatusText());
        statusTv.setBackgroundResource(R.drawable.shape_bg_status_dark);
        // The background set just above is cast to GradientDrawable so its shape is kept and only
        // its fill is recoloured to the task's status colour.
        GradientDrawable drawable = (GradientDrawable) statusTv.getBackground();
        drawable.setColor(Color.parseColor(bizTask.getStatusColor()));

        // Both sections start visible and are hidden again only in the no-fixed-point branch
        // further down.
        taskProgressLayout.setVisibility(View.VISIBLE);
        timelineLayout.setVisibility(View.VISIBLE);
        //如果是多个日保库位类型，提示用户选择
        //如果是单个日保库位类型，不用选择
        if (bizTask.getExtras() != null) {
            BaojieParam.ExtrasBeanSon rank = bizTask.getExtras().getRank();
            BaojieParam.ExtrasBeanSon movingLabel = bizTask.getExtras().getMovingLabel();
            BaojieParam.ExtrasBeanSon partition = bizTask.getExtras().getPartition();
            BaojieParam.ExtrasBeanSon point = bizTask.getExtras().getPoint();

            // The related-task menu appears only when a related task number exists; onViewClicked
            // relies on this.
            originTaskMenu.setVisibility(TextUtils.isEmpty(bizTask.getExtras().getRelativeTaskNo()) ? View.GONE : View.VISIBLE);
            movingLabelTv.setText(movingLabel == null ? null : movingLabel.getName());
            // The stamp is shown for any non-empty rank name, and the switch below picks the
            // drawable for the five known names.
            rankStampIv.setVisibility(rank == null || TextUtils.isEmpty(rank.getName()) ? View.GONE : View.VISIBLE);
            if (rank != null && !TextUtils.isEmpty(rank.getName())) {
                switch (rank.getName()) {
                    case "60%":
                        rankStampIv.setImageResource(R.drawable.ribao_stamp_60);
                        break;
                    case "80%":
                        rankStampIv.setImageResource(R.drawable.ribao_stamp_80);
                        break;
                    case "100%":
                        rankStampIv.setImageResource(R.drawable.ribao_stamp_100);
                        break;
                    case "110%":
                        rankStampIv.setImageResource(R.drawable.ribao_stamp_110);
                        break;
                    case "红线禁止项":
                        rankStampIv.setImageResource(R.drawable.ribao_stamp_red);
                        break;
                }
            }

            // With a partition name the line reads "name time", e.g. a partition named A shows "A
            // " followed by the formatted creation time.
            if (partition == null || TextUtils.isEmpty(partition.getName())) {
                houseTimeTv.setText(TimeUtil.getFullFormat(bizTask.getCreated()));
            } else {
                houseTimeTv.setText(partition.getName() + " " + TimeUtil.getFullFormat(bizTask.getCreated()));
            }

            if (!TextUtils.isEmpty(bizTask.getExtras().getReason())) {
                specialTv.setVisibility(View.VISIBLE);
                specialTv.setText(bizTask.getExtras().getReason());
            } else {
                specialTv.setVisibility(View.GONE);
            }

            // A named fixed point chooses the single-row layout; otherwise the list of available
            // points is shown for selection.
            if (point != null && !TextUtils.isEmpty(point.getName())) {
                recyclerView.setVisibility(View.GONE);
                fixedLayout.setVisibility(View.VISIBLE);
                fixedLabelTv.setText(point.getName());
                String tempLastTime = null;
                String tempTodayTime = null;
                //拼装所有的点位名称
                StringBuilder sb = new StringBuilder();
                // Collects every other point's name in brackets, each followed by a separator,
                // while finding the fixed point's own times.
                for (BaojieParam.ExtrasBeanSon p : bizTask.getExtras().getAvailablePoints()) {
                    if (!p.getCode().equals(point.getCode())) {
                        sb.append("[").append(p.getName()).append("]、");
                    }
                    //找到日保点位的最近清洁时间
                    if (tempLastTime == null && p.getCode().equals(point.getCode())) {
                        // The guard tests tempLastTime, so a match with a null last time leaves it
                        // unset; the pick is the first match with a non-null last time, otherwise
                        // the last match, and the today time follows the same pick.
                        tempLastTime = p.getLastTime();
                        tempTodayTime = p.getTodayTime();
                    }
                }

                lastCleanTimeTv.setText(getString(R.string.str_last_clean_time, tempLastTime));
                // An empty today time shows a dash placeholder in place of a time.
                todayCleanTimeTv.setText(getString(R.string.str_today_clean_time, TextUtils.isEmpty(tempTodayTime) ? "——" : tempTodayTime));
                if (sb.length() > 0) {
                    alternativeLabelTv.setVisibility(View.VISIBLE);
                    backupLabelTv.setVisibility(View.VISIBLE);
                    // Drops the trailing separator: with alternatives B and C the builder holds
                    // "[B]、[C]、" and the text becomes "[B]、[C]".
                    alternativeLabelTv.setText(sb.substring(0, sb.length() - 1));
                } else {
                    alternativeLabelTv.setVisibility(View.GONE);
                    backupLabelTv.setVisibility(View.GONE);
                }
            } else {
                //隐藏掉“当前日保任务”
                taskProgressLayout.setVisibility(View.GONE);
                //隐藏掉“时间线”
                timelineLayout.setVisibility(View.GONE);

                // Rebuilt on every redraw with one false per available point, so the adapter's
                // index lookups stay in range.
                checkedStatus = new ArrayList<>(bizTask.getExtras().getAvailablePoints().size());
                selectedFixedLabel = null;
                for (int i = 0; i < bizTask.getExtras().getAvailablePoints().size(); i++) {
                    checkedStatus.add(false);
                }

                recyclerView.setVisibility(View.VISIBLE);
                fixedLayout.setVisibility(View.GONE);
                // The adapter is given the same list object as bizTask's extras, so the click
                // handler's positions index both.
                final FixedLabelAdapter fixedLabelAdapter = new FixedLabelAdapter(bizTask.getExtras().getAvailablePoints());
                recyclerView.setAdapter(fixedLabelAdapter);
                recyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this)
                        .colorResId(R.color.bg_common)
                        .size(1).build());
                // Single choice with toggle: clearing all other entries first means at most one
                // point is ticked at a time.
                fixedLabelAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                        //将其他点位的选择状态置为 false
                        for (int i = 0; i < bizTask.getExtras().getAvailablePoints().size(); i++) {
                            if (i != position) {
                                checkedStatus.set(i, false);
                            }
                        }
                        // Example: states [false, true, false]; tapping 1 gives all false and
                        // clears the selection; tapping 2 instead gives [false, false, true] and
                        // selects point 2.
                        checkedStatus.set(position, !checkedStatus.get(position));
                        if (checkedStatus.get(position)) {
                            selectedFixedLabel = bizTask.getExtras().getAvailablePoints().get(position);
                        } else {
                            selectedFixedLabel = null;
                        }
                        // A full refresh is needed because the tap may have cleared a tick on a
                        // different row.
                        fixedLabelAdapter.notifyDataSetChanged();
                    }
                });

                // With exactly one point it is selected without a tap, and the adapter hides its
                // checkbox.
                if (bizTask.getExtras().getAvailablePoints().size() == 1) {
                    selectedFixedLabel = bizTask.getExtras().getAvailablePoints().get(0);
                }
            }

        }
    }

    private void displayTimeline() {
        // Rebuilds the whole timeline from timelineList each time, so repeated responses do not
        // stack entries.
        timelineLayout.removeAllViews();
        for (final BizTaskTimelineResponse.ResultBean.TimelineBean timeline : timelineList) {
            View itemView = getLayoutInflater().inflate(R.layout.adapter_item_timeline_ribao, null);
            TextView titleTv = itemView.findViewById(io.rong.imkit.R.id.tv_title);
            TextView timeTv = itemView.findViewById(R.id.tv_time);
            TextView contentTv = itemView.findViewById(R.id.tv_content);
            RatingBar ratingBar = itemView.findViewById(R.id.ratingBar2);
            ShowPicLayout picLayout = itemView.findViewById(R.id.imgArea);
            View contentWrapper = itemView.findViewById(R.id.ll_content_wrapper);
            ImageView clockIv = itemView.findViewById(R.id.iv_clock);

            // The child count is zero only while the first entry is being built, so only the first
            // entry gets the green clock and darker text.
            if (timelineLayout.getChildCount() == 0) {
                //处理时间线的第一个item的样式
                clockIv.setBackgroundResource(R.drawable.ic_clock_green);
                titleTv.setTextColor(ContextCompat.getColor(this, R.color.greyishBrown));
                timeTv.setTextColor(ContextCompat.getColor(this, R.color.greyishBrown));
            }

            float rating;
            // A missing or non-numeric rate gives a rating of 0; the bar is then hidden below if
            // the rate string is empty.
            try {
                rating = Float.parseFloat(timeline.getRate());
            } catch (Exception e) {
                rating = 0;
            }
            ratingBar.setRating(rating);
            ratingBar.setVisibility(TextUtils.isEmpty(timeline.getRate()) ? View.GONE : View.VISIBLE);
            if (timeline.getImages() == null || timeline.getImages().isEmpty()) {
                picLayout.setVisibility(View.GONE);
            } else {
                picLayout.setVisibility(View.VISIBLE);
                picLayout.setPaths(timeline.getImages());
                // Tapping a picture opens the full-screen viewer at that position with the entry's
                // whole image list.
                picLayout.setOnPreviewListener(new OnPreviewListener() {
                    @Override
                    public void onPreview(int pos, boolean showDelete) {
                        Intent intent = new Intent(RiBaoDetailActivity.this, ViewImageActivity.class);
                        intent.putExtra("current_item", pos);
                        intent.putExtra("show_delete", showDelete);
                        intent.putExtra("photos", timeline.getImages());
                        startActivity(intent);
                    }

                    @Override
                    public void onPick() {

                    }
                });
            }
            titleTv.setText(timeline.getTitle());
            timeTv.setText(TimeUtil.get(timeline.getCreated()));
            // The content wrapper is hidden only when the entry has no text, no rate and no
            // images.
            if (TextUtils.isEmpty(timeline.getContent()) && TextUtils.isEmpty(timeline.getRate())
                    && (timeline.getImages() == null || timeline.getImages().isEmpty())) {
                contentWrapper.setVisibility(View.GONE);
            }
            contentTv.setVisibility(TextUtils.isEmpty(timeline.getContent()) ? View.GONE : View.VISIBLE);
            // Entries not visible to residents get a fixed suffix appended to their content.
            contentTv.setText(timeline.isVisible() ? timeline.getContent() : timeline.getContent() + "【住户不可见】");

            timelineLayout.addView(itemView);
        }
    }

    private void displayOperationBottoms() {
        bottomLayout.removeAllViews();
        // Each button gets weight 1, so all operation buttons split the bottom bar's width
        // equally.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT,
                1);

        for (BizTaskOperationsResponse.ResultBean operation : operations) {
            Button button;
            button = (Button) getLayoutInflater().inflate(R.layout.block_btn_bottom, null);
            button.setText(operation.getText());
            // A colour string that cannot be parsed keeps the inflated button's default
            // background.
            try {
                button.setBackgroundColor(Color.parseColor(operation.getColor()));
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The action is stored as the tag so the shared click handler reads it from the
            // clicked view.
            button.setTag(operation.getAction());
            button.setLayoutParams(lp);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String action = (String) view.getTag();
                    // Buttons with an empty action do nothing when tapped.
                    if (!TextUtils.isEmpty(action)) {

                        Bundle bundle = new Bundle();
                        bundle.putString("action", action);
                        bundle.putString("bizTaskNo", bizTaskNo);
                        bundle.putSerializable("bizTask", bizTask);
                        // Null in list mode when no point is ticked; the handling screen receives
                        // whatever is selected at tap time.
                        bundle.putSerializable("point", selectedFixedLabel);
                        // The handling screen's RESULT_OK brings control back to onActivityResult,
                        // which refetches all three sections.
                        startActivityForResult(new Intent(RiBaoDetailActivity.this, HandleBaojieTaskActivity.class).putExtras(bundle), HANDLE_BIZ_TASK_REQUEST_CODE);
                    }
                }
            });
            bottomLayout.addView(button);
        }
        // Only the last button has its compound drawables cleared; the others keep those from the
        // inflated layout.
        if (bottomLayout.getChildCount() > 0) {
            Button btn = (Button) bottomLayout.getChildAt(bottomLayout.getChildCount() - 1);
            btn.setCompoundDrawables(null, null, null, null);
        }
    }

    @Override
    public void onHttpSuc(int resultCode, int what, Object bean) {
        super.onHttpSuc(resultCode, what, bean);
        // The request id set on each BaseGetParam decides which case handles the response.
        switch (what) {
            case HttpApiConfig.GET_CLEANING_TASK_TIMELINE_ID:
                BizTaskTimelineResponse bizTaskTimelineResponse = (BizTaskTimelineResponse) bean;
                timelineList = bizTaskTimelineResponse.getResult().getTimeline();
                displayTimeline();
                isTimelineDone = true;
                checkAllRequestDone();
                break;
            case HttpApiConfig.GET_CLEANING_TASK_OPERATIONS_ID:
                BizTaskOperationsResponse bizTaskOperationsResponse = (BizTaskOperationsResponse) bean;
                operations = bizTaskOperationsResponse.getResult();
                displayOperationBottoms();
                isOperationsDone = true;
                checkAllRequestDone();
                break;
            case HttpApiConfig.GET_CLEANING_TASK_DETAIL_ID:
                BaojieTaskResponse bizTaskResponse = (BaojieTaskResponse) bean;
                // Each detail response replaces bizTask, so any list selection is reset by the
                // redraw that follows.
                bizTask = bizTaskResponse.getResult();
                displayContent();
                isTaskDetailDone = true;
                checkAllRequestDone();
                // Started only after bizTask is set, so its success handler can read bizTask's
                // extras.
                requestTodayCleanTime();
                break;
        }
    }

    //三个数据请求全部完成后，隐藏 loading
    private void checkAllRequestDone() {
        // The dialog closes only after all three responses have succeeded since the last reset.
        if (isOperationsDone && isTaskDetailDone && isTimelineDone) {
            dialog.cancel();
        }
    }

    @Override
    public void onHttpFail(int resultCode, int what, String errMsg) {
        super.onHttpFail(resultCode, what, errMsg);
        switch (what) {
            case HttpApiConfig.GET_CLEANING_TASK_TIMELINE_ID:
            case HttpApiConfig.GET_CLEANING_TASK_OPERATIONS_ID:
            case HttpApiConfig.GET_CLEANING_TASK_DETAIL_ID:
                // Any one of the three failures closes the dialog and offers reload; requests that
                // already succeeded keep their done flags.
                dialog.cancel();
                findViewById(R.id.reload_layout).setVisibility(View.VISIBLE);
                break;
        }
    }

    public void onReload(View view) {
        findViewById(R.id.reload_layout).setVisibility(View.GONE);
        dialog.show();
        //根据当前的请求失败状态，决定重新发起那几个请求
        if (!isTaskDetailDone) {
            // Only requests whose flags are still false are sent again, so sections already drawn
            // are not fetched twice.
            requestBisTaskDetail();
        }
        if (!isTimelineDone) {
            requestTimeline();
        }
        if (!isOperationsDone) {
            requestOperations();
        }
    }

    @OnClick(R.id.originTaskMenu)
    public void onViewClicked() {
        // Reachable only when the menu is visible, which requires non-null extras with a non-empty
        // related task number.
        startActivity(new Intent(this, BaojieDetailActivity.class).putExtra("bizTaskNo", bizTask.getExtras().getRelativeTaskNo()));
    }


    /**
     * Binds one row per available point, taking each row's ticked state from checkedStatus in the
     * enclosing activity.
     */
    class FixedLabelAdapter extends BaseQuickAdapter<BaojieParam.ExtrasBeanSon, BaseViewHolder> {

        List<BaojieParam.ExtrasBeanSon> data;

        FixedLabelAdapter(List<BaojieParam.ExtrasBeanSon> data) {
            super(R.layout.adapter_item_ribao, data);
            this.data = data;
        }


        @Override
        protected void convert(BaseViewHolder helper, BaojieParam.ExtrasBeanSon item) {
            // The checkbox is hidden when the list holds a single point; the checked state uses
            // indexOf, which finds the first element equal to the item.
            helper
                    .setText(R.id.fixedLabelTv, item.getName())
                    .setText(R.id.lastCleanTimeTv, getString(R.string.str_last_clean_time, item.getLastTime()))
                    .setText(R.id.todayCleanTimeTv, getString(R.string.str_today_clean_time, TextUtils.isEmpty(item.getTodayTime()) ? "——" : item.getTodayTime()))
                    .setVisible(R.id.checkboxIv, data.size() != 1)
                    .setChecked(R.id.checkableLinearLayout, checkedStatus.get(data.indexOf(item)));
        }
    }
}
