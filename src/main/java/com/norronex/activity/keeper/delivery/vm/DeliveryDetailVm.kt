/*
 * Exposes one delivery detail to the screen by deriving separate observable pieces from the
 * repository's detail holder, and forwards review submissions. loadData starts the fetch; when it
 * posts, the owners, family, members, emergency contacts and cars update through the shared
 * detailMain mapping. showActions turns true only while the record status is 2. pass sends the
 * review, whose outcome arrives on deliveryReviewStatus.
 */
package com.norronex.activity.keeper.delivery.vm

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData

import com.norronex.activity.BaseViewModel
import com.norronex.activity.keeper.delivery.Car
import com.norronex.activity.keeper.delivery.DeliveryDetail
import com.norronex.activity.keeper.delivery.DeliveryDetailData
import com.norronex.activity.keeper.delivery.DeliveryValidateBody
import com.norronex.activity.keeper.delivery.Emergency
import com.norronex.activity.keeper.delivery.Family
import com.norronex.activity.keeper.delivery.Member
import com.norronex.activity.keeper.delivery.Owner
import com.norronex.activity.keeper.delivery.repository.DeliveryRepository
import com.norronex.livedata.strictMap
import com.norronex.livedata.statelivedata.StateLiveData

class DeliveryDetailVm : BaseViewModel() {

    /**
     * Each view model builds its own repository, so its holders are not shared with other view
     * models.
     */
    private val repository: DeliveryRepository by lazy { DeliveryRepository() }

    /**
     * Unwraps the state holder's value, then the detail's inner data, so each section list below
     * maps from a single source.
     */
    private val detailMain: LiveData<DeliveryDetailData?> by lazy {
        status.strictMap {
            it?.data?.data
        }
    }

    /**
     * The repository's own holder, not a copy, so loading and failure states reach the screen as
     * posted.
     */
    val status: StateLiveData<DeliveryDetail> by lazy {
        repository.deliveryDetailOrigin
    }

    // 房间所有人列表
    val ownerList: LiveData<ArrayList<Owner>?> by lazy {
        detailMain.strictMap { it?.owners }
    }

    // 房间信息
    val family: LiveData<Family?> by lazy {
        detailMain.strictMap { it?.family }
    }

    // 房间成员
    val memberList: LiveData<ArrayList<Member>?> by lazy {
        detailMain.strictMap { it?.members }
    }

    // 房间紧急联系人
    val emergencyList: LiveData<ArrayList<Emergency>?> by lazy {
        detailMain.strictMap { it?.emergency }
    }

    val carList: LiveData<ArrayList<Car>?> by lazy {
        detailMain.strictMap { it?.cars }
    }

    /**
     * Maps straight from the repository holder and reads status on the detail itself, not on the
     * inner data.
     */
    val dataStatus: LiveData<Int?> by lazy {
        repository.deliveryDetailOrigin.strictMap {
            it?.data?.status
        }
    }

    val showActions: MediatorLiveData<Boolean> by lazy {
        MediatorLiveData<Boolean>().apply {
            addSource(dataStatus) {
                // For example, status 2 gives true, while 1 or a null status gives false, hiding
                // the actions.
                value = it == 2
            }
        }
    }

    val deliveryReviewStatus: StateLiveData<Boolean> by lazy {
        repository.deliveryReviewStatus
    }

    fun loadData(recordId: Int) {
        repository.getDeliveryDetail(recordId)
    }

    /**
     * reasonType and reasonExtra default to null and are passed into the body unchanged.
     */
    fun pass(
        recordId: Int,
        action: Int,
        reasonType: Int? = null,
        reasonExtra: String? = null
    ) {
        val validateBody = DeliveryValidateBody(recordId, action, reasonType, reasonExtra)
        repository.validateDeliveryDetail(validateBody)
    }
}
