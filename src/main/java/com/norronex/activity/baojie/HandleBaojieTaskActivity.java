/*
 * Runs one action on an existing cleaning task without a screen of its own: onCreate reads the
 * action and the task data from the intent and calls onHandle at once. Depending on the action, it
 * opens UploadInfoActivity and/or AppendRankActivity to collect a remark, images or extras, or it
 * sends the request directly. doRequest patches the task by its number. returnResult then closes
 * with RESULT_OK on success or RESULT_CANCELED on failure, while backing out of a child screen
 * just finishes.
 */
package com.norronex.activity.baojie;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.norronex.activity.BaseActivity;
import com.norronex.retrofit.core.BaseObserver;
import com.norronex.retrofit.core.HttpCall;
import com.norronex.retrofit.param.BaojieParam;
import com.norronex.retrofit.param.HandleBaojieTaskParam;
import com.norronex.retrofit.result.EasyResult;
import com.norronex.retrofit.result.baojie.BaojieBean;
import com.norronex.retrofit.utils.RxObservableUtils;
import com.norronex.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class HandleBaojieTaskActivity extends BaseActivity {
    /**********
     * 参数
     *****************/
    public static final String BIZ_TASK = "bizTask";
    /**
     * Extra keys used both in the intent that starts this activity and in the results read back
     * from child screens.
     */
    public static final String BAOJIE_REMARK = "remark";
    public static final String BAOJIE_IMAGES = "images";
    public static final String BAOJIE_EXTRAS = "extras";
    public static final String POINT = "point";
    public static final String BIZ_ACTION = "action";
    public static final String BIZ_TASK_NO = "bizTaskNo";
    /***********操作请求码*******************/
    public static final int APPROVE_REQUEST_CODE = 100;
    /**
     * Codes that tell onActivityResult which child returned; UPLOAD_REQUEST_CODE_THEN_APPROVE
     * marks the first step of the two-screen reject_2nd flow.
     */
    public static final int UPLOAD_REQUEST_CODE = 101;
    public static final int SUBMIT_UPDATE_REQUEST_CODE = 103;
    public static final int UPLOAD_REQUEST_CODE_THEN_APPROVE = 104;

    private BaojieBean task;
    private String action;
    private BaojieParam.ExtrasBeanSon point;

    /**
     * Remark and images kept from the first step of reject_2nd, used in place of anything the rank
     * screen returns; they stay null in every other flow.
     */
    private String tempRemark;
    private List<String> tempImages;

    private String bizTaskNo;

    private ArrayList<String> preImages;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        action = getIntent().getStringExtra(BIZ_ACTION);
        bizTaskNo = getIntent().getStringExtra(BIZ_TASK_NO);
        task = (BaojieBean) getIntent().getSerializableExtra(BIZ_TASK);
        preImages = getIntent().getStringArrayListExtra("PRE_IMAGES");
        point = (BaojieParam.ExtrasBeanSon) getIntent().getSerializableExtra(POINT);
        onHandle();
    }

    /**
     * Sends the action with whatever remark, images and extras were gathered, passing nulls as
     * given for actions that collect none; the task number is both the path argument and a body
     * field.
     */
    private void doRequest(String remark, List<String> images, BaojieParam.ExtrasBean extras) {
        HandleBaojieTaskParam param = new HandleBaojieTaskParam();
        param.setTaskNo(bizTaskNo);
        param.setAction(action);
        param.setRemark(remark);
        param.setImages(images);
        param.setTaskExtras(extras);
        HttpCall.getApiService()
                .patchBaojie(bizTaskNo, param)
                .compose(RxObservableUtils.applySchedulers2())
                .compose(bindToLifecycle())
                .subscribe(new BaseObserver<EasyResult>(this) {

                    @Override
                    public void onSuccess(EasyResult result) {
                        returnResult(RESULT_OK);
                    }

                    @Override
                    public void onFailure(int code, String errorMsg) {
                        super.onFailure(code, errorMsg);
                        returnResult(RESULT_CANCELED);
                    }
                });
    }

    public void onHandle() {
        // Without an action there is nothing to send, so the caller gets RESULT_CANCELED straight
        // away.
        if (TextUtils.isEmpty(action)) {
            returnResult(RESULT_CANCELED);
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("ACTION", action);
        switch (action) {
            case "re-submit":
            case "submit":
                intent.setClass(this, UploadInfoActivity.class);
                startActivityForResult(intent, UPLOAD_REQUEST_CODE);
                break;
            case "approve_2nd":
            case "approve":
                intent.setClass(this, AppendRankActivity.class);
                intent.putExtra(BIZ_TASK, task);
                startActivityForResult(intent, APPROVE_REQUEST_CODE);
                break;
            case "reject_2nd":
                intent.putExtra("IS_REMARK_MUST_INPUT", true);
                intent.setClass(this, UploadInfoActivity.class);
                startActivityForResult(intent, UPLOAD_REQUEST_CODE_THEN_APPROVE);
                break;
            // pass and fail fall through into reject after adding the task, so all three open the
            // upload screen with a required remark.
            case "pass":
            case "fail":
                intent.putExtra(BIZ_TASK, task);
            case "reject":
                intent.putExtra("IS_REMARK_MUST_INPUT", true);
                intent.setClass(this, UploadInfoActivity.class);
                startActivityForResult(intent, UPLOAD_REQUEST_CODE);
                break;
            case "submit_update":
                intent.setClass(this, UploadInfoActivity.class);
                intent.putExtra("PRE_IMAGES", preImages);
                startActivityForResult(intent, SUBMIT_UPDATE_REQUEST_CODE);
                break;
            case "start_check":
                // Reuses the task's existing extras with the chosen point set on them and sends at
                // once; without a point it toasts and finishes with no result set.
                BaojieParam.ExtrasBean extra = task.getExtras();
                if (point == null) {
                    ToastUtil.toast("请选择一个固定标签");
                    finish();
                    return;
                }
                extra.setPoint(point);
                doRequest(null, null, extra);
                break;
            default:
                // Any other action is sent directly, with no remark, images or extras.
                doRequest(null, null, null);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            // First step of reject_2nd: keep the uploaded remark and images, then ask for a rank;
            // that screen returns under APPROVE_REQUEST_CODE and takes the else branch.
            if (requestCode == UPLOAD_REQUEST_CODE_THEN_APPROVE) {
                tempRemark = data.getStringExtra(BAOJIE_REMARK);
                tempImages = data.getStringArrayListExtra(BAOJIE_IMAGES);
                Intent intent = new Intent(this, AppendRankActivity.class);
                intent.putExtra(BIZ_TASK, task);
                startActivityForResult(intent, APPROVE_REQUEST_CODE);
            } else {
                // Values stored during reject_2nd win over this result; extras always come from
                // the screen that just returned.
                String remark = tempRemark == null ? data.getStringExtra(BAOJIE_REMARK) : tempRemark;
                List<String> images = tempImages == null ? data.getStringArrayListExtra(BAOJIE_IMAGES) : tempImages;
                BaojieParam.ExtrasBean extras = (BaojieParam.ExtrasBean) data.getSerializableExtra(BAOJIE_EXTRAS);
                doRequest(remark, images, extras);
            }
        } else {
            // A cancelled child ends the flow without setResult, so the caller receives Android's
            // default RESULT_CANCELED.
            finish();
        }
    }


    /**
     * The result intent carries no extras, so callers learn the outcome only from the result code.
     */
    private void returnResult(int resultCode) {
        Intent intent = new Intent();
        setResult(resultCode, intent);
        finish();
    }
}
