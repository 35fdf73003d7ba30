/*
 * Persists a list of service-line strings as JSON in the tracking settings and parses it back on
 * request.
 */
package com.norronex.eventtracking

import com.google.gson.reflect.TypeToken
import com.norronex.dao.kv.KeyValue

object ExtraParams {

    fun updateServiceLine(serviceLineList: List<String>) {
        KeyValue.trackingSetting.serviceLineJson = KeyValue.gson.toJson(serviceLineList)
    }

    fun getServiceLineList(): List<String> {
        val list = mutableListOf<String>()
        // Any exception while parsing is swallowed, so malformed or unexpected JSON yields an
        // empty list instead of an error.
        try {
            list.addAll(
                KeyValue.gson.fromJson<List<String>>(
                    KeyValue.trackingSetting.serviceLineJson,
                    object : TypeToken<List<String>>() {}.type
                )
            )
        } catch (e: Exception) {

        }
        return list
    }

}
