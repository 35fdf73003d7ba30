/*
 * Stores per-account report data in delegated properties whose keys begin with
 * KeyValue.currentAccount, read when the instance is built, so one instance stays tied to the
 * account active at that moment. The schedule list and location config are kept as Gson JSON
 * strings. The get methods parse them back with fallbacks, and the set methods serialize them,
 * storing an empty string when that fails.
 */
package com.norronex.dao.kv

import com.google.gson.reflect.TypeToken
import com.norronex.http.response.LocationResult
import com.norronex.service.report.schedule.ScheduleResult
import com.norronex.util.LogUtil

class ReportSetting {
    var locationHistoryJsonString by MM(
        KeyValue.currentAccount + "_location_history",
        ""
    )

    // 日程更新的时间戳
    var scheduleUpdateMillis by MM(KeyValue.currentAccount + "_schedule_update", 0L)

    // 日程列表
    var scheduleList by MM(KeyValue.currentAccount + "_schedule_list", "")

    // 定位配置
    var locationConfig by MM(KeyValue.currentAccount + "_location_config", "")

    /**
     * Builds the list by parsing scheduleList with a TypeToken. An empty or malformed stored
     * string ends in the catch, where the error is logged and an empty list is returned.
     */
    fun gScheduleList(): List<ScheduleResult> {
        val schedules: MutableList<ScheduleResult> = ArrayList()
        try {
            schedules.addAll(
                KeyValue.gson.fromJson<List<ScheduleResult>>(
                    scheduleList,
                    object : TypeToken<List<ScheduleResult?>?>() {
                    }.type
                )
            )
        } catch (e: Exception) {
            LogUtil.e(e)
        }
        return schedules
    }


    /**
     * If serialization throws, an empty string is stored so the next gScheduleList call returns an
     * empty list instead of stale data.
     */
    fun sScheduleList(list: List<ScheduleResult>) {
        try {
            this.scheduleList = KeyValue.gson.toJson(list)
        } catch (e: Exception) {
            this.scheduleList = ""
            LogUtil.e(e)
        }
    }

    /**
     * A null parse result, as Gson gives for an empty string, and any exception both yield a
     * default LocationResult.
     */
    fun gLocationConfig(): LocationResult {
        try {
            val locationResult =
                KeyValue.gson.fromJson<LocationResult>(locationConfig, LocationResult::class.java)
            return locationResult ?: LocationResult()
        } catch (e: Exception) {
            LogUtil.e(e)
        }
        return LocationResult()
    }

    /**
     * On failure the config is cleared, which makes gLocationConfig return a default object.
     */
    fun sLocationConfig(config: LocationResult) {
        try {
            locationConfig = KeyValue.gson.toJson(config)
        } catch (e: Exception) {
            locationConfig = ""
            LogUtil.e(e)
        }
    }
}
