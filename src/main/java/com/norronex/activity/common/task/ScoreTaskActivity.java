/*
 * Sends a score reminder for the task number in the launching intent and then closes, without
 * showing a layout of its own. Success shows a toast. Both success and failure return RESULT_OK,
 * so the caller refreshes either way.
 */
package com.norronex.activity.common.task;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.norronex.activity.BaseActivity;
import com.norronex.retrofit.core.BaseObserver;
import com.norronex.retrofit.core.HttpCall;
import com.norronex.retrofit.result.EasyResult;
import com.norronex.retrofit.utils.RxObservableUtils;
import com.norronex.util.ToastUtil;

public class ScoreTaskActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String taskNo = getIntent().getStringExtra("taskNo");
        HttpCall.getApiService().postScoreNotify(taskNo)
                .compose(RxObservableUtils.applySchedulers2())
                .subscribe(new BaseObserver<EasyResult>(this) {

                    @Override
                    public void onSuccess(EasyResult easyResult) {
                        ToastUtil.toastSuccess("提醒成功");
                        backToRefresh();
                    }

                    @Override
                    public void onFailure(int errCode, String msg) {
                        // The base observer's failure handling runs first, then the screen closes
                        // with the same result as on success.
                        super.onFailure(errCode, msg);
                        backToRefresh();
                    }
                });

    }

    private void backToRefresh() {
        setResult(Activity.RESULT_OK, new Intent());
        finish();
    }
}
