/*
 * Its default getBaseUrl returns a fixed string, which implementers may override.
 */
package com.norronex

interface Interface {

    fun getBaseUrl(): String {
        return "xxxxx"
    }
}
