/*
 * Requests the account books for a project and house, then hands the outcome to one callback whose
 * first argument is an error message and second the list.
 */
package com.norronex.activity.advancePay.viewmodel

import com.norronex.activity.advancePay.AccountBook
import com.norronex.activity.advancePay.AccountBooks
import com.norronex.retrofit.core.BaseObserver
import com.norronex.retrofit.core.HttpCall
import com.norronex.retrofit.utils.RxObservableUtils

class AdvanceModel {

    fun loadAccountBooks(projectCode: String,houseCode: String, result: (result: String?, data:List<AccountBook>?) -> Unit) {
        HttpCall.getApiService()
            .accountBooks(projectCode,houseCode)
            .compose(RxObservableUtils.applySchedulers2())
            .subscribe(object : BaseObserver<AccountBooks>() {
                override fun onSuccess(t: AccountBooks?) {
                    // A null response body gives null data, still with a null message.
                    result.invoke(null, t?.account_books)
                }

                override fun onFailure(code: Int, message: String) {
                    super.onFailure(code, message)
                    // Failure passes the message with null data, after the base observer's own
                    // failure handling.
                    result.invoke(message, null)
                }
            })
    }
}
