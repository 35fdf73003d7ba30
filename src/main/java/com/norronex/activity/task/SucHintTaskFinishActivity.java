/*
 * Success screen shown after a task is finished, offering the follow-up actions the server allows.
 * It clears the default buttons and fetches the task detail (request 983). On success it adds one
 * button per operation_list entry, each opening the matching activity with the task number and
 * task in its extras. A failed fetch reveals a reload area whose button repeats the request, and a
 * new intent to this instance also repeats it.
 */
package com.norronex.activity.task;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.norronex.activity.receipt.RepairReceiptActivity;
import com.norronex.handler.ActResponseHandler;
import com.norronex.http.HttpExcutor;
import com.norronex.http.param.GetTaskParam;
import com.norronex.http.response.TaskResponse;
import com.aldemex.wyguide.R;

public class SucHintTaskFinishActivity extends AbstractSucHintActivity {
    private LinearLayout btnLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getString(R.string.title_task_finish));
        setHeadText(getString(R.string.tip_thanks_finish));
        setBodyText(getString(R.string.tip_append_finish_content));
        setBtn1Text(getString(R.string.btn_continue_add_charge));
        setBtn2Text(getString(R.string.btn_continue_add_people));
        showWealthTextView();
        btnLayout = (LinearLayout) findViewById(R.id.btn_layout);
        // The default buttons are removed; the detail response decides which buttons appear, laid
        // out side by side.
        btnLayout.setOrientation(LinearLayout.HORIZONTAL);
        btnLayout.removeAllViews();
        findViewById(R.id.btn_to_task).setVisibility(View.VISIBLE);
        requestTaskDetail();
    }

    private void requestTaskDetail() {
        // The progress dialog is shown before every fetch, reloads included.
        dialog.show();
        GetTaskParam param = new GetTaskParam();
        param.setTaskNo(taskNo);
        // Id 983 routes both the success and failure handlers to their task-detail branches.
        param.setRequestId(983);
        param.addHeader("Authorization", getHeaderToken());
        ActResponseHandler<TaskResponse> handler = new ActResponseHandler<>(this, TaskResponse.class);
        HttpExcutor.getInstance().get(this, param, handler);
    }

    @Override
    public void onHttpSuc(int status, int what, Object obj) {
        super.onHttpSuc(status, what, obj);
        switch (what) {
            case 983:
                // Clearing first keeps a repeated fetch from adding the buttons twice.
                btnLayout.removeAllViews();
                TaskResponse response = (TaskResponse) obj;
                TaskResponse.Result result = response.getResult();
                if (result != null && response.getResult().operation_list != null && !response.getResult().operation_list.isEmpty()) {
                    // One bundle is shared by all buttons and copied into the intent only on
                    // click, so the receipt extras put in the payment case reach every button.
                    Bundle bundle = new Bundle();
                    bundle.putString("taskNo", taskNo);
                    bundle.putSerializable("task", result);
                    // Weight 1 on every button makes them share the row's width equally.
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f);
                    for (String operation : response.getResult().operation_list) {
                        String text = null;
                        Class clazz = null;
                        if (!TextUtils.isEmpty(operation)) {
                            switch (operation) {
                                case "add_additional_info":
                                    text = getString(R.string.btn_continue_append);
                                    clazz = TaskFinishAppendActivity.class;
                                    break;
                                case "add_maintenance_task_payment":
                                    text = getString(R.string.btn_continue_charge);
                                    clazz = RepairReceiptActivity.class;
                                    bundle.putBoolean("IS_FINISH_TASK", true);
                                    bundle.putString("RECEIPT_TASK_NO", taskNo);
                                    bundle.putString("BUSINESS_TYPE", result.business_type_name);
                                    break;
                                case "add_cooperator":
                                    text = getString(R.string.btn_continue_cooperator);
                                    clazz = TaskAddOperatorActivity.class;
                                    break;
                                default:
                                    break;
                            }
                            // Only known operations set text; an empty or unknown one reaches a
                            // break that leaves the for loop, so later operations get no button.
                            // For example add_cooperator, x, add_additional_info gives only the
                            // cooperator button.
                            if (!TextUtils.isEmpty(text)) {
                                Button button = (Button) getLayoutInflater().inflate(R.layout.block_btn_middle, null);
                                button.setLayoutParams(lp);
                                button.setText(text);
                                button.setTag(R.id.KEY_TAG_BUNDLE, bundle);
                                setListener(button, clazz);
                                btnLayout.addView(button);
                            } else {
                                break;
                            }
                        } else {
                            break;
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onHttpFail(int status, int what, String jstr) {
        super.onHttpFail(status, what, jstr);
        switch (what) {
            case 983:
                // Only the detail request shows the reload area; the base handler still runs for
                // any failure.
                findViewById(R.id.reload_layout).setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    public void onReload(View view) {
        findViewById(R.id.reload_layout).setVisibility(View.GONE);
        requestTaskDetail();
    }

    private void setListener(View view, final Class<?> clazz) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SucHintTaskFinishActivity.this, clazz);
                intent.putExtras((Bundle) view.getTag(R.id.KEY_TAG_BUNDLE));
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Rebuilds the buttons by fetching the detail again for the current taskNo.
        super.onNewIntent(intent);
        requestTaskDetail();
    }

    public void onToDoneTask(View view) {
        returnTaskList();
    }
}
