/*
 * Holds process-wide workbench helpers: a mutable tip flag plus formatting for the greeting, the
 * service-time text and tag background colours. The greeting combines the stored staff full name
 * with a time-of-day word chosen from the current hour. All strings and colours are resolved from
 * the resources of the passed Context.
 */
package com.norronex.activity.homePage

import android.annotation.SuppressLint
import android.content.Context
import androidx.annotation.ColorInt
import androidx.core.content.ContextCompat
import com.norronex.dao.SharedPreferenceDao
import com.aldemex.wyguide.R
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * 用于存储工作台改造过程中的临时值
 */
object WorkBenchState {

    /**
     * 设置工作取消提示是否显示
     */
    var showWorkCancelTips = true

    /**
     * 获取问候语
     */
    @SuppressLint("StringFormatMatches")
    @JvmStatic
    fun obtainHelloWord(context: Context): String {
        // A missing full name becomes an empty string, so the greeting still formats.
        val userName = SharedPreferenceDao.getInstance().staffMe.fullname ?: ""
        val hour = get24hours(Date())
        // Hours map by range: 9 gives morning, 13 noon, 15 afternoon and 20 evening, while 22, 23
        // and 0 to 6 fall to the midnight string.
        val welcome = when (hour) {
            in 7..11 -> context.getString(R.string.good_morning)
            in 12..13 -> context.getString(R.string.good_noon)
            in 14..17 -> context.getString(R.string.good_afternoon)
            in 18..21 -> context.getString(R.string.good_evening)
            else -> context.getString(R.string.midnight)
        }
        // The format resource receives the name first and the welcome word second.
        return context.getString(
            R.string.workbench_data_board_personal_info,
            userName,
            welcome
        )
    }

    /**
     * 获取服务时长
     */
    @SuppressLint("StringFormatMatches")
    @JvmStatic
    fun obtainServiceTime(context: Context, days: Int): String {
        return context.getString(
            R.string.workbench_data_board_service_time,
            days
        )
    }

    /**
     * 标签背景色
     */
    @JvmStatic
    @ColorInt
    fun pickTagColor(context: Context, tag: String? = ""): Int {
        // Matches the exact tag text; null, the default empty string or any other tag gets purple.
        val tagBgColor = when (tag) {
            "客户" -> R.color.push_notice_tag_green
            "工单" -> R.color.push_notice_tag_yellow
            "收缴" -> R.color.push_notice_tag_orange
            else -> R.color.push_notice_tag_purple
        }
        // Turns the colour resource id into an ARGB int for the given context.
        return ContextCompat.getColor(context, tagBgColor)
    }

    /**
     * 获取24小时制
     */
    private fun get24hours(date: Date): Int {
        // The HH pattern yields 00 to 23, and parseInt turns, for example, "09" into 9.
        val sdf = SimpleDateFormat("HH", Locale.getDefault())
        return Integer.parseInt(sdf.format(date))
    }
}
