/*
 * Loads the signed-in staff profile and the staff member's entry date, caching both in
 * SharedPreferenceDao. getStaffMe always calls the API. getEnterData returns the cached entry date
 * when a non-empty one is stored. Otherwise it requests the date using the staff id from the
 * stored profile.
 */
package com.norronex.activity.mainPage

import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import com.norronex.activity.homePage.DataBoardInfo
import com.norronex.dao.SharedPreferenceDao
import com.norronex.retrofit.core.BaseObserver
import com.norronex.retrofit.core.HttpCall
import com.norronex.retrofit.core.ThirdObserver
import com.norronex.retrofit.result.newregister.MeResult
import com.norronex.retrofit.utils.RxObservableUtils
import com.norronex.serverapi.HttpApiConfig

class StaffMeRepository {
    /**
     * The callback may run off the main thread, hence postValue. The profile and its id are saved
     * before observers receive it.
     */
    fun getStaffMe(): MutableLiveData<MeResult> {
        val data = MutableLiveData<MeResult>()
        HttpCall.getGalaxyApiService().getStaffMe()
                .compose(RxObservableUtils.applyScheduler_io2io())
                .subscribe(object : BaseObserver<MeResult>() {

                    override fun onSuccess(staffMe: MeResult) {
                        SharedPreferenceDao.getInstance().putStaffMe(staffMe)
                        SharedPreferenceDao.getInstance().put("KEY_STAFF_ME_ID", staffMe.id)

                        data.postValue(staffMe)
                    }
                })
        return data
    }

    fun getEnterData(): MutableLiveData<String> {
        val data = MutableLiveData<String>()
        // The id comes from the profile that getStaffMe stores in preferences.
        val staffId = SharedPreferenceDao.getInstance().staffMe.id
        val userEntryDate = SharedPreferenceDao.getInstance().userEntryDate
        // A non-empty cached date skips the request. It is still delivered with postValue, so it
        // arrives after the LiveData is returned.
        if (!TextUtils.isEmpty(userEntryDate)) {
            data.postValue(userEntryDate)
            return data
        }
        // The staff id is appended to the path. For example, id 42 gives a URL ending in
        // "index/staffnotices/42".
        val url = HttpApiConfig.getRmHost() + "galaxy/api/v1.0/index/staffnotices/" + staffId
        HttpCall.getApiService().obtainDataBoardInfo(url, staffId.toString()).compose(RxObservableUtils.applyScheduler_io2io())
                .subscribe(object : ThirdObserver<DataBoardInfo>() {

                    // Nothing is posted or cached on failure, so the next call asks the API again.
                    override fun onFailure(code: Int, errorMsg: String) {
                        super.onFailure(code, errorMsg)
                    }

                    override fun onSuccess(dataBoardInfo: DataBoardInfo) {
                        // The date is cached under the staff id before it is posted.
                        SharedPreferenceDao.getInstance().putUserEntryDate(staffId.toString(), dataBoardInfo.staff.entryDate)
                        data.postValue(dataBoardInfo.staff.entryDate)
                    }
                })

        return data
    }

}
