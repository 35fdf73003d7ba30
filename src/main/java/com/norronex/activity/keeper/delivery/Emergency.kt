/*
 * Holds one emergency contact's id, relation code, name and mobile.
 */
package com.norronex.activity.keeper.delivery

data class Emergency(
    val id:Int,
    val relation:Int,
    val name:String,
    val mobile:String
) {
}
