/*
 * Posts actions to the main thread through one Handler, created lazily on first use.
 */
package com.norronex.activity.extension

import android.os.Handler
import android.os.Looper

object AsyncLooper {

    @JvmStatic
    val handler: Handler by lazy { Handler(Looper.getMainLooper()) }

    @JvmStatic
    fun main(action: () -> Unit) {
        handler.post { action() }
    }
}
