/*
 * Exposes one repository's delivery status as LiveData fields for a screen and turns them into
 * enable flags. status is the repository's own StateLiveData; statusMain maps its data into a
 * nullable DeliveryStatus, and every other derived field maps one property from statusMain.
 * allStatePassed combines four of those fields, and keyEnable adds keyStatus on top. loadData and
 * releaseKey pass the record id to the repository.
 */
package com.norronex.activity.keeper.delivery.vm

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import com.norronex.activity.BaseViewModel
import com.norronex.activity.keeper.delivery.CarPort
import com.norronex.activity.keeper.delivery.DeliveryStatus
import com.norronex.activity.keeper.delivery.House
import com.norronex.activity.keeper.delivery.User
import com.norronex.activity.keeper.delivery.repository.DeliveryRepository
import com.norronex.livedata.addMultipleSource
import com.norronex.livedata.statelivedata.StateLiveData
import com.norronex.livedata.strictMap

class DeliveryStatusVm : BaseViewModel() {

    private val repository by lazy {
        DeliveryRepository()
    }

    /**
     * Declared above status but lazy, so status is read only on first access, after construction,
     * and the order of the declarations does not matter.
     */
    private val statusMain : LiveData<DeliveryStatus?> by lazy {
        status.strictMap { it?.data }
    }

    val status : StateLiveData<DeliveryStatus> by lazy {
        repository.statusOrigin
    }

    val dataStatus : LiveData<Int?> by lazy {
        statusMain.strictMap { it?.dataStatus }
    }

    val preDeposit : LiveData<Int?> by lazy {
        statusMain.strictMap { it?.propertyPrepayStatus }
    }

    val collection : LiveData<Int?> by lazy {
        statusMain.strictMap { it?.propertyAutopayStatus }
    }

    val questionnaire : LiveData<Int?> by lazy {
        statusMain.strictMap { it?.planStatus }
    }

    val houseList : LiveData<ArrayList<House>?> by lazy {
        statusMain.strictMap {
            it?.houseList
        }
    }

    val carport : LiveData<ArrayList<CarPort>?> by lazy {
        statusMain.strictMap {
            it?.carportList
        }
    }

    val userList : LiveData<User?> by lazy {
        statusMain.strictMap {
            it?.user
        }
    }

    val keyStatus : LiveData<Int?> by lazy {
        statusMain.strictMap { it?.keyStatus }
    }

    val releaseKeyStatus by lazy {
        repository.releaseKeyStatus
    }

    val userSurveyId: LiveData<Int?> by lazy { statusMain.strictMap { it?.userSurveyId } } // 问卷调查 userSurveyId

    val surveyId: LiveData<Int?> by lazy { statusMain.strictMap { it?.surveyId } } // 问卷调查 planId

    val allStatePassed by lazy {
        MediatorLiveData<Boolean>().apply {
            addMultipleSource(dataStatus, preDeposit, collection, questionnaire) {
                // Null values compare unequal, so until every source has a value the flag is
                // false. Example: dataStatus 3, preDeposit 1, collection 3 and questionnaire 2
                // give true, while questionnaire 1 gives false.
                dataStatus.value == 3 && (preDeposit.value == 1 || preDeposit.value == 3) && (collection.value == 1 || collection.value == 3) && questionnaire.value == 2
            }
        }
    }

    val keyEnable by lazy {
        MediatorLiveData<Boolean>().apply {
            // A null allStatePassed counts as false and a null keyStatus becomes -1, so the key is
            // enabled only when both are set, with passed true and keyStatus 1.
            addMultipleSource(allStatePassed, keyStatus) {
                (allStatePassed.value ?: false) && ((keyStatus.value ?: -1) == 1)
            }
        }
    }

    /**
     * 获取交付状态
     */
    fun loadData(recordId : Int) {
        repository.getDeliveryStatus(recordId)
    }

    /**
     * 下发钥匙
     */
    fun releaseKey(recordId: Int, exceptionReason: String? = null, ) {
        repository.releaseKey(recordId, exceptionReason)
    }

}
