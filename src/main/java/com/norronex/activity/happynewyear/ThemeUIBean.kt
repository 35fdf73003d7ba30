/*
 * Holds theme settings as nullable strings, with a mutable nullable duration and a required start
 * time.
 */
package com.norronex.activity.happynewyear

data class ThemeUIBean(
    val photoButton: String?,
    val workbench: String?,
    val background: String?,
    val mapLocation: String?,
    val nomalButton: String?,
    val recordLocation: String?,
    val node: String?,
    val gif: String?,
    val banButton: String?,
    val font: String?,
    var duration: Int?,
    val startTime: Long,
    val ioshead: String?,
    val iosbody: String?
)
