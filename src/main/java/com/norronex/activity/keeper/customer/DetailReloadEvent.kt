/*
 * Event carrying a delay value, which defaults to 668 when none is given.
 */
package com.norronex.activity.keeper.customer

data class DetailReloadEvent(val delay: Long = 668)
