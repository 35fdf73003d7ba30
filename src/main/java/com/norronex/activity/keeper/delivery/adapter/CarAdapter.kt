/*
 * Binds each Car into the member layout. The row shows a fixed car icon, the car's number, and its
 * brand and color on the second line, with the arrow view passed false through fillVisible.
 */
package com.norronex.activity.keeper.delivery.adapter

import android.view.View
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.norronex.activity.extension.fillVisible
import com.norronex.activity.keeper.delivery.Car
import com.aldemex.baseui.adapter.QuickAdapter
import com.aldemex.wyguide.R

/**
 *  @Description:   车辆
 */
class CarAdapter : QuickAdapter<Car>(R.layout.adapter_delivery_member) {

    override fun convert(helper: BaseViewHolder?, item: Car?) {
        if (item == null) return
        helper?.apply {
            setImageResource(R.id.image_head, R.drawable.icon_def_car)
            setText(R.id.text_name, item.number)
            // The dot goes between brand and color only when both are non-empty. For example,
            // brand and color both set gives brand·color, while an empty brand gives just the
            // color.
            val separator = if (item.brand.orEmpty().isNotEmpty()
                && item.color.orEmpty().isNotEmpty()
            ) "·" else ""
            setText(R.id.text_phone, "${item.brand}${separator}${item.color}")
            getView<View>(R.id.image_arrow).fillVisible(false)
        }
    }

}
