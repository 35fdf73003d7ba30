/*
 * Carries out one step of a cleaning task without showing a layout of its own. onCreate reads the
 * action, task number, task, earlier images and point from the intent and calls onHandle. onHandle
 * either patches the task at once through doRequest or opens an input page for a result.
 * onActivityResult turns that page's remark, images and extras into the same patch. The reject_2nd
 * action chains two pages, keeping the first page's remark and images in tempRemark and
 * tempImages. RESULT_OK is reported only after a successful patch.
 */
package com.norronex.activity.common.baojie;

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

/**
 * 处理保洁任务：根据 action 跳转到对应页面补充信息，或直接发起 PATCH 请求，
 * 处理完成后返回结果并结束本页面
 */
public class HandleBaojieTaskActivity extends BaseActivity {


    public static final String BIZ_ACTION = "action";
    public static final String BIZ_TASK_NO = "bizTaskNo";
    public static final String BIZ_TASK = "bizTask";
    public static final String BAOJIE_REMARK = "remark";
    public static final String BAOJIE_IMAGES = "images";
    public static final String BAOJIE_EXTRAS = "extras";
    public static final String POINT = "point";

    public static final int APPROVE_REQUEST_CODE = 100;
    public static final int UPLOAD_REQUEST_CODE = 101;
    public static final int SUBMIT_UPDATE_REQUEST_CODE = 103;
    public static final int UPLOAD_REQUEST_CODE_THEN_APPROVE = 104;
    
    private BaojieBean task;
    private String action;
    private String bizTaskNo;
    private ArrayList<String> preImages;
    private BaojieParam.ExtrasBeanSon point;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        action = getIntent().getStringExtra(BIZ_ACTION);
        bizTaskNo = getIntent().getStringExtra(BIZ_TASK_NO);
        task = (BaojieBean) getIntent().getSerializableExtra(BIZ_TASK);
        // Read under a literal key and forwarded only to the upload page for submit_update.
        preImages = getIntent().getStringArrayListExtra("PRE_IMAGES");
        point = (BaojieParam.ExtrasBeanSon) getIntent().getSerializableExtra(POINT);

