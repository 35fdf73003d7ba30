/*
 * Shows one work order's details and offers the actions the server currently allows on it. The
 * work order number comes from the launch intent, or from a push payload's actionId, and is
 * fetched with a GET tagged 983. A successful response fills the shared result and timeline state,
 * then three passes draw the header fields, the log rows and the bottom action buttons. Each
 * action button opens another screen; on its return the screen either closes, reloads, or applies
 * a picked task type locally. Long-pressing the order number or any text body offers to copy it.
 */
package com.norronex.activity.task;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import androidx.core.content.ContextCompat;
import androidx.appcompat.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.norronex.AppInstance;
import com.norronex.activity.BaseActivity;
import com.norronex.activity.commom.ViewImageActivity;
import com.norronex.activity.receipt.RepairReceiptActivity;
import com.norronex.cache.MyDisplayImageOptions;
import com.norronex.commonview.BlockMenuItem;
import com.norronex.commonview.OnPreviewListener;
import com.norronex.commonview.ShowPicLayout;
import com.norronex.dao.SharedPreferenceDao;
import com.norronex.handler.ActResponseHandler;
import com.norronex.http.HttpExcutor;
import com.norronex.http.param.GetTaskParam;
import com.norronex.http.response.PushExtras;
import com.norronex.http.response.TaskResponse;
import com.norronex.util.TimeUtil;
import com.norronex.util.ToastUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.aldemex.wyguide.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 工单详情
 */
public class TaskDetailActivity extends BaseActivity implements OnPreviewListener {

    /**
     * When this returns, the picked code and name are written into result in onActivityResult and
     * the screen is redrawn without a new fetch.
     */
    private static final int SELECT_TASK_TYPE_REQUEST_CODE = 10;//选择任务类型
    /**
     * Results arriving under this code fall to the default branch of onActivityResult, which
     * reloads the whole work order.
     */
    private static final int WORK_REQUEST_CODE = 1;

