/*
 * Confirms assigning a task to one chosen staff member and posts the assignment. onCreate shows
 * the person passed in by TaskAssignActivity and prefills the message with any earlier addition
 * info. The submit button calls assignTask, which posts to the task's staff path, and onHttpSuc
 * then opens SucHintTaskAssignActivity. canRequestHttp blocks a second submit until the request
 * succeeds or fails.
 */
package com.norronex.activity.task;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.norronex.activity.task.push.AbstractHandlePushActivity;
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

public class TaskAssignAppendActivity extends AbstractHandlePushActivity
{
    private String taskNo;
    private String fullname;
    private TextView nameTv;
    private TextView jobTv;
    private ImageView headImgIv;
    private String avatarUrl;
    private String job;
    private int id;
    private Textarea msgEt;
    private CheckBox checkBox;
    private TextView tvCanSee;

    private DisplayImageOptions mOptions;
    /**
     * Cleared when a request starts and set again in both onHttpSuc and onHttpFail, so repeated
     * taps during a request only show a toast.
     */
    private boolean canRequestHttp = true;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_task_assign_append);
        setTitle(getString(R.string.title_task_assign));
        setTitleCenter();
        setRightBtnText(getString(R.string.btn_submit));
        msgEt = (Textarea) findViewById(R.id.et_msg);
        checkBox = findViewById(R.id.agree_check);
        tvCanSee = findViewById(R.id.tvCanSee);
        // The label follows the checkbox: when checked it shows the resident-can-see text, when
        // unchecked the can-not-see text.
        checkBox.setOnCheckedChangeListener((compoundButton, b) -> tvCanSee.setText(b?R.string.str_resident_can_see:R.string.str_resident_can_not_see));
        headImgIv = (ImageView) findViewById(R.id.iv_head_img);
        nameTv = (TextView) findViewById(R.id.tv_name);
        jobTv = (TextView) findViewById(R.id.tv_job);
        mOptions = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.head_default)
                .displayer(new RoundedBitmapDisplayer(headImgIv.getLayoutParams().width / 2)).cacheOnDisk(true)
                .considerExifParams(true).build();

        Intent intent = getIntent();
        taskNo = intent.getStringExtra("taskNo");
        // A missing "id" extra becomes -1 and is sent as is.
        id = intent.getIntExtra("id", -1);
        avatarUrl = intent.getStringExtra("avatarUrl");
        fullname = intent.getStringExtra("fullname");
        job = intent.getStringExtra("job");
        String appendix = intent.getStringExtra("appendix");

        if (!TextUtils.isEmpty(appendix)) {
            msgEt.setText(appendix);
        }
        ImageLoader.getInstance().displayImage(avatarUrl, headImgIv, mOptions);
        nameTv.setText(fullname);
        jobTv.setText(job);
    }

    @Override
    public void onRightBtnClick(View view)
    {
        if (canRequestHttp) {
            canRequestHttp = false;
            assignTask();
        } else {
            Toast.makeText(this, "请求提交中！", Toast.LENGTH_SHORT).show();
        }

    }

    private void assignTask()
    {
        dialog.show();

        AssignTaskParam param = new AssignTaskParam();
        param.setRequestId(HttpApiConfig.POST_ASSIGN_TASK_ID);
        param.addHeader("Authorization", getHeaderToken());
        param.setId(id);
        param.setMsg(msgEt.getText());
        // When unchecked, internal is sent as "true"; when checked, the field is left null.
        param.setInternal(checkBox.isChecked()?null:"true");
        ActResponseHandler<HandleTaskResponse> handler = new ActResponseHandler<HandleTaskResponse>(this,
                HandleTaskResponse.class);
        HttpExcutor.getInstance().post(this,
                AssignTaskParam.setPathParamValue("api/norronex/tasks/<task_no>/staff", "<task_no>", taskNo), param, handler);
    }

    @Override
    public void onHttpSuc(int status, int what, Object obj)
    {
        super.onHttpSuc(status, what, obj);
        // Re-enabled before the success screen opens; that screen's text is formatted with the
        // staff's name.
        canRequestHttp = true;
        Intent intent = new Intent(this, SucHintTaskAssignActivity.class);
        intent.putExtra("body", String.format(getString(R.string.hint_assign_task_done), fullname));
        setPushBeforeStartActivity(intent);
        startActivityForResult(intent, 1111);
    }

    @Override
    public void onHttpFail(int status, int what, String jstr)
    {
        super.onHttpFail(status, what, jstr);
        canRequestHttp = true;
    }

}
