/*
 * Collects the contact name, phone and amount for an advance payment on a house, after showing the
 * project, house and account book passed in through the intent. If any of those three extras is
 * missing, the screen closes at once. The Next button runs checkValue, then starts
 * AdvancePayConfirmActivity with the same three extras plus the entered text. Pressing back always
 * reports RESULT_OK to the caller.
 */
package com.norronex.activity.advancePay

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import com.norronex.activity.BaseActivity
import com.norronex.activity.extension.stringText
import com.norronex.activity.receipt.CashierInputFilter
import com.norronex.activity.receipt.ReceiptHouseResult
import com.norronex.activity.receipt.ReceiptProjectResult
import com.norronex.statusbar.StatusBarUtil
import com.norronex.util.AndroidBug5497Workaround
import com.norronex.util.ToastUtil
import com.norronex.util.VerificationUtil
import com.aldemex.wyguide.R
import kotlinx.android.synthetic.main.activity_advance_pay_info.*

class AdvancePayInfoActivity : BaseActivity() {
    // Each extra is read lazily on first access, using the same keys that are passed on to the
    // confirm screen.
    private val project by lazy {
        intent.getSerializableExtra("PROJECT") as? ReceiptProjectResult.ProjectsBean
    }

    private val house by lazy {
        intent.getParcelableExtra<ReceiptHouseResult.HousesBean>("HOUSE")
    }

    private val accountBook: AccountBook? by lazy {
        intent.getParcelableExtra<AccountBook>("ACCOUNT_BOOK")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_advance_pay_info)
        AndroidBug5497Workaround.assistActivity(this)

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            val statusBarHeight = StatusBarUtil.getStatusBarHeight(this)
            title_bar.fitsSystemWindows = false
            title_bar.setPadding(title_bar.paddingLeft, statusBarHeight, title_bar.paddingRight, title_bar.paddingBottom)
        }

        title = getString(R.string.advance_pay_title)

        // This runs before any view is filled, so the code below can rely on all three extras
        // being present.
        if (project == null || house == null || accountBook == null) {
            finish()
            return
        }

        run {
            val textDesc = text_contact.text
            val spanText = SpannableString(textDesc)
            // Only the last character of the label is coloured red.
            spanText.setSpan(ForegroundColorSpan(Color.RED), textDesc.length -1, textDesc.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            text_contact.text = spanText
        }
        run {
            val textDesc = text_number.text
            val spanText = SpannableString(textDesc)
            spanText.setSpan(ForegroundColorSpan(Color.RED), textDesc.length -1, textDesc.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            text_number.text = spanText
        }

        // The project and house names are joined with no separator.
        text_house_info.text = project?.project_name + house?.name

        text_account_book_value.text = accountBook?.account_book_name.toString()
        // balance is stored in cents
        text_balance.text = "￥%.2f".format((accountBook?.balance?.toDoubleOrNull() ?: 0.0) / 100)
        run {
            et_pay_money.filters = arrayOf(CashierInputFilter(2))
        }

        et_contact_value.requestFocus()

        text_next.setOnClickListener {
            // On failure the activity stays put, and checkValue has already shown a toast for the
            // first bad field.
            if (!checkValue()) {
                return@setOnClickListener
            }

            val intent = Intent(this, AdvancePayConfirmActivity::class.java)
            intent.putExtra("PROJECT", project)
            intent.putExtra("HOUSE", house)
            intent.putExtra("KEEPER", et_contact_value.stringText())
            intent.putExtra("KEEPER_PHONE", et_phone_value.stringText())
            // The amount is passed as the raw typed string, not as a number.
            intent.putExtra("MONEY_PAY", et_pay_money.stringText())
            intent.putExtra("ACCOUNT_BOOK", accountBook)
            startActivity(intent)
        }
    }

    // Fields are checked top to bottom and the first failure wins: contact empty, phone empty,
    // phone rejected by isMobileNO, amount empty. The amount is checked only for emptiness here.
    private fun checkValue(): Boolean {
        if (et_contact_value.stringText().isEmpty()) {
            ToastUtil.toast(R.string.advance_pay_empty_keeper_tips)
            return false
        }
        if (et_phone_value.stringText().isEmpty()) {
            ToastUtil.toast(R.string.advance_pay_empty_phone_tips)
            return false
        }
        if (!VerificationUtil.isMobileNO(et_phone_value.stringText())) {
            ToastUtil.toast(R.string.toast_wrong_phone)
            return false
        }
        if (et_pay_money.stringText().isEmpty()) {
            ToastUtil.toast(R.string.advance_pay_empty_money_tips)
            return false
        }
        return true
    }

    override fun onBackPressed() {
        // RESULT_OK is returned with an empty intent even though nothing was submitted from this
        // screen.
        setResult(Activity.RESULT_OK, Intent())
        super.onBackPressed()
    }
}
