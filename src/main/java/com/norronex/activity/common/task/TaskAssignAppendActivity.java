/*
 * Shows the chosen staff member, collects the assignment message and posts the assignment for the
 * task. onCreate fills the header from the intent extras sent by TaskAssignActivity and prefills
 * the message with the task's appendix. The right button starts assignTask, and canRequestHttp
 * blocks a second submit until onHttpSuc or onHttpFail resets it. On success it opens
 * SucHintTaskAssignActivity and sends a local "remove_data_filter" broadcast carrying the task
 * number.
 */
package com.norronex.activity.common.task;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.norronex.activity.common.task.push.AbstractHandlePushActivity;
import com.norronex.commonview.Textarea;
import com.norronex.handler.ActResponseHandler;
import com.norronex.http.HttpExcutor;
import com.norronex.http.param.AssignTaskParam;
import com.norronex.http.response.HandleTaskResponse;
import com.norronex.serverapi.HttpApiConfig;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.aldemex.wyguide.R;

public class TaskAssignAppendActivity extends AbstractHandlePushActivity {

    private CheckBox checkBox;
    private Textarea msgEt;
    private ImageView headImgIv;
    private TextView nameTv;
    private TextView tvCanSee;
    private TextView jobTv;
    private DisplayImageOptions mOptions;
    /**
     * Staff id from the "id" extra, or -1 if the extra is absent; it is sent as the assignee.
     */
    private int id;
    private String avatarUrl;
    private String fullname;
    private String job;
    private String taskNo;
    /**
     * False while an assignment request is in flight; both HTTP callbacks set it back to true.
     */
    private boolean canRequestHttp = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_task_assign_append);
        setTitle(getString(R.string.title_task_assign));
        setTitleCenter();
        setRightBtnText(getString(R.string.btn_submit));
        msgEt = (Textarea) findViewById(R.id.et_msg);
        checkBox = (CheckBox) findViewById(R.id.agree_check);
        tvCanSee = findViewById(R.id.tvCanSee);
        // The label follows the checkbox: checked means residents can see the message, which
        // matches the internal flag being left unset in assignTask.
        checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            tvCanSee.setText(isChecked? R.string.str_resident_can_see: R.string.str_resident_can_not_see);
        });

        headImgIv = (ImageView) findViewById(R.id.iv_head_img);
        nameTv = (TextView) findViewById(R.id.tv_name);
        jobTv = (TextView) findViewById(R.id.tv_job);
        // The corner radius is half the avatar view's layout width, so a square view shows a round
        // avatar; an empty URL shows the default head drawable.
        mOptions = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.head_default)
                .displayer(new RoundedBitmapDisplayer(headImgIv.getLayoutParams().width / 2))
                .cacheOnDisk(true).considerExifParams(true).build();

        Intent intent = getIntent();
        taskNo = intent.getStringExtra("taskNo");
        id = intent.getIntExtra("id", -1);
        avatarUrl = intent.getStringExtra("avatarUrl");
        fullname = intent.getStringExtra("fullname");
        job = intent.getStringExtra("job");
        String appendix = intent.getStringExtra("appendix");
        // Only a non-empty appendix replaces the message field's content.
        if (!TextUtils.isEmpty(appendix)) {
            msgEt.setText(appendix);
        }

        ImageLoader.getInstance().displayImage(avatarUrl, headImgIv, mOptions);
        nameTv.setText(fullname);
        jobTv.setText(job);
    }

    @Override
    public void onRightBtnClick(View v) {
        if (canRequestHttp) {
            // The flag is cleared before the request starts, so a second tap only shows a toast
            // until a callback resets it.
            canRequestHttp = false;
            assignTask();
        } else
            Toast.makeText(this, "请求提交中！", Toast.LENGTH_SHORT).show();


    }

    private void assignTask() {
        dialog.show();
        AssignTaskParam param = new AssignTaskParam();
        param.setRequestId(HttpApiConfig.POST_ASSIGN_TASK_ID);
        param.addHeader("Authorization", getHeaderToken());

        param.setId(id);
        param.setMsg(msgEt.getText());
        // Checked sends null and unchecked sends "true", so the internal flag is set only when
        // residents may not see the message.
        param.setInternal(checkBox.isChecked() ? null : "true");

        ActResponseHandler handler = new ActResponseHandler<>(this, HandleTaskResponse.class);
        // The <task_no> placeholder in the path is replaced with this task's number.
        HttpExcutor.getInstance().post(this, AssignTaskParam.setPathParamValue("api/norronex/tasks/<task_no>/staff",
                "<task_no>", taskNo), param, handler);
    }

    @Override
    public void onHttpSuc(int status, int requestId, Object object) {
        super.onHttpSuc(status, requestId, object);
        // The request id is not checked, since assignTask is the only request this class sends.
        canRequestHttp = true;

        Intent intent = new Intent(this, SucHintTaskAssignActivity.class);
        intent.putExtra("body", String.format(getString(R.string.hint_assign_task_done), fullname));
        setPushBeforeStartActivity(intent);
        startActivityForResult(intent, 1111);

        // Receivers listening locally for "remove_data_filter" get the assigned task's number
        // under "workNo".
        LocalBroadcastManager.getInstance(this)
                .sendBroadcast(new Intent("remove_data_filter")
                        .putExtra("workNo", taskNo));
    }

    @Override
    public void onHttpFail(int status, int requestId, String failMessage) {
        super.onHttpFail(status, requestId, failMessage);
        canRequestHttp = true;
    }


}
