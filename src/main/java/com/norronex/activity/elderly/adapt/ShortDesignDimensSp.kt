/*
 * Font size in sp for the short-screen profile, selected by DimensManager.
 */
package com.norronex.activity.elderly.adapt

object ShortDesignDimensSp : DesignDimens.DesignDimensSp {
    override val startTask: Float = 22f
}
