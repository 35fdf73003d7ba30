package com.norronex.activity.mainPage.feigetask.utils

/**
 * 飞鸽任务常量
 * */
object FeigeConstantUtils {
    /**
     * 绿化（lv）zq-周期
     * */
    const val TASK_CODE_LV_HUA_ZQ = "LH_ZQ"
    /**
     * 绿化（lv）ls-临时
     * */
    const val TASK_CODE_LV_HUA_LS = "LH_LS"
    /**
     * 保洁（bj）zq-周期
     * */
    const val TASK_CODE_BJ_HUA_ZQ = "BJ_ZQ"
    /**
     * 保洁（bj）ls-临时
     * */
    const val TASK_CODE_BJ_HUA_LS = "BJ_LS"
}
