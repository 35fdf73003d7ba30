/*
 * Lets the user confirm grabbing one task, with an optional message, and sends it as a PATCH to
 * that task's grab endpoint. The task and its number come from the starting intent. When the task
 * has a required visit window, it is shown here and later passed to the success screen. Going back
 * asks for confirmation first, and a successful grab opens SucHintTaskGrabActivity for a result.
 */
package com.norronex.activity.task;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.norronex.activity.task.push.AbstractHandlePushActivity;
import com.norronex.commonview.TextDialog;
import com.norronex.commonview.Textarea;
import com.norronex.handler.ActResponseHandler;
import com.norronex.http.HttpExcutor;
import com.norronex.http.param.HandleTaskParam;
import com.norronex.http.response.HandleTaskResponse;
import com.norronex.http.response.TasksResponse;
import com.norronex.util.TimeUtil;
import com.aldemex.wyguide.R;

public class TaskGrabAppendActivity extends AbstractHandlePushActivity {
	private TextView textTv;
	private TextView appointmentTv;
	private Textarea msgEt;
	private String taskNo;
	private TextDialog textDialog;
	
	private CheckBox checkBox;
    private TextView tvCanSee;
	
	/** 要求上门处理时间 */
	private String start;
	private String end;
	/**
	 * The formatted visit window; it stays null when the task has no start time, and onHttpSuc
	 * then adds no body.
	 */
	private String appointment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_task_grab_append);
		setTitle("");
		setRightBtnText(getString(R.string.btn_submit));
		Intent intent = getIntent();
		// The caller must supply both the Serializable "task" extra and the "taskNo" string extra.
		TasksResponse.Task task = (TasksResponse.Task) intent.getSerializableExtra("task");
		taskNo = intent.getStringExtra("taskNo");
		start = task.appointment_start_time;
		end = task.appointment_end_time;
		msgEt = findViewById(R.id.et_msg);
		String appendix = task.last_addition_info;
		if (!TextUtils.isEmpty(appendix)) { // 若已经回复过则显示原有的附言
			msgEt.setText(appendix);
		}
		textTv = findViewById(R.id.tv_text);
		appointmentTv = findViewById(R.id.tv_appointment);

		checkBox = findViewById(R.id.agree_check);
        tvCanSee = findViewById(R.id.tvCanSee);
        // Only changes the hint text; grab reads the checkbox state on its own when submitting.
        checkBox.setOnCheckedChangeListener((compoundButton, b) -> {
            tvCanSee.setText(b ? R.string.str_resident_can_see : R.string.str_resident_can_not_see);
        });

        if(!TextUtils.isEmpty(start)) {
			textTv.setText(R.string.str_must_handle_on_time);
			appointmentTv.setVisibility(View.VISIBLE);
			appointment = TimeUtil.getAppointment(start, end);
			appointmentTv.setText(appointment);
		}
	}

	/**
	 * Replaces the back action with a confirmation dialog. Only its right button dismisses the
	 * dialog and finishes, leaving without sending the grab.
	 */
	@Override
	public void onBack(View v) {
		textDialog = new TextDialog(this);
		textDialog.setMessage(getString(R.string.warn_give_up_grab));
		textDialog.setOnRightBtnListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(textDialog.isShowing()) {
					textDialog.dismiss();
				}
				finish();
			}
		});
		textDialog.show();
	}

	/**
	 * A checked box, meaning the resident can see the message, sends a null internal flag, and an
	 * unchecked box sends "true". The task number replaces the <task_no> placeholder in the path,
	 * and the reply arrives in onHttpSuc under request id 978.
	 */
	private void grab() {
		dialog.show();
		HandleTaskParam param = new HandleTaskParam();
		param.setRequestId(978);
		param.addHeader("Authorization", getHeaderToken());
		param.setInternal(checkBox.isChecked() ? null : "true");
		param.setMsg(msgEt.getText());
		ActResponseHandler<HandleTaskResponse> handler = new ActResponseHandler<HandleTaskResponse>(this,
				HandleTaskResponse.class);
		HttpExcutor.getInstance().patch(this, HandleTaskParam.setPathParamValue("api/norronex/tasks/<task_no>/grab", "<task_no>", taskNo), param, handler);
	}
	
	@Override
	public void onRightBtnClick(View v) {
		grab();
	}

	/**
	 * Opens the hint screen, adding the visit window to its body text only when one was formatted;
	 * setPushBeforeStartActivity is applied to the intent before launch.
	 */
	@Override
	public void onHttpSuc(int status, int what, Object obj) {
		super.onHttpSuc(status, what, obj);
		Intent intent = new Intent(this, SucHintTaskGrabActivity.class);
		if (!TextUtils.isEmpty(appointment)) {
			intent.putExtra("body", String.format(getString(R.string.str_pls_handle_on), appointment));
		}
		setPushBeforeStartActivity(intent);
		startActivityForResult(intent, 1111);
	}
	
}
