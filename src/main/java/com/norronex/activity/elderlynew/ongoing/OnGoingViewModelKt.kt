@file:JvmName("OnGoingViewModelKt")

package com.norronex.activity.elderlynew.ongoing

import com.norronex.activity.elderly.ElderlyTaskBean
import com.norronex.activity.mainPage.feigetask.bean.FeigeTaskListResult

/**
 * isPacketTask must already be set on the target, because it decides which content field fills
 * standardTime.
 */
fun FeigeTaskListResult.RecordsBean.TaskListBean.parseElderlyBean(elderlyTaskBean: ElderlyTaskBean) {
    elderlyTaskBean.packageUrl = packageUrl
    elderlyTaskBean.detailUrl = detailUrl
    elderlyTaskBean.taskPackageCount = taskPackageCount
    // RECEIVED maps to 0, HANDLING to 1 and SUSPENDED to 3; every other status falls back to 1.
    elderlyTaskBean.taskType = when (taskStatus) {
        "RECEIVED" -> ElderlyTaskBean.TaskType.IDLE
        "HANDLING" -> ElderlyTaskBean.TaskType.WORKING_STARTED
        "SUSPENDED" -> ElderlyTaskBean.TaskType.WORKING_SUSPEND
        else -> ElderlyTaskBean.TaskType.WORKING_STARTED
    }
    elderlyTaskBean.taskId = taskId
    elderlyTaskBean.minMinute = lowerLimitMinutes
    elderlyTaskBean.maxMinute = upperLimitMinutes
    // Names match case-insensitively, and a later matching element overwrites an earlier one. With
    // null or empty content, the times and the title stay unset.
    content?.let {
        for (element in it) {
            if ("WORKORDER_PLAN_STARTTIME".equals(element.name, true)) {
                elderlyTaskBean.planStartTime = element.value
            }
            if (elderlyTaskBean.isPacketTask) {
                if ("PACK_TIME".equals(element.name, true)) {
                    elderlyTaskBean.standardTime = element.value
                }
            } else {
                if ("WORKORDER_WORKTIME".equals(element.name, true)) {
                    elderlyTaskBean.standardTime = element.value
                }
            }
            // The title is set on every pass with the same value, so it depends only on woType,
            // not on the element.
            elderlyTaskBean.title =
                if ("TEMP".equals(woType, true)) tempTaskDesc else taskName
            if ("WORKORDER_PLAN_ENDTIME".equals(element.name, true)) {
                elderlyTaskBean.finishTime = element.value
            }
        }
    }
}
