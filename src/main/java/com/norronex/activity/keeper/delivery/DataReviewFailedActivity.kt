/*
 * Lets a reviewer reject one delivery record's data by choosing a reason category on a wheel
 * picker and typing a note, then submitting both. The record id comes from the "data" intent
 * extra. The picker callback stores the chosen row in the shared `index` field. `checkValue` reads
 * that field and the note field, and posts a `DeliveryValidateBody` with the FAILED status. On
 * success it returns RESULT_OK and finishes the screen.
 */
package com.norronex.activity.keeper.delivery

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.view.OptionsPickerView
import com.contrarywind.view.WheelView
import com.norronex.activity.BaseCommonActivityLB
import com.norronex.activity.extension.fillVisible
import com.norronex.activity.extension.matchValue
import com.norronex.activity.extension.stringText
import com.norronex.adapter.TextWatcherAdapter
import com.norronex.retrofit.core.HttpCall
import com.aldemex.libvanke.model.HttpResultNew
import com.aldemex.libvanke.net.netimpl.RxSubscriber
import com.aldemex.libvanke.util.AppUtils
import com.aldemex.libvanke.util.DisplayUtil
import com.aldemex.wyguide.R
import kotlinx.android.synthetic.main.activity_data_review_failed.*

/**
 * 选择原因分类及填写备注。
 */
class DataReviewFailedActivity : BaseCommonActivityLB() {

    // mapOf keeps insertion order, so key and value lists line up by position: row 0 is UNMATCHED
    // (1), row 1 is INCOMPLETE (2), row 2 is OTHERS (3). It is lazy because getString needs the
    // activity's resources.
    private val reasonTypeMap by
    lazy {
        mapOf(
            Pair(
                DeliveryConstant.FailedReasonType.UNMATCHED,
                getString(R.string.delivery_reason_type_not_match)
            ),
            Pair(
                DeliveryConstant.FailedReasonType.INCOMPLETE,
                getString(R.string.delivery_reason_type_incomplete)
            ),
            Pair(
                DeliveryConstant.FailedReasonType.OTHERS,
                getString(R.string.delivery_reason_type_others)
            )
        )
    }
    // Picker labels come from this list, in the same order as the map keys, so one row index
    // selects both a label and a reason type.
    private val reasons by lazy {
        reasonTypeMap.values.toList()
    }
    // Assigned only after the builder returns; the save button in the picker layout reads it to
    // dismiss the dialog.
    var pvOptions: OptionsPickerView<String>? = null
    // A value of -1 means no reason has been picked yet, and checkValue refuses to submit in that
    // state.
    var index: Int = -1

    override fun initViewsAndEvents(savedInstanceState: Bundle?) {
        // If the extra is missing, -1 is sent to the server unchanged.
        val recordId = intent.getIntExtra("data", -1)

        text_cancel.setOnClickListener { finish() }

        text_confirm.setOnClickListener {
            // This screen only ever submits the FAILED status.
            checkValue(recordId, DeliveryConstant.DataStatus.FAILED)
        }

        text_choose.setOnClickListener { showReasonPicker() }

        edit_content.addTextChangedListener(object : TextWatcherAdapter() {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                super.onTextChanged(s, start, before, count)
                // A null sequence counts as length 0.
                val length = s?.length ?: 0
                val textColor = matchValue<Int>(
                    length > 0,
                    R.color.delivery_primary_color,
                    R.color.delivery_secondary_text_color
                )

                text_count.apply {
                    // For example, 12 characters shows "12/500" in the primary colour, while 0
                    // characters shows "0/500" in the secondary colour.
                    text = "%d/500".format(length)
                    setTextColor(ContextCompat.getColor(context, textColor))
                }
            }
        })

    }

    private fun showReasonPicker() {
        // The keyboard is hidden first so the bottom picker is not covered.
        AppUtils.hideKeyBoard(this)

        // A fresh picker is built on every tap; the callback records the row, shows its label and
        // relabels the choose button.
        pvOptions = createOptionPicker {
            index = it
            text_reason.setText(reasons[index])
            text_choose.text = getString(R.string.delivery_action_modify)
        }.apply {
            setPicker(
                reasons
            )
            // Reopening the picker starts from the last saved row.
            setSelectOptions(index)
            show()
        }
    }

    private fun createOptionPicker(
        defaultIndex: Int = -1,
        onItemSelected: (Int) -> Unit
    ): OptionsPickerView<String> {
        // No selection listener is given; the selection is reported only through the custom save
        // button below.
        return OptionsPickerBuilder(this@DataReviewFailedActivity, null)
            .setLayoutRes(R.layout.option_picker_view) { v ->
                val leftText = v.findViewById<TextView>(R.id.text_left)
                leftText.fillVisible(false)

                val titleText = v.findViewById<TextView>(R.id.text_title)
                titleText.text = getString(R.string.delivery_reason_type)

                val pickerContainer = v.findViewById<LinearLayout>(R.id.optionspicker)
                pickerContainer.setPadding(0, DisplayUtil.dp2px(16f), 0, DisplayUtil.dp2px(16f))

                val rlOption = v.findViewById<WheelView>(R.id.options1)

                val rightText = v.findViewById<TextView>(R.id.text_right)
                rightText.text = getString(R.string.str_save)
                // This works because the click can only happen after pvOptions has been assigned
                // the built picker.
                rightText.setOnClickListener {
                    val selectedIndex =
                        intArrayOf(rlOption.currentItem, 0, 0)
                    pvOptions?.dismiss()

                    onItemSelected(selectedIndex[0])
                }
            }
            .setTextColorCenter(
                ContextCompat.getColor(this@DataReviewFailedActivity, R.color.delivery_primary_text_color)
            )
            .setItemVisibleCount(7)
            .setContentTextSize(23)
            .isAlphaGradient(true)
            .setLineSpacingMultiplier(1.5f)
            .setOutSideCancelable(true)
            .setSelectOptions(defaultIndex)
            .build<String>()
    }

    private fun checkValue(
        recordId: Int,
        status: Int
    ) {
        // The reason is checked before the note; the first check that fails shows a toast and
        // nothing is sent.
        if (index == -1) {
            showToast("请选择原因分类")
            return
        }

        // The key at the same position as the label is used, for example index 1 gives INCOMPLETE
        // (2).
        val reasonType = reasonTypeMap.keys.toList()[index]

        val content = edit_content.stringText()
        if (content.isEmpty()) {
            showToast(getString(R.string.hint_input))
            return
        }

        val body = DeliveryValidateBody(
            recordId,
            status,
            reasonType,
            content
        )

        mRxManager.addSubscription(
            HttpCall.getRmApiService().validateDeliveryDetail(body),
            object : RxSubscriber<HttpResultNew<Any>>(this) {
                override fun getLoadType(): Int {
                    return 1
                }

                override fun onSuccess(t: HttpResultNew<Any>) {
                    showToast("操作成功")
                    setResult(Activity.RESULT_OK)
                    finish()
                }

                override fun onFail(e: Throwable) {}

            })

    }

    // Every exit, whether cancel or success, plays the push animation.
    override fun finish() {
        super.finish()
        overridePendingTransition(
            com.aldemex.baseui.R.anim.push_in, com.aldemex.baseui.R.anim.push_out
        )
    }

    override fun getContentViewLayoutID(): Int = R.layout.activity_data_review_failed

    override fun isStatusBarCustom() = false

    override fun getEnterAnim(): Int = com.aldemex.baseui.R.anim.push_in

    override fun isUseAnimEnterAndExitXml(): Boolean = true
}
