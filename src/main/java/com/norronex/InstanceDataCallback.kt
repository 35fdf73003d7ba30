/*
 * Declares three clear hooks: a general one, one for logout and one for exit.
 */
package com.norronex

interface InstanceDataCallback {
    fun clear()
    fun clearByLogout()
    fun clearByExit()
}
