/*
 * Shows one cleaning task, named by the "bizTaskNo" intent extra. It sends three GET requests
 * (task detail, available operations and timeline), and onHttpSuc draws each result into its own
 * part of the screen. The loading dialog stays up until all three done flags are set. Any failure
 * hides the dialog and shows the reload layout, and onReload resends only the requests that have
 * not succeeded. The bottom buttons and the suspend button open HandleBaojieTaskActivity for a
 * result, and a RESULT_OK return refreshes all three parts. Meanwhile the detail view counts down
 * to the task's timeout, then switches to a running chronometer once the deadline has passed.
 */
package com.norronex.activity.common.baojie;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.SystemClock;
import androidx.core.content.ContextCompat;
import androidx.appcompat.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.norronex.AppInstance;
import com.norronex.activity.BaseActivity;
import com.norronex.activity.IActivityToolbar;
import com.norronex.activity.commom.ViewImageActivity;
import com.norronex.activity.login.banner.CenterCropImageHolderView;
import com.norronex.commonview.OnPreviewListener;
import com.norronex.commonview.ShowPicLayout;
import com.norronex.handler.ActResponseHandler;
import com.norronex.http.HttpExcutor;
import com.norronex.http.param.BaseGetParam;
import com.norronex.http.response.BaojieTaskResponse;
import com.norronex.http.response.BizTaskOperationsResponse;
import com.norronex.http.response.BizTaskTimelineResponse;
import com.norronex.retrofit.param.BaojieParam;
import com.norronex.retrofit.result.baojie.BaojieBean;
import com.norronex.serverapi.HttpApiConfig;
import com.norronex.util.TimeUtil;
import com.aldemex.wyguide.R;

import java.util.ArrayList;
import java.util.List;

public class BaojieDetailActivity extends BaseActivity implements IActivityToolbar {

