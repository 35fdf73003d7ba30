/*
 * Background WorkManager job that reports device and app details to the server until one upload
 * succeeds. doWork starts the request and returns success at once, while the HTTP call runs on the
 * io scheduler. Only its success callback sets the uploaded flag in MemCache, and that flag makes
 * later runs return early.
 */
package com.norronex.workmanager;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.norronex.AppInstance;
import com.norronex.cache.MemCache;
import com.norronex.retrofit.core.BaseObserver;
import com.norronex.retrofit.core.HttpCall;
import com.norronex.retrofit.result.EasyResult;
import com.norronex.retrofit.utils.RxObservableUtils;
import com.norronex.util.BuildProperties;
import com.norronex.util.DeviceUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 上传设备信息（只成功一次）
 */
public class PostReportInfoWorker extends Worker {
    public PostReportInfoWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @NonNull
    @Override
    public Result doWork() {
        reportInfoNew();
        // Reports success before the upload finishes, and also when it fails; retrying relies on
        // the flag check, not on WorkManager's retry.
        return Result.success();
    }

    //上传用户设备信息
    private void reportInfoNew() {
        // The flag is set only in onSuccess, so a failed upload leaves it unset and the next run
        // tries again.
        if (MemCache.getInstance().getBoolean("KEY_IS_INFO_UPLOADED1")) {
            return;
        }
        String pushId =  DeviceUtil.getPushId();
        // Without a push id nothing is sent and the flag stays unset, so a later run can retry
        // once the id exists.
        if (TextUtils.isEmpty(pushId)) {
            return;
        }
        // The request fields are all strings; os_version carries Build.VERSION.RELEASE, and
        // push_id is the id checked above.
        Map<String, String> params = new HashMap<>();
        params.put("os_type", "android");//苹果或者安卓
        params.put("os_version", Build.VERSION.RELEASE); //系统版本
        params.put("app_type", "norronex");  //客户端标志
        params.put("app_version", AppInstance.getInstance().getVersionName()); //应用版本号
        params.put("model", Build.MODEL); //设备型号
        params.put("device_token", DeviceUtil.getDeviceToken());
        params.put("imei", DeviceUtil.getDeviceIMEI());
        params.put("push_type", BuildProperties.getPushType());
        params.put("push_id", pushId);

        HttpCall
                .getGalaxyApiService()
                .postReportInfo(params)
                .compose(RxObservableUtils.applyScheduler_io2io())
                .subscribe(new BaseObserver<EasyResult>(null) {
                    @Override
                    public void onSuccess(EasyResult easyResult) {
                        MemCache.getInstance().put("KEY_IS_INFO_UPLOADED1", true);
                    }

                    @Override
                    public void onFailure(int errCode, String msg) {
                        // A failure only goes to the base observer's handling and leaves the flag
                        // unset.
                        super.onFailure(errCode, msg);
                    }
                });
    }
}
