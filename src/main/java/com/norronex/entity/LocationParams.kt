/*
 * Holds one staff location point with device data, project codes, coordinate system, point id,
 * creation time and an untyped extension field.
 */
package com.norronex.entity

data class LocationParams(
    val staffId: Int,
    val employeeName: String?,
    val latitude: Double?,
    val longitude: Double?,
    val phoneNo: String?,
    val phoneType: Int,
    val projectCode: List<String>?,
    val coordinateSystems: String?,
    val pointId: String?,
    val createAt: Long,
    val facilityPositionExtend: Any
)
