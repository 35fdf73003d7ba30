/*
 * Screen for typing a key exception reason and sending it with releaseKey for the record id passed
 * in the "data" extra. Confirm checks the text, then submits the request through mRxManager; on
 * success the screen returns RESULT_OK and closes. A live counter shows the typed length out of
 * 500.
 */
package com.norronex.activity.keeper.delivery

import android.app.Activity
import android.os.Bundle

import androidx.core.content.ContextCompat

import com.norronex.activity.BaseCommonActivityLB
import com.norronex.activity.extension.matchValue
import com.norronex.activity.extension.stringText
import com.norronex.adapter.TextWatcherAdapter
import com.norronex.retrofit.core.HttpCall
import com.aldemex.libvanke.model.HttpResultNew
import com.aldemex.libvanke.net.netimpl.RxSubscriber
import com.aldemex.wyguide.R
import kotlinx.android.synthetic.main.activity_key_abnormal.*

class KeyAbnormalActivity: BaseCommonActivityLB() {

    override fun isUseAnimEnterAndExitXml() = true

    override fun getEnterAnim() = com.aldemex.baseui.R.anim.push_in

    override fun isStatusBarCustom() = false

    override fun getContentViewLayoutID() =
        R.layout.activity_key_abnormal

    override fun initViewsAndEvents(savedInstanceState: Bundle?) {
        // Reads -1 when the caller passed no "data" extra; checkValue receives that value
        // unchanged.
        val data = intent.getIntExtra("data", -1)
        text_cancel.setOnClickListener {
            finish()
        }
        text_confirm.setOnClickListener {
            checkValue(data)
        }
        edit_content.addTextChangedListener(object : TextWatcherAdapter(){
            override fun onTextChanged(
                s: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {
                super.onTextChanged(s, start, before, count)
                // A null sequence counts as zero, so the counter reads "0/500" in the secondary
                // color.
                val length = s?.length ?: 0
                val color = matchValue(length > 0, R.color.delivery_primary_color,
                    R.color.delivery_secondary_text_color)
                text_count.run {
                    // For example, 12 typed characters display as "12/500".
                    text = String.format("%d/500",length)
                    setTextColor(ContextCompat.getColor(context, color))
                }
            }
        })
    }

    private fun checkValue(data: Int) {
        val delay = edit_content.stringText()
        // Empty input shows the hint toast and returns before any request is sent.
        if (delay.isEmpty()) {
            showToast(getString(R.string.hint_input))
                return
        }
        // Sends the record id plus the reason under the key_exception_reason field.
        mRxManager.addSubscription(
            HttpCall.getRmApiService().releaseKey(data, mapOf(
                "key_exception_reason" to delay
            )), object :
                RxSubscriber<HttpResultNew<Any>>() {
                override fun onSuccess(t: HttpResultNew<Any>?) {
                    showToast("操作成功")
                    // Set before finish so the launching screen receives RESULT_OK.
                    setResult(Activity.RESULT_OK)
                    finish()
                }
                override fun onFail(e: Throwable) {
                }
            })

    }

    override fun finish() {
        super.finish()
        // Runs on every close, whether cancel or success, so the exit always uses the
        // push_in/push_out transition.
        overridePendingTransition(com.aldemex.baseui.R.anim.push_in, com.aldemex.baseui.R.anim.push_out)
    }
}
