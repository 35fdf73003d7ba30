/*
 * RecyclerView adapter of selectable tags that edits each SmartTag's selected flag in place in the
 * list it was given. In single mode, a tap clears all other tags, selects the tapped one and then
 * notifies the callback. Otherwise, the callback is asked first and decides whether the tag
 * toggles. getSelectedItems reads the same flags back.
 */
package com.norronex.activity.keeper.customer.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.norronex.activity.extension.matchBoolean
import com.norronex.activity.keeper.customer.SmartTag
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton
import com.aldemex.wyguide.R

class SmartTagAdapter(
        val context: Context,
        val data: List<SmartTag>,
        val itemRes: Int = R.layout.adapter_item_smart_tag
) : RecyclerView.Adapter<SmartTagAdapter.TagHolder>() {

    /**
     * Applied only when rows are bound, so changing it needs a notify call before the tags react.
     */
    var enable = true
    private val inflater by lazy {
        LayoutInflater.from(context)
    }
    var singleMode = false
    /**
     * In multi mode, returning false lets the tap toggle the tag. Returning true or having no
     * callback leaves it unchanged.
     */
    var onItemClick: ((SmartTag) -> Boolean)? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TagHolder {
        val view = inflater.inflate(itemRes, parent, false)
        return TagHolder(view)
    }

    override fun getItemCount(): Int {
        return data.size
    }

    override fun onBindViewHolder(holder: TagHolder, position: Int) {
        // getOrNull leaves a row unbound instead of throwing if the position is beyond the list.
        data.getOrNull(position)?.run {
            holder.tag.text = tag
            holder.tag.isSelected = selected
            holder.tag.isEnabled = enable
            holder.tag.setOnClickListener {
                // One branch handles single mode: everything is cleared, only this tag is
                // selected, the whole list is refreshed, and the callback's return value is
                // ignored.
                singleMode.matchBoolean({
                    unSelectedItems()
                    selected = true
                    notifyDataSetChanged()
                    onItemClick?.invoke(this)
                }, {
                    // A null callback yields null, which is not false, so with no callback set the
                    // tags never toggle in multi mode.
                    val dontChange = onItemClick?.invoke(this) == false
                    if (dontChange) {
                        selected = !selected
                        // Uses the position captured at bind time, which assumes the list has not
                        // been reordered since this row was bound.
                        notifyItemChanged(position)
                    }
                })
            }
        }
    }

    /**
     * Only clears the flags. The caller must notify the adapter to redraw.
     */
    fun unSelectedItems() {
        data.forEach {
            it.selected = false
        }
    }

    fun getSelectedItems() = data.filter { it.selected }

    class TagHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tag: QMUIRoundButton = itemView.findViewById(R.id.text_tag)
    }
}
