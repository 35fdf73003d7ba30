/*
 * Sends customer account edits to the remote API and reports how each request ended through
 * StateLiveData. Each method builds a request on HttpCall's RM API service and applies the
 * schedulers from applySchedulers2. It then subscribes with an RxSubscriber that posts success or
 * failure to that operation's own live data. Observers of modifyCustomerInfo read modifyStatus,
 * and observers of updateOwnerStatus read ownerStatusStatus.
 */
package com.norronex.activity.keeper.customer

import com.norronex.livedata.statelivedata.StateLiveData
import com.norronex.retrofit.core.HttpCall
import com.norronex.retrofit.utils.RxObservableUtils
import com.aldemex.libvanke.model.HttpResultNew
import com.aldemex.libvanke.net.netimpl.RxSubscriber

class AccountModifyRepository {

    /**
     * Created lazily on first read, either by an observer or by the first callback that posts to
     * it.
     */
    val modifyStatus: StateLiveData<Any> by lazy {
        StateLiveData<Any>()
    }

    val ownerStatusStatus: StateLiveData<Any> by lazy {
        StateLiveData<Any>()
    }

    fun modifyCustomerInfo(customerModifyBody: CustomerModifyBody) {
        HttpCall.getRmApiService().modifyCustomerInfo(customerModifyBody)
                .compose(RxObservableUtils.applySchedulers2())
                .subscribe(object : RxSubscriber<HttpResultNew<Any>>() {
                    // The response body is not inspected, so any reply RxSubscriber routes here
                    // counts as success.
                    override fun onSuccess(result: HttpResultNew<Any>) {
                        modifyStatus.postSuccess()
                    }

                    override fun onFail(throwable: Throwable) {
                        // The throwable is dropped, so observers only see a failure state and not
                        // its cause.
                        modifyStatus.postFailure()
                    }
                })
    }

    fun updateOwnerStatus(modifyStatusBody: ModifyStatusBody) {
        // The endpoint takes a list, so the single body is wrapped in a one-element list.
        val list = mutableListOf<ModifyStatusBody>()
        list.add(modifyStatusBody)
        HttpCall.getRmApiService().updateOwnerStatus(list)
                .compose(RxObservableUtils.applySchedulers2())
                .subscribe(object : RxSubscriber<HttpResultNew<Any>>() {
                    override fun onSuccess(result: HttpResultNew<Any>) {
                        ownerStatusStatus.postSuccess()
                    }

                    override fun onFail(throwable: Throwable) {
                        ownerStatusStatus.postFailure()
                    }
                })
    }
}
