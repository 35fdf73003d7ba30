/*
 * Exposes the staff profile, fetched at construction and on each refreshStaffMe, plus an entry
 * date loaded on demand.
 */
package com.norronex.activity.mainPage

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import com.norronex.retrofit.result.newregister.MeResult

class StaffMeViewModel : ViewModel() {
    private val reloadTrigger = MutableLiveData<Boolean>()
    private val staffMeRepository = StaffMeRepository()
    private lateinit var enterData: LiveData<String>

    val staffMe: LiveData<MeResult> = Transformations.switchMap(reloadTrigger) {
        staffMeRepository.getStaffMe()
    }

    init {
        refreshStaffMe()
    }

    fun refreshStaffMe() {
        reloadTrigger.value = true
    }

    /**
     * Each call asks the repository again and replaces enterData. Observers must subscribe to the
     * instance returned by the latest call.
     */
    fun getEnterData(): LiveData<String> {
        enterData = staffMeRepository.getEnterData()
        return enterData
    }
}
