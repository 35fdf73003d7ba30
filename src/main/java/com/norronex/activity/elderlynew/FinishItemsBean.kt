/*
 * Gathers a task id, its completion entries and a remark into one finish record.
 */
package com.norronex.activity.elderlynew

class FinishItemsBean {
    var taskId = 0L
    var finishInfoList: ArrayList<FinishInfoBean>? = null
    var remark: String = ""
}
