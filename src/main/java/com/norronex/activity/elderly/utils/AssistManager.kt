/*
 * Keeps a per-task Boolean flag keyed by task id in a ConcurrentHashMap, mirrored as JSON in
 * taskIdsForAssistNumberOkJson, whose key includes the account read when this object is first
 * initialized. Every public call first runs initIfNeed, which builds the map from that JSON once.
 * Each mutation then re-serializes the whole map back into the string. removeByLatestTaskList
 * prunes flags for tasks missing from a fresh task list.
 */
package com.norronex.activity.elderly.utils

import com.google.gson.reflect.TypeToken
import com.norronex.activity.elderly.ElderlyTaskBean
import com.norronex.dao.kv.KeyValue
import com.norronex.dao.kv.MM

import java.util.ArrayList
import java.util.concurrent.ConcurrentHashMap

object AssistManager {

    /**
     * Null until first use; set only by initIfNeed.
     */
    private var taskIdStatusMap: ConcurrentHashMap<Long, Boolean>? = null

    private var taskIdsForAssistNumberOkJson by MM(
            KeyValue.currentAccount + "_elderly_task_assist_ok",
            ""
    )

    fun saveTaskIdAssistNumberOk(taskId: Long, status: Boolean) {
        initIfNeed()
        taskIdStatusMap?.put(taskId, status)
        taskIdsForAssistNumberOkJson = KeyValue.gson.toJson(taskIdStatusMap)
    }

    private fun initIfNeed() {
        if (null == taskIdStatusMap) {
            taskIdStatusMap = ConcurrentHashMap<Long, Boolean>()
            // On any parse failure the map stays empty but non-null, so later calls don't retry
            // loading.
            try {
                taskIdStatusMap!!.putAll(
                    KeyValue.gson.fromJson(
                        taskIdsForAssistNumberOkJson,
                        object : TypeToken<Map<Long, Boolean?>?>() {}.type
                    )
                )
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Returns null for an unknown task, which tells "never recorded" apart from a stored false.
     */
    fun isTaskIdAssistNumberOk(taskId: Long): Boolean? {
        initIfNeed()
        var result: Boolean? = null
        if (taskIdStatusMap?.containsKey(taskId) == true) {
            result = taskIdStatusMap?.get(taskId)
        }
        return result
    }

    fun removeByTaskId(taskId: Long) {
        initIfNeed()
        taskIdStatusMap?.remove(taskId)
        taskIdsForAssistNumberOkJson = KeyValue.gson.toJson(taskIdStatusMap)
    }

    fun removeByLatestTaskList(taskBeanList: List<ElderlyTaskBean>) {
        initIfNeed()
        // An empty latest list drops every flag and resets the stored string.
        if (taskBeanList.isEmpty()) {
            taskIdStatusMap?.clear()
            taskIdsForAssistNumberOkJson = ""
        } else {
            // Example: stored ids {1,2,3} with latest tasks [2] remove 1 and 3, leaving {2}.
            val latestTaskIdList = ArrayList<Long>()
            taskBeanList.forEach {
                latestTaskIdList.add(it.taskId)
            }
            val needRemoveIds = ArrayList<Long>()
            taskIdStatusMap?.entries?.forEach {
                if (!latestTaskIdList.contains(it.key)) {
                    needRemoveIds.add(it.key)
                }
            }
            needRemoveIds.forEach {
                taskIdStatusMap?.remove(it)
            }
            taskIdsForAssistNumberOkJson = KeyValue.gson.toJson(taskIdStatusMap)
        }

    }

}