        // 处理任务
        onHandle();
    }

    /**
     * bizTaskNo goes both into the path and into the body. The direct actions pass null for the
     * parts they don't collect. On failure the observer's own handling runs first, then
     * RESULT_CANCELED is returned, so the caller gets one result either way.
     */
    private void doRequest(String remark, List<String> images, BaojieParam.ExtrasBean extras) {
        HandleBaojieTaskParam param = new HandleBaojieTaskParam();
        param.setTaskNo(bizTaskNo);
        param.setAction(action);
        param.setRemark(remark);
        param.setImages(images);
        param.setTaskExtras(extras);

        HttpCall.getApiService().patchBaojie(bizTaskNo, param)
                .compose(RxObservableUtils.applySchedulers2())
                .compose(bindToLifecycle())
                .subscribe(new BaseObserver<EasyResult>(this) {
                    @Override
                    public void onSuccess(EasyResult easyResult) {
                        returnResult(RESULT_OK);
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        super.onFailure(code, msg);
                        returnResult(RESULT_CANCELED);
                    }
                });
    }

    /**
     * 处理任务
     */
    public void onHandle() {
        // No action means nothing to do, so the caller gets RESULT_CANCELED at once.
        if (TextUtils.isEmpty(action)) {
            returnResult(RESULT_CANCELED);
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("ACTION", action);
        // 根据不同行为跳转页面或请求网络
        switch (action) {
            case "start_check": {
                BaojieParam.ExtrasBean extras = task.getExtras();
                // Without a point no request is made. finish without setResult leaves the caller
                // with RESULT_CANCELED.
                if (point == null) {
                    ToastUtil.toast("请选择一个固定标签");
                    finish();
                    break;
                }
                // The point is written into the task's own extras object, which is then sent as
                // the patch extras.
                extras.setPoint(point);
                doRequest(null, null, extras);
                break;
            }
            case "submit_update": {
                intent.setClass(this, UploadInfoActivity.class);
                intent.putExtra("PRE_IMAGES", preImages);
                startActivityForResult(intent, SUBMIT_UPDATE_REQUEST_CODE);
                break;
            }
            case "pass":
            case "fail": {
                intent.putExtra("bizTask", task);
                // Pass and fail open the same page with the remark required and share
                // UPLOAD_REQUEST_CODE, so both take the single-step branch of onActivityResult.
                intent.putExtra("IS_REMARK_MUST_INPUT", true);
                intent.setClass(this, UploadInfoActivity.class);
                startActivityForResult(intent, UPLOAD_REQUEST_CODE);
                break;
            }
            case "submit":
            case "re-submit":
                intent.putExtra("bizTask", task);
                intent.setClass(this, NewUploadInfoActivity.class);
                startActivityForResult(intent, UPLOAD_REQUEST_CODE);
                break;
            case "reject": {
                intent.putExtra("IS_REMARK_MUST_INPUT", true);
                intent.setClass(this, UploadInfoActivity.class);
                startActivityForResult(intent, UPLOAD_REQUEST_CODE);
                break;
            }
            case "determine_assignee": {
                BaojieParam.ExtrasBean extras = task.getExtras();
                doRequest(null, null, extras);
                break;
            }
            case "approve":
            case "approve_2nd": {
                intent.setClass(this, AppendRankActivity.class);
                intent.putExtra("bizTask", task);
                startActivityForResult(intent, APPROVE_REQUEST_CODE);
                break;
            }
            // Its own request code routes the result to the two-step branch: remark and images
            // first, then a rank page.
            case "reject_2nd": {
                intent.putExtra("IS_REMARK_MUST_INPUT", true);
                intent.setClass(this, UploadInfoActivity.class);
                startActivityForResult(intent, UPLOAD_REQUEST_CODE_THEN_APPROVE);
                break;
            }
            // Any other action is patched at once with no remark, images or extras.
            default: {
                doRequest(null, null, null);
                break;
            }
        }
    }

    /**
     * Filled only by the first step of reject_2nd and read when the rank page returns. They stay
     * null for every other action.
     */
    private String tempRemark;
    private List<String> tempImages;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any page closed without RESULT_OK ends this activity with no result set, which the
        // caller receives as RESULT_CANCELED.
        if (resultCode == RESULT_OK) {
            if (requestCode == UPLOAD_REQUEST_CODE_THEN_APPROVE) {//记录下来
                tempRemark = data.getStringExtra(BAOJIE_REMARK);
                tempImages = data.getStringArrayListExtra(BAOJIE_IMAGES);
                Intent intent = new Intent(this, AppendRankActivity.class);
                intent.putExtra("bizTask", task);
                startActivityForResult(intent, APPROVE_REQUEST_CODE);//再申请分数
            } else {
                // Take reject_2nd: the first page returns remark "dirty" and two images, which are
                // stored. The rank page then returns extras, so the patch sends "dirty", the two
                // images and those extras. For one-step actions the temps are null and everything
                // comes from data, which must then be non-null.
                String remark = tempRemark == null ? data.getStringExtra(BAOJIE_REMARK) : tempRemark;//两步完成时沿用上一步记录的remark和images
                List<String> images = tempImages == null ? data.getStringArrayListExtra(BAOJIE_IMAGES) : tempImages;
                BaojieParam.ExtrasBean extras = (BaojieParam.ExtrasBean) data.getSerializableExtra(BAOJIE_EXTRAS);
                doRequest(remark, images, extras);//申请操作
            }
        } else {
            finish();
        }
    }

    /**
     * The empty intent carries no data; only the result code reaches the caller.
     */
    private void returnResult(int returnCode) {
        Intent intent = new Intent();
        setResult(returnCode, intent);
        finish();
    }

}
