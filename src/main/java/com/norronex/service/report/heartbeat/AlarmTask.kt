/*
 * Runs a Runnable once or repeatedly by means of exact AlarmManager alarms that broadcast
 * taskAction. The receiver is registered at runtime and catches that broadcast, then runs the task
 * on a one-thread executor and arms the next alarm. scheduleTask and startTaskDelay both call
 * stopTask first. It cancels the pending alarm, unregisters the receiver and clears the task and
 * interval, so each instance keeps at most one active task. Executor threads read the task,
 * interval and stopped flag from volatile fields, while the scheduling methods are synchronized on
 * the instance.
 */
package com.norronex.service.report.heartbeat

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.text.TextUtils
import androidx.legacy.content.WakefulBroadcastReceiver
import java.util.concurrent.ArrayBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

class AlarmTask(private val context: Context, private val taskAction: String = "action_execute") : AbstractTask() {
    @Volatile
    private var mTask: Runnable? = null
    @Volatile
    private var mIntervalMillis: Long = 0
    /**
     * With one thread and a one-slot queue, DiscardOldestPolicy drops the waiting job when another
     * arrives. If three alarms fire while the task runs, only the last one stays queued.
     */
    private val taskExecutorService = ThreadPoolExecutor(1, 1, 10, TimeUnit.SECONDS, ArrayBlockingQueue(1), ThreadPoolExecutor.DiscardOldestPolicy())
    private val executeIntent by lazy { Intent(taskAction) }
    private val executePendingIntent by lazy {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Request code 9 and one lazy intent give a single PendingIntent. It is shared by
            // setExact and the cancel in stopTask. FLAG_IMMUTABLE is only added from API 23
            // onward.
            PendingIntent.getBroadcast(context, 9, executeIntent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
        } else {
            PendingIntent.getBroadcast(context, 9, executeIntent, PendingIntent.FLAG_UPDATE_CURRENT)
        }
    }

    @Synchronized
    override fun scheduleTask(task: Runnable, intervalMillis: Long, delayMillis: Long) {
        stopTask()
        mStopped = false
        mTask = task
        if (intervalMillis < 0) {
            throw IllegalArgumentException("intervalMillis is less than 0")
        }
        mIntervalMillis = intervalMillis
        context.registerReceiver(mTaskReceiver, intentFilter, null, null)
        taskExecutorService.submit {
            // With delay 0 the task runs at once and the first alarm comes one interval later.
            // With a delay of 5000, only an alarm 5 s out is armed, and the first run comes from
            // the receiver. An interval of 0 makes it one-shot.
            if (delayMillis == 0L) {
                mTask?.run()
                if (mIntervalMillis > 0) {
                    setExact(System.currentTimeMillis() + mIntervalMillis)
                }
            } else {
                setExact(System.currentTimeMillis() + delayMillis)
            }
        }
    }

    @Synchronized
    override fun startTaskDelay(task: Runnable, delayMillis: Long) {
        stopTask()
        mTask = task
        context.registerReceiver(mTaskReceiver, intentFilter, null, null)
        mStopped = false
        if (delayMillis == 0L) {
            mTask?.run()
        } else {
            setExact(System.currentTimeMillis() + delayMillis)
        }
        // Setting mStopped to true here means the receiver runs the task when the alarm fires but
        // arms no further alarm.
        mStopped = true
    }
    @Synchronized override fun stopTask() {
        mStopped = true
        mTask = null
        mIntervalMillis = 0
        try {
            alarmManager.cancel(executePendingIntent)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        try {
            context.unregisterReceiver(mTaskReceiver)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    @Synchronized
    private fun setExact(triggerTimeMillis: Long) {
        val alarmClockInfo = AlarmManager.AlarmClockInfo(triggerTimeMillis, executePendingIntent)
        // AlarmManager keeps one alarm per PendingIntent, so each call replaces any alarm still
        // pending.
        alarmManager.setAlarmClock(alarmClockInfo, executePendingIntent)
    }

    private val intentFilter: IntentFilter by lazy { IntentFilter(taskAction) }

    @Volatile
    private var mStopped = true
    private val mTaskReceiver: WakefulBroadcastReceiver = object : WakefulBroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (!TextUtils.equals(taskAction, intent.action)) return
            taskExecutorService.submit {
                mTask?.run()
                // The next alarm is set after the task finishes, so starts drift by the run time.
                // With an interval of 10000 and a task taking 2000, starts are about 12 s apart.
                if (mIntervalMillis > 0 && !mStopped) {
                    setExact(System.currentTimeMillis() + mIntervalMillis)
                }
            }
        }
    }

    private val alarmManager: AlarmManager by lazy {
        context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
    }

}
