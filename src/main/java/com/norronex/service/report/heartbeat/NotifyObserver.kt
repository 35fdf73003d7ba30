/*
 * Declares a singleton broadcast receiver whose onReceive ignores every intent it receives.
 */
package com.norronex.service.report.heartbeat

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

object NotifyObserver : BroadcastReceiver() {


    override fun onReceive(context: Context, intent: Intent) {

    }
}
