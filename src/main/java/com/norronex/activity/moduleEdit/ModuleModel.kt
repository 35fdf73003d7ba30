/*
 * Loads and saves the current organization's favorite modules and its full module list through the
 * Galaxy API service, handing results to callbacks after applying the schedulers from
 * applySchedulers2. Every request reads the organization code from the shared preference key
 * "current_orga". getModulePageData wraps the two fetch methods in Observables and zips them, so
 * its callback gets both lists together in one call.
 */
package com.norronex.activity.moduleEdit

import com.norronex.activity.extension.toArrayStringWith
import com.norronex.dao.SharedPreferenceDao
import com.norronex.entity.FavoriteModuleItem
import com.norronex.entity.MutableModule
import com.norronex.retrofit.core.BaseObserver
import com.norronex.retrofit.core.HttpCall
import com.norronex.retrofit.param.FavoriteModuleParam
import com.norronex.retrofit.utils.RxObservableUtils
import io.reactivex.Observable

class ModuleModel {

    // 获取常用应用列表
    fun getFavorites(action: (List<FavoriteModuleItem>) -> Unit) {
        HttpCall.getGalaxyApiService()
            .getFavoriteModules(SharedPreferenceDao.getInstance().getSafe("current_orga"))
            .compose(RxObservableUtils.applySchedulers2())
            .subscribe(object : BaseObserver<List<FavoriteModuleItem>>() {
                override fun onSuccess(t: List<FavoriteModuleItem>?) {
                    t?.let {
                        // A null body skips the callback. Otherwise at most the first 999 items
                        // are passed on, so 1200 results reach the caller as 999.
                        action.invoke(it.take(999)) //只取前面999个
                    }
                }
            })
    }

    // 更新常用应用列表
    fun updateFavorites(favorites: List<FavoriteModuleItem>, result: (Boolean) -> Unit) {
        // Only each item's code is sent, in the list's own order, joined by the extension with a
        // comma separator.
        val listText = favorites.map { it.code }.toArrayStringWith { "," }
        val param = FavoriteModuleParam().apply {
            this.favorites = listText
            this.enterpriseCode = SharedPreferenceDao.getInstance().getSafe("current_orga")
        }
        HttpCall.getGalaxyApiService()
            .updateFavoriteModules(param)
            .compose(RxObservableUtils.applySchedulers2())
            .subscribe(object : BaseObserver<Any>() {
                override fun onSuccess(t: Any?) {
                    result(true)
                }

                // The base failure handling runs first, then false is reported, so the caller
                // hears back on failure as well as success.
                override fun onFailure(code: Int, message: String?) {
                    super.onFailure(code, message)
                    result(false)
                }
            })
    }

    // 获取所有模块列表
    fun getModules(action: (List<MutableModule>) -> Unit) {
        HttpCall.getGalaxyApiService()
            .getAllModules(SharedPreferenceDao.getInstance().getSafe("current_orga"))
            .compose(RxObservableUtils.applySchedulers2())
            .subscribe(object : BaseObserver<List<MutableModule>>() {
                // A null list calls nothing, so the zipped page load never emits in that case.
                override fun onSuccess(t: List<MutableModule>?) {
                    t?.let {
                        action.invoke(it)
                    }
                }
            })
    }

    // 获取常用模块和全部模块列表数据
    fun getModulePageData(action: (ModulePageData) -> Unit) {
        // Zip pairs the first list from each source, so the callback waits until both requests
        // have delivered.
        Observable.zip(makeFavoriteObservable(), makeAllModuleObservable(),
            { favorites, all ->
                ModulePageData(favorites, all)
            })
            .compose(RxObservableUtils.applySchedulers2())
            .subscribe({
                action.invoke(it)
            }, {

            })
    }

    private fun makeFavoriteObservable(): Observable<List<FavoriteModuleItem>> {
        // Each subscription starts a new request and completes after its single list.
        return Observable.create {
            getFavorites { list ->
                it.onNext(list)
                it.onComplete()
            }
        }
    }

    private fun makeAllModuleObservable(): Observable<List<MutableModule>> {
        return Observable.create {
            getModules { list ->
                it.onNext(list)
                it.onComplete()
            }
        }
    }
}
