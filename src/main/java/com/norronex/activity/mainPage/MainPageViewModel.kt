/*
 * Exposes the main page's menu list, fetched again each time refreshMainPageData is called.
 */
package com.norronex.activity.mainPage

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import com.norronex.retrofit.result.main.MenuList

class MainPageViewModel : ViewModel() {

    private val reloadTrigger = MutableLiveData<Boolean>()
    private val mainPageRepository = MainPageRepository()
    private var enterpriseCode = ""

    /**
     * switchMap reads enterpriseCode when the trigger fires, so the field must be set before the
     * trigger's value. Each refresh swaps in a new repository LiveData.
     */
    val moduleItemList: LiveData<List<MenuList>> = Transformations.switchMap(reloadTrigger) {
        mainPageRepository.fetchMenuList(enterpriseCode)
    }

    fun refreshMainPageData(enterpriseCode: String) {
        this.enterpriseCode = enterpriseCode
        reloadTrigger.value = true
    }

}
