/*
 * Foreground service that starts location and reporting. Each start command records the phone
 * type, sets up location when permission is granted and starts the report schedule. Destroying the
 * service stops the heartbeat service and the schedule.
 */
package com.norronex.service.report.location

import android.app.Service
import android.content.Intent
import android.os.IBinder
import com.norronex.service.report.ReportManager
import com.norronex.service.report.heartbeat.HeartbeatService
import com.norronex.service.report.heartbeat.showForegroundNotification
import com.norronex.util.LogUtil

class LocationService : Service() {

    companion object {
        const val KEY_PHONE_TYPE = "phone_type"
    }

    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    override fun onCreate() {
        super.onCreate()
        showForegroundNotification()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        showForegroundNotification()
        // Phone type defaults to 1 when the intent is null or lacks the extra.
        ReportManager.setPhoneType(intent?.getIntExtra(KEY_PHONE_TYPE, 1) ?: 1)
        if (ReportManager.isLocationPermissionGranted()) {
            LocationManager.initLocation(this)
        }
        // Scheduling starts even without location permission.
        ReportManager.startSchedule(applicationContext)
        return super.onStartCommand(intent, flags, startId)
    }

    override fun onDestroy() {
        super.onDestroy()
        this.stopService(Intent(this, HeartbeatService::class.java))
        ReportManager.stopSchedule(applicationContext)
        LogUtil.d("myLocation", "service onDestroy")
    }
}
