/*
 * Immutable record pairing an item code and label with untyped data and type.
 */
package com.norronex.activity.elderly.task

class FinishInfoBean(
        val itemCode: String,
        val label: String,
        val data: Any,
        val type: String
)
