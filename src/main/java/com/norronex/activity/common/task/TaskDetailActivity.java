/*
 * Loads one work order by its task number, shows its details, its timeline log and a row of action
 * buttons, and reloads or closes itself when the screens it opens report back. The task number
 * comes from the launch intent or from push extras. The request runs asynchronously, and its reply
 * lands in onHttpSuc, which stores the task in result and redraws all three areas. Bottom buttons
 * are built from the server's operation_list: each button either opens another screen, with a
 * shared Bundle and an optional request code, or runs an acceptance check. onActivityResult then
 * applies a chosen type, finishes the screen, or fetches the task again depending on the request
 * code. The acceptance check goes through an Rx service call whose success or status-mismatch
 * reply finishes this screen and sends the user to the task list or the main page.
 */
package com.norronex.activity.common.task;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.norronex.AppInstance;
import com.norronex.activity.BaseActivity;
import com.norronex.activity.common.ViewImageActivity;
import com.norronex.activity.common.task.bean.TaskCheckBean;
import com.norronex.activity.common.web.WebViewActivity;
import com.norronex.activity.mainPage.MainPageActivity;
import com.norronex.activity.mainPage.moduleItem.CombineTaskFragment;
import com.norronex.activity.receipt.RepairReceiptActivity;
import com.norronex.cache.MyDisplayImageOptions;
import com.norronex.commonview.BlockMenuItem;
import com.norronex.commonview.OnPreviewListener;
import com.norronex.commonview.ShowPicLayout;
import com.norronex.handler.ActResponseHandler;
import com.norronex.http.HttpExcutor;
import com.norronex.http.param.GetTaskParam;
import com.norronex.http.response.PushExtras;
import com.norronex.http.response.TaskResponse;
import com.norronex.retrofit.core.BaseObserver;
import com.norronex.retrofit.core.HttpCall;
import com.norronex.serverapi.HttpApiConfig;
import com.norronex.serverapi.host.EnvType;
import com.norronex.util.CommonUtils;
import com.norronex.util.LogUtil;
import com.norronex.util.TimeUtil;
import com.norronex.util.ToastUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.aldemex.wyguide.R;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements OnPreviewListener so the task's own image strip opens the full-screen viewer on
 * result.images, while each timeline entry's strip uses its own anonymous listener.
 */
public class TaskDetailActivity extends BaseActivity implements OnPreviewListener {

    /**
     * Intent extra key; when true, a finished acceptance check sends an "update_data" local
     * broadcast instead of routing to the task list screen.
     */
    public static final String KEY_FROM_TASK_LIST = "comeFromTaskList";

    /**
     * Request code for SelectTaskTypeActivity; its result is copied into result locally and no new
     * request is made.
     */
    private final static int SELECT_TASK_TYPE_REQUEST_CODE = 10;
    /**
     * 1:工单受理页面返回结果
     */
    private final static int WORK_REQUEST_CODE = 1;
    /**
     * 做完验收页面
     */
    private final static int WORK_CHECK_CODE = 2;
    /**
     * The last loaded task; null until the first successful reply, and read by almost every
     * display and click handler.
     */
    private TaskResponse.Result result;
    /**
     * Starts as an empty list and is replaced by result.timeline on each load.
     */
    private List<TaskResponse.Timeline> timelines;
    private LayoutInflater mInflater;
    private LinearLayout bottomLayout;
    private LinearLayout logLL;
    /**
     * Assigned in displayContent and reused by displayTimeline for the avatars in the log, so
     * displayContent must run before displayTimeline, as display() does.
     */
    private DisplayImageOptions mOptions;

    /**
     * Sent with every detail request and copied into the bottom-button Bundle and the check call;
     * push extras override the intent value.
     */
    public String taskNo;
    /**
     * Copied into the button Bundle under "push" for the screens the buttons open.
     */
    private boolean isFromPush;
    /**
     * 是否来自于网格
     */
    public boolean isFromGrid;
    /**
     * 是否来自于任务列表跳转
     */
    public boolean comeFromTaskList;

    private LinearLayout llPhoneNum;

    /**
     * One listener instance shared by every view that offers long-press copying.
     */
    private View.OnLongClickListener popupCopyMenuListener;

