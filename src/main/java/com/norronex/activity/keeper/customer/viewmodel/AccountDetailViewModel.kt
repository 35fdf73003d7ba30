/*
 * Turns the repository's account detail into one flat list for display, and picks two service
 * entries by code out of the repository's service result. The properties list is derived through
 * strictMap from detail: houses first, then carports, then cars. Each empty group still yields one
 * placeholder item, so every section appears. Both service fields read the repository's current
 * value when their mapping runs, not the lambda's argument.
 */
package com.norronex.activity.keeper.customer.viewmodel

import androidx.lifecycle.LiveData
import com.norronex.activity.BaseViewModel
import com.norronex.activity.common.resident.model.ResidentServiceResult
import com.norronex.activity.keeper.customer.AccountDetail
import com.norronex.activity.keeper.customer.AccountRepository
import com.norronex.activity.keeper.customer.model.AccountPropertyItem
import com.norronex.livedata.statelivedata.StateLiveData
import com.norronex.livedata.strictMap

class AccountDetailViewModel : BaseViewModel() {

    /**
     * Lazily bound to the repository's shared instance, so every observer of this model sees the
     * same state object.
     */
    val detail: StateLiveData<AccountDetail> by lazy { AccountRepository.accountDetail }

    val properties: LiveData<ArrayList<AccountPropertyItem>?> by lazy {
        // Yields null when the state carries no data, otherwise the combined list.
        detail.strictMap { data ->
            data?.data?.let {
                val propertiesTemp = arrayListOf<AccountPropertyItem>()
                val houses: List<AccountPropertyItem> = (if (it.houses.isNullOrEmpty()) {
                    listOf(
                        AccountPropertyItem().apply {
                            name = "暂无房产"
                            propertyType = AccountPropertyItem.PropertyType.HOUSE
                        }
                    )
                } else {
                    // apply returns the same objects, so the property type is set on the items
                    // held in the repository's detail, not on copies.
                    it.houses.map { house ->
                        house.apply {
                            propertyType = AccountPropertyItem.PropertyType.HOUSE
                        }
                    }
                })
                // 置顶当前小区
                val sortedHouses = arrayListOf<AccountPropertyItem>()
                // Each house of the current project is inserted at index 0, so several matches end
                // up in reverse order: A(current), B, C(current) becomes C, A, B.
                houses.forEach { house ->
                    if (house.project_code == AccountRepository.currentProjectCode) {
                        sortedHouses.add(0, house)
                    } else {
                        sortedHouses.add(house)
                    }
                }
                val carports = if (it.carports.isNullOrEmpty()) {
                    listOf(
                        AccountPropertyItem().apply {
                            name = "暂无车位"
                            propertyType = AccountPropertyItem.PropertyType.CAR_PORT
                        }
                    )
                } else {
                    it.carports.map { carport ->
                        carport.apply {
                            propertyType = AccountPropertyItem.PropertyType.CAR_PORT
                        }
                    }
                }

                val cars: List<AccountPropertyItem> = if (it.cars.isNullOrEmpty()) {
                    listOf(
                        AccountPropertyItem().apply {
                            name = "暂无车辆"
                            propertyType = AccountPropertyItem.PropertyType.CAR
                        }
                    )
                } else {
                    // Cars arrive as plain names, so each one is wrapped in a new item.
                    it.cars.map { car ->
                        AccountPropertyItem().apply {
                            name = car
                            propertyType = AccountPropertyItem.PropertyType.CAR
                        }
                    }
                }
                propertiesTemp.addAll(sortedHouses)
                propertiesTemp.addAll(carports)
                propertiesTemp.addAll(cars)
                propertiesTemp
            }
        }
    }

    private val interService: StateLiveData<ResidentServiceResult> by lazy {
        AccountRepository.interService
    }

    val historyTask: LiveData<ResidentServiceResult.ServicesBean?> by lazy {
        AccountRepository.interService.strictMap {
            // Returns null when the result, its data or its services are missing, or when no entry
            // has the code.
            AccountRepository.interService.value?.data?.services?.find { service ->
                service.code == "task"
            }
        }
    }

    val complaintTask: LiveData<ResidentServiceResult.ServicesBean?> by lazy {
        AccountRepository.interService.strictMap {
            AccountRepository.interService.value?.data?.services?.find { service ->
                service.code == "complaint_tasks"
            }
        }
    }
}
