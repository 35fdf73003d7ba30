/*
 * Single-method callback that receives a possibly null Activity and the TaskFrontCheckBean once a
 * check passes.
 */
package com.norronex.activity.elderlynew.ongoing.task

import android.app.Activity

import com.norronex.activity.mainPage.feigetask.bean.TaskFrontCheckBean

interface OngoingCheckCallback {

    /**
     * 校验通过
     */
    fun onCheckPass(activity: Activity?, taskFrontCheckBean: TaskFrontCheckBean)


}
