/*
 * Fetches delivery status and detail, submits a detail review and releases a key through the
 * remote API, reporting each outcome on a lifecycle-observable state holder instead of returning
 * it. Each request method builds an Rx call from the shared API service, applies the common
 * schedulers and subscribes with a callback that posts to one fixed field. Callers trigger a
 * request and observe the matching field. No subscription is kept, so a running request cannot be
 * cancelled from here.
 */
package com.norronex.activity.keeper.delivery.repository

import com.norronex.activity.keeper.delivery.DeliveryDetail
import com.norronex.activity.keeper.delivery.DeliveryStatus
import com.norronex.activity.keeper.delivery.DeliveryValidateBody
import com.norronex.livedata.statelivedata.StateLiveData
import com.norronex.retrofit.core.HttpCall
import com.norronex.retrofit.utils.RxObservableUtils
import com.aldemex.libvanke.model.HttpResultNew
import com.aldemex.libvanke.net.netimpl.RxSubscriber

class DeliveryRepository {

    /**
     * Created on first access and reused, so every observer and every getDeliveryStatus call share
     * this one holder.
     */
    val statusOrigin: StateLiveData<DeliveryStatus> by lazy {
        StateLiveData<DeliveryStatus>()
    }

    val deliveryDetailOrigin: StateLiveData<DeliveryDetail> by lazy {
        StateLiveData<DeliveryDetail>()
    }
    val deliveryReviewStatus: StateLiveData<Boolean> by lazy {
        StateLiveData<Boolean>()
    }

    /**
     * Typed as Any because only success or failure matters; no value is posted with success.
     */
    val releaseKeyStatus: StateLiveData<Any> by lazy { StateLiveData<Any>() }

    // 查询交付状态
    fun getDeliveryStatus(recordId: Int) {
        HttpCall.getRmApiService().getDeliveryStatus(recordId).compose(
            RxObservableUtils.applySchedulers2()
        ).subscribe(object : RxSubscriber<HttpResultNew<DeliveryStatus>>() {
            // A null result or a null data field is still posted as success carrying null, so
            // observers must handle a successful null.
            override fun onSuccess(result: HttpResultNew<DeliveryStatus>?) {
                val deliveryStatus = result?.data
                statusOrigin.postSuccess(deliveryStatus)
            }

            override fun onFail(error: Throwable?) {
                statusOrigin.postFailure()
            }

            // Loading is posted when the subscription starts, so observers see loading before
            // success or failure.
            override fun onStart() {
                super.onStart()
                statusOrigin.postLoading()
            }
        })
    }

    // 获取交付详情
    fun getDeliveryDetail(recordId: Int) {
        HttpCall.getRmApiService().getDeliveryDetail(recordId).compose(
            RxObservableUtils.applySchedulers2()
        ).subscribe(object : RxSubscriber<HttpResultNew<DeliveryDetail>>() {
            override fun onSuccess(result: HttpResultNew<DeliveryDetail>?) {
                val delivery = result?.data
                deliveryDetailOrigin.postSuccess(delivery)
            }

            override fun onFail(error: Throwable?) {
                deliveryDetailOrigin.postFailure()
            }

            override fun onStart() {
                super.onStart()
                deliveryDetailOrigin.postLoading()
            }
        })
    }

    /**
     * No onStart override here, so unlike the two fetches, this holder never gets a loading state.
     */
    fun validateDeliveryDetail(validateBody: DeliveryValidateBody) {
        HttpCall.getRmApiService().validateDeliveryDetail(validateBody).compose(
            RxObservableUtils.applySchedulers2()
        ).subscribe(object : RxSubscriber<Any>() {
            override fun onSuccess(result: Any?) {
                // The response body is ignored; any successful reply posts true, and failure is
                // the only other outcome.
                deliveryReviewStatus.postSuccess(true)
            }

            override fun onFail(error: Throwable?) {
                deliveryReviewStatus.postFailure()
            }

        })
    }

    // 释放钥匙
    fun releaseKey(recordId: Int, exceptionReason: String? = null) {
        // An omitted reason still puts the key in the map, with a null value.
        val params = mapOf("key_exception_reason" to exceptionReason)

        HttpCall.getRmApiService().releaseKey(recordId, params).compose(
            RxObservableUtils.applySchedulers2()
        ).subscribe(object : RxSubscriber<Any>() {
            override fun onSuccess(result: Any?) {
                releaseKeyStatus.postSuccess()
            }

            override fun onFail(error: Throwable?) {
                releaseKeyStatus.postFailure()
            }
        })
    }

}
