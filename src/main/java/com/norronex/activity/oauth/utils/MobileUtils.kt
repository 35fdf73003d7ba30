/*
 * Masks a phone number for display; only eleven-character input is changed.
 */
package com.norronex.activity.oauth.utils

object MobileUtils {
    fun hidePhoneNumber(phoneNumber: String?): String? {
        return if (phoneNumber != null && phoneNumber.length == 11) {
            val beforeFour = phoneNumber.substring(0, 3)
            // Indices 3 to 6 are replaced, e.g. 13812345678 becomes 138****5678.
            val afterSeven = phoneNumber.substring(7)
            "$beforeFour****$afterSeven"
        } else {
            phoneNumber
        }
    }
}
