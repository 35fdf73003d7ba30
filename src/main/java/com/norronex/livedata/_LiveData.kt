/*
 * Kotlin extensions that derive LiveData from one or more sources. map and switchMap wrap
 * Transformations; the strict variants go through StrictMediatorLiveData so equal results are not
 * dispatched again; and the multiple-source helpers send every source change into a LimitAction
 * that recomputes the result at most once per updateLimit window.
 */
package com.norronex.livedata

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.Transformations

/**
 * Milliseconds LimitAction waits before recomputing a multi-source result.
 */
private const val DEFAULT_UPDATE_LIMIT = 100L


fun <X, Y> LiveData<X>.map(func: (X) -> Y): LiveData<Y> {
    return Transformations.map(this) { func(it) }
}

fun <X, Y> LiveData<X>.switchMap(func: (X) -> LiveData<Y>): LiveData<Y> {
    return Transformations.switchMap(this) { func(it) }
}

fun <X, Y> LiveData<X>.strictMap(func: (X) -> Y): LiveData<Y> {
    val liveData = StrictMediatorLiveData<Y>()
    liveData.addSource(this) {
        liveData.setValue(func(it))
    }
    return liveData
}

@JvmName("strictMapOf")
fun <X, Y> strictMap(source: LiveData<X>, func: (X) -> Y): LiveData<Y> {
    return source.strictMap(func)
}

fun <X, Y> LiveData<X>.switchStrictMap(func: (X) -> LiveData<Y>): LiveData<Y> {
    val liveData = StrictMediatorLiveData<Y>()
    // SwitchObserver swaps inner sources, and the strict mediator then drops repeated equal values
    // coming from them.
    liveData.addSource(this, SwitchObserver(func, liveData))
    return liveData
}

fun <T> MediatorLiveData<T>.addMultipleSource(
    vararg sources: LiveData<*>,
    updateLimit: Long = DEFAULT_UPDATE_LIMIT,
    map: () -> T
) {
    addMultipleSource(sources.toList(), updateLimit, map)
}

private fun <T> MediatorLiveData<T>.addMultipleSource(
    sources: List<LiveData<*>>,
    updateLimit: Long,
    map: () -> T
) {
    // map takes no arguments, so it must read the sources itself; e.g. three sources changing
    // within 100 ms cause one setValue, using values read when the delay ends.
    val limitAction = LimitAction(updateLimit) {
        this.setValue(map())
    }
    sources.forEach {
        this.addSource(it) {
            limitAction.invalidate()
        }
    }
}

fun <T> MediatorLiveData<T>.addMultipleSourceCustom(
    vararg sources: LiveData<*>,
    updateLimit: Long = DEFAULT_UPDATE_LIMIT,
    updateValue:() -> Unit
) {
    addMultipleSourceCustom(sources.toList(), updateLimit, updateValue)
}

private fun <T> MediatorLiveData<T>.addMultipleSourceCustom(
    sources: List<LiveData<*>>,
    updateLimit: Long,
    updateValue: () -> Unit
) {
    // Here the caller's updateValue must set the mediator's value itself; this function only
    // throttles when it runs.
    val limitAction = LimitAction(updateLimit,updateValue)
    sources.forEach {
        this.addSource(it) {
            limitAction.invalidate()
        }
    }
}

/**
 * 将多个数据源转为一个数据源
 */
fun <T> multipleMap(
    sources: Array<LiveData<*>>,
    updateLimit: Long = DEFAULT_UPDATE_LIMIT,
    map: () -> T
): LiveData<T> {
    val mediatorLiveData = MediatorLiveData<T>()
    mediatorLiveData.addMultipleSource(sources.toList(), updateLimit, map)
    return mediatorLiveData
}

fun <T> strictMultipleMap(
    sources: Array<LiveData<*>>,
    updateLimit: Long = DEFAULT_UPDATE_LIMIT,
    map: () -> T
): LiveData<T> {
    val mediatorLiveData = StrictMediatorLiveData<T>()
    mediatorLiveData.addMultipleSource(sources.toList(), updateLimit, map)
    return mediatorLiveData
}
