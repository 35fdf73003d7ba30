/*
 * Shows a list of notices two per page. getCount rounds the notice count up to a page count, and
 * getView maps page p to notices 2p and 2p+1. Each recycled layout is filled through the
 * NewsHolder stored in its tag. The list is read on every call, so changes appear once the adapter
 * is notified.
 */
package com.norronex.activity.homePage

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import com.norronex.activity.extension.fillInvisible
import com.norronex.activity.mainPage.moduleItem.ModuleItemState
import com.norronex.entity.PushNotice
import com.aldemex.wyguide.R

class FlipperNewsAdapter(val context: Context, val data: List<PushNotice>) : BaseAdapter() {

    private val inflater by lazy { LayoutInflater.from(context) }

    /**
     * Two notices make one page, rounded up: 5 notices give 5/2+1 = 3 pages, 4 give 2, and an
     * empty list gives 0.
     */
    override fun getCount(): Int {
        return when {
            data.isEmpty() -> 0
            data.size % 2 == 0 -> {
                data.size / 2
            }
            else -> {
                data.size / 2 + 1
            }
        }
    }

    /**
     * Returns the page index, not a notice.
     */
    override fun getItem(position: Int): Any {
        return position
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        var view: View
        val holder: NewsHolder

        // Fresh views cache their four children in a NewsHolder on the tag, and recycled views
        // reuse it, so the tag must always be a NewsHolder.
        if (convertView == null) {
            view = inflater.inflate(R.layout.layout_flipper_board_item, parent, false)
            holder = NewsHolder()
            holder.firstType = view.findViewById(R.id.roundText_type_first)
            holder.firstMsg = view.findViewById(R.id.text_content_first)
            holder.secondType = view.findViewById(R.id.roundText_type_second)
            holder.secondMsg = view.findViewById(R.id.text_content_second)
            view.tag = holder
        } else {
            view = convertView
            holder = view.tag as NewsHolder
        }

        // With 5 notices, page 2 reads indexes 4 and 5, and index 5 is absent, so second is null.
        val index = position * 2
        val first = data.getOrNull(index)
        val second = data.getOrNull(index + 1)

        first?.run {
            holder.firstType?.run {
                text = first.tag
                setBackgroungColor(ModuleItemState.pickTagColor(context, first.tag))
            }
            holder.firstMsg?.run { text = content }
        }
        // fillInvisible is called on both branches, so a recycled view always gets the second
        // slot's state set for its current page.
        if (second == null) {
            holder.secondType?.fillInvisible(false)
            holder.secondMsg?.fillInvisible(false)
        } else {
            holder.secondType?.fillInvisible(true)
            holder.secondMsg?.fillInvisible(true)

            holder.secondType?.run {
                text = second.tag
                setBackgroungColor(ModuleItemState.pickTagColor(context, second.tag))
            }
            holder.secondMsg?.run { text = second.content }
        }

        return view
    }

    inner class NewsHolder {
        var firstType: RoundTextView? = null
        var firstMsg: TextView? = null
        var secondType: RoundTextView? = null
        var secondMsg: TextView? = null
    }
}
