/*
 * Carries out one action on a business task and reports the outcome as the activity result.
 * onCreate reads the action, task number and assignment flag from the intent, and onHandle
 * dispatches: some actions first ask for confirmation or collect details from
 * BizTaskPauseActivity, others are sent at once. doRequest sends a PATCH, and the HTTP callbacks
 * finish with RESULT_OK or RESULT_CANCELED.
 */
package com.norronex.activity.keeper.bizTask;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.norronex.activity.BaseActivity;
import com.norronex.handler.ActResponseHandler;
import com.norronex.http.HttpExcutor;
import com.norronex.http.param.HandleBizTaskParam;
import com.norronex.http.response.BizTaskResponse;
import com.norronex.http.response.HandleTaskResponse;
import com.norronex.widget.CommonDialog;

public class HandleBizTaskActivity extends BaseActivity {
  /**
   * Intent extra keys the caller uses to pass the task number, the task and the action.
   */
  public static final String BIZ_TASK_NO = "bizTaskNo";
  public static final String BIZ_TASK = "bizTask";
  public static final String BIZ_ACTION = "action";
  public static final int PAUSE_BIZ_TASK_REQUEST_CODE = 100;

  private String action;
  private String bizTaskNo;
  private String appendix;
  /**
   * When true the PATCH goes to the assignment path instead of the plain task path.
   */
  private boolean isAssign;
  public static final String IS_ASSIGN_FLAG = "isAssignFlag";
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    action = getIntent().getStringExtra(BIZ_ACTION);
    bizTaskNo = getIntent().getStringExtra(BIZ_TASK_NO);
    isAssign = getIntent().getBooleanExtra(IS_ASSIGN_FLAG, false);
    BizTaskResponse.ResultBean bizTask = (BizTaskResponse.ResultBean) getIntent().getSerializableExtra(BIZ_TASK);
    onHandle();
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Only a confirmed pause screen sends a request, with the remark, resume time and visibility
    // it returned; otherwise the activity finishes without setting a result, so the caller gets
    // RESULT_CANCELED.
    if (resultCode == RESULT_OK) {
      doRequest(
              data.getStringExtra("remark"),
              data.getStringExtra("resumeTime"),
              data.getBooleanExtra("isVisible", false)
              );
    } else {
      finish();
    }
  }

  private void doRequest(String remark, String resumeTime, boolean isVisible) {
    dialog.show();
    HandleBizTaskParam param = new HandleBizTaskParam();
    param.setRequestId(980);
    param.addHeader("Authorization", getHeaderToken());
    param.setAction(action);
    param.setRemark(remark);
    param.setResumeTime(resumeTime);
    param.setVisible(isVisible);

    ActResponseHandler<HandleTaskResponse> handler = new ActResponseHandler<>(this, HandleTaskResponse.class);
    // The path template is chosen by isAssign and passed with its placeholder and bizTaskNo to
    // setPathParamValue; the response comes back to onHttpSuc or onHttpFail.
    HttpExcutor.getInstance().patch(this, HandleBizTaskParam.setPathParamValue(isAssign? "api/norronex/biz_task/assignment/tasks/<biz_task_no>":"api/norronex/biz_task/tasks/<biz_task_no>", "<biz_task_no>", bizTaskNo), param, handler);
  }

  public void onHandle(){
    // A missing or empty action cancels at once and sends nothing.
    if (TextUtils.isEmpty(action)) {
      returnResult(RESULT_CANCELED);
      return;
    }
    switch (action) {
      // The default label sits first but only applies when no named case matches, so any other
      // action is sent straight away with no remark or resume time.
      default:
        doRequest(null, null, false);
        break;
      case "close_task":
        alert("您确定要关闭该任务吗？");
        break;
      case "pause_work":
        Intent intent = new Intent(this, BizTaskPauseActivity.class);
        // onActivityResult does not check the request code.
        startActivityForResult(intent, PAUSE_BIZ_TASK_REQUEST_CODE);
        break;
      case "staff_turn_down":
        alert("您确定要拒绝该任务吗？");
        break;
    }
  }

  private void alert(String msg) {
    new CommonDialog(this)
            .setMessage(msg)
            .setNegtive("取消")
            .setPositive("确定")
            .setOnClickBottomListener(new CommonDialog.OnClickBottomListener() {
              @Override
              public void onPositiveClick() {
                // Confirming sends the action with no remark, resume time or visibility.
                doRequest(null, null, false);
              }

              @Override
              public void onNegtiveClick() {
                returnResult(RESULT_CANCELED);
              }
            })
            .show();
  }

  private void returnResult(int result) {
    // Every exit through here sets the result code, with an empty data intent, before finishing.
    setResult(result, new Intent());
    this.finish();
  }

  @Override
  public void onHttpSuc(int statusCode, int requestId, Object modelObj) {
    super.onHttpSuc(statusCode, requestId, modelObj);
    returnResult(RESULT_OK);
  }

  @Override
  public void onHttpFail(int statusCode, int requestId, String jstr) {
    // Base failure handling runs first, then the caller receives RESULT_CANCELED.
    super.onHttpFail(statusCode, requestId, jstr);
    returnResult(RESULT_CANCELED);
  }
}
