/*
 * Dispatches a task. The message is pre-filled with the task's last additional info, and the
 * appointment window is taken from the Task passed in the intent. The user can change that window
 * in a date picker, and submitting posts the type, visibility flag, window and message to the
 * task's publish endpoint. The reply reaches onHttpSuc through ActResponseHandler, which shows a
 * toast and then either clears the task stack when the screen came from a push or reopens the home
 * screen aimed at the task list.
 */
package com.norronex.activity.task;

import com.norronex.activity.common.task.TaskListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.norronex.activity.common.login.NewHomeActivity;
import com.norronex.activity.task.push.AbstractHandlePushActivity;
import com.norronex.commonview.BlockMenuItem;
import com.norronex.commonview.DateTimePickerDialog;
import com.norronex.commonview.Textarea;
import com.norronex.handler.ActResponseHandler;
import com.norronex.http.HttpExcutor;
import com.norronex.http.param.PublishTaskParam;
import com.norronex.http.response.HandleTaskResponse;
import com.norronex.http.response.TasksResponse;
import com.norronex.serverapi.HttpApiConfig;
import com.norronex.util.TimeUtil;
import com.norronex.util.ToastUtil;
import com.aldemex.wyguide.R;

import java.util.Calendar;

public class TaskPublishActivity extends AbstractHandlePushActivity {
    private Textarea msgEt;
    private BlockMenuItem appointmentTimeMenu;
    private CheckBox checkBox;
    private DateTimePickerDialog dtDialog;

    private String taskNo;
    private String taskType;
    private String start;
    private String end;
    private TextView tvCanSee;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.act_task_publish);
        setTitle(getString(R.string.title_task_publish));
        setTitleCenter();
        setRightBtnText(getString(R.string.btn_submit));

        Intent intent = getIntent();
        taskNo = intent.getStringExtra("taskNo");
        // The intent must carry a serialized Task under "task", because its fields are read
        // directly below.
        TasksResponse.Task task = (TasksResponse.Task) intent.getSerializableExtra("task");

        taskType = task.business_type;
        start = task.appointment_start_time;
        end = task.appointment_end_time;
        String appendText = task.last_addition_info;

        msgEt = findViewById(R.id.et_msg);
        if (!TextUtils.isEmpty(appendText)) {

            msgEt.setText(appendText);
        }


        appointmentTimeMenu = findViewById(R.id.menu_appointment_time);
        checkBox = findViewById(R.id.agree_check);
        tvCanSee = findViewById(R.id.tvCanSee);
        checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            tvCanSee.setText(isChecked ? R.string.str_resident_can_see : R.string.str_resident_can_not_see);
        });

        // With no stored start time the menu asks the user to choose; otherwise it shows the short
        // form of the existing window.
        appointmentTimeMenu.setExtendText(TextUtils.isEmpty(this.start) ? getString(R.string.warn_pls_choose)
                : TimeUtil.getShortAppointment(this.start, this.end));

        // 时间选择器
        dtDialog = new DateTimePickerDialog(this, new DateTimePickerDialog.OnCalendarSetListener(){
            @Override
            public void onCalendarSet(Calendar calendarStart, Calendar calendarEnd) {
                // The picker overwrites start and end to the second, and these are the values
                // publishTask sends.
                start = TimeUtil.get(calendarStart.getTime(), "yyyy-MM-dd HH:mm:ss");
                end = TimeUtil.get(calendarEnd.getTime(), "yyyy-MM-dd HH:mm:ss");
                appointmentTimeMenu.setExtendText(TimeUtil.getShortAppointment(calendarStart.getTime(), calendarEnd.getTime()));
            }
        });

    }

    // 派单
    private void publishTask() {

        dialog.show();
        PublishTaskParam param = new PublishTaskParam();
        param.setRequestId(HttpApiConfig.POST_PUBLISH_TASK_ID);
        param.addHeader("Authorization", getHeaderToken());
        param.setType(taskType);
        // Same mapping as the visibility label: unchecked sends internal "true", and checked sends
        // null.
        param.setInternal(checkBox.isChecked() ? null : "true");
        param.setStart(start);
        param.setEnd(end);
        param.setMsg(msgEt.getText());
        ActResponseHandler<HandleTaskResponse> handler = new ActResponseHandler<>(this, HandleTaskResponse.class);
        // The <task_no> placeholder in the path template is replaced by taskNo before posting.
        HttpExcutor.getInstance().post(this, PublishTaskParam.setPathParamValue("api/norronex/tasks/<task_no>/publish", "<task_no>", taskNo), param, handler);
    }

    @Override
    public void onRightBtnClick(View v) {
        publishTask();
    }

    public void onSelectTime(View v) {
        // Closes the soft keyboard, then opens the picker.
        super.closeInputMethod();
        dtDialog.show();
    }

    @Override
    public void onHttpSuc(int statusCode, int requestId, Object obj) {
        // Only the publish request is sent from this screen, so requestId is not checked here.
        super.onHttpSuc(statusCode, requestId, obj);
        ToastUtil.toast(this, getString(R.string.publish_suc));
        // isFromPush comes from AbstractHandlePushActivity and selects how the screen leaves after
        // success.
        if (isFromPush) {// 推送来源
            clearTaskStack();
        } else {// 任务列表来源
            Intent intent = new Intent(this, NewHomeActivity.class);
            intent.putExtra("goActivity", TaskListActivity.class.getName());
            startActivity(intent);
        }
    }
}
