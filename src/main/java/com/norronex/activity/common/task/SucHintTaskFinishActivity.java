/*
 * After a task is finished, shows a thanks screen and requests the task detail under GET_TASK_ID.
 * On success it builds one side-by-side button for each entry of operation_list, each opening the
 * screen for that follow-up operation. On failure it shows the reload layout, and onReload and
 * onNewIntent both repeat the request.
 */
package com.norronex.activity.common.task;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.norronex.activity.common.web.WebViewActivity;
import com.norronex.activity.receipt.RepairReceiptActivity;
import com.norronex.handler.ActResponseHandler;
import com.norronex.http.HttpExcutor;
import com.norronex.http.param.GetTaskParam;
import com.norronex.http.response.TaskResponse;
import com.norronex.serverapi.HttpApiConfig;
import com.norronex.util.CommonUtils;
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
        // The predefined buttons are removed and the row is laid out horizontally; onHttpSuc fills
        // it with buttons built from the response.
        btnLayout.setOrientation(LinearLayout.HORIZONTAL);
        btnLayout.removeAllViews();
        findViewById(R.id.btn_to_task).setVisibility(View.VISIBLE);
        requestTaskDetail();
        // On a device reporting exactly this Build.MODEL string, the image view iv is hidden.
        if (Build.MODEL.equals("msm8953 for arm64")) {
            findViewById(com.aldemex.baseui.R.id.iv).setVisibility(View.GONE);
        }
    }

    /**
     * Request id GET_TASK_ID ties this call to the branches in onHttpSuc and onHttpFail. This is
     * called again by onReload and onNewIntent.
     */
    private void requestTaskDetail() {
        dialog.show();
        GetTaskParam param = new GetTaskParam();
        param.setTaskNo(taskNo);
        param.setRequestId(HttpApiConfig.GET_TASK_ID);
        param.addHeader("Authorization", getHeaderToken());
        ActResponseHandler handler = new ActResponseHandler<>(this, TaskResponse.class);
        HttpExcutor.getInstance().get(this, param, handler);
    }

    @Override
    public void onHttpSuc(int code, int requestId, Object response) {
        super.onHttpSuc(code, requestId, response);
        if (requestId == HttpApiConfig.GET_TASK_ID) {
            // Clearing first keeps repeated requests from reload or onNewIntent from stacking
            // duplicate buttons; a null or empty operation list leaves the row empty.
            btnLayout.removeAllViews();
            TaskResponse taskResponse = (TaskResponse) response;
            TaskResponse.Result result = taskResponse.getResult();
            if (result == null || taskResponse.getResult().operation_list == null) {
                return;
            }

            if (taskResponse.getResult().operation_list.isEmpty()) {
                return;
            }
            // A single Bundle is filled across the loop and attached to every button, so each
            // target receives taskNo, the task result, and keys added by any operation handled in
            // this loop.
            Bundle bundle = new Bundle();
            bundle.putString("taskNo", taskNo);
            bundle.putSerializable("task", result);
            // Weight 1 with full width makes the buttons share the horizontal row equally.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
            for (String operation : taskResponse.getResult().operation_list) {
                Class cls = null;
                String btnText = null;
                // An empty operation string ends the whole loop, keeping only the buttons already
                // added.
                if (TextUtils.isEmpty(operation)) return;
                switch (operation) {
                    case "add_additional_info":
                        // Leg-work business types go to a web payment page whose URL is built from
                        // project code, task number and mobile, and the body text changes to the
                        // leg-work wording.
                        if (CommonUtils.isLegWorkType(result.business_type)) {
                            btnText = getString(R.string.btn_continue_pay);
                            cls = WebViewActivity.class;
                            bundle.putString("url", CommonUtils.genLegWorkPayUrl(result.project_code, result.task_no, result.mobile));
                            setBodyText(getString(R.string.tip_append_legwork_finish_content));
                        } else {
                            btnText = getString(R.string.btn_continue_append);
                            cls = TaskFinishAppendActivity.class;
                        }
                        break;
                    case "add_maintenance_task_payment":
                        btnText = getString(R.string.btn_continue_charge);
                        cls = RepairReceiptActivity.class;
                        bundle.putBoolean("IS_FINISH_TASK", true);
                        bundle.putString("RECEIPT_TASK_NO", taskNo);
                        bundle.putString("BUSINESS_TYPE", result.business_type_name);
                        break;
                    case "add_cooperator":
                        btnText = getString(R.string.btn_continue_cooperator);
                        cls = TaskAddOperatorActivity.class;
                        break;
                }
                // An operation that matches no case leaves btnText null, which also ends the loop.
                if (TextUtils.isEmpty(btnText)) return;
                Button btn = (Button) getLayoutInflater().inflate(R.layout.block_btn_middle, null);
                btn.setLayoutParams(layoutParams);
                btn.setText(btnText);
                btn.setTag(R.id.KEY_TAG_BUNDLE, bundle);
                setListener(btn, cls);
                btnLayout.addView(btn);
            }
        }
    }

    @Override
    public void onHttpFail(int code, int requestId, String error) {
        super.onHttpFail(code, requestId, error);
        if (requestId == HttpApiConfig.GET_TASK_ID) {
            findViewById(R.id.reload_layout).setVisibility(View.VISIBLE);
        }
    }

    public void onReload(View view) {
        findViewById(R.id.reload_layout).setVisibility(View.GONE);
        requestTaskDetail();
    }

    /**
     * The bundle is read from the view tag at click time, not when the listener is set.
     */
    private void setListener(final View view, final Class<?> cls) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SucHintTaskFinishActivity.this, cls);
                intent.putExtras((Bundle) view.getTag(R.id.KEY_TAG_BUNDLE));
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Repeats the detail request whenever a new intent reaches this existing instance,
        // rebuilding the buttons.
        requestTaskDetail();
    }

    public void onToDoneTask(View view){
        returnTaskList();
    }
}
