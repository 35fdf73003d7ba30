/*
 * Short location bursts for phones: each start runs the client for locationDurationMillis, and
 * then a delayed WorkTask stops it and reports through ReportManager.
 */
package com.norronex.service.report.location

import android.content.Context
import com.baidu.location.LocationClientOption
import com.norronex.dao.kv.KeyValue
import com.norronex.service.report.ReportManager
import com.norronex.service.report.heartbeat.WorkTask
import com.norronex.util.LogUtil

class Locate4Phone(private val context: Context) : Locate() {

    private val workTask = WorkTask(context, "work_location")

    override fun start() {
        LogUtil.d("report", "开始定位")
        // Cleared so that currentLocation only holds a fix from this burst.
        LocationManager.currentLocation = null
        LocationManager.locationClient?.start()
        workTask.startTaskDelay({
            LocationManager.locationClient?.let {
                try {
                    it.stop()
                } catch (e: Exception) {
                    LogUtil.d("myLocation", "service onDestroy: $e")
                }
            }
            LogUtil.d("report", "结束定位")
            ReportManager.onLocationBlueCount(context)
        }, KeyValue.reportSetting.gLocationConfig().locationDurationMillis)
    }

    /**
     * Cancels the pending delayed stop; the client itself is stopped by
     * LocationManager.stopLocation.
     */
    override fun stop() {
        workTask.stopTask()
    }

    override fun setupOptions(locationOptions: LocationClientOption) {
        // 800 ms between fixes, so the short burst yields several of them.
        locationOptions.scanSpan = 800
    }
}
