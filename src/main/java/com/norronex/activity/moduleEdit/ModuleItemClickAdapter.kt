/*
 * Handles a tap on a module tile from either the favorite list or the full module list.
 * onItemClick sends a tracking event and records the click time for recently activated modules. It
 * then hands off to performModuleClick, which logs an analytics event and either opens the module
 * editor or routes by action type and action id. The Boolean result is true when add_application
 * is opened or there is no action type, and false after routing or for an unsupported item type.
 */
package com.norronex.activity.moduleEdit

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.text.TextUtils

import com.norronex.AppInstance
import com.norronex.activity.common.task.PreTaskReport.PreTaskReportActivity
import com.norronex.dao.SharedPreferenceDao
import com.norronex.entity.FavoriteModuleItem
import com.norronex.entity.ItemClickTime
import com.norronex.entity.ModuleItem
import com.norronex.eventtracking.EventTracking
import com.norronex.eventtracking.EventTrackingMap
import com.norronex.eventtracking.TrackingEvent
import com.norronex.http.response.PushExtras
import com.norronex.retrofit.result.newregister.JobsBean
import com.norronex.router.RouterDispatcher
import com.norronex.util.ChannelUtil
import com.norronex.util.TimeUtil
import com.norronex.util.ToastUtil
import com.umeng.analytics.MobclickAgent
import com.aldemex.libvanke.router.RouterCallback

import java.util.HashMap

object ModuleItemClickAdapter {

    fun newItemRecordClicked(code: String?, activeTime: Long?) {
        // Times are in seconds, and a click is stored only when the module became active less than
        // 604800 seconds (seven days) ago. For example, a module active three days ago gives
        // 259200 and is stored. A null activeTime counts as 0, so the difference is the whole
        // current epoch time, which far exceeds the window.
        if (System.currentTimeMillis() / 1000 - (activeTime ?: 0) < 7 * 24 * 60 * 60) {
            AppInstance.getInstance().daoSession.itemClickTimeDao.insertOrReplace(
                ItemClickTime(
                    code,
                    System.currentTimeMillis() / 1000
                )
            )
        }
    }

    fun onItemClick(item: Any, activity: Activity) {
        // Uses type 0, which tracks as a my-app click, and discards the result.
        onItemClick(item, activity, 0)
    }

    fun onItemClick(item: Any, activity: Activity, type: Int): Boolean {
        val map = EventTrackingMap()
        // Only type 1 is an all-apps click; every other value tracks as a my-app click.
        if (type == 1) {
            map[TrackingEvent.TrackingEventKey.EVENTKEY_EVENTTYPE] = TrackingEvent.EventType.ALL_APP_BUTTON_CLICK
        } else {
            map[TrackingEvent.TrackingEventKey.EVENTKEY_EVENTTYPE] = TrackingEvent.EventType.MY_APP_BUTTON_CLICK
        }
        return when (item) {
            is FavoriteModuleItem -> {
                map[TrackingEvent.TrackingEventKey.EVENTKEY_EVENTID] = item.code
                map[TrackingEvent.TrackingEventKey.EVENTKEY_EVENTDESCRIPTION] = item.name
                EventTracking.eventTrackingMoke(map)
                // Passes the current time as activeTime, so favorite clicks always fall inside the
                // seven-day window.
                newItemRecordClicked(item.code, System.currentTimeMillis() / 1000)

                performModuleClick(
                    activity,
                    item.code,
                    item.name,
                    item.actionType,
                    item.actionId
                )
            }
            is ModuleItem -> {
                map[TrackingEvent.TrackingEventKey.EVENTKEY_EVENTID] = item.code
                map[TrackingEvent.TrackingEventKey.EVENTKEY_EVENTDESCRIPTION] = item.name
                EventTracking.eventTrackingMoke(map)
                // Full-list items pass their own active_time, so only recently activated ones are
                // recorded.
                newItemRecordClicked(item.code, item.active_time)
                performModuleClick(
                    activity,
                    item.code,
                    item.name,
                    item.actionType,
                    item.actionId
                )
            }
            else -> {
                // Items of any other type are neither tracked nor opened.
                false
            }
        }
    }

    private fun performModuleClick(
        activity: Activity,
        code: String?,
        name: String?,
        actionType: String?,
        actionId: String?
    ): Boolean {
        val map: MutableMap<String, String> = HashMap()
        map["module_id"] = code ?: ""
        val stringDate = TimeUtil.getStringDate("yyyy-MM-dd HH:mm:ss")
        map["module_time"] = stringDate
        MobclickAgent.onEvent(activity, "11", map)
        // Checked before the actionType test, so the add tile opens the editor in edit mode even
        // without an action type.
        if ("add_application" == code) {
            val map1: MutableMap<String, String> = HashMap()
            map1["first_module"] = "添加应用"
            MobclickAgent.onEvent(activity, "work_click", map1)
            activity.startActivity(
                Intent(activity, ModuleEditActivity::class.java).putExtra(
                    "isEdit",
                    true
                )
            )
            return true
        }
        if (TextUtils.isEmpty(actionType)) return true
        var innerActionType = actionType
        // create_task becomes bu2_sr when all saved jobs are bs jobs or the channel is bu2; other
        // action types pass through unchanged.
        if (innerActionType == "create_task") {
            innerActionType =
                if (JobsBean.isAllBsJobs(SharedPreferenceDao.getInstance().myNewJobs) ||
                    ChannelUtil.isBu2()
                ) "bu2_sr" else "create_task"
        }
        RouterDispatcher.routeInternal(
            activity, PushExtras.getRouterString(
                innerActionType, actionId
            ), name,
            object : RouterCallback {
                override fun onArrival() {}
                override fun onFound() {}
                override fun onInterceptor() {}
                // A route with no target asks the user to update the app, except for the two
                // action types listed.
                override fun onLost(uri: Uri) {
                    if (innerActionType != "ruixun_video_call" && innerActionType != "read_only_msg") {
                        ToastUtil.toast("请更新后使用该功能")
                    }
                }
            }
        )
        return false
    }

    private fun goTaskReport(activity: Activity) {
        if (JobsBean.isAllBsJobs(SharedPreferenceDao.getInstance().myNewJobs) ||
            ChannelUtil.isBu2()
        ) {
            // The same job and channel test as in performModuleClick chooses between the bu2_sr
            // jump and the pre-task report screen.
            val intent: Intent = PushExtras.getJumpAction(activity, "bu2_sr", null)
            activity.startActivity(intent)
        } else {
            val intent = Intent(activity, PreTaskReportActivity::class.java)
            activity.startActivity(intent)
        }
    }

}
