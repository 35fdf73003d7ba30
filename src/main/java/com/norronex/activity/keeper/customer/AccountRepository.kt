/*
 * Keeps app-wide observable state for the customer account screens: smart tag groups, tags and
 * their ids, one account's detail and its resident services. Each load method starts a network
 * request whose callback writes the result into the matching holder, so screens observe the
 * holders rather than the calls. Account detail failures are posted as a failure state carrying
 * the error message, while tag and resident service failures change nothing. Since the state lives
 * in a singleton, clear resets every holder to null.
 */
package com.norronex.activity.keeper.customer

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.norronex.activity.common.resident.model.ResidentServiceResult
import com.norronex.dao.SPDao
import com.norronex.livedata.statelivedata.StateLiveData
import com.norronex.livedata.strictMap
import com.norronex.retrofit.core.BaseObserver
import com.norronex.retrofit.core.HttpCall
import com.norronex.retrofit.core.RmApiService
import com.aldemex.libvanke.data.RxManagerPool
import com.aldemex.libvanke.model.HttpResultNew
import com.aldemex.libvanke.net.netimpl.HttpManager
import com.aldemex.libvanke.net.netimpl.RxSubscriber
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

object AccountRepository {
    val tagGroups: MutableLiveData<List<SmartTagsGroup>> by lazy { MutableLiveData<List<SmartTagsGroup>>() }
    val tags: MutableLiveData<List<SmartTag>> by lazy { MutableLiveData<List<SmartTag>>() }
    /**
     * Derived from tags: null or empty yields an empty list, otherwise each tag's id in order,
     * e.g. tags with ids 3 and 7 give [3, 7].
     */
    val tagIds: LiveData<List<Int>> by lazy { tags.strictMap { smartTagsResult -> if (smartTagsResult == null || smartTagsResult.isEmpty()) return@strictMap emptyList<Int>() else return@strictMap smartTagsResult.map { tag -> tag.id } } }
    val accountDetail: StateLiveData<AccountDetail> by lazy { StateLiveData<AccountDetail>() }
    val interService: StateLiveData<ResidentServiceResult> by lazy { StateLiveData<ResidentServiceResult>() }

    /**
     * The getter ignores the backing field and reads the saved user data under "PROJECT_CODE" on
     * every access, defaulting to "0"; the setter only writes the field.
     */
    var currentProjectCode: String? = "0"
        get() = SPDao.getInstance().getUserData("PROJECT_CODE", "0", String::class.java)
        set(value) {
            field = value
        }
    var currentProjectName: String? = ""


    fun loadTags() {
        RxManagerPool.get().obtain().addSubscription(
            HttpManager.get().getApi(RmApiService::class.java).obtainSmartTags(),
            object :
                RxSubscriber<HttpResultNew<List<SmartTagsGroup>>?>() {
                override fun onSuccess(smartTagsGroupHttpResultNew: HttpResultNew<List<SmartTagsGroup>>?) {
                    // Assigned directly, so a null response or null data leaves tagGroups null.
                    tagGroups.value = smartTagsGroupHttpResultNew?.data
                }

                override fun isShowToast(): Boolean {
                    return false
                }

                // Errors are dropped, and tagGroups keeps its previous value.
                override fun onFail(t: Throwable?) {}
            }
        )
    }

    fun loadAccountDetail(customerId: String?) {
        RxManagerPool.get().obtain().addSubscription(
            HttpManager.get().getApi(RmApiService::class.java)
                .obtainAccountDetail(customerId),
            object : RxSubscriber<HttpResultNew<AccountDetail>>() {
                override fun onSuccess(result: HttpResultNew<AccountDetail>?) {
                    // Posts success even when the response or its data is null.
                    accountDetail.postSuccess(result?.data)
                }

                override fun onFail(error: Throwable?) {
                    accountDetail.postFailure(error?.message)
                }

                override fun isShowToast(): Boolean {
                    return false
                }
            }
        )
    }

    fun loadInterService(customerCode: String?) {
        // The request runs on the IO scheduler and its result arrives on the main thread; only
        // success is handled, with 0 passed as the first argument.
        HttpCall.getApiService().getResidentService(0, customerCode)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<ResidentServiceResult>() {
                override fun onSuccess(t: ResidentServiceResult?) {
                    interService.postSuccess(t)
                }

            })
    }

    fun clear() {
        // tagGroups and tags are MutableLiveData set through value, so clear has to be called on
        // the main thread.
        tagGroups.value = null
        tags.value = null
        accountDetail.value = null
        interService.value = null
    }
}