    /**
     * Made clickable only for a status 1001/1002 task that belongs to the current staff member and
     * already has a business type.
     */
    private BlockMenuItem taskTypeMenu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_task_detail);
        setTitle(getString(R.string.title_task_detail));
        setRightBtnText("");
        // Launch extras are read before the request is sent, because requestTaskDetail uses
        // taskNo.
        taskNo = getIntent().getStringExtra("taskNo");
        isFromGrid = getIntent().getBooleanExtra("grid", false);
        comeFromTaskList = getIntent().getBooleanExtra(KEY_FROM_TASK_LIST, false);

        // A push launch supplies the number through PushExtras.actionId, which replaces any
        // "taskNo" extra and marks the screen as opened from a push.
        PushExtras pushExtras = (PushExtras) getIntent().getSerializableExtra("extras");
        if (pushExtras != null) {
            taskNo = pushExtras.actionId;
            isFromPush = true;
        }

        popupCopyMenuListener = new popupCopyMenuListener();
        timelines = new ArrayList<>();
        mInflater = getLayoutInflater();
        logLL = (LinearLayout) findViewById(R.id.log_layout);
        bottomLayout = (LinearLayout) findViewById(R.id.bottom);
        // The reply arrives later through onHttpSuc or onHttpFail; nothing below depends on it.
        requestTaskDetail();

        // When a shared NewTaskTag exists, its common-task flag is set and the row is written back
        // with insertOrReplace, so an existing row is overwritten rather than duplicated.
        if (CombineTaskFragment.newTaskTag != null) {
            CombineTaskFragment.newTaskTag.setUpdateCommonTask(true);
            AppInstance.getInstance().getDaoSession().getNewTaskTagDao().insertOrReplace(CombineTaskFragment.newTaskTag);
        }
    }

    /**
     * Request id GET_TASK_ID is what routes the reply to the case GET_TASK_ID branches in onHttpSuc
     * and onHttpFail.
     */
    private void requestTaskDetail() {
        dialog.show();
        GetTaskParam param = new GetTaskParam();
        param.setTaskNo(taskNo);
        param.setRequestId(HttpApiConfig.GET_TASK_ID);
        // The token header is added on each call, so a reload after a result or a retry uses the
        // current token.
        param.addHeader("Authorization", getHeaderToken());
        ActResponseHandler handler = new ActResponseHandler(this, TaskResponse.class);
        HttpExcutor.getInstance().get(this, param, handler);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled results are ignored and leave the page as it is.
        if (resultCode == RESULT_OK) {
            if (requestCode == SELECT_TASK_TYPE_REQUEST_CODE) { // 选择类型完成
                if (data != null) {
                    // Only the type fields change, so the content and buttons are redrawn and the
                    // timeline is left alone; an OK result with no data changes nothing.
                    result.business_type = data.getStringExtra("code");
                    result.business_type_name = data.getStringExtra("type");
                    displayContent();
                    displayBottomBtns();
                }
            } else {
                // 关闭、分配、发布、抢单页面返回后关闭详情
                if (requestCode == 1111) {
                    finish();
                    return;
                }
                // 需要刷新页面数据
                requestTaskDetail();
            }
        }
    }

    public void onCallResident(View view) {
        if (result == null) {
            return;
        }
        // ACTION_DIAL only opens the dialer with the number filled in; the user still places the
        // call.
        Intent phoneIntent = new Intent("android.intent.action.DIAL", Uri.parse("tel:" + result.mobile));
        phoneIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(phoneIntent);
    }

    @Override
    public void onHttpSuc(int tag, int requestID, Object t) {
        super.onHttpSuc(tag, requestID, t);
        switch (requestID) {
            case HttpApiConfig.GET_TASK_ID:
                TaskResponse reponse = (TaskResponse) t;
                // Only GET_TASK_ID replies are drawn; other request ids fall through to the base
                // handling alone.
                display(reponse);
                break;
        }
    }

    @Override
    public void onHttpFail(int tag, int requestID, String jstr) {
        super.onHttpFail(tag, requestID, jstr);
        switch (requestID) {
            case HttpApiConfig.GET_TASK_ID:
                // A failed load reveals the reload panel; onReload hides it again and repeats the
                // request.
                findViewById(R.id.reload_layout).setVisibility(View.VISIBLE);
                break;
        }
    }

    public void onReload(View view) {
        findViewById(R.id.reload_layout).setVisibility(View.GONE);
        requestTaskDetail();
    }

    /**
     * Order matters: displayContent sets mOptions for the timeline avatars and taskTypeMenu for
     * displayBottomBtns.
     */
    private void display(TaskResponse reponse) {
        result = reponse.getResult();
        timelines = result.timeline; // 初始化时间线数据

        displayContent();
        displayTimeline();
        displayBottomBtns();
    }

    @Override
    public void onRightBtnClick(View v) {
        // Mirrors the label chosen in displayContent: "上报" opens the report screen for a result,
        // otherwise the button opens reassignment.
        if (result.can_report) {
            Intent intent = new Intent(this, TaskControlActivity.class);
            intent.putExtra("task_no", taskNo);
            startActivityForResult(intent, WORK_REQUEST_CODE);
        } else {
            // Reassignment is started without a request code, so returning from it does not
            // refresh this page.
            startActivity(new Intent(this, TaskReassignActivity.class).putExtra("BUSINESS_TYPE", result.business_type).putExtra("taskNo", taskNo).putExtra("PROJECT_CODE", result.project_code));
        }
    }

    private void displayContent() {
        BlockMenuItem taskNo = (BlockMenuItem) findViewById(R.id.menu_task_no); // 任务编号
        taskTypeMenu = (BlockMenuItem) findViewById(R.id.menu_task_type); // 任务类型
        taskTypeMenu.setClickable(false);
        ImageView avatar = (ImageView) findViewById(R.id.iv_head_img);
        ImageView avatarMiddle = (ImageView) findViewById(R.id.iv_head_img_middle);
        mOptions = MyDisplayImageOptions.getInstance().getAvatarOptions();

        TextView contacts = (TextView) findViewById(R.id.tv_name);
        TextView contactsMiddle = (TextView) findViewById(R.id.tv_name_middle);
        TextView identity = (TextView) findViewById(R.id.tv_identity);
        TextView mobile = (TextView) findViewById(R.id.tv_mobile);
        TextView status = (TextView) findViewById(R.id.tv_status);
        TextView vipStatus = (TextView) findViewById(R.id.tv_vip);
        TextView content = (TextView) findViewById(R.id.tv_content);
        TextView house = (TextView) findViewById(R.id.tv_house);

        ShowPicLayout images = (ShowPicLayout) findViewById(R.id.images_layout);
        View appendixLayout = findViewById(R.id.appendix_layout);
        View appointmentLayout = findViewById(R.id.appointment_layout);
        TextView appendix = (TextView) findViewById(R.id.tv_appendix);
        TextView appointment = (TextView) findViewById(R.id.tv_appointment);
        llPhoneNum = findViewById(R.id.llPhoneNum);

        // The right button reads "上报" when the task can be reported, "转派" when it can be
        // reassigned, and is blank otherwise.
        if (result.can_report) {
            setRightBtnText("上报");
        } else {
            setRightBtnText(result.reassign ? "转派" : "");
        }
        TextView tips = (TextView) this.findViewById(R.id.tips);
        // The tips line appears only for business types beginning with "BUCR04"; an empty or null
        // type hides it.
        if (!TextUtils.isEmpty(result.business_type) && (result.business_type.startsWith("BUCR04"))) {
            tips.setVisibility(View.VISIBLE);
        } else {
            tips.setVisibility(View.GONE);
        }

        taskNo.setExtendText(result.task_no); // 显示工单编号
        // The type row is hidden when the task has no business type yet.
        taskTypeMenu.setVisibility(TextUtils.isEmpty(result.business_type) ? View.GONE : View.VISIBLE);
        taskTypeMenu.setExtendText(result.business_type_name); // 显示任务类型
        ImageLoader.getInstance().displayImage(result.avatar, avatar, mOptions); // 显示联系人头像
        ImageLoader.getInstance().displayImage(result.avatar, avatarMiddle, mOptions); // 显示联系人头像
        contacts.setText(result.contact); // 显示联系人
        contactsMiddle.setText(result.contact); // 显示联系人

        // Identity is wrapped in parentheses, e.g. "owner" becomes "(owner)"; when it is empty the
        // view keeps whatever text it already had.
        if (!TextUtils.isEmpty(result.identity)) {
            identity.setText("(" + result.identity + ")");
        }
        mobile.setText(result.mobile); // 显示联系人电话
        status.setText(result.status_name); //显示任务状态
        vipStatus.setText(result.vip_status);
        llPhoneNum.setVisibility(result.is_hide_contact ? View.GONE : View.VISIBLE);// 不对外展示电话即隐藏拨打电话按钮

        // The dark status background is reloaded before each tint, so every redraw starts from the
        // layout drawable.
        status.setBackgroundResource(R.drawable.shape_bg_status_dark);
        try {
            // A null or malformed status_color makes Color.parseColor throw, and the catch keeps
            // the dark default; "#FF8800" would tint the badge orange.
            GradientDrawable gradientDrawable = (GradientDrawable) status.getBackground();
            gradientDrawable.setColor(Color.parseColor(result.status_color));
        } catch (Exception e) {
        }
        vipStatus.setVisibility(TextUtils.isEmpty(result.vip_status) ? View.GONE : View.VISIBLE);
        content.setText(result.desc); // 显示工单描述内容
        house.setText(result.address); // 显示地址

        // The image strip is made visible only for a non-empty list; otherwise its visibility is
        // left as it was.
        if (result.images != null && !result.images.isEmpty()) // 图片内容区域
        {
            images.setVisibility(View.VISIBLE);
            images.setPaths(result.images);
            images.setOnPreviewListener(this);
        }
        appendixLayout.setVisibility(TextUtils.isEmpty(result.last_addition_info) ? View.GONE : View.VISIBLE); // 显示最近附加信息
        appointmentLayout.setVisibility(TextUtils.isEmpty(result.appointment_start_time) ? View.GONE : View.VISIBLE); // 显示预约上门时间和预约时间
        appendix.setText(result.last_addition_info);

        // TimeUtil combines the start and end times into one appointment text.
        appointment.setText(TimeUtil.getAppointment(result.appointment_start_time, result.appointment_end_time));
        // Long-pressing the task number or the description offers copying to the clipboard.
        taskNo.setOnLongClickListener(popupCopyMenuListener);
        content.setOnLongClickListener(popupCopyMenuListener); // 任务描述内容长按复制事件
    }

    private void displayTimeline() {
        // Clearing first keeps reloads from stacking a second copy of the log.
        logLL.removeAllViews();
        for (final TaskResponse.Timeline timeLine : timelines) {
            View logLayout = mInflater.inflate(R.layout.adapter_item_task_log, null);

            RatingBar ratingBar = (RatingBar) logLayout.findViewById(R.id.ratingBar);
            ShowPicLayout imgArea = (ShowPicLayout) logLayout.findViewById(R.id.imgArea);

            TextView title = (TextView) logLayout.findViewById(R.id.tv_name);
            TextView time = (TextView) logLayout.findViewById(R.id.tv_time);
            TextView msg = (TextView) logLayout.findViewById(R.id.tv_content);
            ImageView headImg = (ImageView) logLayout.findViewById(R.id.iv_head_img);
            ImageLoader.getInstance().displayImage(timeLine.avatar, headImg, mOptions);

            TextView assignMsg = (TextView) logLayout.findViewById(R.id.assign_msg);
            TextView seeReport = logLayout.findViewById(R.id.seeReport);
            // A rate of "4.5" shows four and a half stars, while a null or non-numeric rate leaves
            // 0; the bar is hidden only when the rate string is empty.
            float f = 0.0f;
            try {
                f = Float.parseFloat(timeLine.rate);
            } catch (Exception ex) {
            }
            // status 为 1018 时显示查看报表
            seeReport.setVisibility(timeLine.status == 1018 ? View.VISIBLE : View.GONE);
            seeReport.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A non-test build always uses the production report host; a test build picks
                    // the production, UAT or test host from the environment type, and any other
                    // type falls to the test host. In every case the task number is appended as
                    // the workOrderNumber query value.
                    EnvType environment = HttpApiConfig.getEnvType();
                    String url = "";
                    if (!AppInstance.getInstance().isTest()) {
                        url = "https://decision.example/polaris-ui-pc/#/ZYT-decision?workOrderNumber=" + result.task_no;
                    } else if (environment == EnvType.ENV_PRO) {
                        url = "https://decision.example/polaris-ui-pc/#/ZYT-decision?workOrderNumber=" + result.task_no;
                    } else if (environment == EnvType.ENV_UAT) {
                        url = "https://decision-uat.example/polaris-ui-pc/#/ZYT-decision?workOrderNumber=" + result.task_no;
                    } else {
                        url = "https://decision-test.example/polaris-ui-pc/#/ZYT-decision?workOrderNumber=" + result.task_no;
                    }
                    gotoWebWithoutBar(url);
                }
            });
            ratingBar.setRating(f);


            ratingBar.setVisibility(TextUtils.isEmpty(timeLine.rate) ? View.GONE : View.VISIBLE); // 显示评分
            // Assignment text is shown with the "分配信息：" prefix and hidden when it is null or
            // empty.
            if (timeLine.assign_msg != null && !timeLine.assign_msg.isEmpty()) {
                assignMsg.setVisibility(View.VISIBLE);
                assignMsg.setText("分配信息：" + timeLine.assign_msg);
            } else {
                assignMsg.setVisibility(View.GONE);
            }
            if (timeLine.images == null || timeLine.images.isEmpty()) {
                imgArea.setVisibility(View.GONE);
            } else {
                imgArea.setVisibility(View.VISIBLE);
                imgArea.setPaths(timeLine.images);
                // Each entry gets its own listener capturing timeLine, so the viewer opens that
                // entry's images rather than the task's images.
                imgArea.setOnPreviewListener(new OnPreviewListener() {
                    @Override
                    public void onPreview(int pos, boolean from) {
                        Intent intent = new Intent(TaskDetailActivity.this, ViewImageActivity.class);
                        intent.putExtra("current_item", pos);
                        intent.putExtra("show_delete", from);
                        intent.putExtra("photos", timeLine.images);
                        startActivity(intent);
                    }

                    @Override
                    public void onPick() {

                    }
                });
            }
            title.setText(timeLine.title);
            time.setText(TimeUtil.get(timeLine.time));
            // Internal entries get a marker saying residents cannot see them; an empty message
            // stays hidden by the next line even when the marker is appended.
            msg.setText(timeLine.internal ? (timeLine.msg + "【住户不可见】") : timeLine.msg);
            msg.setVisibility(TextUtils.isEmpty(timeLine.msg) ? View.GONE : View.VISIBLE);
            msg.setOnLongClickListener(popupCopyMenuListener);
            logLL.addView(logLayout);
        }
    }

    /**
     * 设置底部按钮
     */
    private void displayBottomBtns() {
        // Clearing first lets this run again after a type change or a reload without stacking
        // duplicate buttons.
        clearBottomBtns();    // 清除所有的底部按钮
        if (isFromGrid) return;

        // Every button stores this same Bundle instance, so keys put by a later case, such as
        // "action", "url" or "RECEIPT_TASK_NO", are also present when an earlier button is
        // clicked.
        final Bundle bundle = new Bundle();
        bundle.putString("taskNo", taskNo);
        bundle.putSerializable("task", result);
        bundle.putBoolean("push", isFromPush);

        // A weight of 1 on each button splits the row width evenly, e.g. three buttons take a
        // third each.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1);

        // For the pending statuses 1001 and 1002, the housekeeper check and the type check can end
        // the method before operation_list is read.
        if (result.status == 1001 || result.status == 1002) {

            // 判断是否被转派给自己的工单
            if (result.housekeeper != dao.getStaffMe().getId()) {
                return;
            }
            if (TextUtils.isEmpty(result.business_type)) {
                Button button = (Button) getLayoutInflater().inflate(R.layout.block_btn_bottom, null);
                button.setLayoutParams(params);
                // An untyped task offers only the set-type button, with request code 10, and no
                // operation buttons.
                setBottomBtn(button, getString(R.string.btn_set_task_type), SelectTaskTypeActivity.class, SELECT_TASK_TYPE_REQUEST_CODE, bundle);
                bottomLayout.addView(button);
                return;
            } else {
                taskTypeMenu.setClickable(true);
                taskTypeMenu.setExtendTextColor(ContextCompat.getColor(this, R.color.common_green));
            }
        }
        // Each action string maps to a label, a target screen and a startMode: 0 starts the screen
        // plainly, 1 or 1111 is used as the request code, and 2 marks an acceptance check with no
        // target.
        if (result.operation_list != null && !result.operation_list.isEmpty()) {
            for (String act : result.operation_list) {
                String btnName = null;
                Class targetClz = null;
                int startMode = 0;

                // An empty entry ends the whole method, so operations after it get no button.
                if (TextUtils.isEmpty(act)) return;

                switch (act) {
                    case "assign_staff": // 分配工人
                        btnName = getString(R.string.btn_assign);
                        targetClz = TaskAssignActivity.class;
                        startMode = 1111;
                        break;

                    case "start_work": // 开始工作
                        btnName = getString(R.string.btn_start_handle);
                        targetClz = HandleTaskActivity.class;
                        bundle.putString("action", "start");
                        startMode = 1;
                        break;

                    case "grab_task": // 抢单
                        btnName = getString(R.string.btn_grab);
                        targetClz = TaskGrabAppendActivity.class;
                        startMode = 1111;
                        break;

                    case "pause_work": // 暂停工作
                        btnName = getString(R.string.btn_pause);
                        targetClz = HandleTaskActivity.class;
                        bundle.putString("action", "pause");
                        startMode = 1;
                        break;

                    case "resume_work": // 恢复工作
                        btnName = getString(R.string.btn_continue);
                        targetClz = HandleTaskActivity.class;
                        bundle.putString("action", "resume");
                        startMode = 1;
                        break;

                    case "add_additional_info": // 补录附加信息
                        // Leg-work types open a payment web page with startMode 0, so returning
                        // from it does not reload this page.
                        if (CommonUtils.isLegWorkType(result.business_type)) {
                            btnName = getString(R.string.btn_continue_pay);
                            targetClz = WebViewActivity.class;
                            String url = CommonUtils.genLegWorkPayUrl(result.project_code, result.task_no, result.mobile);
                            LogUtil.d("ddd", "url = " + url);
                            bundle.putString("url", url);
                        } else {
                            btnName = getString(R.string.btn_continue_append);
                            targetClz = TaskFinishAppendActivity.class;
                            startMode = 1;
                        }
                        break;
                    case "add_maintenance_task_payment": // 补录结算费用
                        btnName = getString(R.string.btn_continue_charge);
                        targetClz = RepairReceiptActivity.class;
                        bundle.putString("RECEIPT_TASK_NO", taskNo);
                        bundle.putString("BUSINESS_TYPE", result.business_type_name);
                        startMode = 1;
                        break;
                    case "add_cooperator"://  补录协助人
                        btnName = getString(R.string.btn_continue_cooperator);
                        targetClz = TaskAddOperatorActivity.class;
                        startMode = 1;
                        break;

                    case "finish_work": // 工作完成
                        btnName = getString(R.string.btn_finish);
                        targetClz = TaskFinishActivity.class;
                        // finish_work keeps startMode 0, so the finish screen is opened without a
                        // request code.
                        break;

                    case "publish_task": // 预上报工单
                        btnName = getString(R.string.btn_publish_task);
                        targetClz = TaskPublishActivity.class;
                        startMode = 1111;
                        break;

                    case "close_task": // 关闭工单
                        btnName = getString(R.string.btn_close_task);
                        targetClz = TaskCloseActivity.class;
                        startMode = 1111;
                        break;

                    case "score_notify": //评分通知
                        btnName = getString(R.string.btn_score_notify);
                        targetClz = ScoreTaskActivity.class;
                        startMode = 1;
                        break;

                    case "score":
                        btnName = getString(R.string.btn_rating);
                        targetClz = TaskRatingActivity.class;
                        startMode = 1;
                        break;

                    case "check_success":
                        // Check buttons carry no target class; their label alone later decides the
                        // pass or fail path.
                        btnName = "验收通过";
                        startMode = 2;
                        break;

                    case "check_fail":
                        btnName = "验收不通过";
                        startMode = 2;
                        break;
                }

                // An action string that matches no case leaves btnName null and ends the method,
                // so later operations get no button.
                if (TextUtils.isEmpty(btnName)) return;

                Button button = (Button) getLayoutInflater().inflate(R.layout.block_btn_bottom, null);
                button.setLayoutParams(params);
                // startMode chooses the wiring: 0 has no request-code tag, 2 gets the check
                // listener, and any other value is stored as the request code.
                if (startMode == 0)
                    setBottomBtn(button, btnName, targetClz, bundle);
                else if (startMode == 2) { // "check_success","check_fail"
                    setCheckBottomBtn(button, btnName);
                } else
                    setBottomBtn(button, btnName, targetClz, startMode, bundle); // startMode 作为 requestCode
                bottomLayout.addView(button);
                bottomLayout.requestLayout();
            }
        }


    }

    private void clearBottomBtns() {
        bottomLayout.removeAllViews();
    }

    /**
     * The Bundle is kept in a view tag and read only at click time, so changes made to it after
     * this call still reach the opened screen.
     */
    private void setBottomBtn(Button btn, String btnName, Class<?> targetClz, Bundle bundle) {
        btn.setText(btnName);
        btn.setTag(R.id.KEY_TAG_BUNDLE, bundle);
        setListener(btn, targetClz);
    }

    private void setCheckBottomBtn(Button btn, String btnName) {
        btn.setText(btnName);
        setCheckListener(btn, btnName);
    }

    /**
     * The request-code tag is the only thing that makes the click use startActivityForResult
     * instead of startActivity.
     */
    private void setBottomBtn(Button btn, String btnName, Class<?> targetClz, int requestCode, Bundle bundle) {
        btn.setTag(R.id.KEY_TAG_REQUEST_CODE, requestCode);
        setBottomBtn(btn, btnName, targetClz, bundle);
    }

    private void setListener(final View view, final Class<?> targetClz) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(TaskDetailActivity.this, targetClz);
                intent.putExtras((Bundle) view.getTag(R.id.KEY_TAG_BUNDLE));
                // Buttons built without a request code return no result here, so the page is not
                // refreshed when the user comes back.
                if (view.getTag(R.id.KEY_TAG_REQUEST_CODE) == null) { // 直接进入Activity
                    startActivity(intent);
                } else { // 进入Activity获取结果再做处理
                    startActivityForResult(intent, ((Integer) view.getTag(R.id.KEY_TAG_REQUEST_CODE)));
                }
            }
        });
    }

    private void setCheckListener(final View view, String txt) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The label must match the "验收不通过" string used in displayBottomBtns; any other
                // label runs the pass path with an empty reason.
                if ("验收不通过".equals(txt)) {
                    showCheckNotPass();
                } else {
                    taskCheck("success", "");
                }

            }
        });
    }

    public void onSelectType(View view) {
        startActivityForResult(new Intent(this, SelectTaskTypeActivity.class), SELECT_TASK_TYPE_REQUEST_CODE);
    }

    @Override
    public void onPick() {

    }

    @Override
    public void onPreview(int pos, boolean from) {
        Intent intent = new Intent(this, ViewImageActivity.class);
        intent.putExtra("current_item", pos);
        intent.putExtra("show_delete", from);
        intent.putExtra("photos", result.images);
        startActivity(intent);
    }

    /**
     * Copies a TextView's text, or a BlockMenuItem's extend text; any other view copies an empty
     * string.
     */
    class popupCopyMenuListener implements View.OnLongClickListener {
        @Override
        public boolean onLongClick(View v) {
            String text = "";
            if (v instanceof TextView) {
                TextView tv = (TextView) v;
                text = tv.getText().toString();
            } else if (v instanceof BlockMenuItem) {
                BlockMenuItem menu = (BlockMenuItem) v;
                text = menu.getExtendText();
            }
            AlertDialog.Builder menu = new AlertDialog.Builder(TaskDetailActivity.this);
            final String copyText = text;
            // A one-item menu; choosing it puts the text on the clipboard as plain text and shows
            // a toast.
            menu.setItems(new CharSequence[]{getString(R.string.btn_copy)}, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    cmb.setPrimaryClip(ClipData.newPlainText("text", copyText));
                    ToastUtil.toast(TaskDetailActivity.this, R.string.toast_copied);
                }
            });
            menu.show();
            return false;
        }
    }

    /**
     * Builds the fail-reason dialog: a live length counter, a cancel button, and a confirm button
     * that needs a non-empty reason before it sends the check.
     */
    private void showCheckNotPass() {
        Dialog dialog = new Dialog(this);
        //填充对话框的布局
        View view = getLayoutInflater().inflate(R.layout.check_not_pass_dialog_view, null);
        EditText searchC = view.findViewById(R.id.searchC);
        TextView tips = view.findViewById(R.id.tips);
        TextView btnConcel = view.findViewById(R.id.btn_concel);
        TextView btnConfirm = view.findViewById(R.id.btn_confirm);
        searchC.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Counts the raw text including spaces, e.g. 12 typed characters show "12/300";
                // the confirm path trims them separately.
                tips.setText(s.toString().length() + "/300");
            }
        });
        btnConcel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming makes a reason of only spaces count as empty, so the toast appears and
                // the dialog stays open.
                String reason = searchC.getText().toString().trim();
                if (TextUtils.isEmpty(reason)) {
                    Toast.makeText(TaskDetailActivity.this, "请输入验收不通过原因", Toast.LENGTH_SHORT).show();
                    return;
                }
                taskCheck("fail", reason);
                dialog.dismiss();
                return;
            }
        });
        dialog.show();
        dialog.setCancelable(true);
        dialog.setContentView(view);
        // These flags are cleared and the soft input mode set so the reason field can take focus
        // and the keyboard opens with the dialog.
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
    }

    /**
     * Sends "success" or "fail" with the reason for taskNo; the call runs on the IO scheduler and
     * both callbacks run on the main thread.
     */
    public void taskCheck(String status, String reason) {

        HttpCall.getNorronexService().tasksCheck(taskNo, new TaskCheckBean(status, reason))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<Object>(mContext, true) {
                    @Override
                    public void onSuccess(Object result) {
                        // The "remove_data_filter" broadcast carries the task number so local
                        // receivers can drop this task.
                        LocalBroadcastManager.getInstance(TaskDetailActivity.this.mContext).sendBroadcast(new Intent("remove_data_filter").putExtra("workNo", taskNo));
                        Toast.makeText(TaskDetailActivity.this, "success".equals(status) ? "验收通过" : "验收不通过", Toast.LENGTH_SHORT).show();
                        finish();
                        // After finishing, the isTask flag reopens the main page on its task tab;
                        // otherwise the task list is refreshed by broadcast or opened by route,
                        // with DEFAULT_ITEM 2 after a pass and 1 after a fail.
                        if (AppInstance.getInstance().isTask) {
                            Intent intent = new Intent(TaskDetailActivity.this, MainPageActivity.class).putExtra("task", true).putExtra("tab", R.id.task);
                            startActivity(intent);
                        } else {
                            if (comeFromTaskList) {
                                Intent intent = new Intent();
                                intent.setAction("update_data");
                                intent.putExtra("DEFAULT_ITEM", "success".equals(status)? 2 : 1);
                                LocalBroadcastManager.getInstance(AppInstance.getInstance()).sendBroadcast(intent);
                            } else {
                                ARouter.getInstance()
                                        .build("/common/task/list")
                                        .withInt("DEFAULT_ITEM", "success".equals(status) ? 2 : 1)
                                        .navigation();
                            }
                        }
                    }

                    @Override
                    public void onFailure(int code, String message) {
                        super.onFailure(code, message);
                        // Code 238 means the task's state no longer matches, handled like a
                        // finished check; any other failure gets only the base handling and the
                        // page stays open.
                        if ((code == 238)) {
                            // 状态与当前不符
                            if (AppInstance.getInstance().isTask) { // 在我的任务页面
                                // On this path the detail screen is not finished; the main page is
                                // opened over it.
                                Intent intent = new Intent(TaskDetailActivity.this, MainPageActivity.class).putExtra("task", true).putExtra("tab", R.id.task);
                                startActivity(intent);
                            } else {
                                // The finish and list navigation run 500 ms later on the UI
                                // thread, posted through the bottom layout's view.
                                bottomLayout.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        finish();
                                        if (comeFromTaskList) {

                                            Intent intent = new Intent();
                                            intent.setAction("update_data");
                                            // A status mismatch always selects list item 1,
                                            // whichever check was attempted.
                                            intent.putExtra("DEFAULT_ITEM", 1);
                                            LocalBroadcastManager.getInstance(AppInstance.getInstance()).sendBroadcast(intent);

                                        } else {
                                            ARouter.getInstance()
                                                    .build("/common/task/list")
                                                    .withInt("DEFAULT_ITEM", 1)
                                                    .navigation();
                                        }
                                    }
                                }, 500);
                            }
                        }
                    }
                });
    }
}
