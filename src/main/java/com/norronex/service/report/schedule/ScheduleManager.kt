/*
 * Keeps the staff schedule cached in KeyValue.reportSetting and answers whether now falls inside
 * one of its ranges. getScheduleIfNeed fetches on io and stores the list and the fetch time only
 * on success.
 */
package com.norronex.service.report.schedule

import com.norronex.AppInstance
import com.norronex.dao.SharedPreferenceDao
import com.norronex.dao.kv.KeyValue
import com.norronex.retrofit.core.HttpCall
import com.norronex.retrofit.core.ThirdObserver
import io.reactivex.schedulers.Schedulers
import java.util.ArrayList

/**
 * The staff member's work schedule, kept in ReportSetting; location is reported only in working time.
 */
object ScheduleManager {

    private const val UPDATE_PERIOD_MILLIS = 60 * 60 * 1000L

    /**
     * Fetches the schedule when forced or when the kept one is older than an hour.
     */
    fun getScheduleIfNeed(force: Boolean) {
        val setting = KeyValue.reportSetting
        // E.g. a last fetch 30 minutes ago without force returns here; a stored time of 0 passes.
        if (!force && System.currentTimeMillis() - setting.scheduleUpdateMillis < UPDATE_PERIOD_MILLIS) {
            return
        }
        val staffId = SharedPreferenceDao.getInstance(AppInstance.getInstance()).getInt("KEY_STAFF_ME_ID")
        if (staffId == 0) {
            return
        }
        HttpCall.getGalaxyApiService().getStaffSchedule(staffId)
            .subscribeOn(Schedulers.io())
            .subscribe(object : ThirdObserver<ArrayList<ScheduleResult>>(null) {
                override fun onSuccess(response: ArrayList<ScheduleResult>?) {
                    // A null body is stored as an empty list, so isWorkingTime turns false.
                    setting.sScheduleList(response ?: ArrayList())
                    setting.scheduleUpdateMillis = System.currentTimeMillis()
                }

                // A failure keeps the old list and time, so the next call tries again.
                override fun onFailure(code: Int, message: String?) {
                }
            })
    }

    fun isWorkingTime(): Boolean {
        val now = System.currentTimeMillis()
        // Both ends are inclusive; an empty list is never working time.
        return KeyValue.reportSetting.gScheduleList().any { now >= it.startTime && now <= it.endTime }
    }
}
