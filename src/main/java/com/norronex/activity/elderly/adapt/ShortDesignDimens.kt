/*
 * Bundles the short-screen sp and dp objects, picked when the ratio is below 1.77.
 */
package com.norronex.activity.elderly.adapt

object ShortDesignDimens : DesignDimens {
    override val sp: DesignDimens.DesignDimensSp = ShortDesignDimensSp
    override val dp: DesignDimens.DesignDimensDp = ShortDesignDimensDp
}
