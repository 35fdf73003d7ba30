/*
 * Base ViewModel that lazily creates two Boolean live-data holders, loadingDialog and refreshing,
 * for subclasses to share.
 */
package com.norronex.activity

import androidx.lifecycle.ViewModel
import com.norronex.livedata.StrictLiveData
import com.norronex.livedata.StrictMediatorLiveData

open class BaseViewModel:ViewModel(){
    val loadingDialog by lazy { StrictMediatorLiveData<Boolean>() }
    val refreshing by lazy { StrictLiveData<Boolean>() }
}
