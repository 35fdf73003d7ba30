/*
 * Splits a comma-separated string into a mutable list, e.g. "1,2,3" gives ["1","2","3"] and ""
 * gives [""].
 */
package com.norronex.im.utils

class DealUtil {


    companion object{
        /**
         * @param ids 格式 1,2,3
         */
        fun deal2Array(ids: String): MutableList<String> {
            var idList: MutableList<String> = ArrayList()
            idList.addAll(ids.split(","))
            return idList
        }
    }
}
