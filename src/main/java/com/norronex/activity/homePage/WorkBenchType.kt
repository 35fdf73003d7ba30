package com.norronex.activity.homePage

/**
 * 工作台item类型
 */
object WorkBenchType {
    // 搜索框
    const val SEARCH = 1
    // 常用功能模块
    const val COMMON_MODULE = 2
    // 轮播图
    const val BANNER = 3
    // 可变功能模块
    const val MUTABLE_MODULE = 4
    // 数据看板
    const val DATA_BOARD = 5
}
