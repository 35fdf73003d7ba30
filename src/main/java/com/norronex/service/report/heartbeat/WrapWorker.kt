/*
 * Runs one registered task as a WorkManager job: the input key selects an entry in
 * WorkTaskHelper.taskMap, its mTask runs, and a positive mIntervalMillis schedules the same task
 * again, so repetition comes from rescheduling after each run.
 */
package com.norronex.service.report.heartbeat

import android.content.Context
import androidx.work.ListenableWorker
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.a1anwang.okble.common.LogUtils

class WrapWorker(private val context: Context, private val workerParams: WorkerParameters) : Worker(context, workerParams) {
    override fun doWork(): Result {
        val key = workerParams.inputData.getString("key_work_name")
        val task = key?.let { WorkTaskHelper.taskMap[it] }
        LogUtils.e("count per seconds -- work $key:${task}")
        task?.let {
            it.mTask?.run {
                run()
                if (task.mIntervalMillis > 0) {
                    task.scheduleTask(this, task.mIntervalMillis, task.mIntervalMillis)
                }
            }
        }
        // Success is returned even when the key or task is missing, so nothing is retried.
        return Result.success()
    }
}
