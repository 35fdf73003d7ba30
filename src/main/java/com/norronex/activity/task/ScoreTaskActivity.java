/*
 * Sends a score reminder for the task named in the intent as soon as it is created, without
 * showing a layout. The request runs through the app's shared scheduler setup. On success it shows
 * a toast, and on either success or failure it returns RESULT_OK and closes. The previous screen
 * therefore always gets a result back to refresh on.
 */
package com.norronex.activity.task;

import android.content.Intent;
import android.os.Bundle;

import com.norronex.activity.BaseActivity;
import com.norronex.retrofit.core.BaseObserver;
import com.norronex.retrofit.core.HttpCall;
import com.norronex.retrofit.result.EasyResult;
import com.norronex.retrofit.utils.RxObservableUtils;
import com.norronex.util.ToastUtil;

/**
 * 发送评分提醒，结束后返回上一页刷新数据
 */

public class ScoreTaskActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String taskNo = getIntent().getStringExtra("taskNo");
        // The task number comes straight from the intent and is not checked for null before it is
        // sent.
        HttpCall.getApiService()
                .postScoreNotify(taskNo)
                .compose(RxObservableUtils.applySchedulers2())
                .subscribe(new BaseObserver<EasyResult>(this) {
                    @Override
                    public void onSuccess(EasyResult easyResult) {
                        ToastUtil.toastSuccess("提醒成功");
                        ScoreTaskActivity.this.backToRefresh();
                    }

                    @Override
                    public void onFailure(int code, String message) {
                        // After the base failure handling, the screen still returns RESULT_OK, so
                        // the caller refreshes even when the reminder failed.
                        super.onFailure(code, message);
                        ScoreTaskActivity.this.backToRefresh();
                    }
                });
    }

    /**
     * An empty result intent is enough, because the caller only checks the result code.
     */
    private void backToRefresh() {
        Intent intent = new Intent();
        setResult(RESULT_OK, intent);
        finish();
    }
}
