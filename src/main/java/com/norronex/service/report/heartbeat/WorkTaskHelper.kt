package com.norronex.service.report.heartbeat

import android.content.Context
import android.os.PowerManager
import java.util.concurrent.ConcurrentHashMap

object WorkTaskHelper {
    /**
     * The scheduled tasks by work name, for WrapWorker to run.
     */
    val taskMap = ConcurrentHashMap<String, WorkTask>()

    private const val WAKE_MILLIS = 60 * 1000L
    private var wakeLock: PowerManager.WakeLock? = null

    /**
     * Keeps the CPU awake for a minute, so the heartbeat goes on with the screen off.
     */
    @Synchronized
    fun wakeupCpu(context: Context) {
        stopWake()
        val powerManager = context.getSystemService(Context.POWER_SERVICE) as PowerManager
        wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, HeartbeatService.TAG_WAKE_LOCK).apply {
            acquire(WAKE_MILLIS)
        }
    }

    @Synchronized
    fun stopWake() {
        wakeLock?.let {
            if (it.isHeld) it.release()
        }
        wakeLock = null
    }
}