    /**
     * Both launch paths to HandleBaojieTaskActivity use this request code. onActivityResult reacts
     * to resultCode alone.
     */
    private static final int HANDLE_BIZ_TASK_REQUEST_CODE = 100;
    /**
     * Read in onCreate and put into the path of each of the three requests.
     */
    private String bizTaskNo;
    private LinearLayout bottomLayout;
    private LinearLayout timelineLayout;
    private ConvenientBanner banner;
    /**
     * Replaced as a whole by each timeline response. displayTimeline draws it in list order, and
     * the submit_update button passes along the images of element 0.
     */
    private List<BizTaskTimelineResponse.ResultBean.TimelineBean> timelineList = new ArrayList<>();
    /**
     * Replaced as a whole by each operations response and redrawn by displayOperationBottoms.
     */
    private List<BizTaskOperationsResponse.ResultBean> operations = new ArrayList<>();
    /**
     * Only one timer is kept. displayContent cancels it before building another, so a refresh does
     * not leave two timers writing to countDownTv.
     */
    private CountDownTimer countDownTimer;
    /**
     * Null until the first detail response arrives. checkAllRequestDone later swaps its image list
     * for timeline images, and the handler activity receives it as the "bizTask" extra.
     */
    private BaojieBean bizTask;
    private TextView bizTaskNoTv;
    private TextView taskTypeTv;
    private TextView areaPointTv;
    private TextView movingLabelTv;
    private TextView statusTv;
    private TextView houseTimeTv;
    private TextView rankTopTv;
    private TextView contentTv;
    private TextView countDownTv;
    private Button suspendBtn;
    private Chronometer timer;
    /**
     * Each flag is set on its request's success and cleared when a refresh starts. The flags gate
     * checkAllRequestDone and tell onReload which requests still need sending.
     */
    private boolean isTaskDetailDone;
    private boolean isOperationsDone;
    private boolean isTimelineDone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.act_baojie_detail);
        super.onCreate(savedInstanceState);
        initView();
        // Read before the requests below, because each request's onInitApi puts it into its path.
        bizTaskNo = getIntent().getStringExtra("bizTaskNo");
        // The inherited loading dialog is dismissed either by checkAllRequestDone or by
        // onHttpFail.
        dialog.show();
        // The three requests are independent. Each result is handled by its request id in
        // onHttpSuc, and the banner is set again only after all three have arrived.
        requestBisTaskDetail();
        requestOperations();
        requestTimeline();
    }

    private void initView() {
        banner = (ConvenientBanner) findViewById(R.id.banner);
        // Two drawables, one for unselected pages and one for the selected page indicator.
        int[] pageIndicator = {R.drawable.ic_page_indicator, R.drawable.ic_page_indicator_focused};
        banner.setPageIndicator(pageIndicator);
        banner.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                Intent intent = new Intent(BaojieDetailActivity.this, ViewImageActivity.class);
                intent.putExtra("current_item", position);
                intent.putExtra("show_delete", false);
                intent.putExtra("photos", bizTask.getImages());
                startActivity(intent);
            }
        });

        bizTaskNoTv = (TextView) findViewById(R.id.taskNoTv);
        taskTypeTv = (TextView) findViewById(R.id.taskTypeTv);
        rankTopTv = (TextView) findViewById(R.id.rankTopTv);
        contentTv = (TextView) findViewById(R.id.contentTv);
        countDownTv = (TextView) findViewById(R.id.countDownTv);
        timer = (Chronometer) findViewById(R.id.timer);
        suspendBtn = (Button) findViewById(R.id.btn_right);
        movingLabelTv = (TextView) findViewById(R.id.movingLabelTv);
        areaPointTv = (TextView) findViewById(R.id.areaPointTv);
        // The preview icon and rankTv are always hidden on this screen. Whether rankTopTv shows is
        // decided in displayContent.
        findViewById(R.id.previewIv).setVisibility(View.GONE);
        findViewById(R.id.rankTv).setVisibility(View.GONE);
        statusTv = (TextView) findViewById(R.id.statusTv);
        houseTimeTv = (TextView) findViewById(R.id.houseTimeTv);

        bottomLayout = (LinearLayout) findViewById(R.id.ll_bottom);
        timelineLayout = (LinearLayout) findViewById(R.id.ll_timeline);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The done flags are cleared first, so onReload resends any part that fails here, and
        // checkAllRequestDone reapplies the timeline images to the banner once all three are in.
        if (resultCode == RESULT_OK) {
            isTaskDetailDone = false;
            isOperationsDone = false;
            isTimelineDone = false;
            requestBisTaskDetail();
            requestOperations();
            requestTimeline();
            setResult(RESULT_OK);
        }
    }

    private void requestBisTaskDetail() {
        BaseGetParam param = new BaseGetParam() {
            @Override
            public void onInitApi() {
                // The placeholder is replaced by the task number, e.g. "T1" gives
                // "api/cleaning_tasks/T1".
                api = "api/cleaning_tasks/<task_no>";
                api = api.replace("<task_no>", bizTaskNo);
            }
        };
        // The ids GET_CLEANING_TASK_TIMELINE_ID, GET_CLEANING_TASK_OPERATIONS_ID and
        // GET_CLEANING_TASK_DETAIL_ID are matched in onHttpSuc and onHttpFail.
        param.setRequestId(HttpApiConfig.GET_CLEANING_TASK_DETAIL_ID);
        // Each request sends the token from getHeaderToken as its Authorization header.
        param.addHeader("Authorization", getHeaderToken());
        // The handler is given this activity and the response class. Results come back through
        // onHttpSuc or onHttpFail, keyed by the request id set above.
        ActResponseHandler<BaojieTaskResponse> handler = new ActResponseHandler<>(this, BaojieTaskResponse.class);
        HttpExcutor.getInstance().get(this, param, handler);
    }

    private void requestOperations() {
        BaseGetParam param = new BaseGetParam() {
            @Override
            public void onInitApi() {
                // Same task path as the detail request, with "/operations" added.
                api = "api/cleaning_tasks/<task_no>/operations";
                api = api.replace("<task_no>", bizTaskNo);
            }
        };
        param.setRequestId(HttpApiConfig.GET_CLEANING_TASK_OPERATIONS_ID);
        param.addHeader("Authorization", getHeaderToken());
        ActResponseHandler<BizTaskOperationsResponse> handler = new ActResponseHandler<>(this, BizTaskOperationsResponse.class);
        HttpExcutor.getInstance().get(this, param, handler);
    }

    private void requestTimeline() {
        BaseGetParam param = new BaseGetParam() {
            @Override
            public void onInitApi() {
                // Same substitution as the other two requests, written as one expression.
                api = "api/cleaning_tasks/<task_no>/timeline".replace("<task_no>", bizTaskNo);
            }
        };
        param.setRequestId(HttpApiConfig.GET_CLEANING_TASK_TIMELINE_ID);
        param.addHeader("Authorization", getHeaderToken());
        ActResponseHandler<BizTaskTimelineResponse> handler = new ActResponseHandler<>(this, BizTaskTimelineResponse.class);
        HttpExcutor.getInstance().get(this, param, handler);
    }

    /**
     * Fills the header views from bizTask, then picks one of three hint modes: a red message, a
     * countdown or chronometer to the timeout, or nothing.
     */
    private void displayContent() {
        // Looping is on only for two or more images. A null list or a single image turns it off.
        banner.setCanLoop(bizTask.getImages() != null && bizTask.getImages().size() > 1);
        banner.setPages(new CBViewHolderCreator<CenterCropImageHolderView>() {

            @Override
            public CenterCropImageHolderView createHolder() {
                return new CenterCropImageHolderView();
            }
        }, bizTask.getImages());

        bizTaskNoTv.setText(bizTask.getBizTaskNo());
        taskTypeTv.setText(bizTask.getBusinessTypeName());
        statusTv.setText(bizTask.getStatusText());
        // The shape background is set again on each call, so getBackground returns that shape's
        // GradientDrawable before it is recoloured. Color.parseColor accepts forms such as
        // "#RRGGBB" or "#AARRGGBB".
        statusTv.setBackgroundResource(R.drawable.shape_bg_status_dark);
        GradientDrawable drawable = (GradientDrawable) statusTv.getBackground();
        drawable.setColor(Color.parseColor(bizTask.getStatusColor()));
        contentTv.setText(bizTask.getContent());

        // When extras is null, the area, label, rank and time views keep whatever text they
        // already hold.
        if (bizTask.getExtras() != null) {
            BaojieParam.ExtrasBeanSon area = bizTask.getExtras().getArea();
            BaojieParam.ExtrasBeanSon point = bizTask.getExtras().getPoint();
            BaojieParam.ExtrasBeanSon rank = bizTask.getExtras().getRank();
            BaojieParam.ExtrasBeanSon movingLabel = bizTask.getExtras().getMovingLabel();
            BaojieParam.ExtrasBeanSon partition = bizTask.getExtras().getPartition();
            if (area != null) {
                areaPointTv.setText(area.getName());
            }
            // The point name is added after the area with a space, e.g. area "A" and point "3"
            // give "A 3". With a null area, the point is added to whatever text the view already
            // holds.
            if (point != null && !TextUtils.isEmpty(point.getName())) {
                areaPointTv.setText(areaPointTv.getText() + " " + point.getName());
            }
            movingLabelTv.setText(movingLabel == null ? null : movingLabel.getName());
            rankTopTv.setText(rank == null ? null : rank.getName());
            if (partition != null && !TextUtils.isEmpty(partition.getName())) {
                // A non-empty partition name goes in front of the formatted creation time,
                // separated by a space.
                houseTimeTv.setText(partition.getName() + " " + TimeUtil.getFullFormat(bizTask.getCreated()));
            } else {
                houseTimeTv.setText(TimeUtil.getFullFormat(bizTask.getCreated()));
            }
        }
        // Runs whether or not extras exist, so an empty rank text always hides the badge.
        rankTopTv.setVisibility(TextUtils.isEmpty(rankTopTv.getText().toString()) ? View.GONE : View.VISIBLE);
        // Resets to countdown mode first. The branches below hide countDownTv or switch to the
        // chronometer as needed.
        timer.setVisibility(View.GONE);
        countDownTv.setVisibility(View.VISIBLE);
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        // An unexpected-message hint takes priority and is shown in red. Otherwise a non-zero
        // timeout starts a countdown or a chronometer. With neither, the hint line is hidden.
        if (bizTask.getHint() != null && !TextUtils.isEmpty(bizTask.getHint().getUnexpectedMsg())) {
            countDownTv.setText(bizTask.getHint().getUnexpectedMsg());
            countDownTv.setTextColor(ContextCompat.getColor(AppInstance.getInstance(), R.color.red));
        } else if (bizTask.getHint() != null && bizTask.getHint().getTimeout() != null && bizTask.getHint().getTimeout().getTimeout() != 0) {
            // The timeout is compared with the current Unix time in seconds. A deadline 1000 s
            // ahead gives interval 1000 and a countdown. One that passed 90 s ago gives -90, and
            // the chronometer starts already showing 90 s.
            int now = (int) (System.currentTimeMillis() / 1000);
            int interval = bizTask.getHint().getTimeout().getTimeout() - now;
            // A null action gives empty text, which fills both the countdown and the timeout
            // strings.
            String btnText = bizTask.getHint().getTimeout().getAction() == null ? "" : bizTask.getHint().getTimeout().getAction().getText();
            if (interval < 0) {
                String prefixText = getString(R.string.baojie_timeout, btnText);
                countDownTv.setVisibility(View.GONE);
                startChronometer(prefixText, interval * -1);
            } else {
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                // Whole seconds are turned into milliseconds, with one tick per second.
                countDownTimer = new CountDownTimer(interval * 1000, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        // Splits the remaining time into zero-padded h:m:s, e.g. 3725000 ms gives
                        // s=3725, h=1, m=2, ss=5 and "01:02:05". Hours are not capped, so 100
                        // hours prints "100".
                        int s = (int) (millisUntilFinished / 1000);
                        int h = s / 3600;
                        int m = (s % 3600) / 60;
                        int ss = (s % 3600) % 60;
                        String time = (h < 10 ? "0" + h : h) + ":" + (m < 10 ? "0" + m : m) + ":" + (ss < 10 ? "0" + ss : ss);
                        countDownTv.setText(getString(R.string.baojie_countdown, btnText, time));
                    }

                    @Override
                    public void onFinish() {
                        String prefixText = getString(R.string.baojie_timeout, btnText);
                        countDownTv.setVisibility(View.GONE);
                        startChronometer(prefixText, 0);
                    }
                };
                countDownTimer.start();
            }
        } else {
            countDownTv.setVisibility(View.GONE);
        }
    }

    /**
     * Moving the base back by initSec makes the chronometer show that much time already elapsed
     * when it starts.
     */
    private void startChronometer(String prefixText, int initSec) {
        timer.setVisibility(View.VISIBLE);
        timer.setBase(SystemClock.elapsedRealtime() - initSec * 1000);
        // h comes out as initSec / 3600, worked out once at start. The chronometer's %s shows
        // MM:SS under an hour and H:MM:SS from an hour on, so the extra text pads to two-digit
        // hours. For example, initSec 90 gives h 0 and "00:01:30"; 4000 gives h 1 and "01:06:40";
        // 10 hours or more gets no padding.
        int h = (int) ((SystemClock.elapsedRealtime() - timer.getBase()) / 1000 / 60 / 60);
        String s = h < 10 ? h == 0 ? "00:" : "0" : "";
        timer.setFormat(prefixText + " " + s + "%s");
        timer.start();
    }

    private void displayTimeline() {
        // Rebuilds the whole list on every response, so a refresh does not duplicate rows.
        timelineLayout.removeAllViews();
        for (BizTaskTimelineResponse.ResultBean.TimelineBean timeline : timelineList) {
            View itemView = getLayoutInflater().inflate(R.layout.adapter_item_timeline_baojie, null);
            TextView titleTv = (TextView) itemView.findViewById(R.id.tv_title);
            TextView timeTv = (TextView) itemView.findViewById(R.id.tv_time);
            TextView contentTv = (TextView) itemView.findViewById(R.id.tv_content);
            RatingBar ratingBar = (RatingBar) itemView.findViewById(R.id.ratingBar2);
            ShowPicLayout picLayout = (ShowPicLayout) itemView.findViewById(R.id.imgArea);
            View contentWrapper = itemView.findViewById(R.id.ll_content_wrapper);
            ImageView clockIv = (ImageView) itemView.findViewById(R.id.iv_clock);
            // The child count is still zero only for the first entry, so only that row gets the
            // green clock and the darker title and time colours.
            if (timelineLayout.getChildCount() == 0) {
                clockIv.setBackgroundResource(R.drawable.ic_clock_green);
                titleTv.setTextColor(ContextCompat.getColor(this, R.color.greyishBrown));
                timeTv.setTextColor(ContextCompat.getColor(this, R.color.greyishBrown));
            }
            // A null or non-numeric rate throws inside parseFloat. The exception is caught, and
            // the rating stays at 0.
            float rating = 0.0f;
            try {
                rating = Float.parseFloat(timeline.getRate());
            } catch (Exception e) {
            }
            ratingBar.setRating(rating);
            // The bar is shown only when the rate text is non-empty, so an unparsable non-empty
            // rate shows as zero stars.
            ratingBar.setVisibility(TextUtils.isEmpty(timeline.getRate()) ? View.GONE : View.VISIBLE);
            if (timeline.getImages() != null && !timeline.getImages().isEmpty()) {
                picLayout.setVisibility(View.VISIBLE);
                picLayout.setPaths(timeline.getImages());
                // Opens the viewer on this entry's own images at the tapped position. onPick has
                // nothing to do here.
                picLayout.setOnPreviewListener(new OnPreviewListener() {
                    @Override
                    public void onPreview(int pos, boolean showDelete) {
                        Intent intent = new Intent(BaojieDetailActivity.this, ViewImageActivity.class);
                        intent.putExtra("current_item", pos);
                        intent.putExtra("show_delete", showDelete);
                        intent.putExtra("photos", timeline.getImages());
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
            // The content wrapper is hidden only when the entry has no content, no rate and no
            // images at all.
            if (TextUtils.isEmpty(timeline.getContent()) && TextUtils.isEmpty(timeline.getRate())
                    && (timeline.getImages() == null || timeline.getImages().isEmpty())) {
                contentWrapper.setVisibility(View.GONE);
            }
            contentTv.setVisibility(TextUtils.isEmpty(timeline.getContent()) ? View.GONE : View.VISIBLE);
            // For entries where isVisible is false, a fixed suffix is added to the content.
            contentTv.setText(timeline.isVisible() ? timeline.getContent() : timeline.getContent() + "【住户不可见】");
            timelineLayout.addView(itemView);
        }
    }

    private void displayOperationBottoms() {
        // Hidden first and shown again only if the current operations include "suspend", so a
        // refresh removes a suspend action that is no longer offered.
        suspendBtn.setVisibility(View.GONE);
        bottomLayout.removeAllViews();
        // These same weight-1 params are shared by every bottom button.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
        for (BizTaskOperationsResponse.ResultBean operation : operations) {
            // Suspend goes to the toolbar button, and continue keeps it out of bottomLayout.
            if ("suspend".equals(operation.getAction())) {
                suspendBtn.setVisibility(View.VISIBLE);
                suspendBtn.setOnClickListener(view ->{
                    // Asks for confirmation first. Only the positive button opens the handler
                    // activity with action "suspend".
                    AlertDialog dialog = new AlertDialog.Builder(BaojieDetailActivity.this)
                            .setTitle("特别提示")
                            .setMessage("确定“挂起”将延长三天该任务的反馈时间")
                            .setPositiveButton("确定挂起", (dialogInterface, i) -> {
                                Intent intent = new Intent(BaojieDetailActivity.this, HandleBaojieTaskActivity.class);
                                intent.putExtra("action", "suspend");
                                intent.putExtra("bizTaskNo", bizTaskNo);
                                intent.putExtra("bizTask", bizTask);
                                startActivityForResult(intent, HANDLE_BIZ_TASK_REQUEST_CODE);
                            })
                            .setNegativeButton(R.string.btn_cancel, null)
                            .show();
                    // An AlertDialog's buttons exist only after show(), so the colour is set after
                    // the builder's show call.
                    dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(ContextCompat.getColor(BaojieDetailActivity.this, R.color.red));
                });
                continue;
            }
            Button button = (Button) getLayoutInflater().inflate(R.layout.block_btn_bottom, null);
            button.setText(operation.getText());
            try {
                // A null or unparsable colour is caught and logged, and the button keeps the
                // background from block_btn_bottom.
                button.setBackgroundColor(Color.parseColor(operation.getColor()));
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The action is stored in the tag and read back on click. A button with an empty
            // action does nothing when tapped.
            button.setTag(operation.getAction());
            button.setLayoutParams(lp);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String action = (String) view.getTag();
                    if (!TextUtils.isEmpty(action)) {
                        Bundle bundle = new Bundle();
                        bundle.putString("action", action);
                        bundle.putString("bizTaskNo", bizTaskNo);
                        bundle.putSerializable("bizTask", bizTask);
                        // For submit_update, the images of the first timeline entry are passed as
                        // PRE_IMAGES. Nothing is passed if the timeline is empty.
                        if ("submit_update".equals(action) && !timelineList.isEmpty()) {
                            bundle.putStringArrayList("PRE_IMAGES", timelineList.get(0).getImages());
                        }
                        Intent intent = new Intent(BaojieDetailActivity.this, HandleBaojieTaskActivity.class);
                        intent.putExtras(bundle);
                        startActivityForResult(intent, HANDLE_BIZ_TASK_REQUEST_CODE);
                    }
                }
            });
            bottomLayout.addView(button);
        }
        // Only the last button has its compound drawables cleared. The others keep those from
        // block_btn_bottom.
        if (bottomLayout.getChildCount() > 0) {
            Button btn = (Button) bottomLayout.getChildAt(bottomLayout.getChildCount() - 1);
            btn.setCompoundDrawables(null, null, null, null);
        }
    }

    @Override
    public void onHttpSuc(int status, int what, Object response) {
        // The base class handles the response first. Then each request id redraws its own part,
        // sets its done flag and checks whether all three have finished.
        super.onHttpSuc(status, what, response);
        switch (what) {
            case HttpApiConfig.GET_CLEANING_TASK_TIMELINE_ID:
                BizTaskTimelineResponse bizTaskTimelineResponse = (BizTaskTimelineResponse) response;
                // The list is replaced before displayTimeline, since that method and the
                // submit_update click both read the field.
                timelineList = bizTaskTimelineResponse.getResult().getTimeline();
                displayTimeline();
                isTimelineDone = true;
                checkAllRequestDone();
                break;
            case HttpApiConfig.GET_CLEANING_TASK_OPERATIONS_ID:
                BizTaskOperationsResponse bizTaskOperationsResponse = (BizTaskOperationsResponse) response;
                // The field is replaced before redrawing, since displayOperationBottoms loops over
                // it.
                operations = bizTaskOperationsResponse.getResult();
                displayOperationBottoms();
                isOperationsDone = true;
                checkAllRequestDone();
                break;
            case HttpApiConfig.GET_CLEANING_TASK_DETAIL_ID:
                BaojieTaskResponse bizTaskResponse = (BaojieTaskResponse) response;
                // Assigned before displayContent, which reads every field from it.
                bizTask = bizTaskResponse.getResult();
                displayContent();
                isTaskDetailDone = true;
                checkAllRequestDone();
                break;
            default:
                break;
        }
    }

    private void checkAllRequestDone() {
        // Does nothing until the last of the three succeeds, whichever one arrives last.
        if (isOperationsDone && isTaskDetailDone && isTimelineDone) {
            dialog.cancel();
            // Show the images of the first timeline entry that has any in the banner
            for (BizTaskTimelineResponse.ResultBean.TimelineBean timeline : timelineList) {
                if (bizTask != null && timeline.getImages() != null && !timeline.getImages().isEmpty()) {
                    // Replacing bizTask's list means banner clicks, and the bizTask extra sent to
                    // the handler activity, carry these timeline images too.
                    bizTask.setImages(timeline.getImages());
                    banner.setCanLoop(bizTask.getImages().size() <= 1 ? false : true);
                    banner.setPages(new CBViewHolderCreator<CenterCropImageHolderView>() {
                        @Override
                        public CenterCropImageHolderView createHolder() {
                            return new CenterCropImageHolderView();
                        }
                    }, bizTask.getImages());
                    break;
                }
            }
        }
    }

    @Override
    public void onHttpFail(int status, int what, String jsonStr) {
        super.onHttpFail(status, what, jsonStr);
        // A failure of any one of the three hides the dialog and shows the reload layout. Done
        // flags are left alone, so parts that already succeeded are not requested again.
        switch (what) {
            case HttpApiConfig.GET_CLEANING_TASK_TIMELINE_ID:
            case HttpApiConfig.GET_CLEANING_TASK_OPERATIONS_ID:
            case HttpApiConfig.GET_CLEANING_TASK_DETAIL_ID:
                dialog.cancel();
                findViewById(R.id.reload_layout).setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    /**
     * Takes a View so it can serve as a click handler. It hides the reload layout, shows the
     * dialog again and resends only the requests whose done flag is still false.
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
