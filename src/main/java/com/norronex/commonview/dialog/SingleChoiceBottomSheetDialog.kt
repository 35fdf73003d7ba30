/*
 * Builds and shows a bottom sheet that lists text choices, marks one of them and reports which row
 * was tapped. Builder collects the title, the choices, the selected index and the click callback
 * into one ChoiceParam. create() gives that ChoiceParam to a new fragment, and show() adds the
 * fragment through the activity's support fragment manager. When the base class builds the dialog,
 * it calls the fragment's getContentView, which fills the title, the divider and a RecyclerView
 * backed by ChoiceAdapter. The param lives only in memory, so a fragment the system recreates
 * without it closes itself.
 */
package com.norronex.commonview.dialog

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.norronex.activity.extension.fillVisible
import com.aldemex.wyguide.R

object SingleChoiceBottomSheetDialog {
    class Builder(val ctx: FragmentActivity) {
        /**
         * One lazy ChoiceParam per Builder, shared by every fragment that create() makes, so
         * setter calls after create() change the object those fragments hold, though views already
         * built keep their old content.
         */
        private val choiceParam by lazy { ChoiceParam() }
        private var dialog: SingleChoiceBottomSheetDialogFragment? = null

        fun title(text: String) = apply {
            choiceParam.titleText = text
        }

        fun showTitle(show: Boolean) = apply { choiceParam.showTitle = show }

        fun choices(data: List<String>) = apply {
            choiceParam.selectionList = data
        }

        /**
         * The default of -1 marks no row because positions start at 0, and an index at or past the
         * list size also marks nothing.
         */
        fun selectIndex(index: Int) = apply {
            choiceParam.selectIndex = index
        }

        fun onItemClick(action: ((Int) -> Unit)) = apply {
            choiceParam.onItemClick = action
        }

        /**
         * Each call makes a new fragment, and the param is attached before the fragment is added,
         * so its onCreate sees a non-null param.
         */
        fun create() = SingleChoiceBottomSheetDialogFragment().let {
            choiceParam.applyParam(it)
            dialog = it
            return@let it
        }

        /**
         * This goes through create(), so every call adds another fragment sharing the same param.
         */
        fun show() =
            create().show(ctx.supportFragmentManager, "SingleChoiceBottomSheetDialogFragment")
    }

    class ChoiceParam {
        var titleText: String = ""
        var showTitle: Boolean = true
        var onItemClick: ((Int) -> Unit)? = null
        /**
         * No Builder method sets this, so it stays true unless it is assigned directly.
         */
        var showMark: Boolean = true
        var selectionList: List<String> = emptyList()
        var selectIndex: Int = -1

        fun applyParam(dialogFragment: SingleChoiceBottomSheetDialogFragment) =
            dialogFragment.apply { applyParam(this@ChoiceParam) }
    }

    class SingleChoiceBottomSheetDialogFragment : TopRoundBaseBottomSheet() {
        private var param: ChoiceParam? = null

        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            // The param is held only in memory. Without it the system rebuilt the sheet after a
            // rotation or a process restore, so it closes instead of showing no choices.
            if (param == null) {
                // Turning off showsDialog before dismiss() means no dialog, and so no content, is
                // built for the param-less fragment.
                showsDialog = false
                dismiss()
            }
        }

        /**
         * The base class calls this once from onCreateDialog and adds the result to its container,
         * so the inflated view has no parent.
         */
        override fun getContentView(): View {
            return View.inflate(context, R.layout.dialog_single_choice_bottom_sheet, null)
                .apply {
                    val tvTitle: TextView = findViewById(R.id.tv_title)
                    val viewDivider = findViewById<View>(R.id.view_divider)
                    val recyclerView: RecyclerView = findViewById(R.id.recycler_choices)

                    // With no param the layout is returned with its default contents and no
                    // adapter.
                    val param = param ?: return@apply
                    tvTitle.text = param.titleText
                    // One flag shows or hides the title and the divider together.
                    tvTitle.fillVisible(param.showTitle)
                    viewDivider.fillVisible(param.showTitle)

                    val adapter =
                        ChoiceAdapter(context, param.selectionList, param.showMark, param.selectIndex).apply {
                            // The caller's callback runs first, then the sheet closes, and
                            // dismissAllowingStateLoss does not throw if the state was already
                            // saved.
                            onItemClick = {
                                param.onItemClick?.invoke(it)
                                dismissAllowingStateLoss()
                            }
                        }

                    recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
                    recyclerView.adapter = adapter
                }
        }

        fun applyParam(param: ChoiceParam) {
            this.param = param
        }

        /**
         * The base title bar's confirm button and title are hidden because this sheet draws its
         * own title, while the close button keeps its default.
         */
        override fun showConfirmButton(): Boolean = false

        override fun showTitle(): Boolean = false
    }

    class ChoiceAdapter(
        val context: Context?,
        val data: List<String>,
        val showMark: Boolean = true,
        val selectIndex: Int = -1
    ) : RecyclerView.Adapter<ChoiceHolder>() {
        /**
         * Rows are only clickable if this is set before they are bound, because onBindViewHolder
         * skips the listener when it is null.
         */
        var onItemClick: ((Int) -> Unit)? = null
        private val inflater by lazy { LayoutInflater.from(context) }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ChoiceHolder {
            return ChoiceHolder(
                inflater.inflate(
                    R.layout.adapter_item_single_choice, parent, false
                )
            )
        }

        override fun getItemCount(): Int {
            return data.size
        }

        override fun onBindViewHolder(holder: ChoiceHolder, position: Int) {
            holder.text.text = data.getOrNull(position)
            // For example, with selectIndex 2 only row 2 shows its mark, and with showMark false
            // no row does.
            holder.mark.fillVisible(showMark and (selectIndex == position))
            onItemClick?.apply {
                holder.itemView.setOnClickListener {
                    // The position is captured when the row is bound, which stays correct because
                    // the list never changes.
                    invoke(position)
                }
            }
        }
    }

    class ChoiceHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val text: TextView = itemView.findViewById(R.id.text_content)
        val mark: ImageView = itemView.findViewById(R.id.image_choice_mark)
    }
}
