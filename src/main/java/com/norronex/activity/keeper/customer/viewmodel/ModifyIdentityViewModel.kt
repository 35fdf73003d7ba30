/*
 * Supplies a screen that edits a customer's member or owner binding with account fields and a
 * chain of selections. The account fields are mapped from the shared account detail. Choosing a
 * project clears the chosen house. The owner list reloads when house or relationship changes and
 * both are set. Save and status calls pass straight to the repository.
 */
package com.norronex.activity.keeper.customer.viewmodel

import com.norronex.activity.BaseViewModel
import com.norronex.activity.keeper.customer.AccountRepository
import com.norronex.activity.keeper.customer.BindAssetsBody
import com.norronex.activity.keeper.customer.IdentityRepository
import com.norronex.activity.keeper.customer.ModifyAssetsBody
import com.norronex.activity.keeper.customer.ModifyStatusBody
import com.norronex.livedata.StrictLiveData
import com.norronex.livedata.StrictMediatorLiveData
import com.norronex.livedata.addMultipleSourceCustom
import com.norronex.livedata.strictMap
import com.norronex.util.LogUtil

class ModifyIdentityViewModel : BaseViewModel() {
    private val model: IdentityRepository by lazy {
        IdentityRepository()
    }

    private val detail by lazy { AccountRepository.accountDetail }
    val name by lazy { strictMap(detail) { it?.data?.realName } }
    val avatarUrl by lazy { strictMap(detail) { it?.data?.avatarUrl } }
    val customerId by lazy { strictMap(detail) { it?.data?.id } }
    val mobile by lazy { strictMap(detail) { it?.data?.mobile } }
    /**
     * Only the string "1" gives true; a missing detail or any other value gives false.
     */
    val vip by lazy { strictMap(detail) { it?.data?.isVip == "1" } }

    val projectPair by lazy { StrictLiveData<Pair<String, String?>>() }
    val housePair by lazy {
        StrictMediatorLiveData<Pair<String?, String?>?>().apply {
            // Every project emission resets the house to null, so a house from the previous
            // project never survives.
            addSource(projectPair) {
                value = null
            }
        }
    }
    val relationship by lazy {
        StrictLiveData<Pair<Int, String>>()
    }
    /**
     * Not lazy, so building the view model also creates the housePair and relationship sources.
     */
    val ownerList = model.ownerList.apply {
        // The listener fires on a change to either source and reads the current value of both.
        addMultipleSourceCustom(housePair, relationship) {
            LogUtil.d("ddd", "onchange ${housePair.value}  ${relationship.value}")
            housePair.value?.first?.apply house@{
                relationship.value?.first?.apply {
                    // Only relationship code 1 loads owners; for example, house "h1" with
                    // relationship (2, …) loads nothing.
                    if (this == 1) {
                        loadingDialog.refreshValue(true)
                        model.loadOwnerList(this@house, this)
                    }
                }
            }
        }
    }
    val modifyMemberStatus by lazy { model.modifyMemberStatus }
    val modifyOwnerStatus by lazy { model.modifyOwnerStatus }

    fun updateMemberInfo(body: ModifyAssetsBody) {
        loadingDialog.refreshValue(true)
        model.updateMemberInfo(body)
    }

    /**
     * Unlike updateMemberInfo, this sets no loading flag.
     */
    fun insertMemberInfo(bindAssetsBody: BindAssetsBody) {
        model.insertMemberInfo(bindAssetsBody)
    }

    fun insertOwnerInfo(bindAssetsBody: BindAssetsBody, statusBody: List<ModifyStatusBody>) {
        model.insertOwnerInfo(bindAssetsBody,statusBody)
    }
    fun updateOwnerInfo(modifyAssetsBody: ModifyAssetsBody, statusBody: List<ModifyStatusBody>) {
        model.updateOwnerInfo(modifyAssetsBody,statusBody)
    }
}
