/*
 * Carries out one action on a task given by intent extras, then finishes and returns a result,
 * with no layout of its own. onHandle chooses the route from the action string. An empty action
 * cancels. pause_work first opens BizTaskPauseActivity to collect a remark and resume time.
 * Turning down or closing a task asks for confirmation. Any other action is sent at once.
 * doRequest sends a PATCH to the assignment or regular task URL. Any success returns RESULT_OK and
 * any failure returns RESULT_CANCELED.
 */
package com.norronex.activity.bizTask;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import androidx.core.content.ContextCompat;
import android.text.TextUtils;

import com.norronex.activity.BaseActivity;
import com.norronex.handler.ActResponseHandler;
import com.norronex.http.HttpExcutor;
import com.norronex.http.param.HandleBizTaskParam;
import com.norronex.http.response.BizTaskResponse;
import com.norronex.http.response.HandleTaskResponse;
import com.aldemex.wyguide.R;

/**
 * 处理工单的Activity
 */
public class HandleBizTaskActivity extends BaseActivity {
    /**
     * Intent extra keys shared with the list screens and the detail screen.
     */
    public static final String BIZ_TASK_NO = "bizTaskNo";
    public static final String BIZ_TASK = "bizTask";
    public static final String IS_ASSIGN_FLAG = "isAssignFlag";
    public static final String BIZ_ACTION = "action";
    /**
     * Request code for the pause screen. onActivityResult does not compare it and acts on whatever
     * result arrives.
     */
    public static final int PAUSE_BIZ_TASK_REQUEST_CODE = 100;
    private String bizTaskNo;
    private String action;
    private String appendix;
    private boolean isAssign;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        action = getIntent().getStringExtra(BIZ_ACTION);
        bizTaskNo = getIntent().getStringExtra(BIZ_TASK_NO);
        // Defaults to false when the extra is missing, which selects the regular task URL.
        isAssign = getIntent().getBooleanExtra(IS_ASSIGN_FLAG, false);
        BizTaskResponse.ResultBean resultBean = (BizTaskResponse.ResultBean) getIntent().getSerializableExtra(BIZ_TASK);
        onHandle();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            // On RESULT_OK, the pause screen's remark, resumeTime and isVisible extras feed the
            // request. Any other result finishes without a PATCH, and the caller then gets
            // RESULT_CANCELED.
            String remark = data.getStringExtra("remark");
            String resumeTime = data.getStringExtra("resumeTime");
            boolean isVisible = data.getBooleanExtra("isVisible", false);
            doRequest(remark, resumeTime, isVisible);
        } else {
            finish();
        }
    }

    private void doRequest(String remark, String resumeTime, boolean isVisible) {
        dialog.show();
        HandleBizTaskParam param = new HandleBizTaskParam();
        // onHttpSuc here does not check this id; any success finishes with RESULT_OK.
        param.setRequestId(980);
        param.addHeader("Authorization", getHeaderToken());
        param.setAction(action);
        param.setRemark(remark);
        param.setResumeTime(resumeTime);
        param.setVisible(isVisible);
        ActResponseHandler<HandleTaskResponse> handler = new ActResponseHandler<>(this, HandleTaskResponse.class);
        // isAssign chooses the template, then setPathParamValue gets the template, the
        // <biz_task_no> placeholder and bizTaskNo.
        String url = isAssign ? "api/norronex/biz_task/assignment/tasks/<biz_task_no>" : "api/norronex/biz_task/tasks/<biz_task_no>";
        HttpExcutor.getInstance().patch(this, HandleBizTaskParam.setPathParamValue(url, "<biz_task_no>", bizTaskNo), param, handler);
    }

    public void onHandle() {
        if (TextUtils.isEmpty(action)) {
            // A null or empty action cancels at once, before any dialog or request.
            returnResult(RESULT_CANCELED);
            return;
        }
        switch (action) {
            case "pause_work":
                Intent intent = new Intent(this, BizTaskPauseActivity.class);
                startActivityForResult(intent, PAUSE_BIZ_TASK_REQUEST_CODE);
                break;
            case "staff_turn_down":
                alert("您确定要拒绝该任务吗？");
                break;
            case "close_task":
                alert("您确定要关闭该任务吗？");
                break;
            default:
                // Any other action string is sent without confirmation, with a null remark and
                // resume time and visible set to false.
                doRequest(null, null, false);
                break;
        }
    }

    private void alert(String msg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(msg);
        builder.setPositiveButton(R.string.btn_confirm, (dialog, whichButton) -> {
            // Only the positive button sends the request; the other two paths cancel.
            doRequest(null, null, false);
        });
        builder.setNegativeButton(R.string.btn_cancel, (dialog, whichButton) -> returnResult(RESULT_CANCELED));
        AlertDialog dlg = builder.create();
        // Back or a touch outside counts as a cancel, so the caller always gets a result.
        dlg.setOnCancelListener(dialog -> returnResult(RESULT_CANCELED));
        dlg.show();
        // getButton only works after show(), so the colour must be set here and not before.
        dlg.getButton(AlertDialog.BUTTON_POSITIVE)
                .setTextColor(ContextCompat.getColor(this, io.rong.imkit.R.color.red));
    }

    private void returnResult(int result) {
        // The result intent carries no extras; callers learn the outcome from the result code
        // only.
        Intent data = new Intent();
        setResult(result, data);
        finish();
    }

    @Override
    public void onHttpSuc(int status, int what, Object obj) {
        super.onHttpSuc(status, what, obj);
        returnResult(RESULT_OK);
    }

    @Override
    public void onHttpFail(int status, int what, String jstr) {
        super.onHttpFail(status, what, jstr);
        // The base handler reports the error first, then the activity returns RESULT_CANCELED and
        // finishes.
        returnResult(RESULT_CANCELED);
    }

}
