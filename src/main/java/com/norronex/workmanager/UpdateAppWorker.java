/*
 * WorkManager job that asks the server whether a newer app build exists and, if so, starts
 * downloading and installing it. The project code is read from preferences under a key built from
 * the saved user name. It is sent with the current version code and SDK level, and the subscriber
 * compares the response against the local version code.
 */
package com.norronex.workmanager;

import android.content.Context;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.norronex.AppInstance;
import com.norronex.dao.SPDao;
import com.norronex.dao.SharedPreferenceDao;
import com.norronex.retrofit.core.HttpCall;
import com.norronex.retrofit.result.CheckVersionResult;
import com.norronex.retrofit.utils.RxObservableUtils;
import com.aldemex.libvanke.model.HttpResult;
import com.aldemex.libvanke.net.netimpl.RxSubscriber;
import com.zenglb.downloadinstaller.DownloadInstaller;

/**
 * 检查新版本并下载安装
 */
public class UpdateAppWorker extends Worker {
    /**
     * Kept from the constructor because the installer is started from the response callback.
     */
    private Context context;

    public UpdateAppWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
        this.context = context;
    }

    @NonNull
    @Override
    public Result doWork() {
        checkNewVersion();
        // Returns success as soon as the request starts; the result of the check never changes the
        // work result.
        return Result.success();
    }


    private void checkNewVersion() {
        String userName = SharedPreferenceDao.getInstance().getSafe("username");
        // The key is the user name plus a suffix, so user u1 reads u1KEY_PROJECT_CODE_STR; "-" is
        // used when nothing is stored.
        String projectCode = SPDao.getInstance().getData(userName + "KEY_PROJECT_CODE_STR", "-", String.class);
        HttpCall.getGalaxyApiService()
                .checkUpdate(projectCode, AppInstance.getInstance().getVersionCode(), Build.VERSION.SDK_INT)
                .compose(RxObservableUtils.applyScheduler_io2io())
                .subscribe(new RxSubscriber<HttpResult<CheckVersionResult>>() {

                    @Override
                    protected void onSuccess(HttpResult<CheckVersionResult> checkVersionResultHttpResult) {
                        // Installs only when the server's code is strictly greater; server 12
                        // against local 11 starts the download, while 11 against 11 does nothing.
                        if (checkVersionResultHttpResult != null && checkVersionResultHttpResult.getData().getVersionCode() > AppInstance.getInstance().getVersionCode()) {
                            new DownloadInstaller(UpdateAppWorker.this.context, checkVersionResultHttpResult.getData().getPackageUrl()).start();
                        }
                    }

                    @Override
                    protected void onFail(Throwable e) {

                    }
                });
    }


}
