/*
 * Publishes a task: it prefills the note and appointment window from the Task in the intent, lets
 * the user change the window with a picker, and POSTs type, window, note and visibility flag to
 * that task's publish endpoint. A successful reply is handled in onHttpSuc, which shows a toast
 * and then navigates based on whether the screen came from a push and on the app-wide isTask flag.
 */
package com.norronex.activity.common.task;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.norronex.AppInstance;
import com.norronex.activity.common.task.push.AbstractHandlePushActivity;
import com.norronex.activity.mainPage.MainPageActivity;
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

/**
 * 发布任务
 */
public class TaskPublishActivity extends AbstractHandlePushActivity {
    private String taskType;
    private BlockMenuItem appointmentTimeMenu;
    private DateTimePickerDialog dtDialog;
    /**
     * Start and end of the appointment window; they begin as the task's stored values, which may
     * be empty, and after picking hold "yyyy-MM-dd HH:mm:ss" strings.
     */
    private String start;
    private String end;
    private CheckBox checkBox;
    private TextView tvCanSee;
    private Textarea msgEt;
    private String taskNo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.act_task_publish);
        setTitle(getString(R.string.title_task_publish));
        setTitleCenter();
        setRightBtnText(getString(R.string.btn_submit));
        Intent i = getIntent();
        taskNo = i.getStringExtra("taskNo");
        // The "task" extra must be present, since its fields are read right away.
        TasksResponse.Task task = (TasksResponse.Task) i
                .getSerializableExtra("task");

        taskType = task.business_type;
        start = task.appointment_start_time;
        end = task.appointment_end_time;
        String last_addition_info = task.last_addition_info;

        msgEt = (Textarea) findViewById(R.id.et_msg);
        // The last addition info is prefilled only when it is non-empty.
        if (!TextUtils.isEmpty(last_addition_info)) {
            msgEt.setText(last_addition_info);
        }
        appointmentTimeMenu = (BlockMenuItem) findViewById(R.id.menu_appointment_time);
        checkBox = (CheckBox) findViewById(R.id.agree_check);
        tvCanSee = (TextView) findViewById(R.id.tvCanSee);
        checkBox.setOnCheckedChangeListener((buttonView, isChecked)-> tvCanSee.setText(isChecked ? R.string.str_resident_can_see:R.string.str_resident_can_not_see));
        // Shows the choose prompt when no start time is stored; otherwise shows the short form of
        // the start–end range.
        appointmentTimeMenu.setExtendText(TextUtils.isEmpty(start) ? getString(R.string.warn_pls_choose) : TimeUtil.getShortAppointment(start, end));
        dtDialog = new DateTimePickerDialog(TaskPublishActivity.this, new DateTimePickerDialog.OnCalendarSetListener() {

            @Override
            public void onCalendarSet(Calendar startCal, Calendar endCal) {
                // Both ends keep seconds for the request, while the menu shows the short range.
                start = TimeUtil.get(startCal.getTime(), "yyyy-MM-dd HH:mm:ss");
                end = TimeUtil.get(endCal.getTime(), "yyyy-MM-dd HH:mm:ss");
                appointmentTimeMenu.setExtendText(TimeUtil.getShortAppointment(startCal.getTime(), endCal.getTime()));
            }
        });
    }

    private void publishTask() {
        dialog.show();
        PublishTaskParam param = new PublishTaskParam();
        param.setRequestId(HttpApiConfig.POST_PUBLISH_TASK_ID);
        param.addHeader("Authorization", getHeaderToken());
        param.setType(taskType);
        // Same visibility rule as the pause screen: checked sends null (residents may see),
        // unchecked sends "true".
        param.setInternal(checkBox.isChecked() ? null : "true");
        param.setStart(start);
        param.setEnd(end);
        param.setMsg(msgEt.getText());
        ActResponseHandler handler = new ActResponseHandler(this, HandleTaskResponse.class);
        // The <task_no> placeholder is replaced by taskNo, so taskNo "T1" posts to
        // "api/norronex/tasks/T1/publish"; the reply is parsed as HandleTaskResponse.
        HttpExcutor
                .getInstance().post(this, PublishTaskParam.setPathParamValue("api/norronex/tasks/<task_no>/publish", "<task_no>", taskNo), param, handler);
    }

    @Override
    public void onRightBtnClick(View v) {
        publishTask();
    }

    public void onSelectTime(View v) {
        // Closes the soft keyboard left open by the note field before the picker appears.
        closeInputMethod();
        dtDialog.show();
    }

    @Override
    public void onHttpSuc(int type, int requestId, Object result) {
        super.onHttpSuc(type, requestId, result);
        ToastUtil.toast(this, getString(R.string.publish_suc));
        // From a push the task stack is cleared; otherwise the main page opens, either on the task
        // tab when isTask is set or with TaskListActivity named under "goActivity".
        if (isFromPush) {
            clearTaskStack();
        } else {
            if (AppInstance.getInstance().isTask) {
                Intent intent = new Intent(this, MainPageActivity.class).putExtra("task", true).putExtra("tab", R.id.task);
                startActivity(intent);
            } else {
                Intent intent = new Intent(TaskPublishActivity.this, MainPageActivity.class);
                intent.putExtra("goActivity", TaskListActivity.class.getName());
                startActivity(intent);
            }
        }

    }
}
