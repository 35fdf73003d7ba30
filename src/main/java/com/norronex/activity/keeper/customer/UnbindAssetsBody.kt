/*
 * Carries a relation id, relation type and reason codes that Gson maps to and from JSON under
 * snake_case keys.
 */
package com.norronex.activity.keeper.customer

import com.google.gson.annotations.SerializedName

/**
 * Callers must supply every field except reasonExtra, which has a default.
 */
data class UnbindAssetsBody(
    @SerializedName("relation_id")
    val relationId: String,
    @SerializedName("relation_type")
    val relationType: Int,
    @SerializedName("reason_type")
    val reasonType: Int,
    @SerializedName("reason_extra")
    val reasonExtra: String = "",
)
