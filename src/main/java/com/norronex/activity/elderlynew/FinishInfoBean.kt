/*
 * One completion-form entry: a code, a label, a payload of any type, and a type tag.
 */
package com.norronex.activity.elderlynew

class FinishInfoBean(
    val itemCode: String,
    val label: String,
    val data: Any,
    val type: String
)
