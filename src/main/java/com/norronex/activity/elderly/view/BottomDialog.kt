/*
 * Shows a given view as a full-screen, focusable popup at the bottom of the activity window, and
 * dims the window to 0.6 alpha while it is shown. Dismissal restores full alpha. The two Activity
 * extensions apply the change by copying the window attributes, editing them and assigning them
 * back.
 */
package com.norronex.activity.elderly.view

import android.app.Activity
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow

import com.norronex.activity.BaseActivity

class BottomDialog(private val context: BaseActivity, private val view: View) : PopupWindow() {
    init {
        contentView = view
        width = ViewGroup.LayoutParams.MATCH_PARENT
        height = ViewGroup.LayoutParams.MATCH_PARENT
        isFocusable = true
        isOutsideTouchable = true
        update()
        setOnDismissListener { context.onDialogDismiss() }
    }

    fun show() {
        context.onDialogShow()
        showAtLocation(context.window.decorView, Gravity.BOTTOM, 0, 0)
    }

    fun cancel() {
        dismiss()
        context.onDialogDismiss()
    }
}

fun Activity.onDialogShow() {
    val attributes = window.attributes
    attributes.alpha = 0.6f
    window.attributes = attributes
}

fun Activity.onDialogDismiss() {
    val attributes = window.attributes
    attributes.alpha = 1f
    window.attributes = attributes
}
