/*
 * On each outer value, replaces the mediator's forwarded source with the LiveData that transform
 * returns, so the mediator follows only the latest inner source.
 */
package com.norronex.livedata

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.Observer

internal class SwitchObserver<X, Y>(
    private val transform: (X) -> LiveData<Y>,
    private val mediator: MediatorLiveData<Y>
) : Observer<X> {
    private var source: LiveData<Y>? = null
    override fun onChanged(x: X) {
        val newLiveData = transform(x)
        // Same instance as before keeps its existing subscription.
        if (source == newLiveData) {
            return
        }
        if (source != null) {
            mediator.removeSource(source!!)
        }
        source = newLiveData
        if (source != null) {
            mediator.addSource(source!!) { y ->
                mediator.value = y
            }
        }
    }
}
