/*
 * Confirms grabbing one task, with an optional message and a choice of whether residents can see
 * it. The task's appointment window, when present, is shown and later passed to the success
 * screen. Submitting sends a PATCH to the task's grab path. On success it opens
 * SucHintTaskGrabActivity and broadcasts the task number.
 */
package com.norronex.activity.common.task;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.norronex.activity.common.task.push.AbstractHandlePushActivity;
import com.norronex.commonview.TextDialog;
import com.norronex.commonview.Textarea;
import com.norronex.handler.ActResponseHandler;
import com.norronex.http.HttpExcutor;
import com.norronex.http.param.HandleTaskParam;
import com.norronex.http.response.HandleTaskResponse;
import com.norronex.http.response.TasksResponse;
import com.norronex.serverapi.HttpApiConfig;
import com.norronex.util.TimeUtil;
import com.aldemex.wyguide.R;

public class TaskGrabAppendActivity extends AbstractHandlePushActivity {

    private Textarea msgEt;
    private CheckBox checkBox;
    private TextDialog textDialog;
    private TextView textTv;
    private TextView appointmentTv;
    private TextView tvCanSee;

    private String start;
    private String end;

    private String taskNo;

    private String appointment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_task_grab_append);
        setTitle("");
        setRightBtnText(getString(R.string.btn_submit));
        Intent intent = getIntent();
        TasksResponse.Task task = (TasksResponse.Task) intent.getSerializableExtra("task");
        taskNo = intent.getStringExtra("taskNo");
        // An empty start time ends onCreate early. appointment then stays null, so no time is
        // shown and no body is sent after grabbing.
        start = task.appointment_start_time;
        end = task.appointment_end_time;
        msgEt = findViewById(R.id.et_msg);
        String last_addition_info = task.last_addition_info;
        if (!TextUtils.isEmpty(last_addition_info))
            msgEt.setText(last_addition_info);
        textTv = findViewById(R.id.tv_text);
        appointmentTv = findViewById(R.id.tv_appointment);
        checkBox = findViewById(R.id.agree_check);
        tvCanSee = findViewById(R.id.tvCanSee);
        // The label below the checkbox switches between the resident-can-see and cannot-see texts
        // as the box is toggled.
        checkBox.setOnCheckedChangeListener((compoundButton, b) ->
                tvCanSee.setText(b ? R.string.str_resident_can_see : R.string.str_resident_can_not_see));
        if (TextUtils.isEmpty(start))
            return;
        textTv.setText(R.string.str_must_handle_on_time);
        appointmentTv.setVisibility(View.VISIBLE);
        appointment = TimeUtil.getAppointment(start, end);
        appointmentTv.setText(appointment);
    }

    @Override
    public void onBack(View v) {
        // Back asks for confirmation, and only the dialog's right button finishes the screen.
        textDialog = new TextDialog(this);
        textDialog.setMessage(getString(R.string.warn_give_up_grab));
        textDialog.setOnRightBtnListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (textDialog.isShowing()) {
                    textDialog.dismiss();
                }
                finish();
            }
        });
        textDialog.show();
    }

    private void grab() {
        // The inherited dialog is shown before the request is sent.
        dialog.show();
        HandleTaskParam parm = new HandleTaskParam();
        parm.setRequestId(HttpApiConfig.POST_GRAB_TASK_ID);
        parm.addHeader("Authorization", getHeaderToken());
        // A checked box sends internal as null, and an unchecked box sends "true".
        parm.setInternal(checkBox.isChecked() ? null : "true");
        parm.setMsg(msgEt.getText());

        ActResponseHandler handler = new ActResponseHandler<>(this, HandleTaskResponse.class);
        // The task number replaces the placeholder in the path, so task number T1 gives
        // api/norronex/tasks/T1/grab.
        HttpExcutor.getInstance().patch(this, HandleTaskParam.setPathParamValue(
                "api/norronex/tasks/<task_no>/grab", "<task_no>", taskNo), parm, handler);
    }

    @Override
    public void onRightBtnClick(View v) {
        grab();
    }

    @Override
    public void onHttpSuc(int flag, int requestId, Object response) {
        super.onHttpSuc(flag, requestId, response);
        Intent intent = new Intent(this, SucHintTaskGrabActivity.class);
        // The body extra is added only when an appointment exists, formatted into the
        // handle-on-time string.
        if (!TextUtils.isEmpty(appointment))
            intent.putExtra("body", String.format(getString(R.string.str_pls_handle_on),
                    appointment));
        // setPushBeforeStartActivity is applied to the intent before the success screen starts
        // with request code 1111.
        setPushBeforeStartActivity(intent);
        startActivityForResult(intent, 1111);
        // Receivers registered for remove_data_filter get the grabbed task's number as workNo.
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("remove_data_filter")
                .putExtra("workNo", taskNo));
    }


}
