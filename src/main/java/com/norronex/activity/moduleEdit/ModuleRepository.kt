/*
 * Keeps in-memory lists of favorite modules and all modules, backed by local DAO tables and
 * network calls, and publishes them through LiveData. Loading goes local-first: when a table is
 * empty (or, for all modules, a saved flag is set) it falls back to the network, and network
 * results replace the table before being handled. Each handle step carries old badge counts onto
 * the new items by code, publishes the list, detaches DAO entities and then starts badge loading.
 * Badge loading posts a message and then fetches counts, which are written into both lists.
 * Selection marking reads favoriteModulesList, so favorites must be handled before all modules.
 */
package com.norronex.activity.moduleEdit

import androidx.lifecycle.MutableLiveData
import com.norronex.AppInstance
import com.norronex.activity.extension.LimitAction
import com.norronex.activity.extension.matchTrue
import com.norronex.dao.SPDao
import com.norronex.dao.SharedPreferenceDao
import com.norronex.entity.FavoriteModuleItem
import com.norronex.entity.ModuleItem
import com.norronex.entity.MutableModule
import com.norronex.entity.dbMaster.FavoriteModuleItemDao
import com.norronex.entity.dbMaster.ModuleItemDao
import com.norronex.retrofit.core.BaseObserver
import com.norronex.retrofit.core.HttpCall
import com.norronex.retrofit.core.HttpResponse
import com.norronex.retrofit.result.BadgeCountResult
import com.norronex.retrofit.result.EasyResult
import com.norronex.retrofit.utils.RxObservableUtils
import com.norronex.serverapi.HttpApiConfig
import com.aldemex.libvanke.model.HttpResult
import com.aldemex.libvanke.net.netimpl.RxSubscriber

object ModuleRepository {
    //local modules cache
    internal val favoriteModulesList = ArrayList<FavoriteModuleItem>()
    internal val allModulesList = ArrayList<ModuleItem>()

    //数据通知发生的地方
    internal val favoriteModuleData: MutableLiveData<List<FavoriteModuleItem>> by lazy {
        MutableLiveData<List<FavoriteModuleItem>>()
    }
    internal val allModulesData: MutableLiveData<List<ModuleItem>> by lazy {
        MutableLiveData<List<ModuleItem>>()
    }

    private val model: ModuleModel by lazy { ModuleModel() }

    private val moduleItemDao: ModuleItemDao by lazy {
        AppInstance.getInstance().daoSession.moduleItemDao
    }

    internal val favoriteItemDao: FavoriteModuleItemDao by lazy {
        AppInstance.getInstance().daoSession.favoriteModuleItemDao
    }


    //新applet_code 列表
    val newModuleItemLiveData = MutableLiveData<List<String>>()




    /**
     * Caches a per-staff flag whose key joins a fixed prefix with the staff id. It stores the
     * response result only when code is 200, and false for any other code or a failed request.
     */
    fun getWorkorderSupervisor() {
        val sharedPreferenceDao = SharedPreferenceDao.getInstance(AppInstance.getInstance())
        val me = sharedPreferenceDao.staffMe
        HttpCall.getGalaxyApiService().workorderSupervisor(me.id, me.mobile, sharedPreferenceDao.getSafe("current_orga"))
                .compose(RxObservableUtils.applySchedulers2())
                .subscribe(object : RxSubscriber<HttpResponse<Boolean>>() {
                    override fun onSuccess(response: HttpResponse<Boolean>) {
                        if (response.code == 200) {
                            SPDao.getInstance().saveData("key_workorder_supervisor" + me.id, response.result)
                        } else {
                            SPDao.getInstance().saveData("key_workorder_supervisor" + me.id, false)
                        }
                    }

                    override fun onFail(throwable: Throwable) {
                        SPDao.getInstance().saveData("key_workorder_supervisor" + me.id, false)

                    }
                })
    }

    fun updateNewModuleItemLiveData() {
        HttpCall.getGalaxyApiService().getNewModules(SharedPreferenceDao.getInstance().getInt("KEY_STAFF_ME_ID"))
                .compose(RxObservableUtils.applySchedulers2())
                .subscribe(object : RxSubscriber<HttpResult<List<String>>>() {
                    override fun onSuccess(listHttpResult: HttpResult<List<String>>) {
                        newModuleItemLiveData.value = listHttpResult.data
                    }

                    override fun onFail(throwable: Throwable) {
                        //数据异常 do nothing
                    }
                })

    }

