/*
 * Holds a shared string constant that other code refers to by name.
 */
package com.norronex.activity.extension

object Common {
    const val valueEmpty: String = ""
}
