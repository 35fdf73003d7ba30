/*
 * Logs which threads an RxWorker uses. Five items are each delayed by a blocking five-second sleep
 * and gathered into a list. A final map on the main thread turns that list into a success result.
 */
package com.norronex.workmanager

import android.annotation.SuppressLint
import android.content.Context

import androidx.work.RxWorker
import androidx.work.WorkerParameters

import com.norronex.util.LogUtil

import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers

class RxTestWorker(appContext: Context, workerParams: WorkerParameters): RxWorker(appContext, workerParams) {


    @SuppressLint("CheckResult")
    override fun createWork(): Single<Result> {
        LogUtil.d("ddd", "create thread "+Thread.currentThread().name)
       return Observable.range(0, 5)
                    .flatMap {
                        LogUtil.d("ddd", "thread "+Thread.currentThread().name)
                        // The inner work runs synchronously on the upstream thread, so the five
                        // sleeps run one after another, about 25 s in total, before the list is
                        // emitted.
                        Thread.sleep(5000)
                        Observable.just(it)
                    }
                    .toList()
                    .observeOn(AndroidSchedulers.mainThread())
                    .map {
                        LogUtil.d("ddd", "return thread "+Thread.currentThread().name)
                        Result.success()
                    }

    }
}
