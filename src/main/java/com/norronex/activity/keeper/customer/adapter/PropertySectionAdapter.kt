/*
 * Section adapter for properties: header rows show the section title, and item rows show project,
 * type and unit. Null fields are shown as "EMPTY". The type button and house text are shown only
 * when the property type is not CAR.
 */
package com.norronex.activity.keeper.customer.adapter

import android.view.View
import com.chad.library.adapter.base.BaseSectionQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.norronex.activity.extension.fillVisible
import com.norronex.activity.keeper.customer.model.AccountPropertyItem
import com.norronex.activity.keeper.customer.model.PropertyItemSection
import com.aldemex.wyguide.R

/**
 * The constructor takes the item layout first, but passes the header layout first to the base
 * class, which expects that order.
 */
class PropertySectionAdapter(layoutRes: Int, sectionHeadRes: Int, data: MutableList<PropertyItemSection>) :
        BaseSectionQuickAdapter<PropertyItemSection, BaseViewHolder>(sectionHeadRes, layoutRes, data) {

    override fun convert(helper: BaseViewHolder, item: PropertyItemSection) {
        // Sections without an item leave the row unbound, so a recycled view keeps its previous
        // text.
        val accountPropertyItem = item.item ?: return
        helper.setText(R.id.text_project, accountPropertyItem.project_name ?: "EMPTY")
        helper.setText(R.id.btn_type, accountPropertyItem.type ?: "EMPTY")
        helper.setText(R.id.text_house, accountPropertyItem.name ?: "EMPTY")
        // True for every type except CAR. A car row hides the type button and house text, and a
        // house row shows them.
        val isCar = accountPropertyItem.propertyType != AccountPropertyItem.PropertyType.CAR
        helper.getView<View>(R.id.btn_type).fillVisible(isCar)
        helper.getView<View>(R.id.text_house).fillVisible(isCar)
    }

    override fun convertHeader(helper: BaseViewHolder, item: PropertyItemSection) {
        helper.setText(R.id.text_header, item.header)
    }
}
