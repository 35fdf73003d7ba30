/*
 * Binds each account property row: a title, a type badge that is hidden when the type is empty,
 * and an info line built from the project and unit names. The info line's colour and trailing
 * arrow depend on the property type and code. Only a house with a non-empty code gets the arrow
 * and the other text colour; every other case gets the secondary colour and no arrow.
 */
package com.norronex.activity.keeper.customer.adapter

import android.content.Context
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.norronex.activity.extension.fillVisible
import com.norronex.activity.extension.matchValue
import com.norronex.activity.keeper.customer.model.AccountPropertyItem
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton
import com.aldemex.baseui.adapter.QuickAdapter
import com.aldemex.wyguide.R

class AccountPropertyAdapter : QuickAdapter<AccountPropertyItem>(R.layout.adapter_acc_item) {

    /**
     * Views are recycled, so both branches must set the drawable and colour; skipping either would
     * leave the previous row's arrow or colour on a reused view.
     */
    override fun convert(helper: BaseViewHolder?, item: AccountPropertyItem?) {
        if (item == null || helper == null) return

        val title = helper.getView<TextView>(R.id.title)
        val typeBtn = helper.getView<QMUIRoundButton>(R.id.house_type)
        val info = helper.getView<TextView>(R.id.adapter_info)

        info.run {
            val context = info.context
            if (item.propertyType == AccountPropertyItem.PropertyType.HOUSE) {
                setDrawableRight(this.context, info, !item.code.isNullOrEmpty())
                // Chooses between the secondary and primary colour resources depending on whether
                // code is empty, so a house without a code matches the non-house styling.
                val matchValue = matchValue(
                        item.code.isNullOrEmpty(),
                        R.color.secondary_text_color,
                        R.color.primary_text_color)
                setTextColor(ContextCompat.getColor(context, matchValue))
            } else {
                setDrawableRight(this.context, info, false)
                setTextColor(ContextCompat.getColor(context, R.color.secondary_text_color))
            }
        }
        title.text = item.title
        typeBtn.text = item.type
        typeBtn.fillVisible(item.type.isNotEmpty())
        // Missing names become empty strings, so project "A" with a null name shows just "A", and
        // two nulls give an empty line.
        info.text = "${item.project_name ?: ""}${item.name ?: ""}"
    }


    /**
     * Passing set = false clears the right drawable, which is how a recycled row loses an arrow it
     * showed before.
     */
    private fun setDrawableRight(context: Context, view: TextView, set: Boolean) {
        val drawable = ContextCompat.getDrawable(context, R.drawable.next)
        view.setCompoundDrawablesWithIntrinsicBounds(
                null, null, if (set) drawable else null, null)
    }
}