    private LinearLayout bottomLayout;
    private LinearLayout logLL;
    private String taskNo;
    /**
     * Null until the first successful response; onRightBtnClick and the button and result handlers
     * dereference it without a check.
     */
    private TaskResponse.Result result;
    /**
     * Starts as an empty list so the field is never null before loading; display replaces it with
     * the list from the response.
     */
    private List<TaskResponse.Timeline> timelines;
    private LayoutInflater mInflater;
    /**
     * Avatar options assigned in displayContent and reused by displayTimeline, so the content pass
     * must run first.
     */
    private DisplayImageOptions mOptions;
    /**
     * Kept as a field because displayBottomBtns makes it clickable once a task type exists.
     */
    private BlockMenuItem taskTypeMenu;
    private boolean isFromGrid;//判断是否从列表跳转工单详情
    private boolean isFromPush;//判断是否从推送跳转工单详情

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_task_detail);
        setTitle(getString(R.string.title_task_detail));
        setRightBtnText("");
        // A push payload below overrides this value, so an intent carrying both uses the push's
        // actionId.
        taskNo = getIntent().getStringExtra("taskNo");
        isFromGrid = getIntent().getBooleanExtra("grid", false);// 默认为false,根据isFromGrid的值，判断是否从列表跳转
        PushExtras extras = (PushExtras) getIntent().getSerializableExtra("extras");
        if (extras != null) {
            // 传过去的taskNo是actionId
            taskNo = extras.actionId;
            // 来自推送
            isFromPush = true;
        }
        // Must be created before the first response arrives, because displayContent and
        // displayTimeline attach this instance to views.
        popupCopyMenuListener = new popupCopyMenuListener();
        timelines = new ArrayList<>();
        mInflater = getLayoutInflater();
        logLL = (LinearLayout) findViewById(R.id.log_layout);
        bottomLayout = (LinearLayout) findViewById(R.id.bottom);
        requestTaskDetail();
    }

    /**
     * Shows the progress dialog and issues the fetch; the request id 983 is the value that
     * onHttpSuc and onHttpFail switch on to recognise this reply.
     */
    private void requestTaskDetail(){
        dialog.show();
        GetTaskParam param = new GetTaskParam();
        param.setTaskNo(taskNo);
        param.setRequestId(983);
        param.addHeader("Authorization", getHeaderToken());
        ActResponseHandler<TaskResponse> handler = new ActResponseHandler<>(this,
            TaskResponse.class);
        HttpExcutor.getInstance().get(this, param, handler);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed child screens change nothing here.
        if(resultCode==Activity.RESULT_OK){
            switch (requestCode){
                case SELECT_TASK_TYPE_REQUEST_CODE:
                    if(data!=null){
                        // result is assumed loaded, since the type picker is only reachable after
                        // a response has been displayed.
                        result.business_type = data.getStringExtra("code");
                        result.business_type_name = data.getStringExtra("type");
                        displayContent();
                        displayBottomBtns();
                    }
                    break;
                // Request code 1111 is given to publish, assign, grab and close actions, after
                // which this work order is no longer shown.
                case 1111://关闭工单
                    finish();
                    break;
                default:
                    // Covers WORK_REQUEST_CODE and any other code, so the state changed by the
                    // child screen is fetched again.
                    requestTaskDetail();
                    break;
            }
        }
    }

    public void onCallResident(View view) {
        // Does nothing before the work order has loaded, since there is no number to dial yet.
        if(result!=null){
            Intent it = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"+result.mobile));
            it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(it);
        }
    }

    @Override
    public void onHttpSuc(int status, int what, Object obj) {
        super.onHttpSuc(status, what, obj);
        switch (what) {
            case 983:
                TaskResponse bean = (TaskResponse) obj;
                display(bean);
                break;
            default:
                break;
        }
    }

    @Override
    public void onHttpFail(int status, int what, String jstr) {
        super.onHttpFail(status, what, jstr);
        switch (what){
            case 983:
                // Reveals the retry panel; onReload hides it again and repeats the same request.
                findViewById(R.id.reload_layout).setVisibility(View.VISIBLE);
                break;
            default:break;
        }
    }

    public void onReload(View v){
        findViewById(R.id.reload_layout).setVisibility(View.GONE);
        requestTaskDetail();
    }

    /**
     * Order matters: displayContent sets mOptions and taskTypeMenu, which displayTimeline and
     * displayBottomBtns then use.
     */
    private void display(TaskResponse bean) {
        result = bean.getResult();
        timelines = result.timeline;
        displayContent();
        displayTimeline();
        displayBottomBtns();
    }

    @Override
    public void onRightBtnClick(View view) {
        // Hands the reassign screen the order's business type and project code along with the work
        // order number.
        startActivity(new Intent(TaskDetailActivity.this,TaskReassignActivity.class)
                .putExtra("BUSINESS_TYPE", result.business_type)
                .putExtra("taskNo", taskNo)
                .putExtra("PROJECT_CODE", result.project_code));
    }

    private void displayContent() {
        BlockMenuItem taskNoMenu = (BlockMenuItem) findViewById(R.id.menu_task_no);
        taskTypeMenu = (BlockMenuItem) findViewById(R.id.menu_task_type);
        taskTypeMenu.setClickable(false);
        ImageView headImgIv = (ImageView) findViewById(R.id.iv_head_img);
        ImageView middleHeadImgIv = (ImageView)findViewById(R.id.iv_head_img_middle);
        mOptions = MyDisplayImageOptions.getInstance().getAvatarOptions();
        TextView nameTv = (TextView) findViewById(R.id.tv_name);
        TextView middleNameTv = (TextView) findViewById(R.id.tv_name_middle);
        TextView identityTv = (TextView) findViewById(R.id.tv_identity);
        TextView middleMobileTv = (TextView) findViewById(R.id.tv_mobile);
        TextView statusTv = (TextView) findViewById(R.id.tv_status);
        TextView vipTv = (TextView) findViewById(R.id.tv_vip);
        TextView contentTv = (TextView) findViewById(R.id.tv_content);
        TextView locationTv = (TextView) findViewById(R.id.tv_house);
        ShowPicLayout imagesLayout = (ShowPicLayout) findViewById(R.id.images_layout);
        View appendixLayout = findViewById(R.id.appendix_layout);
        View appointmentLayout = findViewById(R.id.appointment_layout);
        TextView appendixTv = (TextView) findViewById(R.id.tv_appendix);
        TextView appointmentTv = (TextView) findViewById(R.id.tv_appointment);

        // The right button only shows the reassign label when the server allows reassigning; an
        // empty label is used otherwise.
        setRightBtnText(result.reassign?"转派":"");
        // In test builds one specific login always gets the reassign label, whatever the server
        // says.
        if(AppInstance.getInstance().isTest()){
            if("13800000000".equals(SharedPreferenceDao.getInstance(this).getSafe("username"))){
                if(result.reassign){}
                setRightBtnText("转派");
            }
        }
        taskNoMenu.setExtendText(result.task_no);
        // With no business type yet, the task type row is hidden entirely.
        taskTypeMenu.setVisibility(TextUtils.isEmpty(result.business_type)?View.GONE:View.VISIBLE);
        taskTypeMenu.setExtendText(result.business_type_name);
        ImageLoader.getInstance().displayImage(result.avatar, headImgIv, mOptions);
        ImageLoader.getInstance().displayImage(result.avatar, middleHeadImgIv, mOptions);
        nameTv.setText(result.contact);
        middleNameTv.setText(result.contact);
        // Without an identity the previous text of identityTv is left as is.
        if(!TextUtils.isEmpty(result.identity)){
            identityTv.setText("("+result.identity+")");
        }
        middleMobileTv.setText(result.mobile);
        statusTv.setText(result.status_name);
        vipTv.setText(result.vip_status);
        // The drawable is reset before tinting so each redraw starts from the same dark shape.
        statusTv.setBackgroundResource(R.drawable.shape_bg_status_dark);
        try{
            // 这里根据后台接口返回的color值的不同，修改相应的背景颜色
            GradientDrawable drawable = (GradientDrawable) statusTv.getBackground();
            // Any failure here, such as an unparseable color string or a background that is not a
            // GradientDrawable, is swallowed and the default dark shape stays.
            drawable.setColor(Color.parseColor(result.status_color));
        }catch (Exception e){

        }

        vipTv.setVisibility(TextUtils.isEmpty(result.vip_status)?View.GONE:View.VISIBLE);
        contentTv.setText(result.desc);
        locationTv.setText(result.address);

        // The picture strip is only made visible when there are pictures; previews from it go to
        // onPreview below.
        if(result.images!=null&&!result.images.isEmpty()){
            imagesLayout.setVisibility(View.VISIBLE);
            imagesLayout.setPaths(result.images);
            imagesLayout.setOnPreviewListener(this);
        }

        appendixLayout.setVisibility(TextUtils.isEmpty(result.last_addition_info)?View.GONE:View.VISIBLE);
        // Visibility depends on the start time alone, while the text is built from both start and
        // end times.
        appointmentLayout.setVisibility(TextUtils.isEmpty(result.appointment_start_time)?View.GONE:View.VISIBLE);
        appendixTv.setText(result.last_addition_info);
        appointmentTv.setText(TimeUtil.getAppointment(result.appointment_start_time,result.appointment_end_time));

        // Both the order number row and the description body offer copying on long press.
        taskNoMenu.setOnLongClickListener(popupCopyMenuListener);
        contentTv.setOnLongClickListener(popupCopyMenuListener);
    }

    /**
     * 复制信息
     */
    private View.OnLongClickListener popupCopyMenuListener;
    /**
     * Takes the text at the moment of the long press, so it copies what the view shows then, not
     * what it showed when attached.
     */
    class popupCopyMenuListener implements View.OnLongClickListener{

        @Override
        public boolean onLongClick(View v) {
            String s = "";
            // TextView is tested first; any other view type copies an empty string.
            if(v instanceof TextView){
                s = ((TextView)v).getText().toString();
            }else if(v instanceof BlockMenuItem){
                s = ((BlockMenuItem)v).getExtendText();
            }
            AlertDialog.Builder builder = new AlertDialog.Builder(TaskDetailActivity.this);
            final CharSequence[] items = {getString(R.string.btn_copy)};

            // A final copy is needed because the dialog's anonymous listener can only capture
            // effectively final locals.
            final CharSequence text = s;
            builder.setItems(items,new android.content.DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog,int which) {
                    ClipboardManager myClipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                    ClipData myClip = ClipData.newPlainText("text", text);
                    myClipboard.setPrimaryClip(myClip);
                    ToastUtil.toast(TaskDetailActivity.this,R.string.toast_copied);
                }
            });
            builder.show();
            // Returns false, reporting the long press as not consumed.
            return false;
        }

    }

    /**
     * Clears earlier rows first so a reload does not append a second copy of the log.
     */
    private void displayTimeline(){
        logLL.removeAllViews();
        for(TaskResponse.Timeline timeLine : timelines){
            // Each entry gets its own inflated row, added to logLL in list order.
            View v = mInflater.inflate(R.layout.adapter_item_task_log, null);
            RatingBar ratingBar = (RatingBar)v.findViewById(R.id.ratingBar);
            ShowPicLayout picLayout = (ShowPicLayout)v.findViewById(R.id.imgArea);
            TextView nameTv = (TextView)v.findViewById(R.id.tv_name);
            TextView timeTv = (TextView)v.findViewById(R.id.tv_time);
            TextView contentTv = (TextView)v.findViewById(R.id.tv_content);
            ImageView headImgIv = (ImageView) v.findViewById(R.id.iv_head_img);

            ImageLoader.getInstance().displayImage(timeLine.avatar, headImgIv, mOptions);
            float rating = 0.0f;
            try{
                // A missing or non-numeric rate leaves the rating at zero; the bar is then hidden
                // only when the rate string is empty.
                rating = Float.parseFloat(timeLine.rate);
            }catch (Exception e){
            }
            ratingBar.setRating(rating);
            ratingBar.setVisibility(TextUtils.isEmpty(timeLine.rate)?View.GONE:View.VISIBLE);

            if(timeLine.images!=null&&!timeLine.images.isEmpty()){
                picLayout.setVisibility(View.VISIBLE);
                picLayout.setPaths(timeLine.images);
                picLayout.setOnPreviewListener(new OnPreviewListener() {
                    @Override
                    public void onPreview(int position, boolean showDeleteIcon) {
                        Intent it = new Intent(TaskDetailActivity.this, ViewImageActivity.class);
                        it.putExtra("current_item", position);
                        it.putExtra("show_delete", showDeleteIcon);
                        // Uses this entry's own pictures, so previews from a log row never show
                        // the header's pictures.
                        it.putExtra("photos", timeLine.images);
                        startActivity(it);
                    }

                    @Override
                    public void onPick() {
                        // do nothing here.
                    }
                });
            }else{
                picLayout.setVisibility(View.GONE);
            }
            nameTv.setText(timeLine.title);
            timeTv.setText(TimeUtil.get(timeLine.time));
            // Internal entries get a suffix saying residents cannot see them; an internal entry
            // with an empty message is still hidden by the next line.
            contentTv.setText(timeLine.internal?timeLine.msg+"【住户不可见】":timeLine.msg);
            contentTv.setVisibility(TextUtils.isEmpty(timeLine.msg)?View.GONE:View.VISIBLE);
            contentTv.setOnLongClickListener(popupCopyMenuListener);

            logLL.addView(v);
        }
    }

    private void displayBottomBtns(){

        // Removing old buttons first keeps a redraw after a task type pick from duplicating them.
        clearBottomBtns();

        // Opened from the list, the screen is read-only and shows no action buttons.
        if(isFromGrid){
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("taskNo",taskNo);
        // The whole result travels to each child screen together with the work order number and
        // the push flag.
        bundle.putSerializable("task",result);
        bundle.putBoolean("push",isFromPush);

        // Weight 1 on every button shares the bottom bar equally, e.g. three buttons each take a
        // third of the width.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT,1);
        // In statuses 1001 and 1002 only the assigned housekeeper gets buttons; everyone else sees
        // none.
        if(result.status==1001||result.status==1002){
            //判断当前登录人是不是管家
            if(result.housekeeper!=dao.getStaffMe().getId()){
                return;
            }
            //没有设置任务类型显示设置任务类型按钮
            if(TextUtils.isEmpty(result.business_type)){
                // Until a task type is set, this single button is the only action offered and the
                // operation list is ignored.
                Button button = (Button) getLayoutInflater().inflate(R.layout.block_btn_bottom, null);
                button.setLayoutParams(lp);
                setBottomBtn(button,getString(R.string.btn_set_task_type),SelectTaskTypeActivity.class,SELECT_TASK_TYPE_REQUEST_CODE,bundle);
                bottomLayout.addView(button);
                return;
            }else{
                // Once a type exists, the type row becomes tappable and turns green so it can be
                // changed.
                taskTypeMenu.setClickable(true);
                taskTypeMenu.setExtendTextColor(ContextCompat.getColor(this,R.color.common_green));
            }
        }

        // A null or empty operation list leaves the bar empty.
        if (result.operation_list == null || result.operation_list.isEmpty()) {
            return;
        }

        for (String op : result.operation_list) {
            String text = null;
            Class<?> activityClass = null;
            int requestCode = 0;

            // An empty entry ends the whole loop, so entries after it get no button.
            if (TextUtils.isEmpty(op)) {
                return;
            }

            // Each known operation picks a label, a target screen and a request code. For example,
            // ["grab_task", "close_task"] yields two buttons both using 1111, so an OK result from
            // either closes this screen.
            switch (op) {
                case "publish_task":
                    text = getString(R.string.btn_publish_task);
                    activityClass = TaskPublishActivity.class;
                    requestCode = 1111;
                    break;
                case "assign_staff"://分派
                    text = getString(R.string.btn_assign);
                    activityClass = TaskAssignActivity.class;
                    requestCode = 1111;
                    break;
                case "grab_task"://抢单
                    text = getString(R.string.btn_grab);
                    activityClass = TaskGrabAppendActivity.class;
                    requestCode = 1111;
                    break;
                case "start_work":
                    text = getString(R.string.btn_start_handle);
                    requestCode = WORK_REQUEST_CODE;
                    activityClass = HandleTaskActivity.class;
                    bundle.putString("action","start");
                    break;
                case "pause_work":
                    text = getString(R.string.btn_pause);
                        requestCode = WORK_REQUEST_CODE;
                        activityClass = HandleTaskActivity.class;
                        bundle.putString("action","pause");
                    break;
                case "resume_work":
                    text = getString(R.string.btn_continue);
                    requestCode = WORK_REQUEST_CODE;
                    activityClass = HandleTaskActivity.class;
                    bundle.putString("action","resume");
                    break;
                case "finish_work":
                    text = getString(R.string.btn_finish);
                    // Code 0 means finishing is launched without waiting for a result, so no
                    // reload or close follows it here.
                    requestCode = 0;
                    activityClass = TaskFinishActivity.class;
                    break;
                case "close_task":
                    text = getString(R.string.btn_close_task);
                    requestCode = 1111;
                    activityClass = TaskCloseActivity.class;
                    break;
                case "add_additional_info":
                    text = getString(R.string.btn_continue_append);
                    requestCode = WORK_REQUEST_CODE;
                    activityClass = TaskFinishAppendActivity.class;
                    break;
                case "add_maintenance_task_payment":
                    text = getString(R.string.btn_continue_charge);
                    activityClass = RepairReceiptActivity.class;
                    // The receipt screen also gets the order number and the type's display name
                    // under its own keys.
                    bundle.putString("RECEIPT_TASK_NO", taskNo);
                    bundle.putString("BUSINESS_TYPE", result.business_type_name);
                    requestCode = WORK_REQUEST_CODE;
                    break;
                case "score":
                    text = getString(R.string.btn_rating);
                    activityClass = TaskRatingActivity.class;
                    requestCode = WORK_REQUEST_CODE;
                    break;
                case "score_notify":
                    text = getString(R.string.btn_score_notify);
                    activityClass = ScoreTaskActivity.class;
                    requestCode = WORK_REQUEST_CODE;
                    break;
                case "add_cooperator":
                    text = getString(R.string.btn_continue_cooperator);
                    activityClass = TaskAddOperatorActivity.class;
                    requestCode = WORK_REQUEST_CODE;
                    break;
                default:
                    break;
            }
            // An operation not matched above leaves text null, which also ends the loop before any
            // button is made for it.
            if (TextUtils.isEmpty(text)) {
                return;
            }
            Button button = (Button) getLayoutInflater()
                .inflate(R.layout.block_btn_bottom, null);
            button.setLayoutParams(lp);
            // Zero stores no request-code tag, which is how setListener chooses startActivity over
            // startActivityForResult.
            if (requestCode == 0) {
                setBottomBtn(button, text, activityClass, bundle);
            } else {
                setBottomBtn(button, text, activityClass, requestCode, bundle);
            }
            bottomLayout.addView(button);

        }
    }

    private void clearBottomBtns(){
        bottomLayout.removeAllViews();
    }

    /**
     * Stores the bundle on the view as a tag; the click handler reads it back only when pressed.
     */
    private void setBottomBtn(Button button, String text, Class<?> clazz, Bundle bundle){
        button.setText(text);
        button.setTag(R.id.KEY_TAG_BUNDLE,bundle);
        setListener(button,clazz);
    }

    private void setBottomBtn(Button button, String text, Class<?> clazz, int requestCode, Bundle bundle){
        // Tags the request code first, then delegates to the plain overload for label, bundle and
        // listener.
        button.setTag(R.id.KEY_TAG_REQUEST_CODE,requestCode);
        setBottomBtn(button,text,clazz,bundle);
    }

    private void setListener(View view, final Class<?> clazz){
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads both tags at click time; a missing request code starts the screen plainly,
                // otherwise its return is routed through onActivityResult.
                Intent it = new Intent(TaskDetailActivity.this,clazz);
                it.putExtras((Bundle)view.getTag(R.id.KEY_TAG_BUNDLE));
                if(view.getTag(R.id.KEY_TAG_REQUEST_CODE)==null){
                    startActivity(it);
                }else{
                    startActivityForResult(it,(Integer) view.getTag(R.id.KEY_TAG_REQUEST_CODE));
                }
            }
        });
    }

    /**
     * Opens the type picker without extras; the chosen code and name come back through
     * SELECT_TASK_TYPE_REQUEST_CODE.
     */
    public void onSelectType(View v){
        Intent it = new Intent(this,SelectTaskTypeActivity.class);
        startActivityForResult(it,SELECT_TASK_TYPE_REQUEST_CODE);
    }

    @Override
    public void onPreview(int position, boolean showDeleteIcon) {
        Intent it = new Intent(this, ViewImageActivity.class);
        it.putExtra("current_item", position);
        it.putExtra("show_delete", showDeleteIcon);
        it.putExtra("photos", result.images);
        startActivity(it);
    }

    /**
     * Picking new pictures has no meaning on this read-only detail view, so it is ignored.
     */
    @Override
    public void onPick() {
        // do nothing here.
    }

}
