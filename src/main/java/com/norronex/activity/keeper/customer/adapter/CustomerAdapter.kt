/*
 * Renders customer search results from a highlight bean. It shows the avatar, the name, an
 * optional nickname, a VIP icon and a combined house-and-mobile line, and a click opens the
 * customer detail route. Text goes through Html.fromHtml, so any markup in the highlighted fields
 * is rendered rather than shown literally. The whole bind is wrapped in a try block that catches
 * every Exception.
 */
package com.norronex.activity.keeper.customer.adapter

import android.text.Html
import android.text.TextUtils
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.norronex.activity.keeper.customer.model.SearchItemBean
import com.norronex.cache.MyDisplayImageOptions
import com.nostra13.universalimageloader.core.ImageLoader
import com.qmuiteam.qmui.widget.QMUIRadiusImageView
import com.aldemex.baseui.adapter.QuickAdapter
import com.aldemex.libvanke.router.Router
import com.aldemex.wyguide.R

class CustomerAdapter : QuickAdapter<SearchItemBean>(R.layout.adapter_item_customer) {

    override fun convert(helper: BaseViewHolder, item: SearchItemBean?) {
        try {
            // Rows without a source are left unbound, because the avatar URL and the click
            // parameters both come from source.
            if (item == null || item.source == null)
                return
            val iv_avatar = helper.itemView.findViewById<QMUIRadiusImageView>(R.id.iv_avatar)
            ImageLoader.getInstance().displayImage(item.source.avatarUrl, iv_avatar,
                MyDisplayImageOptions.getInstance().getAvatarCustomerOptions())
            val highlightBean = item.highlight
            // With no highlight, only the avatar is set: the text, visibility and click listener
            // keep whatever a recycled view last held.
            if (highlightBean != null) {
                // The name falls back to "--" when it is empty, only whitespace, or the literal
                // text "null" after trimming. So "  null " shows "--".
                val name =
                    if (!TextUtils.isEmpty(highlightBean.realName) && !TextUtils.isEmpty(
                            highlightBean.realName.trim()) && "null" != highlightBean.realName.trim())
                        highlightBean.realName
                    else
                        "--"
                helper.setText(R.id.name_tv, Html.fromHtml(name))

                // A null nickname hides the line, but an empty or "null" nickname still shows the
                // line with "--" after the label.
                if (highlightBean.nickName != null) {
                    val nickName =
                        if (!TextUtils.isEmpty(highlightBean.nickName) && !TextUtils.isEmpty(
                                highlightBean.nickName.trim()) && "null" != highlightBean.nickName.trim())
                            highlightBean.nickName
                        else
                            "--"
                    helper.setText(R.id.nickname_tv, Html.fromHtml("昵称：$nickName"))
                    helper.setVisible(R.id.nickname_tv, true)
                } else {
                    helper.setVisible(R.id.nickname_tv, false)
                }
                helper.setVisible(R.id.icon_vip, highlightBean.isVip == "1")
                var house = ""
                // With two or more houses, only the first name is shown, with a multi-house
                // prefix. For example, houses [X, Y] give "[多房屋] X".
                if (highlightBean.houses != null && highlightBean.houses.size > 0) {
                    house =
                        (if (highlightBean.houses.size > 1) "[多房屋] " else "") + highlightBean.houses[0].houseName
                }

                var mobile = ""
                if (highlightBean.mobile != null) {
                    // The full-width comma is added only when a house part exists, so a mobile on
                    // its own has no leading separator.
                    mobile =
                        (if (!TextUtils.isEmpty(house)) "，" else "") + highlightBean.mobile
                }
                // The line is hidden only when both parts are empty. A present but empty mobile
                // string with no houses also hides it.
                if (TextUtils.isEmpty(house + mobile)) {
                    helper.setVisible(R.id.down_tv, false)
                } else {
                    helper.setVisible(R.id.down_tv, true)
                    helper.setText(R.id.down_tv, Html.fromHtml(house + mobile))
                }

                // The lambda captures this row's item, so the detail screen gets the userId and
                // customerCode of the row that was tapped.
                helper.itemView.setOnClickListener {
                    Router.getInstance().build("/keeper/customer/community/customer_detail")
                        .withString("customer_id", item.source.userId)
                        .withString("customer_code", item.source.customerCode)
                        .start()
                }
            }
        } catch (e: Exception) {
        }
    }

}
