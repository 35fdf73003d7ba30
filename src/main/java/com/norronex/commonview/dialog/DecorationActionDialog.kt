/*
 * Shows a bottom sheet that asks for text before a decoration item is deleted or a log entry is
 * recorded. newInstance stores the action type in arguments, and onCreate reads it back. Title and
 * hint use the delete strings only for "delete"; any other value gets the log strings.
 * getContentView builds the input with a live length counter and wires the base class's
 * onConfirmClick to hand the entered text to confirmClick. The caller must set confirmClick before
 * onCreate runs.
 */
package com.norronex.commonview.dialog

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.norronex.activity.extension.stringText
import com.aldemex.wyguide.R

/**
 * 装修-删除/记录日志 弹窗
 */
class DecorationActionDialog : TopRoundBaseBottomSheet() {

    /**
     * Stays "delete" when arguments are missing or have no action type.
     */
    private var type = TYPE_DELETE
    var confirmClick: ((String) -> Unit)? = null

    /**
     * Returns "" while the fragment has no context.
     */
    override fun getTitle(): String {
        return context?.getString(
            if (type == TYPE_DELETE) {
                R.string.decoration_status_delete_title
            } else {
                R.string.decoration_status_add_log_title
            }
        ) ?: ""
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        arguments?.apply {
            // Read before super.onCreate, so type is already set once the base class continues its
            // own setup.
            type = getString(ACTION_TYPE) ?: TYPE_DELETE
        }
        super.onCreate(savedInstanceState)
        // confirmClick is held only in memory. Without it the system rebuilt the sheet after a
        // rotation or a process restore, so it closes instead of dropping what is confirmed.
        if (confirmClick == null) {
            // Turning showsDialog off first keeps a dialog from being built for a fragment that is
            // being removed.
            showsDialog = false
            dismiss()
        }
    }


    @SuppressLint("SetTextI18n")
    override fun getContentView(): View {
        val v = View.inflate(context, R.layout.layout_decoration_action, null)
        val editContent = v.findViewById<EditText>(R.id.edit_content)
        val textCount = v.findViewById<TextView>(R.id.text_count)
        editContent.addTextChangedListener(object : TextWatcher{

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
               // The counter shows the current length over 500; for example, 12 characters give
               // "12/500", and a null sequence counts as 0.
               textCount.text = "${s?.length ?:0}/500"
            }

            override fun afterTextChanged(s: Editable?) {

            }
        })
        editContent.hint = context?.getString(
            if (type == TYPE_DELETE) {
                R.string.decoration_status_delete_hint
            } else {
                R.string.decoration_status_add_log_hint
            }
        )

        // Looks the field up again in v and passes its text through stringText to the caller's
        // callback.
        onConfirmClick = {
            confirmClick?.invoke(v.findViewById<EditText>(R.id.edit_content).stringText())
        }
        return v
    }

    companion object {

        private const val ACTION_TYPE = "action_type"

        const val TYPE_DELETE = "delete"
        const val TYPE_RECORD = "record"

        @JvmStatic
        fun newInstance(type: String): DecorationActionDialog {
            return DecorationActionDialog().apply {
                arguments = Bundle().apply {
                    putString(ACTION_TYPE, type)
                }
            }
        }
    }

}
