package com.norronex.dao.kv

import com.tencent.mmkv.MMKV
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * A property kept in the default MMKV store under key; it reads as default while nothing is
 * stored. Holds String, Int, Long or Boolean values.
 */
class MM<T>(private val key: String, private val default: T) : ReadWriteProperty<Any?, T> {

    @Suppress("UNCHECKED_CAST")
    override fun getValue(thisRef: Any?, property: KProperty<*>): T {
        val kv = MMKV.defaultMMKV()
        return when (default) {
            is String -> kv.getString(key, default)
            is Int -> kv.getInt(key, default)
            is Long -> kv.getLong(key, default)
            is Boolean -> kv.getBoolean(key, default)
            else -> throw IllegalArgumentException("MM can not keep $default")
        } as T
    }

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: T) {
        val kv = MMKV.defaultMMKV()
        when (value) {
            is String -> kv.putString(key, value)
            is Int -> kv.putInt(key, value)
            is Long -> kv.putLong(key, value)
            is Boolean -> kv.putBoolean(key, value)
            else -> throw IllegalArgumentException("MM can not keep $value")
        }
    }
}
