/*
 * Exposes one customer's account details as LiveData and submits edits to that customer. Every
 * public field is created lazily by mapping the shared AccountRepository.accountDetail source, so
 * each one emits again whenever that detail changes. The asset list turns houses, carports and
 * cars into a flat list of header and item sections. modifyInfo packs the edited fields into a
 * CustomerModifyBody for the repository, and the outcome is read from modifyStatus.
 */
package com.norronex.activity.keeper.customer.viewmodel

import com.norronex.activity.BaseViewModel
import com.norronex.activity.extension.formatPhone
import com.norronex.activity.keeper.customer.AccountModifyRepository
import com.norronex.activity.keeper.customer.AccountRepository
import com.norronex.activity.keeper.customer.CustomerModifyBody
import com.norronex.activity.keeper.customer.model.AccountPropertyItem
import com.norronex.activity.keeper.customer.model.PropertyItemSection
import com.norronex.livedata.StrictMediatorLiveData
import com.norronex.livedata.strictMap

class AccountModifyViewModel : BaseViewModel() {

    /**
     * Created on first use by modifyInfo or modifyStatus.
     */
    private val model: AccountModifyRepository by lazy { AccountModifyRepository() }
    private val detail by lazy { AccountRepository.accountDetail }

    val name by lazy { strictMap(detail) { it?.data?.realName } }
    val idNum by lazy { strictMap(detail) { it?.data?.idNum } }
    private val originMobile by lazy { strictMap(detail) { it?.data?.mobile } }
    /**
     * A null mobile returns early, so phone keeps its last formatted value instead of being
     * cleared.
     */
    val phone by lazy {
        StrictMediatorLiveData<String>().apply {
            addSource(originMobile) {
                if (it == null) return@addSource
                setValue(formatPhone(it))
            }
        }
    }
    val idCertified by lazy { strictMap(detail) { it?.data?.isRealName } }
    val phoneCertified by lazy { strictMap(detail) { it?.data?.isMobileValidated } }
    val avatarUrl by lazy { strictMap(detail) { it?.data?.avatarUrl } }
    val customerId by lazy { strictMap(detail) { it?.data?.id } }
    val originIdType by lazy { strictMap(detail) { it?.data?.idType } }
    val zzeUser by lazy { strictMap(detail) { it?.data?.zze } }
    /**
     * Copies every value from originIdType, null included, unlike phone.
     */
    val idType by lazy {
        StrictMediatorLiveData<Int?>().apply {
            addSource(originIdType) {
                setValue(it)
            }
        }
    }

    /**
     * A null data yields a null list, and a header is added only for a non-empty group. Example: 2
     * houses, 0 carports and 1 car give header, 2 houses, header, car, which is 5 entries.
     */
    val assetList by lazy {
        strictMap(detail) {
            it?.data?.let { data ->
                val arrayList = arrayListOf<PropertyItemSection>()
                if (data.houses.isNotEmpty()) {
                    arrayList.add(PropertyItemSection(true, "房产列表"))
                    val calls = arrayListOf<AccountPropertyItem>()
                    // Houses in the current project go to the front, but add(0) reverses their
                    // order: current-project houses A then B end up as B, A.
                    data.houses.forEach { item ->
                        if (item.project_code == AccountRepository.currentProjectCode) {
                            calls.add(0, item)
                        } else {
                            calls.add(item)
                        }
                    }
                    // onEach sets propertyType on the source items themselves, so the objects held
                    // in the detail data change too.
                    arrayList.addAll(calls
                            .onEach { item -> item.propertyType = AccountPropertyItem.PropertyType.HOUSE }
                            .map { call -> PropertyItemSection(call) })
                }
                if (data.carports.isNotEmpty()) {
                    arrayList.add(PropertyItemSection(true, "车位列表"))
                    arrayList.addAll(data.carports
                            .onEach { item -> item.propertyType = AccountPropertyItem.PropertyType.CAR_PORT }
                            .map { call -> PropertyItemSection(call) })
                }
                if (data.carList.isNotEmpty()) {
                    arrayList.add(PropertyItemSection(true, "车辆列表"))
                    // For cars, name is copied into project_name before the type is set, which
                    // changes the source items as well.
                    arrayList.addAll(data.carList
                            .onEach { item -> item.project_name = item.name }
                            .onEach { item -> item.propertyType = AccountPropertyItem.PropertyType.CAR }
                            .map { call -> PropertyItemSection(call) })
                }
                arrayList
            }
        }
    }
    val modifyStatus by lazy { model.modifyStatus }
    fun modifyInfo(
            bizId: String?,
            idType: Int?,
            idNum: String?,
            birthday: String?,
            customerId: String
    ) {
        // Only customerId must be non-null; the other fields are passed through as given, nulls
        // included.
        val body = CustomerModifyBody(bizId, idType, idNum, birthday, customerId)
        model.modifyCustomerInfo(body)
    }
}
