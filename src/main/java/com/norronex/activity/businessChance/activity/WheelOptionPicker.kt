/*
 * Shows a single-column wheel picker over the given reasons in a custom layout, hiding the
 * keyboard first and starting at the first item. The save button dismisses the picker and reports
 * the index under the wheel to the callback. Tapping outside closes it without a report, since the
 * builder gets no selection listener.
 */
package com.norronex.activity.businessChance.activity

import android.app.Activity
import android.content.Context
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.view.OptionsPickerView
import com.contrarywind.view.WheelView
import com.norronex.activity.extension.fillVisible
import com.aldemex.libvanke.util.AppUtils
import com.aldemex.libvanke.util.DisplayUtil
import com.aldemex.wyguide.R

class WheelOptionPicker {

    fun showReasonPicker(context: Context, reasons: List<String>, onItemSelected: (Int) -> Unit) {
        // The context must be an Activity; any other context throws a ClassCastException here.
        AppUtils.hideKeyBoard(context as Activity)
        // Declared before assignment so the save-button listener, built inside the builder, can
        // dismiss the picker it belongs to.
        var pvOptions:OptionsPickerView<String>? = null
        pvOptions = OptionsPickerBuilder(context, null)
            .setLayoutRes(R.layout.option_picker_view) { view: View ->
                val left = view.findViewById<TextView>(R.id.text_left)
                left.fillVisible(false)
                val title = view.findViewById<TextView>(R.id.text_title)
                title.text = context.getString(R.string.please_choice_dispose_reason)
                val layout = view.findViewById<LinearLayout>(R.id.optionspicker)
                layout.setPadding(
                    DisplayUtil.dp2px(32f),
                    DisplayUtil.dp2px(16f),
                    DisplayUtil.dp2px(32f),
                    DisplayUtil.dp2px(16f)
                );

                val option1: WheelView = view.findViewById(R.id.options1)
                view.findViewById<TextView>(R.id.text_right).text = context.getString(R.string.str_save)
                view.findViewById<TextView>(R.id.text_right).setOnClickListener {
                    // Only the first wheel is read, so the callback gets one index into the
                    // reasons list, for example 2 for the third reason.
                    val optionsCurrentItems: IntArray = intArrayOf(
                        option1.currentItem
                    )
                    pvOptions?.dismiss()
                    onItemSelected.invoke(optionsCurrentItems[0])
                }
            }
            .setTextColorCenter(ContextCompat.getColor(context, R.color.delivery_primary_text_color))
            .setItemVisibleCount(7)
            .setContentTextSize(23)
            .isAlphaGradient(true)
            .setLineSpacingMultiplier(1.5f)
            .setOutSideCancelable(true)
            .setSelectOptions(0)
            .build<String>()

        // The items are set after build, so the initial selection is applied again once the data
        // exists.
        pvOptions?.setPicker(reasons)
        pvOptions?.setSelectOptions(0)
        pvOptions?.show()
    }
}
