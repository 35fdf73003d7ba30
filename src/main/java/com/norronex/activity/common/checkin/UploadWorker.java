/*
 * WorkManager worker whose doWork reports success at once, without doing any other work, so a
 * scheduled run finishes as succeeded.
 */
package com.norronex.activity.common.checkin;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

public class UploadWorker extends Worker {

    public UploadWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @NonNull
    @Override
    public Result doWork() {
        return Result.success();
    }
}
