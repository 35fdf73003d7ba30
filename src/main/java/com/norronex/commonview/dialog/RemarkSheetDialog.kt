/*
 * Shows a bottom sheet with the remark layout; its submit button closes the sheet with
 * dismissAllowingStateLoss, which also works after the host's state has been saved.
 */
package com.norronex.commonview.dialog

import android.view.View
import android.widget.Button
import android.widget.EditText
import com.aldemex.wyguide.R

class RemarkSheetDialog : TopRoundBaseBottomSheet() {


    override fun getContentView(): View {
        val v = View.inflate(context, R.layout.dialog_remark_bottom_sheet, null)

        val editRemark = v.findViewById<EditText>(R.id.edit_remark)
        val btnSubmit = v.findViewById<Button>(R.id.btn_submit)
        btnSubmit.setOnClickListener {
            dismissAllowingStateLoss()
        }

        return v
    }
}
