/*
 * Font size in sp for the long-screen profile: 28, against 22 for short screens.
 */
package com.norronex.activity.elderly.adapt

/**
 * 设计稿尺寸，用于得到每个元素字体大小
 */
object LongDesignDimensSp : DesignDimens.DesignDimensSp {
    override val startTask: Float = 28f
}