    fun getFavoriteLiveData(): MutableLiveData<List<FavoriteModuleItem>> {
        return favoriteModuleData
    }

    /**
     * Fills from the local table only while the in-memory list is empty; if that table is empty
     * too, the returned LiveData is filled later by the network call.
     */
    fun getAllModulesLiveData(): MutableLiveData<List<ModuleItem>> {
        if (allModulesList.isEmpty()) {
            loadModulesByLocal()
        }
        return allModulesData
    }

    /**
     * The server update comes first; only after success is the local table replaced and the list
     * handled, while the callback gets the server's flag either way.
     */
    fun updateFavoriteModules(list: List<FavoriteModuleItem>, result: (success: Boolean) -> Unit) {
        model.updateFavorites(list) { success ->
            success.matchTrue {
                favoriteItemDao.apply {
                    // Deleting before inserting makes the table mirror exactly the given list
                    // instead of merging with old rows.
                    deleteAll()
                    insertInTx(list)
                }
                handleFavoriteModules(list)
            }
            result(success)
        }
    }

    /**
     * LiveData is not re-posted; because its values are these same list objects, they now hold
     * empty lists without notifying observers.
     */
    fun clear() {
        favoriteItemDao.apply {
            deleteAll()
        }
        moduleItemDao.apply {
            deleteAll()
        }
        favoriteItemDao.detachAll()
        moduleItemDao.detachAll()
        allModulesList.clear()
        favoriteModulesList.clear()
    }

    /**
     * With force set, the local table is skipped entirely.
     */
    fun loadFavoriteModules(force: Boolean = false) {
        if (force) {
            loadFavoriteModulesByNet()
        } else {
            loadFavoriteModulesByLocal()
        }
    }

    private fun loadFavoriteModulesByNet() {
        model.getFavorites {
            parseFavoritesNetData(it)
        }
    }

    internal fun parseFavoritesNetData(data: List<FavoriteModuleItem>) {
        favoriteItemDao.apply {
            deleteAll()
            insertInTx(data)
        }
        handleFavoriteModules(data)
    }

    private fun loadFavoriteModulesByLocal() {
        val list = favoriteItemDao.queryBuilder()
                .build()
                .list()
        // An empty table is treated as never loaded, so the network result will fill it.
        if (list == null || list.isEmpty()) {
            //本地数据为空时，从网络刷新。
            loadFavoriteModulesByNet()
            return
        }
        handleFavoriteModules(list)
    }


    /**
     * Example: the old list has code A with badge 3, and the new data has A with badge 0, so the
     * new A shows 3 until getBadges overwrites it. New codes keep their own badge.
     */
    internal fun handleFavoriteModules(data: List<FavoriteModuleItem>) {

        //把原有的立即角标设置给新数据
        favoriteModulesList.forEach { info ->
            data.firstOrNull { newDate ->
                newDate.code == info.code
            }?.badgeCount = info.badgeCount
        }

        // Clearing and refilling keeps the same list object, so the LiveData value and getBadges
        // keep working on one instance.
        favoriteModulesList.clear()
        favoriteModulesList.addAll(data)
        favoriteModuleData.value = favoriteModulesList
        // Detaching after publishing makes later DAO queries build fresh entities instead of
        // returning these cached objects.
        favoriteItemDao.detachAll()
        loadBadge()



    }

    fun loadAllModules(force: Boolean) {
        if (force) {
            loadModulesByNet()
        } else {
            loadModulesByLocal()
        }
    }

    private fun loadModulesByNet() {
        model.getModules {
            parseModulesNetData(it)
        }
    }

    /**
     * Flattens groups in order, stamping each module with its group's name and type. For example,
     * groups of 2 and 3 modules yield 5 items, the first 2 from the first group.
     */
    internal fun parseModulesNetData(data: List<MutableModule>) {
        val list = ArrayList<ModuleItem>()
        data.forEach { mutableModule ->
            mutableModule.modules.forEach {
                it.groupName = mutableModule.name
                it.groupType = mutableModule.type
            }
            list.addAll(mutableModule.modules)
        }
        moduleItemDao.apply {
            deleteAll()
            insertInTx(list)
        }
        handleAllModules(list)
    }

