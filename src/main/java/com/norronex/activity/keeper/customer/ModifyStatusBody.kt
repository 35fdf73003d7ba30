/*
 * Request body that sets a relation's status. Gson keys status by its property name.
 */
package com.norronex.activity.keeper.customer

import com.google.gson.annotations.SerializedName

data class ModifyStatusBody(
        @SerializedName("relation_id") val relationId: String,
        val status: Int
)
