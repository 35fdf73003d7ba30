/*
 * Keeps the global login state and the per-account setting objects that depend on it.
 */
package com.norronex.dao.kv

import android.text.TextUtils
import com.google.gson.Gson
import com.norronex.dao.SharedPreferenceDao

object KeyValue {
    var userLogin: Boolean = false
        set(value) {
            // Assigned before the objects are rebuilt, so currentAccount already reflects the new
            // login state when their keys are formed.
            field = value
            reportSetting = ReportSetting()
            elderlyVersionSetting = ElderlyVersionSetting()
            trackingSetting = TrackingSetting()
        }
    val gson = Gson()
    var loginEvent = ""

    var reportSetting = ReportSetting()
    var elderlyVersionSetting = ElderlyVersionSetting()
    var trackingSetting = TrackingSetting()

    fun userIn() {
        userLogin = true
    }

    fun userOut() {
        userLogin = false
    }

    val currentAccount: String
        get() {
            // Being logged out and having no stored username both give an empty account.
            if (!userLogin) {
                return ""
            }
            val account = SharedPreferenceDao.getInstance().getSafe("username")
            return if (TextUtils.isEmpty(account)) {
                ""
            } else account
        }
}
