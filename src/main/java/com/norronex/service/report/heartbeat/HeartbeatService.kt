/*
 * Keeps a foreground service alive from creation to destruction and hands a runnable to a WorkTask
 * for periodic runs. Each run calls WorkTaskHelper.wakeupCpu and logs the seconds since creation.
 * If more than an hour has passed since the last check and LocationManager has no valid location,
 * it asks ReportManager for a location report on PDA-configured devices. The Context extension
 * showForegroundNotification builds the silent ongoing notification with id 8866. It either
 * re-posts that notification as an update or promotes the calling service to the foreground with
 * it.
 */
package com.norronex.service.report.heartbeat

import android.app.Service
import android.content.Intent
import android.content.IntentFilter
import com.a1anwang.okble.common.LogUtils
import com.norronex.dao.kv.KeyValue
import com.norronex.service.report.ReportManager
import com.norronex.service.report.location.LocationManager
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Build
import androidx.core.app.NotificationCompat
import com.valletra.R

class HeartbeatService : Service() {

    /**
     * Each start request passes through showForegroundNotification again, so startForeground is
     * called on every start as well as in onCreate.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        showForegroundNotification()
        return super.onStartCommand(intent, flags, startId)
    }

    /**
     * Starts at instance creation, so the first report attempt needs more than an hour of uptime.
     */
    private var pdaEmptyReportMillis = System.currentTimeMillis()

    override fun onCreate() {
        super.onCreate()
        showForegroundNotification()
        WorkTaskHelper.wakeupCpu(this)
        // Despite its name, this holds the creation time in milliseconds, and the log uses it to
        // print elapsed seconds.
        totalCount = System.currentTimeMillis()
        val fi = IntentFilter()
        fi.addAction(HeartbeatService.ACTION_NOTIFY)
        fi.addAction(Intent.ACTION_TIME_TICK)
        // 10000 goes in as the intervalMillis argument of AbstractTask.scheduleTask.
        workTask.scheduleTask(Runnable {
            WorkTaskHelper.wakeupCpu(this)
            LogUtils.e("count per seconds -- service ${(System.currentTimeMillis() - totalCount) / 1000}")
            if(System.currentTimeMillis() - pdaEmptyReportMillis > ONE_HOUR && !LocationManager.currentLocationValid()){
                // The timestamp is reset before the PDA check, so non-PDA devices also wait
                // another hour. A check at 61 minutes with no valid location means the next check
                // comes after 121 minutes.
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

fun Context.showForegroundNotification(forUpdate: Boolean = false) {
    val manager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
    //android 8.0 即 26 需要设置NotificationChannel
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        // The package name serves as both the channel id and the name, matching the builder and
        // setChannelId below. Low importance with no vibration or sound keeps the channel silent.
        val channel = NotificationChannel(packageName, packageName, NotificationManager.IMPORTANCE_LOW)
        channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC)
        channel.enableVibration(false);
        channel.vibrationPattern = longArrayOf(0)
        channel.setSound(null, null);
        manager.createNotificationChannel(channel)
    }

    val notification = NotificationCompat.Builder(this, packageName).apply {
        setContentTitle("助英台")
        setContentText("助英台运行中")
        setChannelId(packageName)
        setWhen(System.currentTimeMillis())
        setPriority(NotificationCompat.PRIORITY_LOW)
        setAutoCancel(false)
        setOngoing(true)
        setWhen(System.currentTimeMillis())
        setShowWhen(true)
        setOngoing(true)
        setVibrate(longArrayOf(0))
        setSound(null)
        setVisibility(Notification.VISIBILITY_PUBLIC)
        setSmallIcon(R.drawable.ic_launcher)
    }.build()
    // An update re-posts under id 8866 and replaces the shown notification. Otherwise
    // startForeground runs only when this Context is a Service, and the same notification goes to
    // locationClient when that is non-null.
    if (forUpdate) {
        manager.notify(8866, notification)
    } else {
        val service = this as? Service
        service?.startForeground(8866, notification)
        LocationManager.locationClient?.enableLocInForeground(8866, notification)
    }
}
