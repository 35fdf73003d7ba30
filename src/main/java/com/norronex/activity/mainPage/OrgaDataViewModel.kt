/*
 * Holds the current enterprise and the enterprise list for the UI. The current enterprise is
 * requested at construction and again on each refreshOrgaData. The list is fetched only the first
 * time orgaList is read.
 */
package com.norronex.activity.mainPage

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import com.norronex.retrofit.result.OrgaResult

class OrgaDataViewModel : ViewModel() {
    val orgaList: LiveData<List<OrgaResult>>
        get() = orgaListDelegate.value

    private val reloadTrigger = MutableLiveData<Boolean>()
    private val orgaDataRepository = OrgaDataRepository()
    /**
     * lazy runs the list request once per ViewModel. Later reads return the same LiveData without
     * fetching again.
     */
    private val orgaListDelegate = lazy { orgaDataRepository.getOrgaList() }

    /**
     * The init block follows this property, so the trigger is set after switchMap exists. The
     * fetch itself starts once oragData has an active observer.
     */
    private val orgaResult: LiveData<OrgaResult> = Transformations.switchMap(reloadTrigger) {
        orgaDataRepository.getOrgaData()
    }

    val oragData: LiveData<OrgaResult>
        get() = orgaResult

    init {
        refreshOrgaData()
    }

    fun refreshOrgaData() {
        reloadTrigger.value = true
    }

}
