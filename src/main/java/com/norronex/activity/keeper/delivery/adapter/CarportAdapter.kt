/*
 * Binds each CarPort into the property layout, with the project name as the title and the carport
 * name as the subtitle.
 */
package com.norronex.activity.keeper.delivery.adapter

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.norronex.activity.keeper.delivery.CarPort
import com.aldemex.baseui.adapter.QuickAdapter
import com.aldemex.wyguide.R

/**
 *  @Description:   车位
 */
class CarportAdapter : QuickAdapter<CarPort>(R.layout.adapter_delivery_property) {

    override fun convert(helper: BaseViewHolder?, item: CarPort?) {
        // A null item sets nothing, and a null helper is passed over by the safe calls.
        if (item == null) return
        helper?.setText(R.id.text_name, item.projectName)
            ?.setText(R.id.text_subtitle, item.carportName)
    }

}
