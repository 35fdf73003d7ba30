/*
 * Location upload payload with non-null fields and a single project code string.
 */
package com.norronex.entity

data class UploadParams(
    val employeeName: String,
    val latitude: Double,
    val longitude: Double,
    val phoneNo: String,
    val phoneType: Int,
    val projectCode: String
)
