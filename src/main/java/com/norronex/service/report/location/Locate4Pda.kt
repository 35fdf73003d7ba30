/*
 * Continuous location for PDA devices: the client scans at the configured duration and keeps
 * running across start calls.
 */
package com.norronex.service.report.location

import android.content.Context
import com.baidu.location.LocationClientOption
import com.norronex.dao.kv.KeyValue
import com.norronex.service.report.ReportManager

class Locate4Pda(private val context: Context) : Locate() {

    private var isLocating = false

    override fun start() {
        // Counted on every start call, even while already locating; the flag only prevents
        // restarting the client, and stop merely clears it.
        ReportManager.onLocationBlueCount(context)
        if (isLocating) return
        isLocating = true
        LocationManager.locationClient?.stop()
        LocationManager.locationClient?.start()
    }

    override fun stop() {
        isLocating = false
    }

    override fun setupOptions(locationOptions: LocationClientOption) {
        locationOptions.scanSpan = KeyValue.reportSetting.gLocationConfig().locationDurationMillis.toInt()
    }
}
