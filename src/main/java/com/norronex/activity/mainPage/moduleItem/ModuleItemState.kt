/*
 * Builds text and colors for home-page modules: a greeting from the staff name and the current
 * hour, a service-days string and a color for a notice tag. It also holds a global flag for
 * showing the cancel-check-in tip.
 */
package com.norronex.activity.mainPage.moduleItem

import android.content.Context
import androidx.core.content.ContextCompat
import com.norronex.dao.SharedPreferenceDao
import com.aldemex.wyguide.R
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object ModuleItemState {

    @JvmStatic
    fun obtainHelloWord(context: Context): String {
        val staff = SharedPreferenceDao.getInstance().staffMe
        // A missing full name becomes an empty string, so the greeting is still formatted.
        val userName = staff.fullname ?: ""
        val time = Date()
        val hour = time.get24hours()
        // Each hour in 22–6 falls through to the midnight text. For example, 13:59 gives hour 13
        // and uses the noon text, and 06:30 gives hour 6 and uses the midnight text.
        val hello = when (hour) {
            in 7..11 -> {
                // 上午
                context.getString(R.string.good_morning)
            }
            in 12..13 -> context.getString(R.string.good_noon)
            in 14..17 -> context.getString(R.string.good_afternoon)
            in 18..21 -> context.getString(R.string.good_evening)
            else -> context.getString(R.string.midnight)
        }
        return context.getString(R.string.workbench_data_board_personal_info, userName, hello)
    }

    @JvmStatic
    fun obtainServiceTime(context: Context, serviceDays: Int): String {
        return context.getString(
            R.string.workbench_data_board_service_time,
            serviceDays
        )
    }

    @JvmStatic
    fun pickTagColor(context: Context, tag: String? = ""): Int {
        // Matching is exact. A null tag, an empty tag or any other text uses purple.
        val colorRes = when (tag) {
            // 工单
            "工单" -> R.color.push_notice_tag_yellow
            // 收缴
            "收缴" -> R.color.push_notice_tag_orange
            // 客户
            "客户" -> R.color.push_notice_tag_green
            else -> R.color.push_notice_tag_purple
        }
        return ContextCompat.getColor(context, colorRes)
    }

    /**
     * 工作台-是否显示取消打卡的提示
     * */
    var showWorkCancelTips = true

    private fun Date.get24hours(): Int {
        // The "HH" pattern gives a 24-hour value from 00 to 23, which toInt turns into 0–23 for
        // the ranges above.
        val outputFormat = SimpleDateFormat("HH",
            Locale.getDefault())
        return outputFormat.format(this).toInt()
    }
}
