/*
 * Binds each User into the owner layout. The avatar string is checked with isNullOrEmpty, that
 * result is passed to matchFalse, and the block given to matchFalse loads the avatar through
 * Glide.
 */
package com.norronex.activity.keeper.delivery.adapter

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.norronex.activity.extension.matchFalse
import com.norronex.activity.keeper.delivery.User
import com.aldemex.baseui.adapter.QuickAdapter
import com.aldemex.wyguide.R

/**
 *  @Description:   业主信息
 */
class OwnerAdapter : QuickAdapter<User>(R.layout.adapter_delivery_owner) {

    override fun convert(helper: BaseViewHolder?, item: User?) {
        if (item == null) return
        helper?.apply {
            item.avatar.isNullOrEmpty().matchFalse {
                Glide.with(context).load(item.avatar)
                    .into(getView<ImageView>(R.id.image_head))
            }
            // The name and mobile are set on every row whose item is not null.
            setText(R.id.text_name, item.name)
            setText(R.id.text_phone, item.mobile)
        }
    }

}
