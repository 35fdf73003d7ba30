/*
 * Uploads buffered common-statistics rows to the server from a coroutine worker and then removes
 * them. doWork reads the highest rowid once and loads every row up to it. It posts them as a JSON
 * body only when the user is logged in and more than ten minutes have passed since the stored
 * upload time. The success callback deletes exactly those rows and records the current time in
 * seconds. The worker's own result does not depend on how the upload ends.
 */
package com.norronex.workmanager

import android.content.Context

import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters

import com.google.gson.Gson
import com.norronex.AppInstance
import com.norronex.dao.SharedPreferenceDao
import com.norronex.entity.dbMaster.CommonStatisticsDao
import com.norronex.retrofit.core.BaseObserver
import com.norronex.retrofit.core.HttpCall
import com.norronex.retrofit.result.EasyResult
import com.norronex.retrofit.utils.RxObservableUtils

import kotlinx.coroutines.coroutineScope

import okhttp3.MediaType
import okhttp3.RequestBody

class PostCommonStatisticsWorker(appContext: Context, params: WorkerParameters) :
        CoroutineWorker(appContext, params) {
    companion object {
        /**
         * Holds the last successful upload time in epoch seconds as an Int, written only by the
         * success callback below.
         */
        const val LAST_POST_STATISTICS_TIME = "LAST_POST_STATISTICS_TIME" //专门为这个存个时间

    }

    override suspend fun doWork(): Result {
        return coroutineScope {
            val daoSession = AppInstance.getInstance()?.daoSession
            // The table has no key, so the records sent are those up to the last rowid read here.
            val lastRow = daoSession?.database?.compileStatement("SELECT IFNULL(MAX(rowid), 0) FROM " + CommonStatisticsDao.TABLENAME)?.simpleQueryForLong() ?: 0
            val allVisitLog = daoSession?.commonStatisticsDao?.queryRaw("WHERE rowid <= ?", lastRow.toString())
            // A missing session or an empty table means nothing to send, which still counts as
            // finished work.
            if (allVisitLog.isNullOrEmpty()) {
                return@coroutineScope Result.success()
            }
            val sharedPreferenceDao = SharedPreferenceDao.getInstance()
            val isLogin = !sharedPreferenceDao.shouldGoLogin()
            // Minutes since the last upload, e.g. now 1,700,000,900 s minus stored 1,700,000,000 s
            // is 900 s, which gives 15 minutes and allows an upload.
            val lastPostTime =
                    (System.currentTimeMillis() / 1000 - sharedPreferenceDao.getInt(LAST_POST_STATISTICS_TIME)).toInt() / 60
            // Both conditions must hold, so a logged-out user never uploads and a logged-in one
            // uploads at most about once per ten minutes.
            if (isLogin && lastPostTime > 10) {
                val toJson = Gson().toJson(allVisitLog)
                val body = RequestBody.create(MediaType.parse("application/json"), toJson)
                HttpCall.getApiService().uploadVisitLog(body)
                        .compose(RxObservableUtils.applySchedulers2())
                        .subscribe(object : BaseObserver<EasyResult>() {
                            // The rows sent are cleared and the time stored only after the server
                            // accepts the batch, so a failed upload keeps them for the next run.
                            override fun onSuccess(t: EasyResult) {
                                // Rows inserted after the rowid snapshot have larger rowids and so
                                // survive this delete.
                                AppInstance.getInstance()?.daoSession?.database?.execSQL("DELETE FROM " + CommonStatisticsDao.TABLENAME + " WHERE rowid <= ?", arrayOf<Any>(lastRow))
                                sharedPreferenceDao.put(LAST_POST_STATISTICS_TIME, (System.currentTimeMillis() / 1000).toInt())
                            }
                        })
            }
            // Success is returned as soon as the request is subscribed; a failed upload is left to
            // a later run rather than a WorkManager retry.
            return@coroutineScope Result.success()
        }

    }
}
