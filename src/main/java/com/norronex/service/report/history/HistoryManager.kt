/*
 * Keeps a capped, persisted queue of location records and uploads it in batches. Each change to
 * historyList is written to KeyValue as JSON so records survive restarts, and loadFromCache
 * restores them. Adding, loading and batching all run on one single-thread executor, so they run
 * one at a time. A record leaves the queue only when its batch uploads successfully or is rejected
 * for invalid latitude.
 */
package com.norronex.service.report.history

import android.text.TextUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.norronex.dao.kv.KeyValue
import com.norronex.entity.LocationParams
import com.norronex.retrofit.core.HttpCall
import com.norronex.retrofit.core.ThirdObserver
import com.norronex.retrofit.result.EasyResult
import com.norronex.service.report.location.LocationHistoryBean
import com.norronex.util.LogUtil
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.Executors

object HistoryManager {

    private val gson = Gson()
    private val historyService = Executors.newSingleThreadExecutor()
    private val historyList = CopyOnWriteArrayList<LocationParams>()
    /**
     * Records that arrive once the queue holds 1000 are dropped, though a report is still
     * attempted.
     */
    private const val MAX_RECORD_CASH = 1000
    private const val MAX_RECORD_UPLOAD = 200

    fun reportHistory() {
        if (historyList.isEmpty()) {
            return
        }
        historyService.submit {
            //每200条一次报完
            val tasks = mutableListOf<MutableList<LocationParams>>()
            var i = 0
            // Splits the queue into full 200-record batches plus a remainder: 450 records give
            // 0–200, 200–400 and 400–450.
            while (i + MAX_RECORD_UPLOAD <= historyList.size) {
                // Each batch is copied so later removals from historyList don't change it.
                tasks.add(ArrayList(historyList.subList(i, i + MAX_RECORD_UPLOAD)))
                i += MAX_RECORD_UPLOAD
            }
            if (i < historyList.size) {
                tasks.add(ArrayList(historyList.subList(i, historyList.size)))
            }
            tasks.forEach { task ->
                HttpCall.getGalaxyApiService().postHistoryLocation(LocationHistoryBean(task))
                    .subscribe(object : ThirdObserver<EasyResult>(null) {
                        override fun onSuccess(data: EasyResult) {
                            // Removes only the uploaded batch, then rewrites the cached JSON so it
                            // matches the remaining queue.
                            historyList.removeAll(task)
                            KeyValue.reportSetting.locationHistoryJsonString = gson.toJson(historyList)
                        }

                        override fun onFailure(code: Int, msg: String?) {
                            // Only a 400 with this exact invalid-latitude message discards the
                            // batch; any other failure keeps it for the next report.
                            if (code == 400 && !TextUtils.isEmpty(msg) && "纬度不合法" == msg) {
                                historyList.removeAll(task)
                                KeyValue.reportSetting.locationHistoryJsonString = gson.toJson(historyList)
                            }
                        }
                    })
            }
        }
    }

    fun saveHistoryThenReport(body: LocationParams) {
        historyService.submit {
            if (historyList.size < MAX_RECORD_CASH) {
                historyList.add(body)
                KeyValue.reportSetting.locationHistoryJsonString = gson.toJson(historyList)
            }
            reportHistory()
        }
    }

    fun loadFromCache() {
        historyService.submit {
            // Loading replaces rather than merges: anything queued before is discarded, and JSON
            // that fails to parse leaves the queue empty.
            historyList.clear()
            gson.runCatching {
                this.fromJson<MutableList<LocationParams>?>(KeyValue.reportSetting.locationHistoryJsonString, object :
                    TypeToken<MutableList<LocationParams?>?>() {
                }.type)
            }.onSuccess {
                if (it != null) {
                    historyList.addAll(it)
                }
            }.onFailure {
                LogUtil.e(it.message)
            }
        }
    }

}
