/*
 * Coalesces repeated invalidate calls: the first schedules action after limit milliseconds, and
 * calls made before it runs are dropped.
 */
package com.norronex.livedata

import com.norronex.activity.extension.AsyncLooper

internal class LimitAction(
    private val limit: Long,
    private val action: () -> Unit
) {

    private var waitExecute = false

    internal fun invalidate() {
        if (waitExecute) {
            return
        }
        waitExecute = true
        AsyncLooper.handler.postDelayed({
            waitExecute = false
            action()
        }, limit)
    }

}
