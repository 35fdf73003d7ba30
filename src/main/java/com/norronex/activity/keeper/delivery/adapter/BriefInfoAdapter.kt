/*
 * Fills one row per BriefItem with its first house, its first owner's name and phone, and a status
 * label and an action label. The status is given once to the constructor, so every row shows the
 * same two labels. The maps are built on first access inside convert, where context is read.
 */
package com.norronex.activity.keeper.delivery.adapter

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.norronex.activity.keeper.delivery.BriefItem
import com.aldemex.baseui.adapter.QuickAdapter
import com.aldemex.wyguide.R

/**
 *  @Description:   房屋业主简单信息
 */
class BriefInfoAdapter constructor(status: Int) :
    QuickAdapter<BriefItem>(R.layout.adapter_brief_info) {

    /**
     * Only status codes 2, 3 and 4 have a label; any other status shows an empty label through the
     * elvis fallback below.
     */
    private val statusMap: Map<Int, String> by lazy {
        mapOf(
            2 to context.getString(R.string.delivery_status_to_be_reviewed),
            3 to context.getString(R.string.delivery_status_passed),
            4 to context.getString(R.string.delivery_status_rejected)
        )
    }

    /**
     * Codes 3 and 4 share one action text, while code 2 has its own.
     */
    private val actionMap: Map<Int, String> by lazy {
        mapOf(
            2 to context.getString(R.string.delivery_action_to_review),
            3 to context.getString(R.string.delivery_action_to_look_over),
            4 to context.getString(R.string.delivery_action_to_look_over)
        )
    }

    val status = status

    override fun convert(helper: BaseViewHolder?, item: BriefItem?) {
        if (helper == null || item == null) return
        val houseList = item.houseList
        val ownerList = item.ownerList
        // An item with no house or no owner returns before anything is set on the row's views.
        if (houseList.isEmpty()) return
        if (ownerList.isEmpty()) return
        // multiple house
        val htxt = if (houseList.size == 1) {
            houseList[0].houseName
        } else {
            context.getString(
                R.string.delivery_brief_info_multiple_house_format,
                houseList[0].houseName, houseList.size
            )
        }
        // Only the first owner is shown, even when the list holds several.
        val otxt = context.getString(
            R.string.delivery_brief_info_owner_format, ownerList[0].name
        )
        val ptxt = context.getString(
            R.string.delivery_brief_info_phone_format, ownerList[0].mobile
        )
        helper.setText(R.id.text_house, htxt)
            .setText(R.id.text_name, otxt)
            .setText(R.id.text_phone, ptxt)
            .setText(R.id.text_status, statusMap[status] ?: "")
            .setText(R.id.btn_action, actionMap[status] ?: "")
    }

}
