/*
 * Generic response envelope pairing a data payload with error code, message and timestamp.
 */
package com.norronex.entity

data class StarResponse<out T>(
    val `data`: T,
    val errorCode: Int,
    val message: String,
    val timestamp: Long
)
