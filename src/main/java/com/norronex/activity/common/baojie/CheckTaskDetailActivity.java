/*
 * Shows the detail of one cleaning task, identified by the "bizTaskNo" intent extra. It loads the
 * task detail, its operations and its timeline through HttpExcutor, and onHttpSuc and onHttpFail
 * route each reply by its request id. A successful detail fills the header and either the worker
 * layout or the check layout, then fetches the timeline and today's clean times; the clean times
 * are merged into the task's available points and the page is drawn again. Operations become
 * bottom buttons that open HandleBaojieTaskActivity with the task and the chosen point, and a
 * RESULT_OK return reloads all three parts. Three done flags decide when the shared loading dialog
 * closes, and after a failure onReload resends only the unfinished requests.
 */
package com.norronex.activity.common.baojie;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.norronex.AppInstance;
import com.norronex.activity.BaseActivity;
import com.norronex.activity.IActivityToolbar;
import com.norronex.activity.common.ViewImageActivity;
import com.norronex.activity.mainPage.moduleItem.CombineTaskFragment;
import com.norronex.commonview.BlockMenuItem;
import com.norronex.commonview.CheckableLinearLayout;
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

public class CheckTaskDetailActivity extends BaseActivity implements IActivityToolbar {

    /**
     * Passed to startActivityForResult by the operation buttons. onActivityResult looks only at
     * resultCode and ignores this value.
     */
    private static final int HANDLE_BIZ_TASK_REQUEST_CODE = 100;
    /**
     * Read once from the launching intent and substituted for "<task_no>" in every request path.
     * It is also passed on to the handling screen.
     */
    public String bizTaskNo;
    @BindView(R.id.taskNoTv)
    TextView bizTaskNoTv;
    @BindView(R.id.statusTv)
    TextView statusTv;
    @BindView(R.id.movingLabelTv)
    TextView movingLabelTv;
    @BindView(R.id.houseTimeTv)
    TextView houseTimeTv;
    @BindView(R.id.specialTv)
    TextView specialTv;
    @BindView(R.id.originTaskMenu)
    BlockMenuItem originTaskMenu;
    @BindView(R.id.check_ll)
    LinearLayout mCheckLl;
    @BindView(R.id.worker_ll)
    LinearLayout mWorkerLL;
    @BindView(R.id.tips_tv)
    TextView mTipsTv;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.ll_timeline)
    LinearLayout timelineLayout;
    @BindView(R.id.ll_bottom)
    LinearLayout bottomLayout;
    @BindView(R.id.reload_layout)
    LinearLayout reloadLayout;
    @BindView(R.id.btn)
    Button btn;
    @BindView(com.aldemex.baseui.R.id.iv)
    ImageView iv;
    @BindView(R.id.worker_taskProgressLayout)
    LinearLayout mWorkerTaskProgressLayout;
    @BindView(R.id.worker_ll_timeline)
    LinearLayout mWorkerLlTimeline;
    @BindView(R.id.worker_content_ll)
    LinearLayout mWorkerContentLL;
    @BindView(R.id.rankStampIv)
    ImageView rankStampIv;
    @BindView(R.id.fixedLabelTv)
    TextView fixedLabelTv;
    @BindView(R.id.alternativeLabelTv)
    TextView alternativeLabelTv;
    @BindView(R.id.lastCleanTimeTv)
    TextView lastCleanTimeTv;
    @BindView(R.id.todayCleanTimeTv)
    TextView todayCleanTimeTv;
    @BindView(R.id.backupLabelTv)
    TextView backupLabelTv;
    @BindView(R.id.fixedLayout)
    RelativeLayout fixedLayout;
    @BindView(R.id.taskProgressLayout)
    LinearLayout taskProgressLayout;
    /**
     * Set only by the GET_CLEANING_TASK_DETAIL_ID success branch. Its available points are changed
     * in place when today's clean times arrive.
     */
    private BaojieBean bizTask;
    /**
     * Replaced whole on each timeline success. displayTimeline draws exactly these entries into
     * whichever container it is given.
     */
    private List<BizTaskTimelineResponse.ResultBean.TimelineBean> timelineList = new ArrayList<>();
    /**
     * Replaced whole on each operations success. displayOperationBottoms builds one button per
     * entry, in list order.
     */
    private List<BizTaskOperationsResponse.ResultBean> operations = new ArrayList<>();
    /**
     * Runs parallel to the available points: index i holds whether point i is ticked in the list.
     * showCheckContent rebuilds it at the same size as the point list, and the click handler keeps
     * at most one entry true.
     */
    private List<Boolean> checkedStatus = new ArrayList<>();

    /**
     * Sent as the "point" extra to the handling screen, where it may be null. It is set
     * automatically when there is exactly one available point, and otherwise set or cleared by
     * list clicks.
     */
    private BaojieParam.ExtrasBeanSon selectedFixedLabel;

    /**
     * These three flags track the GET_CLEANING_TASK_DETAIL_ID, GET_CLEANING_TASK_OPERATIONS_ID and
     * GET_CLEANING_TASK_TIMELINE_ID requests. A refresh clears them, so onReload resends whatever
     * part of it failed.
     */
    private boolean isTaskDetailDone;   // 是否获取了任务详情
    private boolean isOperationsDone;
    private boolean isTimelineDone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before ButterKnife.bind, so every @BindView id can be found in the
        // view tree when binding runs.
        setContentView(R.layout.act_check_task_detail);
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);

        bizTaskNo = getIntent().getStringExtra("bizTaskNo");
        // Closed only by checkAllRequestDone once all three flags are true, or by onHttpFail.
        dialog.show();
        // The timeline is not requested at start. The GET_CLEANING_TASK_DETAIL_ID success branch
        // requests it once the task detail has arrived.
        requestBisTaskDetail();
        requestOperations();

        // Sets the update flag on the static tag kept by CombineTaskFragment, then stores it
        // through the DAO session. insertOrReplace overwrites any stored row with the same key.
        if (CombineTaskFragment.newTaskTag != null) {
            CombineTaskFragment.newTaskTag.setUpdateBJTask(true);
            AppInstance.getInstance().getDaoSession().getNewTaskTagDao().insertOrReplace(CombineTaskFragment.newTaskTag);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Clearing all three flags first makes checkAllRequestDone wait for every reply again, and
        // lets onReload resend any part of this refresh that fails.
        if (resultCode == RESULT_OK) {
            isTimelineDone = isOperationsDone = isTaskDetailDone = false;
            requestBisTaskDetail();
            requestOperations();
            requestTimeline();
            // Passes the change on, so the screen that opened this one also gets RESULT_OK when
            // this one finishes.
            setResult(RESULT_OK);
        }
    }

    /**
     * Fetches today's clean time for each point through Retrofit, bound to this activity's
     * lifecycle. It is called only from the detail success branch, so bizTask is already set when
     * onSuccess runs.
     */
    private void requestTodayCleanTime() {
        HttpCall.getApiService()
                .getTodayCleanTime(bizTaskNo)
                .compose(RxObservableUtils.applySchedulers2())
                .compose(this.bindToLifecycle())
                .subscribe(new BaseObserver<BaojiePointResult>(null) {
                    @Override
                    public void onSuccess(BaojiePointResult baojiePointResult) {
                        if (bizTask.getExtras() == null) {
                            return;
                        }
                        // Each returned point is compared with every available point by code, and
                        // every match takes the returned time. For example, a returned point with
                        // code "P1" and time "08:30" sets todayTime on each available point whose
                        // code is "P1". Returned points with no match are ignored.
                        for (BaojiePointResult.PointsBean pointsBean : baojiePointResult.getPoints()) {
                            for (BaojieParam.ExtrasBeanSon bean : bizTask.getExtras().getAvailablePoints()) {
                                if (pointsBean.getCode().equals(bean.getCode())) {
                                    bean.setTodayTime(pointsBean.getTime());
                                }
                            }
                        }
                        // Redraws the page so the fixed-point block or the point list shows the
                        // merged times. The list adapter holds the same point objects.
                        displayContent();
                    }
                });
    }

    private void requestBisTaskDetail() {
        // Overrides onInitApi with an anonymous subclass so the path can include this task's
        // number.
        BaseGetParam param = new BaseGetParam() {

            @Override
            public void onInitApi() {
                // For bizTaskNo "A1" this becomes "api/cleaning_tasks/A1". The id
                // GET_CLEANING_TASK_DETAIL_ID must match the case in onHttpSuc.
                this.api = "api/cleaning_tasks/<task_no>";
                this.api = this.api.replace("<task_no>", bizTaskNo);
            }
        };
        param.setRequestId(HttpApiConfig.GET_CLEANING_TASK_DETAIL_ID);
        // Every request in this class sends the same Authorization header from getHeaderToken.
        param.addHeader("Authorization", getHeaderToken());
        // The class given to the handler must match the cast in the GET_CLEANING_TASK_DETAIL_ID
        // branch of onHttpSuc.
        ActResponseHandler handler = new ActResponseHandler<>(this, BaojieTaskResponse.class);
        HttpExcutor.getInstance().get(this, param, handler);
    }

    private void requestOperations() {
        BaseGetParam param = new BaseGetParam() {

            @Override
            public void onInitApi() {
                this.api = "api/cleaning_tasks/<task_no>/operations";
                this.api = this.api.replace("<task_no>", bizTaskNo);
            }
        };
        // The id GET_CLEANING_TASK_OPERATIONS_ID must match the operations case in onHttpSuc and
        // onHttpFail.
        param.setRequestId(HttpApiConfig.GET_CLEANING_TASK_OPERATIONS_ID);
        param.addHeader("Authorization", getHeaderToken());
        // Parsed into BizTaskOperationsResponse, which onHttpSuc casts to read the operation list.
        ActResponseHandler handler = new ActResponseHandler<>(this, BizTaskOperationsResponse.class);
        HttpExcutor.getInstance().get(this, param, handler);
    }

    private void requestTimeline() {
        BaseGetParam param = new BaseGetParam() {

            @Override
            public void onInitApi() {
                // Builds the path in one expression. For bizTaskNo "A1" it gives
                // "api/cleaning_tasks/A1/timeline".
                this.api = "api/cleaning_tasks/<task_no>/timeline".replace("<task_no>", bizTaskNo);
            }
        };
        // The id GET_CLEANING_TASK_TIMELINE_ID must match the timeline case in onHttpSuc and
        // onHttpFail.
        param.setRequestId(HttpApiConfig.GET_CLEANING_TASK_TIMELINE_ID);
        param.addHeader("Authorization", getHeaderToken());
        ActResponseHandler handler = new ActResponseHandler<>(this, BizTaskTimelineResponse.class);
        HttpExcutor.getInstance().get(this, param, handler);
    }

    /**
     * Status 1005 or 1007 selects the worker layout, and any other status selects the check
     * layout. The GET_CLEANING_TASK_TIMELINE_ID branch in onHttpSuc uses the same split, so keep
     * the two in step.
     */
    private void displayContent() {
        bizTaskNoTv.setText(bizTask.getBizTaskNo());
        statusTv.setText(bizTask.getStatusText());
        // The background is set again from the resource before the cast, so statusTv's background
        // is the shape drawable that the cast to GradientDrawable expects. setColor then replaces
        // its fill with the server's colour.
        statusTv.setBackgroundResource(R.drawable.shape_bg_status_dark);
        GradientDrawable background = (GradientDrawable) statusTv.getBackground();
        // Color.parseColor accepts strings such as "#RRGGBB" and throws IllegalArgumentException
        // for a string it cannot parse.
        background.setColor(Color.parseColor(bizTask.getStatusColor()));
        if (bizTask.getStatus() == 1005 || bizTask.getStatus() == 1007) { //师傅
            showWorkerContent();
        } else {
            showCheckContent();
        }
    }

    /**
     * Fills the worker layout and hides the check layout. This path never touches recyclerView or
     * fixedLayout; it only sets the automatic selection when there is exactly one point.
     */
    private void showWorkerContent() {
        mWorkerLL.setVisibility(View.VISIBLE);
        mCheckLl.setVisibility(View.GONE);
        if (bizTask.getExtras() != null) {
            BaojieParam.ExtrasBeanSon movingLabel = bizTask.getExtras().getMovingLabel();
            BaojieParam.ExtrasBeanSon partition = bizTask.getExtras().getPartition();
            // The menu is shown only when there is a related task number, which onViewClicked
            // passes on when it opens that task.
            originTaskMenu.setVisibility(TextUtils.isEmpty(bizTask.getExtras().getRelativeTaskNo()) ? View.GONE : View.VISIBLE);
            // With no moving label the text is set to null, which leaves the view empty.
            movingLabelTv.setText(movingLabel == null ? null : movingLabel.getName());
            if (partition != null && !TextUtils.isEmpty(partition.getName())) {
                // A partition named "B2" gives "B2 " followed by the formatted creation time. With
                // no partition name, only the time is shown.
                houseTimeTv.setText(partition.getName() + " " + TimeUtil.getFullFormat(bizTask.getCreated()));
            } else {
                houseTimeTv.setText(TimeUtil.getFullFormat(bizTask.getCreated()));
            }
            if (!TextUtils.isEmpty(bizTask.getExtras().getReason())) {
                specialTv.setVisibility(View.VISIBLE);
                specialTv.setText(bizTask.getExtras().getReason());
            } else {
                specialTv.setVisibility(View.GONE);
            }
            // The same one-point rule as in showCheckContent, so a worker with a single point can
            // act without picking it.
            if (bizTask.getExtras().getAvailablePoints().size() == 1) {
                selectedFixedLabel = bizTask.getExtras().getAvailablePoints().get(0);
            }
            if (!TextUtils.isEmpty(bizTask.getExtras().getRemindText())) {
                mTipsTv.setVisibility(View.VISIBLE);
                mTipsTv.setText(bizTask.getExtras().getRemindText());
            } else {
                mTipsTv.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Fills the check layout. When the task already has a fixed point it shows that point with its
     * backup points; otherwise it shows a list of available points from which one can be picked.
     */
    private void showCheckContent() {
        mCheckLl.setVisibility(View.VISIBLE);
        mWorkerLL.setVisibility(View.GONE);
        taskProgressLayout.setVisibility(View.VISIBLE);
        timelineLayout.setVisibility(View.VISIBLE);
        if (bizTask.getExtras() != null) {
            BaojieParam.ExtrasBeanSon rank = bizTask.getExtras().getRank();
            BaojieParam.ExtrasBeanSon movingLabel = bizTask.getExtras().getMovingLabel();
            BaojieParam.ExtrasBeanSon partition = bizTask.getExtras().getPartition();
            BaojieParam.ExtrasBeanSon fixedLabel = bizTask.getExtras().getPoint();
            originTaskMenu.setVisibility(TextUtils.isEmpty(bizTask.getExtras().getRelativeTaskNo()) ? View.GONE : View.VISIBLE);
            movingLabelTv.setText(movingLabel == null ? null : movingLabel.getName());
            // The stamp is visible whenever the rank has a name, even if the name matches none of
            // the cases below.
            rankStampIv.setVisibility(rank == null || TextUtils.isEmpty(rank.getName()) ? View.GONE : View.VISIBLE);
            if (rank != null && !TextUtils.isEmpty(rank.getName())) {
                // Five rank names each map to their own stamp drawable. The default case sets no
                // image, so an unknown name keeps whatever image the view already holds.
                switch (rank.getName()) {
                    case "100%":
                        rankStampIv.setImageResource(R.drawable.ribao_stamp_100);
                        break;
                    case "110%":
                        rankStampIv.setImageResource(R.drawable.ribao_stamp_110);
                        break;
                    case "80%":
                        rankStampIv.setImageResource(R.drawable.ribao_stamp_80);
                        break;
                    case "60%":
                        rankStampIv.setImageResource(R.drawable.ribao_stamp_60);
                        break;
                    case "红线禁止项":
                        rankStampIv.setImageResource(R.drawable.ribao_stamp_red);
                        break;
                    default:
                }
            }

            // Same partition and time text as in the worker layout.
            if (partition != null && !TextUtils.isEmpty(partition.getName())) {
                houseTimeTv.setText(partition.getName() + " " + TimeUtil.getFullFormat(bizTask.getCreated()));
            } else {
                houseTimeTv.setText(TimeUtil.getFullFormat(bizTask.getCreated()));
            }
            if (!TextUtils.isEmpty(bizTask.getExtras().getReason())) {
                specialTv.setVisibility(View.VISIBLE);
                specialTv.setText(bizTask.getExtras().getReason());
            } else {
                specialTv.setVisibility(View.GONE);
            }

            // 只有一个可选点位时直接选中
            if (bizTask.getExtras().getAvailablePoints().size() == 1) {
                selectedFixedLabel = bizTask.getExtras().getAvailablePoints().get(0);
            }

            // 已有指定点位时显示指定点位
            if (fixedLabel != null && !TextUtils.isEmpty(fixedLabel.getName())) {
                recyclerView.setVisibility(View.GONE);
                fixedLayout.setVisibility(View.VISIBLE);
                fixedLabelTv.setText(fixedLabel.getName());
                String lastTime = null;
                String todayTime = null;
                // 备用点位
                StringBuilder sb = new StringBuilder();
                // One pass collects the backup points and finds the fixed point's times. The times
                // come from the first point whose code matches, and a later match can still
                // replace them if that first match had a null last time.
                for (BaojieParam.ExtrasBeanSon bean : bizTask.getExtras().getAvailablePoints()) {
                    if (!bean.getCode().equals(fixedLabel.getCode())) {
                        sb.append("[").append(bean.getName()).append("]").append("、");
                    }
                    if (lastTime == null && bean.getCode().equals(fixedLabel.getCode())) {
                        lastTime = bean.getLastTime();
                        todayTime = bean.getTodayTime();
                    }
                }
                // The last clean time is formatted as it is, null included. Today's time falls
                // back to "——" when it is empty.
                lastCleanTimeTv.setText(getString(R.string.str_last_clean_time, lastTime));
                todayCleanTimeTv.setText(getString(R.string.str_today_clean_time, TextUtils.isEmpty(todayTime) ? "——" : todayTime));
                if (sb.length() > 0) {
                    alternativeLabelTv.setVisibility(View.VISIBLE);
                    backupLabelTv.setVisibility(View.VISIBLE);
                    // Drops the trailing "、". For points P1, P2 and P3 with P2 fixed, the builder
                    // holds "[P1]、[P3]、" and this shows "[P1]、[P3]".
                    alternativeLabelTv.setText(sb.substring(0, sb.length() - 1));
                } else {
                    alternativeLabelTv.setVisibility(View.GONE);
                    backupLabelTv.setVisibility(View.GONE);
                }
            } else {
                // The list is rebuilt with every point unticked and any earlier selection cleared.
                // convert reads checkedStatus by index, so it must match the point list in size.
                checkedStatus = new ArrayList<>(bizTask.getExtras().getAvailablePoints().size());
                selectedFixedLabel = null;
                for (int i = 0; i < bizTask.getExtras().getAvailablePoints().size(); i++) {
                    checkedStatus.add(false);
                }
                recyclerView.setVisibility(View.VISIBLE);
                fixedLayout.setVisibility(View.GONE);
                // The adapter gets the points list itself, so the clean times merged into those
                // objects show up when this runs again.
                FixedLabelAdapter fixedLabelAdapter = new FixedLabelAdapter(bizTask.getExtras().getAvailablePoints());
                recyclerView.setAdapter(fixedLabelAdapter);
                recyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this)
                        .colorResId(R.color.bg_common).size(1).build());
                fixedLabelAdapter.setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                        // Works as a single choice that can be toggled off. With three points and
                        // point 1 ticked, tapping 1 unticks it and clears selectedFixedLabel;
                        // tapping 2 instead unticks 1 and ticks 2.
                        for (int i = 0; i < bizTask.getExtras().getAvailablePoints().size(); i++) {
                            if (i != position) {
                                checkedStatus.set(i, false);
                            }
                        }
                        checkedStatus.set(position, !checkedStatus.get(position));

                        if (checkedStatus.get(position)) {
                            selectedFixedLabel = bizTask.getExtras().getAvailablePoints().get(position);
                        } else {
                            selectedFixedLabel = null;
                        }
                        // Redraws every row, because the tick removed from the previous row has to
                        // be drawn too.
                        fixedLabelAdapter.notifyDataSetChanged();
                    }
                });
                // Needed because the branch above cleared selectedFixedLabel after the earlier
                // one-point check. A single point stays selected even though its checkbox is
                // hidden.
                if (bizTask.getExtras().getAvailablePoints().size() == 1) {
                    selectedFixedLabel = bizTask.getExtras().getAvailablePoints().get(0);
                }
            }
        }
    }

    /**
     * Takes the target container as a parameter because the worker layout and the check layout
     * each have their own timeline container. Clearing it first means a refresh does not add
     * duplicate rows, and it makes the child-count test below mark only the first entry.
     */
    private void displayTimeline(LinearLayout timelineLayout) {
        timelineLayout.removeAllViews();
        for (BizTaskTimelineResponse.ResultBean.TimelineBean timeline : timelineList) {
            LayoutInflater inflater = getLayoutInflater();
            // Inflated with no parent, so each row is a fresh view and carries nothing over from
            // earlier rows.
            View view = inflater.inflate(R.layout.adapter_item_timeline_ribao, null);
            TextView titleTv = view.findViewById(io.rong.imkit.R.id.tv_title);
            TextView timeTv = view.findViewById(R.id.tv_time);
            TextView contentTv = view.findViewById(R.id.tv_content);
            RatingBar ratingBar = view.findViewById(R.id.ratingBar2);
            ShowPicLayout picLayout = view.findViewById(R.id.imgArea);
            View contentWrapper = view.findViewById(R.id.ll_content_wrapper);
            ImageView clockIv = view.findViewById(R.id.iv_clock);

            // 第一个节点高亮显示
            if (timelineLayout.getChildCount() == 0) {
                clockIv.setBackgroundResource(R.drawable.ic_clock_green);
                titleTv.setTextColor(ContextCompat.getColor(this, R.color.greyishBrown));
                timeTv.setTextColor(ContextCompat.getColor(this, R.color.greyishBrown));
            }


            // Defaults to 0. Float.parseFloat throws on null or non-numeric text, and the catch
            // covers both; "4.5" gives 4.5. Because the bar is hidden when the rate is empty, 0
            // shows only for text that is present but could not be parsed.
            float rate = 0;
            try {
                rate = Float.parseFloat(timeline.getRate());
            } catch (Exception ingored) {
            }

            ratingBar.setRating(rate);
            ratingBar.setVisibility(TextUtils.isEmpty(timeline.getRate()) ? View.GONE : View.VISIBLE);

            if (timeline.getImages() == null || timeline.getImages().isEmpty()) {
                picLayout.setVisibility(View.GONE);
            } else {
                picLayout.setVisibility(View.VISIBLE);
                picLayout.setPaths(timeline.getImages());
                // Only previewing is handled here, so onPick does nothing.
                picLayout.setOnPreviewListener(new OnPreviewListener() {

                    @Override
                    public void onPick() {

                    }

                    @Override
                    public void onPreview(int pos, boolean delete) {
                        // Opens the image viewer at the tapped index with this entry's image list.
                        // Each listener captures its own timeline entry.
                        Intent intent = new Intent(CheckTaskDetailActivity.this, ViewImageActivity.class);
                        intent.putExtra("current_item", pos);
                        intent.putExtra("show_delete", delete);
                        intent.putExtra("photos", timeline.getImages());
                        startActivity(intent);
                    }
                });
            }

            titleTv.setText(timeline.getTitle());
            timeTv.setText(TimeUtil.get(timeline.getCreated()));

            // The wrapper is hidden only when content, rate and images are all missing. Each row
            // is newly inflated, so there is no older state to reset to visible.
            if (TextUtils.isEmpty(timeline.getContent()) && TextUtils.isEmpty(timeline.getRate())
                    && (timeline.getImages() == null || timeline.getImages().isEmpty())) {
                contentWrapper.setVisibility(View.GONE);
            }

            contentTv.setVisibility(TextUtils.isEmpty(timeline.getContent()) ? View.GONE : View.VISIBLE);
            // Entries not marked visible get a suffix in the shown text. The text is set even when
            // the view is hidden.
            contentTv.setText(timeline.isVisible() ? timeline.getContent() : timeline.getContent() + "【住户不可见】");
            timelineLayout.addView(view);
        }
    }

    private void displayOperationBottoms() {
        // Cleared first, so the buttons match the latest operations list after a refresh.
        bottomLayout.removeAllViews();
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams
                .MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
        for (BizTaskOperationsResponse.ResultBean operation : operations) {
            Button button = (Button) getLayoutInflater().inflate(R.layout.block_btn_bottom, null);
            button.setText(operation.getText());
            try {
                // A colour that cannot be parsed is logged, and the button keeps the background
                // from its inflated layout.
                button.setBackgroundColor(Color.parseColor(operation.getColor()));
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The action is kept in the tag so the click handler can read it from the clicked
            // view. A button whose action is empty does nothing when tapped.
            button.setTag(operation.getAction());
            button.setLayoutParams(params);
            button.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    String action = (String) v.getTag();
                    if (TextUtils.isEmpty(action)) {
                        return;
                    }

                    Bundle data = new Bundle();
                    data.putString("action", action);
                    data.putString("bizTaskNo", bizTaskNo);
                    // putSerializable takes Serializable values, so BaojieBean and ExtrasBeanSon
                    // are passed as serialized copies. The point is null when nothing is selected.
                    data.putSerializable("bizTask", bizTask);
                    data.putSerializable("point", selectedFixedLabel);

                    Intent intent = new Intent(CheckTaskDetailActivity.this, HandleBaojieTaskActivity.class);
                    intent.putExtras(data);
                    startActivityForResult(intent, HANDLE_BIZ_TASK_REQUEST_CODE);
                }
            });
            bottomLayout.addView(button);
        }
        if (bottomLayout.getChildCount() > 0) {
            // Only the last button has all its compound drawables cleared; the others keep
            // whatever the inflated layout gives them.
            Button btn = (Button) bottomLayout.getChildAt(bottomLayout.getChildCount() - 1);
            btn.setCompoundDrawables(null, null, null, null);
        }
    }

    @Override
    public void onHttpSuc(int resultCode, int reqCode, Object result) {
        super.onHttpSuc(resultCode, reqCode, result);
        switch (reqCode) {
            case HttpApiConfig.GET_CLEANING_TASK_DETAIL_ID:
                // The timeline is requested only here, after bizTask is set, because the
                // GET_CLEANING_TASK_TIMELINE_ID branch reads bizTask.getStatus(). Today's clean
                // times are also fetched only now, since they are merged into bizTask's available
                // points.
                bizTask = ((BaojieTaskResponse) result).getResult();
                displayContent();
                // On first load isTimelineDone is still false here, so the dialog stays open until
                // the timeline requested below has succeeded.
                isTaskDetailDone = true;
                checkAllRequestDone();
                requestTodayCleanTime();
                requestTimeline();
                break;
            case HttpApiConfig.GET_CLEANING_TASK_OPERATIONS_ID:
                // Rebuilds the bottom buttons from the new list each time this reply arrives.
                operations = ((BizTaskOperationsResponse) result).getResult();
                displayOperationBottoms();
                isOperationsDone = true;
                checkAllRequestDone();
                break;
            case HttpApiConfig.GET_CLEANING_TASK_TIMELINE_ID:
                timelineList = ((BizTaskTimelineResponse) result).getResult().getTimeline();
                // An exception while reading the status or drawing is only logged. The timeline
                // flag is still set below, so the dialog can still close.
                try {
                    switch (bizTask.getStatus()) {
                        case 1007:
                        case 1005:
                            mWorkerLL.setVisibility(View.VISIBLE);
                            // Shows the worker content block, which showWorkerContent never makes
                            // visible itself.
                            mWorkerContentLL.setVisibility(View.VISIBLE);
                            mCheckLl.setVisibility(View.GONE);
                            displayTimeline(mWorkerLlTimeline);
                            break;

                        default:
                            mWorkerLL.setVisibility(View.GONE);
                            mCheckLl.setVisibility(View.VISIBLE);
                            displayTimeline(timelineLayout);
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                isTimelineDone = true;
                checkAllRequestDone();
                break;
            default:
                break;
        }
    }

    private void checkAllRequestDone() {
        // All three parts must have succeeded since the last clear; while any one is missing, the
        // dialog stays open.
        if (isOperationsDone && isTaskDetailDone && isTimelineDone) {
            dialog.cancel();
        }
    }

    @Override
    public void onHttpFail(int resultCode, int reqCode, String message) {
        // A failure of any of the three requests closes the dialog and shows the reload layout.
        // The flags are left as they are, so parts that already succeeded are not fetched again.
        super.onHttpFail(resultCode, reqCode, message);
        switch (reqCode) {
            case HttpApiConfig.GET_CLEANING_TASK_DETAIL_ID:
            case HttpApiConfig.GET_CLEANING_TASK_OPERATIONS_ID:
            case HttpApiConfig.GET_CLEANING_TASK_TIMELINE_ID:
                dialog.cancel();
                findViewById(R.id.reload_layout).setVisibility(View.VISIBLE);
                break;

            default:
                break;
        }
    }

    /**
     * Resends only the requests whose flag is still false. For example, if the operations
     * succeeded but the detail failed, the detail and the timeline are requested again.
     */
    public void onReload(View view) {
        findViewById(R.id.reload_layout).setVisibility(View.GONE);
        dialog.show();
        if (!isTaskDetailDone)
            requestBisTaskDetail();
        if (!isTimelineDone)
            requestTimeline();
        if (!isOperationsDone)
            requestOperations();
    }

    @OnClick(R.id.originTaskMenu)
    public void onViewClicked() {
        // Opens the related task by its number. The menu is visible only when that number is
        // non-empty.
        startActivity(new Intent(this, BaojieDetailActivity.class).putExtra("bizTaskNo", bizTask.getExtras().getRelativeTaskNo()));
    }

    /**
     * An inner class, so convert can read the activity's checkedStatus and call getString.
     */
    class FixedLabelAdapter extends BaseQuickAdapter<BaojieParam.ExtrasBeanSon, BaseViewHolder> {

        /**
         * Kept so convert can find an item's index and the list size.
         */
        List<BaojieParam.ExtrasBeanSon> data;

        FixedLabelAdapter(List<BaojieParam.ExtrasBeanSon> data) {
            super(R.layout.adapter_item_ribao, data);
            this.data = data;
        }

        @Override
        protected void convert(BaseViewHolder helper, BaojieParam.ExtrasBeanSon item) {


            helper.setText(R.id.fixedLabelTv, item.getName())
                    .setText(R.id.lastCleanTimeTv, getString(R.string.str_last_clean_time, item.getLastTime()))
                    .setText(R.id.todayCleanTimeTv, getString(R.string.str_today_clean_time, TextUtils.isEmpty(item.getTodayTime()) ? "——" : item.getTodayTime())
                    )
                    .setVisible(R.id.checkboxIv, data.size() != 1);
            CheckableLinearLayout checkableLinearLayout = helper.getView(R.id.checkableLinearLayout);
            // indexOf returns the first element equal to item under its equals method, and that
            // index reads the matching entry in checkedStatus.
            checkableLinearLayout.setChecked(checkedStatus.get(data.indexOf(item)));
        }
    }
}