    private fun loadModulesByLocal() {
        val list = moduleItemDao.queryBuilder()
                .build()
                .list()
        // The saved flag forces a network load even when rows exist; it defaults to false when
        // unset.
        if (list == null || list.isEmpty() ||
                SPDao.getInstance().getData("KEY_FORCE_UPDATE_RED_HOT", false, Boolean::class.javaObjectType)){
            //本地数据为空或需强制更新时，从网络刷新。
            loadModulesByNet()
            return
        }
        handleAllModules(list)

    }

    private fun handleAllModules(data: List<ModuleItem>) {
        //把原有的立即角标设置给新数据
        allModulesList.forEach { info ->
            data.firstOrNull { newDate ->
                newDate.code == info.code
            }?.badgeCount = info.badgeCount
        }

        allModulesList.clear()
        allModulesList.addAll(data)

        //将已收藏到modules 质检选中状态设置为true
        val favoriteCodes = favoriteModulesList.map { it.code }
        allModulesList.forEach {
            if (favoriteCodes.contains(it.code)) {
                it.isSelected = true
            }
        }
        allModulesData.value = allModulesList
        moduleItemDao.detachAll()
        loadBadge()

    }

    /**
     * Forced mode feeds one page request to both parsers, favorites first so selection marking
     * sees the new favorites. Otherwise each list loads on its own path, so a favorites network
     * fallback can finish after all modules were handled.
     */
    fun refreshAll(force: Boolean) {
        if (force) {
            model.getModulePageData {
                parseFavoritesNetData(it.favoriteItems)
                parseModulesNetData(it.allModules)
            }
        } else {
            loadFavoriteModules(force)
            loadAllModules(force)
        }


    }



    //-----------------------角标
    private val badgeAction by lazy {
        // Lazy, so the URL is captured on first use and kept for the life of this object; the
        // staff member is read on each run, so after a logout the next user's id goes (and none
        // while no one is logged in).
        val url = HttpApiConfig.getBU2BadgeHost() + "rs/app/msg/sendUserBadge"
        // The body returns without a request when no staff member is stored. Both success and
        // failure of the post go on to getBadges, so counts are fetched regardless of the message
        // result.
        LimitAction(1000L) {
            val me = SharedPreferenceDao.getInstance(AppInstance.getInstance()).staffMe ?: return@LimitAction
            HttpCall.getBU2ApiService().postBadges("$url?phone=${me.mobile}&staffId=${me.id}")
                    .compose(RxObservableUtils.applySchedulers2())
                    .subscribe(object : BaseObserver<EasyResult>() {
                        override fun onSuccess(badgesResponse: EasyResult) {
                            getBadges()
                        }

                        override fun onFailure(code: Int, errorMsg: String?) {
                            // 忽略消息错误
                            getBadges()
                        }
                    })
        }
    }

    /**
     * Called at the end of every handle step, through badgeAction rather than getBadges directly,
     * so the message post comes before the count fetch.
     */
    fun loadBadge() {
        // 先消息确认, 再获取角标
        badgeAction.invalidate()
    }

    /**
     * Badge counts arrive as a map keyed by module code; in each list only the first item with a
     * matching code is updated. Codes absent from the map keep their count.
     */
    internal fun getBadges() {
        HttpCall.getGalaxyApiService().updateBadges(SharedPreferenceDao.getInstance().getInt("KEY_STAFF_ME_ID"))
                .compose(RxObservableUtils.applySchedulers2())
                .subscribe(object : RxSubscriber<BadgeCountResult>() {
                    override fun onSuccess(badgeCountResult: BadgeCountResult) {
                        val map = badgeCountResult.result
                        map.forEach { (t, u) ->
                            favoriteModulesList.firstOrNull { it.code == t }?.badgeCount = u
                            allModulesList.firstOrNull { it.code == t }?.badgeCount = u
                            // Posting happens inside the loop, once per map entry, so an empty map
                            // posts nothing.
                            favoriteModuleData.value = favoriteModulesList
                            allModulesData.value = allModulesList
                        }
                    }

                    override fun onFail(throwable: Throwable) {
                        //角标获取不佳 忽略错误
                    }
                })
    }
}
