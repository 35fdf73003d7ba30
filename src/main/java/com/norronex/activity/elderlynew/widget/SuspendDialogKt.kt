@file:JvmName("SuspendDialogKt")

package com.norronex.activity.elderlynew.widget

import android.app.Activity

/**
 * Reassigning the attributes applies the change. At 0.6 the activity window is dimmed behind the
 * popup.
 */
fun Activity.onDialogShow() {
    val lp = window.attributes
    lp.alpha = 0.6f // 透明度
    window.attributes = lp
}

fun Activity.onDialogDismiss() {
    val lp = window.attributes
    lp.alpha = 1f // 透明度
    window.attributes = lp
}
