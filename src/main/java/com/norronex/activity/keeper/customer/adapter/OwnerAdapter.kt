/*
 * Binds existing owner rows: name, relationship to the house, occupancy status, VIP icon, an arrow
 * that is always shown, and an avatar loaded with Glide. Integer identity and status codes become
 * display strings through two lazily built maps. The hideExtraText flag blanks the status column.
 */
package com.norronex.activity.keeper.customer.adapter

import android.view.View
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.norronex.activity.extension.fillVisible
import com.norronex.activity.keeper.customer.ExistingOwner
import com.aldemex.baseui.adapter.QuickAdapter
import com.aldemex.wyguide.R

class OwnerAdapter : QuickAdapter<ExistingOwner>(R.layout.adapter_item_identify) {

    /**
     * Built lazily because it reads string resources through the adapter's context. Only codes 1,
     * 3 and 4 have entries.
     */
    val typeMap by lazy {
        mapOf(
                1 to context.getString(R.string.identity_dialog_item_owner),
                3 to context.getString(R.string.identity_dialog_item_family_member),
                4 to context.getString(R.string.identity_dialog_item_tenants)
        )
    }
    /**
     * Status codes 1 to 4 have entries. Any other code falls back to a default string in
     * getOwnerStatus.
     */
    val statusMap by lazy {
        mapOf(
                1 to context.getString(R.string.common_owner_status_wrong),
                2 to context.getString(R.string.common_owner_status_together),
                3 to context.getString(R.string.common_owner_status_move_out),
                4 to context.getString(R.string.common_owner_status_others)
        )
    }

    /**
     * Read on every bind, so a change only affects rows already on screen after they are rebound.
     */
    var hideExtraText = false

    override fun convert(helper: BaseViewHolder?, item: ExistingOwner?) {
        if (helper == null) return
        if (item == null) return
        helper.run {
            setText(R.id.text_item_title, item.realName)
            setText(R.id.text_item_desc, getHouseRelationship(item.identityType))
            setText(R.id.text_item_extra, getOwnerStatus(item.propertyStatus))
            getView<View>(R.id.image_item_arrow).fillVisible(true)
            getView<View>(R.id.icon_vip).fillVisible(item.vip == "1")
            val avatar = getView<ImageView>(R.id.img_item_avatar)
            // Loads through the application context, so the request is not tied to a particular
            // view's context. The placeholder shows while loading.
            Glide.with(context.applicationContext)
                    .load(item.avatarUrl)
                    .placeholder(R.drawable.def_icon)
                    .into(avatar)
        }
    }

    private fun getOwnerStatus(propertyStatus: Int): String {
        return if (hideExtraText) {
            ""
        } else {
            // An unknown code, such as 0 or 5, gets the default status string rather than an empty
            // one.
            statusMap[propertyStatus] ?: context.getString(R.string.common_owner_status_default)
        }
    }

    private fun getHouseRelationship(identityType: Int): String {
        // An unknown identity type, such as 2, gives an empty description.
        return typeMap[identityType] ?: ""
    }
}
