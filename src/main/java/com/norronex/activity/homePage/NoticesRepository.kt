/*
 * Keeps today's push notices for the signed-in staff member in an in-memory map keyed by tag,
 * stores them through the notice DAO and publishes them as a list to observers of notices.
 * loadCache rebuilds the map from the rows stored for that staff id. savePushNotices trims the
 * content, stores the notice, then merges it into the map on the main thread. clear deletes only
 * stored rows, leaving the map and published list as they are.
 */
package com.norronex.activity.homePage

import com.norronex.AppInstance
import com.norronex.activity.extension.AsyncLooper
import com.norronex.dao.SharedPreferenceDao
import com.norronex.entity.PushNotice
import com.norronex.entity.dbMaster.PushNoticeDao
import com.norronex.livedata.StrictLiveData
import com.norronex.util.TimeUtil

object NoticesRepository {

    /**
     * Insertion-ordered, so a notice arriving again with an existing tag replaces its entry in
     * place rather than moving to the end.
     */
    private val noticeMap by lazy {
        LinkedHashMap<String, PushNotice>()
    }

    private val noticeDao by lazy {
        AppInstance.getInstance().daoSession?.pushNoticeDao
    }

    @JvmStatic
    val notices: StrictLiveData<List<PushNotice>> by lazy { StrictLiveData<List<PushNotice>>() }

    @JvmStatic
    private fun notifyNotice(data: List<PushNotice>) {
        for (noticeItem in data) {
            noticeMap[noticeItem.tag] = noticeItem
        }

        // A copy is published so the emitted list doesn't change when later notices update the
        // map.
        val values = ArrayList(noticeMap.values)
        notices.upgradeValue(values)
    }

    @JvmStatic
    fun loadCache() {
        val meId = SharedPreferenceDao.getInstance().staffMe.id.toString()
        val savedList = noticeDao?.queryBuilder()?.where(PushNoticeDao.Properties.StaffId.eq(meId))?.build()?.list()
        // No stored rows, or no DAO, empties both the map and the published list.
        if (savedList.isNullOrEmpty()) {
            noticeMap.clear()
            notices.upgradeValue(emptyList())
            return
        }

        val filteredData = filterToday(savedList)
        noticeMap.clear()
        for (noticeItem in filteredData) {
            noticeMap[noticeItem.tag] = noticeItem
        }
        val values = ArrayList(noticeMap.values)
        notices.upgradeValue(values)
    }


    @JvmStatic
    fun savePushNotices(pushNotice: PushNotice) {
        // Keep only the part after the first blank line, if there is one
        pushNotice.content = pushNotice.content.split("\r\n\r\n", limit = 2).getOrNull(1) ?: pushNotice.content
        // An unparsable timeStamp is checked as 0L.
        val filteredData = filterToday(listOf(pushNotice))

        if (filteredData.isEmpty()) {
            return
        }
        noticeDao?.insertOrReplaceInTx(filteredData)
        // The database write runs on the calling thread, while map and live data are touched only
        // on the main thread.
        AsyncLooper.main {
            notifyNotice(filteredData)
        }
    }

    private fun filterToday(list: List<PushNotice>): List<PushNotice> {
        return list.filter {
            TimeUtil.isToday(it.timeStamp.toLongOrNull() ?: 0L)
        }
    }

    @JvmStatic
    fun clear() {
        noticeDao?.deleteAll()
    }
}
