/*
 * Keeps the image URL lists captured for elderly tasks in two MMKV stores. One store maps a task
 * id to a JSON array of URLs. The other maps a task id to its packet task id, which lets one
 * packet id delete all of its member tasks' lists. Lists are written per task, read back as lists,
 * and pruned against the current ongoing tasks.
 */
package com.norronex.activity.elderlynew

import android.text.TextUtils

import com.norronex.activity.elderly.ElderlyTaskBean
import com.norronex.dao.kv.KeyValue
import com.norronex.util.LogUtil
import com.tencent.mmkv.MMKV

import com.google.gson.reflect.TypeToken

object ElderlyCache {
    // 默认缓存: 任务id -> 图片地址列表
    private val defaultKeyValueStore = MMKV.mmkvWithID("task_common")
    // 打包任务缓存: 任务id -> 打包任务id
    private val packetKeyValueStore = MMKV.mmkvWithID("task_packet")

    /**
     * A null taskId is ignored, and a null or empty list deletes the cache rather than storing an
     * empty array. Example: (12, ["a","b"], 7) stores "12" -> ["a","b"] and "12" -> "7".
     */
    fun cacheTaskImageUrlList(taskId: Long?, urlList: List<String>?, taskPacketId: Long? = null) {
        if (taskId == null) {
            return
        }
        if (urlList.isNullOrEmpty()) {
            deleteLocalCacheByTaskId(taskId.toString())
        } else {
            defaultKeyValueStore.encode(taskId.toString(), KeyValue.gson.toJson(urlList))
            if (taskPacketId != null) {
                packetKeyValueStore.encode(taskId.toString(), taskPacketId.toString())
            }
        }
    }

    /**
     * The id is first tried as a task key; if it is absent, it is treated as a packet id. Example:
     * with "12" -> "7" stored, deleting "7" finds key "12" and removes it from both stores.
     */
    fun deleteLocalCacheByTaskId(cachedTaskId: String) {
        if (defaultKeyValueStore.containsKey(cachedTaskId)) {
            defaultKeyValueStore.remove(cachedTaskId)
        } else {
            val arrayList = ArrayList<String>()
            packetKeyValueStore.allKeys()?.let {
                for (key in it) {
                    if (TextUtils.equals(packetKeyValueStore.decodeString(key), cachedTaskId)) {
                        arrayList.add(key)
                    }
                }
            }
            for (key in arrayList) {
                packetKeyValueStore.remove(key)
                defaultKeyValueStore.remove(key)
            }
        }
    }

    fun getImageUrlListByTaskId(taskId: Long?): ArrayList<String> {
        val urlList: ArrayList<String> = ArrayList<String>()
        if (taskId == null) {
            return urlList
        }
        // A missing key or unparsable JSON is caught and logged, and an empty list is returned.
        val jsonArray = defaultKeyValueStore.decodeString(taskId.toString())
        try {
            urlList.addAll(KeyValue.gson.fromJson(jsonArray, object : TypeToken<ArrayList<String>>() {
            }.type))
        } catch (e: Exception) {
            LogUtil.e(e)
        }
        return urlList
    }

    /**
     * An empty ongoing list wipes both stores. Otherwise each cached task that is not ongoing is
     * removed. A task with a packet mapping is kept while its packet id is still ongoing.
     */
    fun removeTaskImageIfNotInOngoing(onGoingTaskList: List<ElderlyTaskBean>) {
        // 进行中的所有任务id
        if (onGoingTaskList.isEmpty()) {
            // 清除所有图片缓存
            defaultKeyValueStore.clearAll()
            packetKeyValueStore.clearAll()
        } else {
            val taskIdList = ArrayList<String>()
            for (bean in onGoingTaskList) {
                bean.taskId?.let { taskIdList.add(it.toString()) }
            }
            // 默认全部的
            defaultKeyValueStore.allKeys()?.let {
                for (key in it) {
                    if (!taskIdList.contains(key)) {
                        // 非进行中的
                        if (packetKeyValueStore.containsKey(key)) {
                            // 是转换的
                            val realKey = packetKeyValueStore.decodeString(key)
                            if (realKey != null && !taskIdList.contains(realKey)) {
                                // 真实的 key 也不在进行中的，删掉
                                defaultKeyValueStore.remove(key)
                                packetKeyValueStore.remove(realKey)
                            }
                        } else {
                            defaultKeyValueStore.remove(key)
                        }
                    }
                }
            }
        }
    }
}
