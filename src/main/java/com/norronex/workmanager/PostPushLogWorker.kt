/*
 * Sends stored push-data logs to the server from a synchronous Worker, following the same
 * snapshot, upload and delete-on-success steps as the statistics upload. Here the login flag comes
 * from the work input data rather than preferences. The upload runs if that flag is set or more
 * than ten minutes have passed since the last stored time. The log list is serialized to JSON text
 * and sent inside a Datas wrapper.
 */
package com.norronex.workmanager

import android.annotation.SuppressLint
import android.content.Context

import androidx.work.Worker
import androidx.work.WorkerParameters

import com.google.gson.Gson
import com.norronex.AppInstance
import com.norronex.dao.SharedPreferenceDao
import com.norronex.entity.dbMaster.PushDataLogDao
import com.norronex.retrofit.core.BaseObserver
import com.norronex.retrofit.core.HttpCall
import com.norronex.retrofit.result.EasyResult
import com.norronex.retrofit.utils.RxObservableUtils

class PostPushLogWorker(context: Context, workerParams: WorkerParameters) : Worker(context, workerParams) {
    companion object {
        /**
         * Stores the last successful upload time as a Long in epoch seconds.
         */
        private const val POSTLOGTIMEKEY = "POSTLOGTIMEKEY"
        const val EXTRA_LOGIN = "isLogin"
        /**
         * Request payload whose single field carries the JSON text of the log list.
         */
        data class Datas(
                val data: String)
    }
    /**
     * The disposable returned by subscribe is discarded on purpose, hence the suppressed lint
     * check.
     */
    @SuppressLint("CheckResult")
    override fun doWork(): Result {
        val daoSession = AppInstance.getInstance()?.daoSession
        // The table has no key, so the logs sent are those up to the last rowid read here.
        val lastRow = daoSession?.database?.compileStatement("SELECT IFNULL(MAX(rowid), 0) FROM " + PushDataLogDao.TABLENAME)?.simpleQueryForLong() ?: 0
        val allPushDataLog = daoSession?.pushDataLogDao?.queryRaw("WHERE rowid <= ?", lastRow.toString())
        if (allPushDataLog.isNullOrEmpty()) {
            return Result.success()
        }
        // Whoever enqueues the work supplies this flag; if it is missing the value is false and
        // only the time rule applies.
        val isLogin = inputData.getBoolean(EXTRA_LOGIN, false)

        // For example, 601 s since the last upload gives 10 minutes, which is not above 10, so the
        // upload waits unless the login flag is set.
        val lastPostTime =
                (System.currentTimeMillis() / 1000 - SharedPreferenceDao.getInstance().getLong(POSTLOGTIMEKEY)).toInt() / 60
        // Either condition is enough here, unlike the statistics upload, which needs both.
        if (isLogin || lastPostTime > 10) {
            val toJson = Gson().toJson(allPushDataLog)
            val datas = Datas(toJson)
            HttpCall.getApiService().uploadPushLog(datas)
                    .compose(RxObservableUtils.applySchedulers2())
                    .subscribe(object : BaseObserver<EasyResult>() {
                        // Logs are deleted only on success, so failed uploads are retried on a
                        // later run; logs kept after the read above stay for the next one.
                        override fun onSuccess(t: EasyResult) {
                            AppInstance.getInstance()?.daoSession?.database?.execSQL("DELETE FROM " + PushDataLogDao.TABLENAME + " WHERE rowid <= ?", arrayOf<Any>(lastRow))
                            SharedPreferenceDao.getInstance().put(POSTLOGTIMEKEY, System.currentTimeMillis() / 1000)
                        }
                    })
        }


        // The result is success whatever the upload outcome, so WorkManager never retries this
        // work.
        return Result.success()
    }


}
