/*
 * Contract pairing one font-size (sp) set with one layout (dp) set, so a whole dimension profile
 * is swapped as a single object.
 */
package com.norronex.activity.elderly.adapt

interface DesignDimens {

    interface DesignDimensSp{
        val startTask: Float
    }

    interface DesignDimensDp{
        val screenHeight: Float
        val startTaskPadding: Float
        val startTaskMinSize: Float
        val taskImageSize: Float
    }

    val sp: DesignDimensSp
    val dp: DesignDimensDp
}
