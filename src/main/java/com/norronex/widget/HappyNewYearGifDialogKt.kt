@file:JvmName("HappyNewYearGifDialogKt")

package com.norronex.widget

import android.app.Activity

/**
 * Both helpers set window alpha to 1.0, leaving the activity fully opaque.
 */
fun Activity.onDialogShow(){
    val layoutParams = window.attributes
    layoutParams.alpha = 1.0f
    window.attributes = layoutParams
}

fun Activity.onDialogDismiss(){
    val layoutParams = window.attributes
    layoutParams.alpha = 1.0f
    window.attributes = layoutParams
}
