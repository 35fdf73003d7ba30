@file:JvmName("HeartbeatServiceKt")

package com.norronex.service.report.heartbeat

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Context
import android.os.Build
import androidx.core.app.NotificationCompat
import com.valletra.R
import com.norronex.service.report.location.LocationManager

fun Context.showForegroundNotification(forUpdate: Boolean = false) {
    val manager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
    //android 8.0 即 26 需要设置NotificationChannel
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        // The channel id is the package name. Low importance with no sound or vibration keeps the
        // ongoing notice silent.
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
    // The fixed id 8866 makes notify() replace the foreground notification in place.
    if (forUpdate) {
        manager.notify(8866, notification)
    } else {
        // startForeground runs only when called on a Service. Other contexts just pass the
        // notification to the location client.
        val service = this as? Service
        service?.startForeground(8866, notification)
        // Uses the same id and notification, so one notice covers the location client too.
        LocationManager.locationClient?.enableLocInForeground(8866, notification)
    }
}
