/*
 * Binds each House into the property layout, with the project name as the title and the house name
 * as the subtitle.
 */
package com.norronex.activity.keeper.delivery.adapter

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.norronex.activity.keeper.delivery.House
import com.aldemex.baseui.adapter.QuickAdapter
import com.aldemex.wyguide.R

/**
 *  @Description:   房屋
 */
class PropertyAdapter : QuickAdapter<House>(R.layout.adapter_delivery_property) {

    override fun convert(helper: BaseViewHolder?, item: House?) {
        // A null item sets nothing, and a null helper is passed over by the safe calls.
        if (item == null) return
        helper?.setText(R.id.text_name, item.projectName)
            ?.setText(R.id.text_subtitle, item.houseName)
    }

}
