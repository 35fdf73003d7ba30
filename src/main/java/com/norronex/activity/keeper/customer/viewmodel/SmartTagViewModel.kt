/*
 * Holds smart-tag state for a customer screen. Tag groups, tags and filter tag ids come from
 * AccountRepository. Whenever the filter ids change, filterUsers fetches the first page of
 * matching customers through GetSearchData. Each response updates the customer page, the total
 * count and the loading flag together.
 */
package com.norronex.activity.keeper.customer.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData

import com.norronex.activity.BaseViewModel
import com.norronex.activity.keeper.customer.AccountRepository
import com.norronex.activity.keeper.customer.SmartTag
import com.norronex.activity.keeper.customer.SmartTagsGroup
import com.norronex.activity.keeper.customer.model.CustomerWithPagination
import com.norronex.activity.keeper.customer.util.DataCallback
import com.norronex.activity.keeper.customer.util.GetSearchData
import com.norronex.livedata.StrictLiveData
import com.aldemex.libvanke.model.HttpResultNew

class SmartTagViewModel : BaseViewModel() {

    /**
     * Read once on first use, so a later change of the repository's project code is not seen here.
     */
    private val projectCode by lazy { AccountRepository.currentProjectCode }

    //标签组
    val tagGroups: MutableLiveData<List<SmartTagsGroup>> by lazy {
        AccountRepository.tagGroups
    }
    //只读标签组
    val readOnlyTagGroups: MutableLiveData<List<SmartTagsGroup>> by lazy {
        MutableLiveData()
    }

    //标签
    val tags: MutableLiveData<List<SmartTag>> by lazy {
        AccountRepository.tags
    }
    //筛选条件
    val tagIds: LiveData<List<Int>> by lazy {
        AccountRepository.tagIds
    }
    //通过筛选条件的所有用户
    val filterUsers: MediatorLiveData<CustomerWithPagination> by lazy {
        val result = MediatorLiveData<CustomerWithPagination>()
        // A MediatorLiveData observes its sources only while it has an active observer, so tag id
        // changes start a load only then; a null id list is ignored.
        result.addSource(tagIds) {
            if (it == null) {
                return@addSource
            }
            // Every filter change restarts at page 1 with 20 per page.
            loadUsers(it, 1, 20)
            loadingDialog.upgradeValue(true)
        }
        result
    }
    //通过筛选的用户总数
    val totalCount: StrictLiveData<Int> by lazy {
        StrictLiveData()
    }

    fun loadUsers(ids: List<Int>, page: Int, size: Int) {

        GetSearchData.getData(hashMapOf<String, String>().apply {
            put("project_code", projectCode.orEmpty())
            // Ids are sent comma-joined, so [3, 7] becomes "3,7".
            put("tag_ids", ids.joinToString(",") { it.toString() })
            put("page", page.toString())
            put("per_page", size.toString())
        }, object : DataCallback {
            override fun onSuccess(customerWithPagination: HttpResultNew<CustomerWithPagination>?) {
                // A null response or missing pagination counts as zero users.
                totalCount.upgradeValue(customerWithPagination?.data?.pagination?.totalCount ?: 0)
                filterUsers.value = customerWithPagination?.data
                loadingDialog.upgradeValue(false)
            }

            // On failure the page is cleared and the count reset, so no stale results remain.
            override fun onFailure(throwable: Throwable?) {
                totalCount.upgradeValue(0)
                filterUsers.value = null
                loadingDialog.upgradeValue(false)
            }

        }, null);
    }





}
