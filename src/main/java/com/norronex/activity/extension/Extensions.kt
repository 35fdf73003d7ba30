package com.norronex.activity.extension

import android.content.Context
import com.umeng.analytics.MobclickAgent
import java.util.Collections

/**
 * Runs the block only when the value is true; null counts as false.
 */
inline infix fun Boolean?.matchTrue(block: () -> Unit) {
    if (this == true) block()
}

inline fun matchTrue(condition: Boolean, block: () -> Unit) = condition.matchTrue(block)

/**
 * Runs the block only when the value is false.
 */
inline infix fun Boolean?.matchFalse(block: () -> Unit) {
    if (this == false) block()
}

/**
 * Runs the first block when true, the second otherwise.
 */
inline fun Boolean?.matchBoolean(trueBlock: () -> Unit, falseBlock: () -> Unit) {
    if (this == true) trueBlock() else falseBlock()
}

/**
 * The first value when true, the second otherwise.
 */
fun <T> Boolean?.matchValue(trueValue: T, falseValue: T): T = if (this == true) trueValue else falseValue

fun <T> matchValue(condition: Boolean, trueValue: T, falseValue: T): T = condition.matchValue(trueValue, falseValue)

/**
 * Swaps the items at the two positions (a drag step of a sortable list).
 */
fun <T> MutableList<T>.change(fromPosition: Int, toPosition: Int) {
    Collections.swap(this, fromPosition, toPosition)
}

/**
 * The items as one string, joined by the separator the block gives.
 */
fun <T> List<T>.toArrayStringWith(separator: () -> String): String = joinToString(separator())

/**
 * A phone number as the edit fields take it: digits only, without the mainland country code.
 */
fun formatPhone(phone: String): String {
    val digits = phone.filter { it.isDigit() }
    return if (digits.length == 13 && digits.startsWith("86")) digits.substring(2) else digits
}

/**
 * Reports a click event to the analytics.
 */
fun Mobclick(context: Context, eventId: String) {
    MobclickAgent.onEvent(context, eventId)
}
