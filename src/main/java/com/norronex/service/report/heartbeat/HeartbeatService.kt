package com.norronex.service.report.heartbeat

import android.app.Service
import android.content.Intent
import android.content.IntentFilter
import com.a1anwang.okble.common.LogUtils
import com.norronex.dao.kv.KeyValue
import com.norronex.service.report.ReportManager
import com.norronex.service.report.location.LocationManager

class HeartbeatService : Service() {

    /**
     * Posts the foreground notification again on every start command.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        showForegroundNotification()
        return super.onStartCommand(intent, flags, startId)
    }

    /**
     * Starts at creation, so the first location report comes no sooner than an hour later.
     */
    private var pdaEmptyReportMillis = System.currentTimeMillis()

    override fun onCreate() {
        super.onCreate()
        showForegroundNotification()
        WorkTaskHelper.wakeupCpu(this)
        totalCount = System.currentTimeMillis()
        val fi = IntentFilter()
        fi.addAction(HeartbeatService.ACTION_NOTIFY)
        fi.addAction(Intent.ACTION_TIME_TICK)
        workTask.scheduleTask(Runnable {
            WorkTaskHelper.wakeupCpu(this)
            LogUtils.e("count per seconds -- service ${(System.currentTimeMillis() - totalCount) / 1000}")
            // The timestamp resets even on non-PDA devices, so this check passes at most once an
            // hour.
            if(System.currentTimeMillis() - pdaEmptyReportMillis > ONE_HOUR && !LocationManager.currentLocationValid()){
                pdaEmptyReportMillis = System.currentTimeMillis()
                if(KeyValue.reportSetting.gLocationConfig().isPdaDevice()){
                    ReportManager.reportLocation(this, true)
                }
            }
        }, 10000)
    }


    override fun onDestroy() {
        super.onDestroy()
        LogUtils.e("count per seconds -- service destroy!!!")
        // The task stops before the wake lock is released.
        workTask.stopTask()
        WorkTaskHelper.stopWake()
    }

    override fun onBind(intent: Intent?) = null


    private val workTask: AbstractTask by lazy { WorkTask(this, "work_heartbeat") }
    private var totalCount: Long = 0

    companion object {
        private const val ONE_HOUR: Long = 60 * 60 * 1000
        const val TAG_WAKE_LOCK = "zyt:wake_screen"
        const val ACTION_NOTIFY = "action_notify"
    }
}
