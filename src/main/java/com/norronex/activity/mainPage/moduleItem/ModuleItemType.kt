/*
 * Integer codes for the kinds of home-page module items. Each value must stay distinct so the
 * kinds can be told apart.
 */
package com.norronex.activity.mainPage.moduleItem

object ModuleItemType {

    /**
     * 首页通用头部
     */
    const val COMMON_HEAD = 1

    /**
     * 首页Banner
     */
    const val BANNER = 3

    /**
     * 首页-我的模块收藏
     */
    const val MY_FAVOURITE_MODULE = 4


    /**
     * 协同任务
     */
    const val COMBINE_TASK = 5

    /**
     * 数据板
     */
    const val DATA_BOARD = 6

}
