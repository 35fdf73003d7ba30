/*
 * Adds Kotlin extension helpers for views: visibility toggles, EditText text access and change
 * listening, and state-dependent icons and text colours for BottomNavigationView items.
 */
package com.norronex.activity.extension

import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.graphics.drawable.StateListDrawable
import android.view.View
import android.widget.EditText
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.norronex.adapter.TextWatcherAdapter

fun View.fillVisible(visible: Boolean) {
    this.visibility = if (visible) View.VISIBLE else View.GONE
}

fun View.fillInvisible(visible: Boolean) {
    this.visibility = if (visible) View.VISIBLE else View.INVISIBLE
}

fun View.isVisible() = this.visibility == View.VISIBLE

fun EditText.clear() = this.setText("")

/**
 * Leading and trailing whitespace is removed, so text made only of spaces gives back an empty
 * string.
 */
fun EditText.stringText() = this.text.toString().trim()

fun EditText.watchTextChanged(callback: (s: CharSequence?, start: Int, before: Int, count: Int) -> Unit) {
    // Only onTextChanged is forwarded. Each call adds another listener, so calling this twice
    // fires the callback twice per change.
    this.addTextChangedListener(object : TextWatcherAdapter() {
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            super.onTextChanged(s, start, before, count)
            callback(s, start, before, count)
        }
    })
}

/**
 * 给BottomNavigationView添加不同状态icon
 */
fun BottomNavigationView.setSelectableItemIcon(index: Int, selectedIcon: Drawable, normalIcon: Drawable) {
    try {
        val selector = StateListDrawable()
        selector.addState(intArrayOf(android.R.attr.state_checked), selectedIcon)
        // The empty state set matches any state and StateListDrawable picks the first match, so
        // this entry must follow the checked one.
        selector.addState(intArrayOf(), normalIcon)
        this.menu.getItem(index).icon = selector
    } catch (e: Exception) {
    }
}

/**
 * 设置BottomNavigationView不同选择状态下字体颜色
 */
fun BottomNavigationView.setSelectableItemTextColor(colors: IntArray) {
    try {
        // colors must line up with these states: index 0 applies when checked and index 1 applies
        // to every other state.
        val states = arrayOf(intArrayOf(android.R.attr.state_checked), intArrayOf())
        this.itemTextColor = ColorStateList(states, colors)
    } catch (e: Exception) {
    }
}
