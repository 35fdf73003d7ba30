/*
 * Holds the module-edit screen's state: the repository-backed favorite and all-module lists, an
 * edit flag, and the result of saving favorites.
 */
package com.norronex.activity.moduleEdit

import androidx.lifecycle.MutableLiveData

import com.norronex.activity.BaseViewModel
import com.norronex.entity.FavoriteModuleItem
import com.norronex.entity.ModuleItem
import com.norronex.livedata.StrictLiveData

class ModuleEditVModel : BaseViewModel() {

    /**
     * 当前应用列表
     */
    val favoriteValue = ModuleRepository.getFavoriteLiveData()

    /**
     * 所有应用列表
     */
    val allModuleValue = ModuleRepository.getAllModulesLiveData()

    /**
     * 是否已处理提交
     */
    val commited by lazy { MutableLiveData<Boolean>() }

    /**
     * 是否是编辑模式
     */
    private val editState by lazy { StrictLiveData<Boolean>() }

    fun isEdit() = editState

    /**
     * 更新应用列表
     */
    fun updateFavoriteModules(list: List<FavoriteModuleItem>) {
        // An unchanged list, compared element by element, counts as a successful commit without
        // calling the repository.
        if (list == favoriteValue.value) {
            commited.value = true
            return
        }
        // The loading dialog stays up until the repository callback, which also posts its boolean
        // as the commit result.
        loadingDialog.setValue(true)
        ModuleRepository.updateFavoriteModules(list) {
            commited.value = it
            loadingDialog.setValue(false)
        }
    }
}
