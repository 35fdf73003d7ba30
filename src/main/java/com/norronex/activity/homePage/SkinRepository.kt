/*
 * Loads skin configuration from the network and sorts it by type into four live data streams. On
 * success the stored skin rows are wiped and replaced with the response. On failure the previously
 * stored rows are read back instead, so a failed call still republishes the last saved
 * configuration. Either path ends in handleValue.
 */
package com.norronex.activity.homePage

import androidx.lifecycle.MutableLiveData
import com.norronex.AppInstance
import com.norronex.entity.SkinItem
import com.norronex.retrofit.core.BaseObserver
import com.norronex.retrofit.core.HttpCall
import com.norronex.retrofit.utils.RxObservableUtils

object SkinRepository {
    val module by lazy { MutableLiveData<List<SkinItem>>() }
    val bottom by lazy { MutableLiveData<List<SkinItem>>() }
    val head by lazy { MutableLiveData<List<SkinItem>>() }
    val setting by lazy { MutableLiveData<List<SkinItem>>() }

    private val skinItemDao by lazy {
        AppInstance.getInstance().daoSession.skinItemDao
    }

    private val moduleList = ArrayList<SkinItem>()
    private val bottomList = ArrayList<SkinItem>()
    private val headList = ArrayList<SkinItem>()
    private val settingList = ArrayList<SkinItem>()

    fun loadSkinConfig() {
        refreshFromNet()
    }

    private fun refreshFromNet() {
        HttpCall.getGalaxyApiService().loadSkinConfig().compose(RxObservableUtils.applySchedulers2())
            .subscribe(object : BaseObserver<List<SkinItem>?>() {
                override fun onSuccess(it: List<SkinItem>?) {
                    // A null body leaves both the stored rows and the live data untouched.
                    if (it == null) return
                    skinItemDao.deleteAll()
                    skinItemDao.insertInTx(it)
                    handleValue(it)
                }

                override fun onFailure(code: Int, message: String?) {
                    val fromParticulars: List<SkinItem> =
                        skinItemDao.queryBuilder().build().list() ?: emptyList()
                    handleValue(fromParticulars)
                }
            })
    }

    /**
     * Each backing list is cleared and refilled, then the same instance is set again, so observers
     * see one list object per type across refreshes. Items whose type is none of "bottom",
     * "module", "head" or "settings" are dropped.
     */
    private fun handleValue(it: List<SkinItem>) {
        bottomList.clear()
        bottomList.addAll(it.filter { skinItem -> skinItem.type == "bottom" })
        bottom.value = bottomList

        moduleList.clear()
        moduleList.addAll(it.filter { skinItem -> skinItem.type == "module" })
        module.value = moduleList

        headList.clear()
        headList.addAll(it.filter { skinItem -> skinItem.type == "head" })
        head.value = headList

        settingList.clear()
        settingList.addAll(it.filter { skinItem -> skinItem.type == "settings" })
        setting.value = settingList
    }
}
