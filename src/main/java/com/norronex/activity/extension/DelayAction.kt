/*
 * Runs an activation callback only if it isn't cancelled within a delay, and keeps it active for a
 * minimum time before the deactivation callback may run. One state integer ties activate,
 * deactivate and two RxJava timers together, and every timer callback runs on the Android main
 * thread.
 */
package com.norronex.activity.extension

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import java.util.concurrent.TimeUnit

class DelayAction {

    var activation: (() -> Unit)? = null

    var deactivation: (() -> Unit)? = null

    private var state = STATE_IDLE

    /**
     * A timer error only resets the state to idle, so a later activate call can start again.
     */
    private val error: (Throwable) -> Unit = { state = STATE_IDLE }

    private var compositeDisposable: CompositeDisposable? = CompositeDisposable()

    /**
     * With the defaults, activate at 0 ms and deactivate at 100 ms cancels the timer, so
     * activation never runs. Deactivate at 300 ms instead marks deactivation waiting, and the
     * deactivation callback runs at 850 ms.
     */
    fun activate(delay: Long = DEFAULT_DELAY, minimum: Long = MINIMUM_EXECUTION_TIME) {
        if (state == STATE_IDLE) {
            state = STATE_ACTIVATION_WAITING
            createDelayAction(delay) {
                if (state == STATE_ACTIVATION_WAITING) {
                    performActivate(minimum)
                } else {
                    state = STATE_IDLE // 恢复
                }
            }
        }
    }

    private fun performActivate(minimum: Long) {
        activation?.invoke()
        state = STATE_ACTIVATION_DONE
        createDelayAction(minimum) {
            if (state == STATE_DEACTIVATION_WAITING) {
                performDeactivate()
            } else {
                state = STATE_DEACTIVATION_ALLOW
            }
        }
    }

    fun deactivate() {
        when (state) {
            STATE_ACTIVATION_WAITING -> cancel()
            STATE_ACTIVATION_DONE -> state = STATE_DEACTIVATION_WAITING
            STATE_DEACTIVATION_ALLOW -> performDeactivate()
            else -> {
            }
        }
    }

    private fun performDeactivate() {
        deactivation?.invoke()
        state = STATE_IDLE
    }

    fun cancel() {
        // Clearing disposes every pending timer but leaves the container usable for timers added
        // later.
        compositeDisposable?.clear()
        state = STATE_IDLE
    }

    private fun createDelayAction(delay: Long, action: (Long) -> Unit) {
        val observable = Observable.timer(delay, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
        val disposable = observable.subscribe({ action(it) }, { error(it) })
        compositeDisposable?.add(disposable)
    }

    companion object {
        const val STATE_IDLE = 0
        const val STATE_ACTIVATION_WAITING = 1
        const val STATE_DEACTIVATION_WAITING = 2
        const val STATE_DEACTIVATION_ALLOW = 3
        const val STATE_ACTIVATION_DONE = 4
        const val DEFAULT_DELAY = 250L
        const val MINIMUM_EXECUTION_TIME = 600L
    }
}
