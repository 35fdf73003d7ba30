/*
 * Holds a task's resume time, images and reason; only reason is non-null.
 */
package com.norronex.activity.common.task.bean

data class TaskControlBean(var resume_time: String?, var images: String?, var reason: String)
