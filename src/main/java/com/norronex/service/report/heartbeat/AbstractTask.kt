package com.norronex.service.report.heartbeat

/**
 * A task that runs a Runnable later, once or again after each interval.
 */
abstract class AbstractTask {

    /**
     * Runs the task after delayMillis, then again every intervalMillis; a zero interval runs it once.
     */
    abstract fun scheduleTask(task: Runnable, intervalMillis: Long, delayMillis: Long = 0)

    abstract fun startTaskDelay(task: Runnable, delayMillis: Long)

    abstract fun stopTask()
}
