/*
 * Keeps a per-account service line JSON string and reports app lifecycle events. Each report
 * method fills an EventTrackingMap with the same constant as both event type and event id, plus a
 * fixed description. It then passes the map to EventTracking.eventTrackingMoke.
 */
package com.norronex.dao.kv

import com.norronex.eventtracking.EventTracking
import com.norronex.eventtracking.EventTrackingMap
import com.norronex.eventtracking.TrackingEvent

class TrackingSetting {

    /**
     * The key uses the account current when this instance is created, so a later account switch
     * needs a new instance.
     */
    var serviceLineJson: String by MM(
        KeyValue.currentAccount + "_service_line",
        ""
    )

    /**
     * 上报用户活跃
     */
    fun reportUserActive() {
        val map = EventTrackingMap()
        map[TrackingEvent.TrackingEventKey.EVENTKEY_EVENTTYPE] = TrackingEvent.EventType.APP_LAUNCH
        map[TrackingEvent.TrackingEventKey.EVENTKEY_EVENTID] = TrackingEvent.EventType.APP_LAUNCH
        map[TrackingEvent.TrackingEventKey.EVENTKEY_EVENTDESCRIPTION] = "启动APP"
        // Type and id are both APP_LAUNCH here; the background report follows the same pattern
        // with APP_BACKGROUND.
        EventTracking.eventTrackingMoke(map)
    }


    /**
     * 上报用户不活跃
     */
    fun reportOnBacgroudeActive() {
        val map = EventTrackingMap()
        map[TrackingEvent.TrackingEventKey.EVENTKEY_EVENTTYPE] = TrackingEvent.EventType.APP_BACKGROUND
        map[TrackingEvent.TrackingEventKey.EVENTKEY_EVENTID] = TrackingEvent.EventType.APP_BACKGROUND
        map[TrackingEvent.TrackingEventKey.EVENTKEY_EVENTDESCRIPTION] = "APP进入后台运行/关闭"
        EventTracking.eventTrackingMoke(map)
    }


}
