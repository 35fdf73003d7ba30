/*
 * Runs an action after a delay and cancels any earlier pending action, so in a burst of calls only
 * the last one fires.
 */
package com.norronex.util.keyboard

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

object DebounceHelper {
    /**
     * This single job is shared by every caller of the object, so a call from one place cancels an
     * action scheduled from another place.
     */
    private var debounceJob: Job? = null

    fun debounce(
        delayMs: Long = 1000L,
        parentScope: CoroutineScope = CoroutineScope(Dispatchers.Main),
        action: suspend CoroutineScope.() -> Unit
    ) {
        // 1. 取消上一个未完成的任务
        debounceJob?.cancel()
        // 2. 启动新的延迟任务
        debounceJob = parentScope.launch {
            delay(delayMs)
            // 3. 延迟结束后执行用户定义的逻辑
            action()
        }
    }
}
