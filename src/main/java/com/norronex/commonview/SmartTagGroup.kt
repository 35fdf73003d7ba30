/*
 * A vertical LinearLayout that inflates a title and a RecyclerView, then shows SmartTag items in
 * flexbox rows that wrap. Assigning data copies the list into innerData, the same list instance
 * the SmartTagAdapter holds, then refreshes the adapter. Selection state lives in the adapter;
 * getSelectedItems and resetSelectedItems only delegate to it. Item clicks pass through the
 * adapter to the public onItemClick, and enable is mirrored into the adapter. The views used by
 * groupTitle and the RecyclerView exist only after init has inflated the layout.
 */
package com.norronex.commonview

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent
import com.norronex.activity.keeper.customer.SmartTag
import com.norronex.activity.keeper.customer.adapter.SmartTagAdapter
import com.aldemex.wyguide.R

class SmartTagGroup @JvmOverloads constructor(context: Context, attributeSet: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(context, attributeSet, defStyleAttr) {

    /**
     * Mutated in place, never replaced, because the adapter keeps a reference to this exact list.
     */
    private val innerData = ArrayList<SmartTag>()

    private val tagAdapter = SmartTagAdapter(
            context, innerData,
            R.layout.adapter_item_smart_large_tag
        ).apply {
            // Forwards to the group's onItemClick. When that is null, the adapter gets true.
            onItemClick = { tag ->
                this@SmartTagGroup.onItemClick?.invoke(tag) ?: true
            }
        }

    var data: List<SmartTag>? = null
        set(value) {
            // A null assignment is ignored, so the previous items and the field stay as they were.
            if (value != null) {
                field = value
                innerData.clear()
                innerData.addAll(value)
                tagAdapter.notifyDataSetChanged()
            }
        }

    var onItemClick: ((SmartTag) -> Boolean)? = null

    var enable: Boolean = true
        set(value) {
            field = value
            // Only sets the adapter flag. Nothing here calls notifyDataSetChanged.
            tagAdapter.enable = value
        }

    var groupTitle: String = ""
        set(value) {
            field = value
            // Looks the view up on every set. The "" initial value never runs this setter.
            findViewById<TextView>(R.id.text_tag_title).text = value
        }

    init {
        inflate(context, R.layout.layout_smart_tag_group, this)
        layoutParams = LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        orientation = VERTICAL
        findViewById<RecyclerView>(R.id.recycler_tags).run {
            // Items flow left to right and wrap to a new line when a row is full, aligned to the
            // start.
            layoutManager = FlexboxLayoutManager(context).apply {
                setFlexDirection(FlexDirection.ROW);
                flexWrap = FlexWrap.WRAP;
                justifyContent = JustifyContent.FLEX_START;
            }
            adapter = tagAdapter;
        }
    }

    fun getSelectedItems(): List<SmartTag> {
        return tagAdapter.getSelectedItems()
    }

    fun resetSelectedItems() {
        tagAdapter.unSelectedItems()
        // A full refresh follows so that every item redraws in its cleared state.
        tagAdapter.notifyDataSetChanged()
    }
}
