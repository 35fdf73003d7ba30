/*
 * Pairs a Staff value with a list of PushNotice entries, and data-class equality compares both.
 */
package com.norronex.activity.homePage

import com.norronex.entity.PushNotice

data class DataBoardInfo(val staff: Staff, val notices: List<PushNotice>)
