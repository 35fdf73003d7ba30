/*
 * Single-method callback that receives the activity, the task bean and an optional front-check
 * bean once a check passes.
 */
package com.norronex.activity.elderlynew.base

import android.app.Activity
import com.norronex.activity.elderly.ElderlyTaskBean
import com.norronex.activity.mainPage.feigetask.bean.TaskFrontCheckBean

interface CheckCallback {
    fun onCheckPass(activity: Activity?, elderlyTaskBean: ElderlyTaskBean, frontCheckBean: TaskFrontCheckBean?)
}
