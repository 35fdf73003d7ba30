/*
 * Drops setValue and postValue calls whose value equals the last accepted one, so observers fire
 * only on changes; refreshValue skips the check.
 */
package com.norronex.livedata

import androidx.annotation.MainThread
import androidx.lifecycle.MutableLiveData

/**
 * 严格数据data,当值相等时不会进行回调
 */
open class StrictLiveData<T> : MutableLiveData<T>() {

    private var oldValue: T? = null

    /**
     * Separates never set from set to null, so the first value, even null, is dispatched.
     */
    private var valueInit = false

    @MainThread
    override fun setValue(value: T) {
        upgradeValue(value)
    }

    fun upgradeValue(value: T): Boolean {
        if (valueInit && oldValue == value) {
            return false
        }
        oldValue = value
        valueInit = true
        super.setValue(value)
        return true
    }

    /**
     * 刷新数据,及时值相等,也刷新
     */
    fun refreshValue(value: T) {
        // Leaves oldValue unchanged, so later comparisons still use the last value accepted by
        // upgradeValue or postValue.
        super.setValue(value)
    }

    override fun postValue(value: T) {
        if (valueInit && oldValue == value) {
            return
        }
        oldValue = value
        valueInit = true
        super.postValue(value)
    }

}
