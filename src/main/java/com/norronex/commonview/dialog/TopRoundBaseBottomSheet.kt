/*
 * A base bottom sheet fragment that wraps a subclass's content in a shared frame holding a close
 * button, a title, a confirm button and a container. onCreate sets the rounded-top style, then
 * onCreateDialog inflates the frame, puts getContentView() into the container, sets the result as
 * the dialog content and opens the sheet fully expanded. Open hooks decide which frame parts show,
 * whether tapping outside cancels, whether dragging may dismiss and whether the sheet fills the
 * height. The hooks are read once, while the dialog is built.
 */
package com.norronex.commonview.dialog

import android.app.Dialog
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.norronex.activity.extension.fillVisible
import com.norronex.activity.extension.matchTrue
import com.aldemex.wyguide.R

abstract class TopRoundBaseBottomSheet : BottomSheetDialogFragment() {
    /**
     * Called with the confirm view before the sheet is dismissed, and when null the confirm button
     * only dismisses.
     */
    var onConfirmClick: ((View) -> Unit)? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style must be set here because onCreate runs before onCreateDialog builds the
        // dialog.
        setStyle(STYLE_NORMAL, R.style.TopRoundBottomSheetDialog)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return super.onCreateDialog(savedInstanceState).let { dialog ->
            val bottomSheetDialog = dialog as BottomSheetDialog
            View.inflate(context, R.layout.dialog_base_bottom_sheet, null).apply {
                val ivClose = findViewById<ImageView>(R.id.image_close)
                val tvTitle = findViewById<TextView>(R.id.text_title)
                val tvOk = findViewById<TextView>(R.id.text_confirm)
                val llContainer = findViewById<LinearLayout>(R.id.layout_container)
                // When hideTitleBlock() returns true, the close button, title and confirm button
                // all hide, whatever the other hooks return.
                ivClose.fillVisible(!hideTitleBlock() && showClose())
                ivClose.setOnClickListener { dismissAllowingStateLoss() }
                tvTitle.fillVisible(!hideTitleBlock() && showTitle())
                tvTitle.text = getTitle()
                tvOk.fillVisible(!hideTitleBlock() && showConfirmButton())
                tvOk.text = getConfirmButtonText()
                tvOk.setOnClickListener {
                    onConfirmClick?.invoke(it)
                    dismissAllowingStateLoss()
                }
                llContainer.addView(getContentView())

                bottomSheetDialog.setContentView(this)
                bottomSheetDialog.setCanceledOnTouchOutside(canCancelOutside())
                // The parent exists only after setContentView above, and it is the sheet view that
                // carries the behavior, so this must follow that call.
                val bottomSheetBehavior = BottomSheetBehavior.from(this.parent as View)
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED)
                bottomSheetBehavior.setBottomSheetCallback(object :
                    BottomSheetBehavior.BottomSheetCallback() {
                    override fun onStateChanged(bottomSheet: View, newState: Int) {
                        when (newState) {
                            BottomSheetBehavior.STATE_HIDDEN -> {
                                dismissAllowingStateLoss()
                            }

                            BottomSheetBehavior.STATE_DRAGGING -> {
                                // When slideToDismiss() is false, each drag is sent straight back
                                // to the expanded state, so the sheet cannot be swiped down.
                                if (!slideToDismiss()) {
                                    bottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
                                }
                            }
                        }
                    }

                    override fun onSlide(bottomSheet: View, slideOffset: Float) {
                    }
                })
                // Whether this runs is tied to fullScreen() through matchTrue, and it stretches
                // the sheet's parent to match-parent height.
                fullScreen() matchTrue {
                    val parent = this.parent
                    if (parent is View) {
                        parent.layoutParams?.height = ViewGroup.LayoutParams.MATCH_PARENT
                    }
                }
            }
            bottomSheetDialog
        }
    }

    /**
     * 标题栏整个区域都需要隐藏
     */
    open fun hideTitleBlock(): Boolean = false

    open fun showTitle(): Boolean = true

    open fun showConfirmButton(): Boolean = true

    open fun showClose(): Boolean = true

    open fun canCancelOutside() = true

    open fun fullScreen() = false

    open fun slideToDismiss() = true

    open fun getTitle(): String = ""

    /**
     * Returns null when the fragment has no context.
     */
    open fun getConfirmButtonText(): CharSequence? =
        context?.getText(R.string.btn_confirm)

    /**
     * Must return a new view with no parent, since it is added to the container with addView
     * during onCreateDialog.
     */
    abstract fun getContentView(): View
}
