/*
 * Offers static helpers around the default WorkManager instance for building one-time requests,
 * enqueuing them and observing their WorkInfo as LiveData. The JvmStatic annotations let Java code
 * call these members as plain static methods. Callers either build requests with the create
 * helpers and pass them to enqueue, or hand worker classes straight to the simple enqueue helpers,
 * which build the requests themselves.
 */
package com.norronex.workmanager

import androidx.lifecycle.LiveData
import androidx.work.Constraints
import androidx.work.ExistingWorkPolicy
import androidx.work.ListenableWorker
import androidx.work.OneTimeWorkRequest
import androidx.work.Operation
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.WorkRequest

import java.util.UUID

object WorkFlowManager {

    @JvmStatic
    fun getWorkInfoByUUID(id: UUID): LiveData<WorkInfo> {
        return WorkManager.getInstance().getWorkInfoByIdLiveData(id)
    }

    @JvmStatic
    fun getWorkInfoByTag(tag: String): LiveData<MutableList<WorkInfo>> {
        return WorkManager.getInstance().getWorkInfosByTagLiveData(tag)
    }

    @JvmStatic
    fun <T : ListenableWorker> createOneTimeRequest(workerClass: Class<T>): OneTimeWorkRequest {
        return OneTimeWorkRequest.from(workerClass)
    }

    @JvmStatic
    fun <T : ListenableWorker> createOneTimeRequest(workerClass: Class<T>, constraints: Constraints?): OneTimeWorkRequest {
        // A null constraints argument produces the same request as the single-argument overload,
        // with no constraints.
        return if (constraints == null) {
            OneTimeWorkRequest.from(workerClass)
        } else {
            OneTimeWorkRequest.Builder(workerClass).setConstraints(constraints)
                .build()
        }
    }

    @JvmStatic
    fun enqueue(workers: List<WorkRequest>): Operation {
        return WorkManager.getInstance().enqueue(workers)
    }

    @JvmStatic
    fun simpleOnceTimeEnqueue(vararg workerClasses: Class<out ListenableWorker>): Operation{
        // An empty vararg is rejected before anything is enqueued.
        if (workerClasses.isEmpty()) {
            throw RuntimeException("at least one worker class")
        }
        // Each worker class becomes its own one-time request, and all of them are enqueued
        // together as independent requests.
        return enqueue(OneTimeWorkRequest.from(workerClasses.toMutableList()))
    }

    @JvmStatic
    fun simpleOnceTimeUniqueEnqueue(tag: String, existingWorkPolicy: ExistingWorkPolicy, vararg workerClasses: Class<out ListenableWorker>): Operation{
        if (workerClasses.isEmpty()) {
            throw RuntimeException("at least one worker class")
        }
        // The tag serves as the unique work name, and the policy decides what happens when work
        // with that name already exists, for example KEEP leaves the existing work and REPLACE
        // cancels it.
        return WorkManager.getInstance().enqueueUniqueWork(tag, existingWorkPolicy, OneTimeWorkRequest.from(workerClasses.toMutableList()))
    }
}
