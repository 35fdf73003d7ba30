/*
 * Filters the module list by a search key and toggles a user's favorite modules through a remote
 * call. The search key and the repository's module list both feed filterList through matchFilter,
 * and filterList in turn drives showEmpty. A favorite toggle builds the new code list from the
 * local favorite table and sends it to the server. Only after the server succeeds does it update
 * the local table, show a toast and refresh the repository.
 */
package com.norronex.activity.superSearch

import android.content.Context
import android.widget.Toast
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import com.norronex.AppInstance
import com.norronex.activity.BaseViewModel
import com.norronex.activity.extension.toArrayStringWith
import com.norronex.activity.moduleEdit.ModuleRepository
import com.norronex.dao.SharedPreferenceDao
import com.norronex.entity.FavoriteModuleItem
import com.norronex.entity.ModuleItem
import com.norronex.entity.dbMaster.FavoriteModuleItemDao
import com.norronex.livedata.StrictLiveData
import com.norronex.retrofit.core.BaseObserver
import com.norronex.retrofit.core.HttpCall
import com.norronex.retrofit.param.FavoriteModuleParam
import com.norronex.retrofit.utils.RxObservableUtils

class SearchViewModel : BaseViewModel() {
    val searchKey: StrictLiveData<String> by lazy {
        StrictLiveData()
    }
    private val allModule: MutableLiveData<List<ModuleItem>> by lazy {
        ModuleRepository.getAllModulesLiveData()
    }
    /**
     * Recomputed whenever either the key or the module list changes; matchFilter writes into this
     * mediator directly.
     */
    val filterList: MediatorLiveData<List<ModuleItem>> by lazy {
        val result= MediatorLiveData<List<ModuleItem>>()
        result.addSource(searchKey) {
            matchFilter()
        }
        result.addSource(allModule) {
            matchFilter()
        }
        result
    }
    val showEmpty:MediatorLiveData<Boolean> by lazy {
        val result= MediatorLiveData<Boolean>()
        result.addSource(filterList) {
            val list = filterList.value ?: emptyList()
            // An empty key never reports an empty result, so the empty state shows only for a
            // non-empty key with no matches.
            result.value = if (searchKey.value.orEmpty().isEmpty()) false else list.isEmpty()
        }
        result
    }
    internal val favoriteItemDao: FavoriteModuleItemDao by lazy {
        AppInstance.getInstance().daoSession.favoriteModuleItemDao
    }

    fun updateFavorites(
        moduleItem: FavoriteModuleItem,
        context: Context,
        result: (Boolean) -> Unit
    ) {
        val currentFavorites = favoriteItemDao.queryBuilder().build().list()
        // The outcome depends on FavoriteModuleItem equality, and it decides both the toggle
        // direction and which local table change follows a successful call.
        val contain = currentFavorites.contains(moduleItem)
        if (contain) {
            currentFavorites.remove(moduleItem)
        } else {
            currentFavorites.add(moduleItem)
        }
        // The request carries the whole updated list of codes, not only the changed one.
        val codes = currentFavorites.map { it.code }.toArrayStringWith { "," }
        val param = FavoriteModuleParam()
        param.favorites = codes
        param.enterpriseCode = SharedPreferenceDao.getInstance().getSafe("current_orga")
        HttpCall.getGalaxyApiService()
            .updateFavoriteModules(param)
            .compose(RxObservableUtils.applySchedulers2())
            .subscribe(object : BaseObserver<Any>(context) {
                override fun onSuccess(t: Any?) {
                    // The local table changes only after the server accepts the list, so a failed
                    // call leaves it as it was.
                    if (contain) {
                        favoriteItemDao.delete(moduleItem)
                        Toast.makeText(context, "应用已从我的应用移除", Toast.LENGTH_SHORT).show()
                    } else {
                        favoriteItemDao.insert(moduleItem)
                        Toast.makeText(context, "应用已添加至我的应用", Toast.LENGTH_SHORT).show()
                    }
                    result(true)
                    ModuleRepository.refreshAll(true)
                }

                // On failure, no local change is made and the caller receives false.
                override fun onFailure(code: Int, message: String?) {
                    super.onFailure(code, message)
                    result(false)
                }
            })
    }
    private fun matchFilter(){
        val key=searchKey.value
        // A null or empty key yields an empty list rather than all modules.
        if(key.isNullOrEmpty()){
            filterList.setValue(emptyList())
            return
        }
        // If modules have not loaded yet, the list stays as it is until allModule emits; matching
        // is a case-sensitive substring test on the name.
        allModule.value?.let { allModule->
            filterList.setValue(allModule.filter { it.name.contains(key) })
        }
    }
}
