/*
 * Fixed dp values for the long-screen profile; each is larger than its ShortDesignDimensDp
 * counterpart.
 */
package com.norronex.activity.elderly.adapt

/**
 * 设计稿尺寸，得到每个元素的大小，高度，边距等dp值
 */
object LongDesignDimensDp : DesignDimens.DesignDimensDp {

    override val screenHeight: Float = 830f
    override val startTaskPadding: Float = 42f
    override val startTaskMinSize: Float = 196f
    override val taskImageSize: Float = 88f
}
