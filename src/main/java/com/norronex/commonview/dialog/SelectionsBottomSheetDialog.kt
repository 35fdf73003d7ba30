/*
 * Builds and shows a bottom sheet that lists string choices. Builder collects the title, cancel
 * text, visibility flags, list and click callback into one SelectionParam. create hands that param
 * to a new fragment, and show adds the fragment under a fixed tag. The fragment reads the param to
 * fill its title, its cancel view and a RecyclerView, whose adapter reports the tapped index back.
 * The param lives only in fragment memory, so a sheet that the system recreates closes itself.
 */
package com.norronex.commonview.dialog

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.norronex.activity.extension.fillVisible
import com.norronex.util.FirstHorizontalDividerItemDecoration
import com.aldemex.wyguide.R

@Suppress("MemberVisibilityCanBePrivate", "UNCHECKED_CAST")
class SelectionsBottomSheetDialog private constructor() {


    /**
     * Every setter writes into the same lazily made param, so two calls to create give two
     * fragments that share one param object.
     */
    class Builder(val ctx: FragmentActivity) {

        /**
         * Defaults hide both the title and the cancel view until showTitle or showCancel turns
         * them on.
         */
        private val selectionParam: SelectionParam by lazy {
            SelectionParam()
        }

        /**
         * Assigned only by create.
         */
        private lateinit var dialog: SelectionsBottomSheetDialogFragment

        fun title(text: String): Builder {
            this.selectionParam.titleText = text
            return this
        }

        fun showTitle(show: Boolean): Builder {
            this.selectionParam.showTitle = show
            return this
        }


        fun cancelText(text: String): Builder {
            this.selectionParam.cancelText = text
            return this
        }

        fun showCancel(show: Boolean): Builder {
            this.selectionParam.showCancel = show
            return this
        }

        fun selections(data: List<String>): Builder {
            this.selectionParam.selectionList = data
            return this
        }

        fun onItemClick(action: (index: Int) -> Unit): Builder {
            this.selectionParam.onItemClick = action
            return this
        }

        /**
         * applyParam returns the fragment it was called on, so the new fragment is stored and
         * returned directly.
         */
        fun create(): SelectionsBottomSheetDialogFragment {
            val selectionsBottomSheetDialogFragment = SelectionsBottomSheetDialogFragment()
            this.dialog = selectionParam.applyParam(selectionsBottomSheetDialogFragment)
            return dialog
        }

        fun show() {
            this.create().show(
                ctx.supportFragmentManager, "SelectionsBottomSheetDialogFragment"
            )
        }
    }


    class SelectionsBottomSheetDialogFragment : TopRoundBaseBottomSheet() {

        /**
         * This is held in memory only, not in arguments. After the system recreates the fragment
         * it is null, and the sheet closes in onCreate.
         */
        private var param: SelectionParam? = null

        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            // Rebuilt by the system after a rotation or a process restore: without the param the
            // sheet closes instead of showing no selections.
            if (param == null) {
                showsDialog = false
                dismiss()
            }
        }

        override fun getContentView(): View {
            val v = View.inflate(context, R.layout.dialog_selection_bottom_sheet, null)
            val textSelectionTitle = v.findViewById<TextView>(R.id.text_selection_title)
            val textSelectionCancel = v.findViewById<TextView>(R.id.text_selection_cancel)
            val space = v.findViewById<View>(R.id.space)
            val recyclerSelections = v.findViewById<RecyclerView>(R.id.recycler_selections)

            // With no param, the inflated layout is returned without being filled in.
            param?.apply {
                textSelectionTitle.text = titleText
                textSelectionTitle.fillVisible(showTitle)

                textSelectionCancel.text = cancelText
                textSelectionCancel.fillVisible(showCancel)
                textSelectionCancel.setOnClickListener {
                    dismissAllowingStateLoss()
                }
                // The spacer follows the cancel view's visibility.
                space.fillVisible(showCancel)

                val adapter = SelectionAdapter(context, selectionList)
                // Inside apply, this.onItemClick is the param's callback, not the adapter's. The
                // tapped index goes to the caller first, and only then does the sheet close.
                adapter.onItemClick = {
                    this.onItemClick?.invoke(it)
                    dismissAllowingStateLoss()
                }
                recyclerSelections.layoutManager = LinearLayoutManager(recyclerSelections.context)
                recyclerSelections.adapter = adapter
                // A top divider is requested only when the title is shown.
                recyclerSelections.addItemDecoration(
                    FirstHorizontalDividerItemDecoration.Builder(recyclerSelections.context)
                        .showTopDivider(showTitle)
                        .build()
                )
            }

            return v
        }

        /**
         * Must run before onCreate, or the sheet dismisses itself there.
         */
        fun applyParam(param: SelectionParam) {
            this.param = param
        }

        /**
         * The base title block and close button are turned off, and the sheet's own title and
         * cancel views are used instead.
         */
        override fun hideTitleBlock(): Boolean = true

        override fun showClose(): Boolean = false
    }


    class SelectionParam {
        var onItemClick: ((index: Int) -> Unit)? = null

        var showTitle = false
        var titleText = ""

        var showCancel = false
        var cancelText = ""

        var selectionList = listOf<String>()

        /**
         * Returns the same fragment, which lets Builder.create assign and return it in one step.
         */
        fun applyParam(dialogFragment: SelectionsBottomSheetDialogFragment) =
            dialogFragment.apply {
                applyParam(this@SelectionParam)
            }
    }


    class SelectionAdapter(
        val context: Context?,
        val data: List<String>
    ) : RecyclerView.Adapter<SelectionHolder>() {


        var onItemClick: ((position: Int) -> Unit)? = null

        private val inflater by lazy {
            LayoutInflater.from(context)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SelectionHolder =
            SelectionHolder(
                inflater.inflate(R.layout.adapter_item_sheet_selection, parent, false)
            )

        override fun getItemCount(): Int = data.size

        /**
         * getOrNull leaves the text null for a position outside data. The click listener is set
         * only if onItemClick was already set when the row was bound, and it reports the position
         * captured at that time.
         */
        override fun onBindViewHolder(holder: SelectionHolder, position: Int) {
            holder.text.text = data.getOrNull(position)
            onItemClick?.let { action ->
                holder.itemView.setOnClickListener { action(position) }
            }
        }

    }


    class SelectionHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val text: TextView = itemView.findViewById<TextView>(R.id.text_selection)
    }

}
