/*
 * Plain data holder for an owner's name and mobile number.
 */
package com.norronex.activity.keeper.delivery

data class BriefOwner(
        val name: String,
        val mobile: String
)
