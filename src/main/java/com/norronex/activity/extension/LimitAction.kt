/*
 * Coalesces repeated invalidate calls. The first call schedules the action limit milliseconds
 * later on the main thread, and any calls before it runs are dropped.
 */
package com.norronex.activity.extension

/**
 * 限制执行频率
 */
class LimitAction(private val limit: Long,
                  private val action: () -> Unit) {

    private var waitExecute = false

    internal fun invalidate() {
        if (waitExecute) {
            return
        } else {
            waitExecute = true
            AsyncLooper.handler.postDelayed({
                waitExecute = false
                action()
            }, limit)
        }
    }
}
