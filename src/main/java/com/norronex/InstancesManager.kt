package com.norronex

import android.util.Log
import kotlinx.coroutines.ExecutorCoroutineDispatcher
import kotlinx.coroutines.newSingleThreadContext

object InstancesManager {
    var  count :Int= 0;
    private val instanceContext: ExecutorCoroutineDispatcher = newSingleThreadContext("InstancesManager")
    private val instancesList = ArrayList<InstanceDataCallback>()


    /**
     * Each call adds 10001 to count because the range 0..10000 includes both ends, then logs the
     * running total.
     */
    fun registerInstance(){
        for (i in 0..10000){
            count += 1;
        }
        Log.i("ddd","count "+count)
    }

}
