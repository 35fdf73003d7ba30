/*
 * Holds the chosen project and house and derives the account books from them. Each house change
 * starts a load, and the first book of the result becomes the selected book. Replies for a house
 * that is no longer selected are dropped.
 */
package com.norronex.activity.advancePay.viewmodel

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import com.norronex.activity.BaseViewModel
import com.norronex.activity.advancePay.AccountBook
import com.norronex.activity.receipt.ReceiptHouseResult
import com.norronex.activity.receipt.ReceiptProjectResult
import com.norronex.livedata.StrictLiveData

class AdvancePayViewModel : BaseViewModel() {
    private val model by lazy { AdvanceModel() }

    val project by lazy { StrictLiveData<ReceiptProjectResult.ProjectsBean?>() }
    val house by lazy { StrictLiveData<ReceiptHouseResult.HousesBean?>() }

    val accountBooks by lazy {
        MediatorLiveData<List<AccountBook>>().apply {
            addSource(house) {
                // Clearing the house clears the list, and through it the selected book.
                if (it == null) value = null
                else loadAccountBooks(project.value?.project_code ?: "", it.code)
            }
        }
    }

    val accountBook by lazy {
        MediatorLiveData<AccountBook>().apply {
            // An empty list gives a null selected book, the same as a null list.
            addSource(accountBooks) { list ->
                value = if (list == null) null else list.firstOrNull()
            }
        }
    }

    val failedMsg by lazy { MutableLiveData<String>() }

    private fun loadAccountBooks(projectCode: String, houseCode: String) {
        model.loadAccountBooks(projectCode,houseCode) { msg, data ->
            if (house.value?.code != houseCode) return@loadAccountBooks
            failedMsg.setValue(msg)
            accountBooks.setValue(data)
        }
    }
}
