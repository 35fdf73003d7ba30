/*
 * Bundles the long-screen sp and dp objects into one profile.
 */
package com.norronex.activity.elderly.adapt

object LongDesignDimens : DesignDimens {
    override val sp: DesignDimens.DesignDimensSp = LongDesignDimensSp
    override val dp: DesignDimens.DesignDimensDp = LongDesignDimensDp
}
