/*
 * Sends network calls that list a house's owners and that add or change owner and member
 * relationships, and reports results through three state LiveData fields that callers observe.
 * Each request goes through applySchedulers2 and an RxSubscriber, whose onSuccess or onFail posts
 * to one of those fields. Member inserts and updates share modifyMemberStatus, so an observer
 * cannot tell which call produced a value. Owner edits zip the relationship call with
 * updateOwnerStatus and pass only the relationship result to modifyOwnerStatus.
 */
package com.norronex.activity.keeper.customer

import com.norronex.livedata.statelivedata.StateLiveData
import com.norronex.livedata.statelivedata.StateMediatorLiveData
import com.norronex.retrofit.core.HttpCall
import com.norronex.retrofit.utils.RxObservableUtils
import com.aldemex.libvanke.model.HttpResultNew
import com.aldemex.libvanke.net.netimpl.RxSubscriber

import io.reactivex.Observable

class IdentityRepository {

    /**
     * Created on first access; loadOwnerList posts the owner list or a failure here.
     */
    val ownerList: StateMediatorLiveData<List<ExistingOwner>> by lazy {
        StateMediatorLiveData()
    }

    val modifyMemberStatus: StateLiveData<RelationshipCode> by lazy {
        StateLiveData()
    }

    val modifyOwnerStatus: StateLiveData<RelationshipCode> by lazy {
        StateLiveData()
    }

    fun loadOwnerList(houseCode: String, identityType: Int) {
        HttpCall.getRmApiService().obtainOwnerList(houseCode, identityType)
            .compose(RxObservableUtils.applySchedulers2())
            .subscribe(object : RxSubscriber<HttpResultNew<List<ExistingOwner>>>() {
                override fun onSuccess(result: HttpResultNew<List<ExistingOwner>>?) {
                    // A null result or null data posts nothing, so observers keep their last
                    // state.
                    result?.data?.let (ownerList::postSuccess)
                }

                override fun onFail(throwable: Throwable?) {
                    // A failure posts the throwable's message, or null, with code -1.
                    ownerList.postFailure(throwable?.message, -1)
                }
            })
    }

    fun updateMemberInfo(body: ModifyAssetsBody) {
        HttpCall.getRmApiService().modifyPropertyRelationship(body)
            .compose(RxObservableUtils.applySchedulers2())
            .subscribe(object : RxSubscriber<HttpResultNew<RelationshipCode>>() {
                override fun onSuccess(result: HttpResultNew<RelationshipCode>?) {
                    // Unlike the owner list, success is posted here even when data is null.
                    modifyMemberStatus.postSuccess(result?.data)
                }

                override fun onFail(throwable: Throwable?) {
                    modifyMemberStatus.postFailure()
                }

            })
    }

    fun insertMemberInfo(bindAssetsBody: BindAssetsBody) {
        HttpCall.getRmApiService().addPropertyRelationship(bindAssetsBody)
            .compose(RxObservableUtils.applySchedulers2())
            .subscribe(object : RxSubscriber<HttpResultNew<RelationshipCode>>() {
                override fun onSuccess(result: HttpResultNew<RelationshipCode>?) {
                    modifyMemberStatus.postSuccess(result?.data)
                }

                override fun onFail(throwable: Throwable?) {
                    modifyMemberStatus.postFailure()
                }
            })
    }

    fun insertOwnerInfo(
        bindAssetsBody: BindAssetsBody,
        modifyStatusBody: List<ModifyStatusBody>
    ) {
        // zip emits only once both calls have emitted, and the lambda keeps the first reply and
        // drops the updateOwnerStatus reply. If either call errors, the combined stream errors and
        // onFail runs once.
        Observable.zip(
            HttpCall.getRmApiService().addPropertyRelationship(bindAssetsBody),
            HttpCall.getRmApiService().updateOwnerStatus(modifyStatusBody)
        ) { t1, _ ->
            t1
        }.compose(RxObservableUtils.applySchedulers2())
            .subscribe(object : RxSubscriber<HttpResultNew<RelationshipCode>>() {
                override fun onSuccess(result: HttpResultNew<RelationshipCode>?) {
                    modifyOwnerStatus.postSuccess(result?.data)
                }

                override fun onFail(throwable: Throwable?) {
                    modifyOwnerStatus.postFailure()
                }

            })
    }

    fun updateOwnerInfo(
        modifyAssetsBody: ModifyAssetsBody,
        modifyStatusBody: List<ModifyStatusBody>
    ) {
        // Pairs the calls the same way as insertOwnerInfo, but the relationship call is
        // modifyPropertyRelationship; a failure of either call reaches onFail.
        Observable.zip(
            HttpCall.getRmApiService().modifyPropertyRelationship(modifyAssetsBody),
            HttpCall.getRmApiService().updateOwnerStatus(modifyStatusBody)
        ) { t1, _ ->
            t1
        }.compose(RxObservableUtils.applySchedulers2())
            .subscribe(object : RxSubscriber<HttpResultNew<RelationshipCode>>() {
                override fun onSuccess(result: HttpResultNew<RelationshipCode>?) {
                    modifyOwnerStatus.postSuccess(result?.data)
                }

                override fun onFail(throwable: Throwable?) {
                    modifyOwnerStatus.postFailure()
                }
            })
    }
}
