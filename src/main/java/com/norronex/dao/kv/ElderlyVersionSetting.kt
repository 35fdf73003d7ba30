/*
 * Holds per-account elderly-mode values, each delegated to MM with a key prefixed by the current
 * account.
 */
package com.norronex.dao.kv

class ElderlyVersionSetting {
    /**
     * The prefix is read once, when the instance is built, so a login change needs a new instance.
     */
    var currentMode: Int by MM(KeyValue.currentAccount + "_mode", -1)
    var elderlyDenyTime: Int by MM(KeyValue.currentAccount + "_elderly_deny_time", 0)
    var isFeigeElderly: Boolean by MM(
        KeyValue.currentAccount + "_elderly_feige",
        false
    )

    var isFeigeElderlyNew: Boolean by MM(
        KeyValue.currentAccount + "_elderly_feige_new",
        false
    )
    var lastRefreshTimeMillis: Long by MM(
        KeyValue.currentAccount + "_elderly_refresh_millis",
        0L
    )
}
