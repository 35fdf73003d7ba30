/*
 * Carries out one action on a complaint task without showing a layout of its own. It reads the
 * action and the task number from the launching intent. The "make_suggestion" action first opens
 * AddComplainOpinionActivity to collect a remark; every other action is sent straight away with no
 * remark. The screen then finishes with RESULT_OK on success and RESULT_CANCELED on failure or
 * when no action is given.
 */
package com.norronex.activity.complain;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.norronex.activity.BaseActivity;
import com.norronex.retrofit.core.BaseObserver;
import com.norronex.retrofit.core.HttpCall;
import com.norronex.retrofit.param.HandleComplainTaskParam;
import com.norronex.retrofit.result.EasyResult;
import com.norronex.retrofit.result.complain.ComplainBean;
import com.norronex.retrofit.utils.RxObservableUtils;

public class HandleComplainTaskActivity extends BaseActivity {

    public static final String BIZ_TASK_NO = "bizTaskNo";
    public static final String BIZ_ACTION = "action";
    public static final String BIZ_TASK = "bizTask";

    /**
     * Extra key under which the opinion screen's result intent is read for the remark text.
     */
    public static final String COMPLAIN_REMARK = "remark";

    /**
     * Request code used when starting the opinion screen for a result.
     */
    public static final int SUGGESTION_REQUEST_CODE = 100;

    private String bizTaskNo, action;
    private ComplainBean task;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        action = getIntent().getStringExtra(BIZ_ACTION);
        bizTaskNo = getIntent().getStringExtra(BIZ_TASK_NO);
        task = (ComplainBean) getIntent().getSerializableExtra(BIZ_TASK);

        onHandle();

    }

    private void doRequest(String remark) {
        HandleComplainTaskParam patchComplainParam = new HandleComplainTaskParam();
        patchComplainParam.setBizTaskNo(bizTaskNo);
        patchComplainParam.setAction(action);
        patchComplainParam.setRemark(remark);

        // The task number is sent twice: once as the path argument and once inside the body.
        HttpCall.getApiService().patchComplain(bizTaskNo, patchComplainParam).compose(RxObservableUtils.applySchedulers2())
                .compose(this.bindToLifecycle()).subscribe(new BaseObserver<EasyResult>(this) {
            @Override
            public void onSuccess(EasyResult easyResult) {
                returnResult(RESULT_OK);
            }

            @Override
            public void onFailure(int code, String message) {
                // The base failure handling runs first, and then the screen closes as cancelled.
                super.onFailure(code, message);

                returnResult(RESULT_CANCELED);
            }
        });
    }

    public void onHandle() {
        // With no action there is nothing to send, so the caller gets RESULT_CANCELED at once.
        if (TextUtils.isEmpty(action)) {
            returnResult(RESULT_CANCELED);
            return;
        }

        Intent intent = new Intent();

        switch (action) {
            // Only this action needs user input first; the remark it returns is sent from
            // onActivityResult.
            case "make_suggestion":
                intent.setClass(this, AddComplainOpinionActivity.class);
                startActivityForResult(intent, SUGGESTION_REQUEST_CODE);
                break;
            default:
                // Any other action string is sent as it is, with a null remark.
                doRequest(null);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The request code is not checked, since this screen starts only one activity for a
        // result. A result other than RESULT_OK finishes without calling setResult, so the caller
        // gets the default cancelled result.
        if (resultCode == RESULT_OK) {
            String remark = data.getStringExtra(COMPLAIN_REMARK);
            doRequest(remark);
        } else {
            finish();
        }
    }

    private void returnResult(int resultCode) {
        // An empty intent is returned, so callers get only the result code.
        Intent result = new Intent();

        setResult(resultCode, result);
        finish();
    }
}
