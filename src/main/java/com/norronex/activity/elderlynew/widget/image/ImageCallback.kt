/*
 * Lets the adapter tell its host that a photo was deleted.
 */
package com.norronex.activity.elderlynew.widget.image

interface ImageCallback {
    fun onWorkStatusStarted()
}
