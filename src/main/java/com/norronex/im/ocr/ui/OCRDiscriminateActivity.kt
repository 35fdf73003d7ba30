/*
 * Shows text handed over by the launching intent in an editable field and lets the user copy the
 * edited text to the clipboard. The presenter carries no behavior, so all logic lives in
 * initViewsAndEvents and copyFromTextView.
 */
package com.norronex.im.ocr.ui

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import com.norronex.activity.mvp.view.MvpBaseTopActivity
import com.aldemex.wyguide.R
import es.dmoral.toasty.Toasty

class OCRDiscriminateActivity :
    MvpBaseTopActivity<OCRDiscriminatePresenter, OCRDiscriminatePresenter.IOCRDiscriminate>(),
    OCRDiscriminatePresenter.IOCRDiscriminate {
    override fun getChildContentViewLayoutID(): Int = R.layout.act_ocr_discriminate

    override fun getTopTitle(): CharSequence = "识别结果"

    override fun initPresenter(): OCRDiscriminatePresenter? = OCRDiscriminatePresenter()

    override fun initViewsAndEvents(savedInstanceState: Bundle?) {
        // The launching intent must supply the "urlData" string extra, which becomes the editable
        // text.
        val content = intent.getStringExtra("urlData")!!

        val editText = findViewById<EditText>(R.id.editText)
        setCloseToolbar()
        editText.setText(content)

        findViewById<ImageView>(R.id.cancelIv).setOnClickListener {
            finish()
        }
        findViewById<Button>(R.id.btnConfirm).setOnClickListener {
            // Copies what the field holds after editing, trimmed, not the original extra.
            copyFromTextView(editText.text.toString().trim())
        }
    }

    private fun copyFromTextView(content: String) {
        // Whitespace-only text trims to empty, so nothing is copied and no toast appears.
        if (content.isEmpty()) {
            return
        }

        val clipboard = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        val clip = ClipData.newPlainText("Label", content)
        clipboard.setPrimaryClip(clip)

        Toasty.normal(this, "内容已复制").show()
    }
}
