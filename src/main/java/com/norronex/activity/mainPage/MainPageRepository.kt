/*
 * Loads an enterprise's menu list from the API, hands it to a new LiveData and mirrors it into the
 * local database. Each call builds its own LiveData, so callers must observe the returned
 * instance. A failed request leaves that LiveData without a value.
 */
package com.norronex.activity.mainPage

import androidx.lifecycle.MutableLiveData
import com.norronex.AppInstance
import com.norronex.retrofit.core.HttpCall
import com.norronex.retrofit.core.HttpResponse
import com.norronex.retrofit.result.main.MenuList
import com.norronex.retrofit.utils.RxObservableUtils
import com.aldemex.libvanke.net.netimpl.RxSubscriber

class MainPageRepository {

    fun fetchMenuList(enterpriseCode: String): MutableLiveData<List<MenuList>> {
        val data = MutableLiveData<List<MenuList>>()
        HttpCall.getGalaxyApiService().getMenuList(enterpriseCode)
            .compose(RxObservableUtils.applySchedulers2())
            .subscribe(object : RxSubscriber<HttpResponse<List<MenuList>>>() {
                // The LiveData gets the result before the database is rewritten. Both menu tables
                // are cleared first, so rows from an earlier load do not remain.
                override fun onSuccess(t: HttpResponse<List<MenuList>>) {
                    data.postValue(t.result)
                    val daoSession = AppInstance.getInstance().daoSession
                    val menuListLitDao = daoSession.menuListDao
                    menuListLitDao.deleteAll()
                    menuListLitDao.insertInTx(t.result)

                    val menuListchildDao = daoSession.menuListChildDao
                    menuListchildDao.deleteAll()
                    for (menu in t.result) {
                        // Children are stored only for menus whose code is "workbench". If several
                        // menus have that code, the children of all of them are inserted.
                        if ("workbench" == menu.code) {
                            menuListchildDao.insertInTx(menu.child)
                        }
                    }
                }

                override fun onFail(e: Throwable) {
                }
            })
        return data
    }
}
