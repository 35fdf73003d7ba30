package com.norronex.service.report.heartbeat

import android.content.Context
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import androidx.work.workDataOf
import java.util.concurrent.TimeUnit

/**
 * Runs the task through WorkManager as the unique work workName; WrapWorker finds the task in
 * WorkTaskHelper.taskMap and schedules the next run while an interval is set.
 */
class WorkTask(private val context: Context, private val workName: String) : AbstractTask() {
    @Volatile
    var mTask: Runnable? = null
    @Volatile
    var mIntervalMillis: Long = 0

    @Synchronized
    override fun scheduleTask(task: Runnable, intervalMillis: Long, delayMillis: Long) {
        if (intervalMillis < 0) {
            throw IllegalArgumentException("intervalMillis is less than 0")
        }
        mTask = task
        mIntervalMillis = intervalMillis
        enqueue(delayMillis)
    }

    @Synchronized
    override fun startTaskDelay(task: Runnable, delayMillis: Long) {
        mTask = task
        mIntervalMillis = 0
        enqueue(delayMillis)
    }

    @Synchronized
    override fun stopTask() {
        mTask = null
        mIntervalMillis = 0
        WorkTaskHelper.taskMap.remove(workName)
        WorkManager.getInstance(context).cancelUniqueWork(workName)
    }

    private fun enqueue(delayMillis: Long) {
        WorkTaskHelper.taskMap[workName] = this
        val request = OneTimeWorkRequest.Builder(WrapWorker::class.java)
            .setInitialDelay(delayMillis, TimeUnit.MILLISECONDS)
            .setInputData(workDataOf("key_work_name" to workName))
            .build()
        // A new schedule replaces the pending run of the same name.
        WorkManager.getInstance(context).enqueueUniqueWork(workName, ExistingWorkPolicy.REPLACE, request)
    }
}
