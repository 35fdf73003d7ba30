/*
 * Fixed dp values for the short-screen profile, which DimensManager selects for ratios below 1.77.
 */
package com.norronex.activity.elderly.adapt

object ShortDesignDimensDp : DesignDimens.DesignDimensDp {
    override val screenHeight: Float = 550f
    override val startTaskPadding: Float = 6f
    override val startTaskMinSize: Float = 100f
    override val taskImageSize: Float = 72f
}
