/*
 * Chooses the long or short profile by the app screen's height-to-width ratio, once, when the
 * object is first used; e.g. 2340x1080 gives 2.17 (long), 1280x800 gives 1.6 (short).
 */
package com.norronex.activity.elderly.adapt

import com.blankj.utilcode.util.ScreenUtils

import kotlin.jvm.JvmStatic

object DimensManager {

    @JvmStatic
    fun isLongScreen(): Boolean {
        val screenHeight = ScreenUtils.getAppScreenHeight()
        val screenWidth = ScreenUtils.getAppScreenWidth()
        val ratio = screenHeight.toFloat() / screenWidth
        return ratio >= 1.77f
    }

    @JvmField
    var currentDimens: DesignDimens = if (isLongScreen()) {
        LongDesignDimens
    } else {
        ShortDesignDimens
    }
}
