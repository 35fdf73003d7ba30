/*
 * Shows a list of module entries, each with its name, an icon loaded through Glide and, depending
 * on mode, a selection toggle or a badge count and a red dot. The editable flag drives everything:
 * setting it rebinds every row, and inside onBindViewHolder it decides whether a click toggles
 * selection through onItemSelectChanged or is passed to onItemClick. Outside edit mode, a positive
 * badge count takes precedence over the red dot. The red dot depends on the item's active time and
 * on click records read from the app's DAO session.
 */
package com.norronex.activity.moduleEdit

import android.content.Context
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.norronex.AppInstance
import com.norronex.activity.extension.fillInvisible
import com.norronex.activity.extension.fillVisible
import com.norronex.activity.extension.matchBoolean
import com.norronex.activity.extension.matchTrue
import com.norronex.activity.extension.matchValue
import com.norronex.entity.ModuleItem
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton
import com.aldemex.wyguide.R

class ModuleSelectAdapter(val context: Context, data: List<ModuleItem>) : RecyclerView.Adapter<ModuleSelectAdapter.ViewHolder>() {
    /**
     * Its setter calls notifyDataSetChanged, so every visible row is rebound with the new mode.
     */
    var editable: Boolean = false
        set(value) {
            field = value
            notifyDataSetChanged()
        }
    // In search results the red dot is not shown by default
    private var isFromSearch = false
    val data: List<ModuleItem>
    private val inflater: LayoutInflater

    init {
        this.data = data
        inflater = LayoutInflater.from(context)
    }

    /**
     * Setting this does not notify the adapter, so the highlight only appears once rows are
     * rebound.
     */
    var highlightKey: String? = null

    /**
     * Like highlightKey, this takes effect on the next bind, not immediately.
     */
    fun setFromSearch(fromSearch: Boolean) {
        this.isFromSearch = fromSearch
    }

    var onItemClick: ((moduleItem: ModuleItem) -> Unit)? = null
    var onItemSelectChanged: ((moduleItem: ModuleItem, selected: Boolean) -> Boolean)? = null
    fun unSelectItem(item: ModuleItem) {
        // Items are matched by code rather than identity, so an equal item from another list
        // works; only the first match is cleared.
        val index = data.indexOfFirst { it.code == item.code }
        if (index != -1) {
            data.getOrNull(index)?.isSelected = false
            notifyItemChanged(index)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(inflater.inflate(R.layout.adapter_item_module_selectable, parent, false))
    }

    override fun getItemCount(): Int {
        return data.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        data.getOrNull(position)?.let { moduleItem ->
            val selected = moduleItem.isSelected
            holder.name.apply {
                val spannableString = SpannableString(moduleItem.name)
                highlightKey?.let {
                    // The search is case-sensitive, and only the first occurrence of the key is
                    // coloured.
                    if (it.isNotEmpty() && spannableString.contains(it)) {
                        val start = spannableString.indexOf(string = it)
                        val end = start + it.length
                        val highlightSpan = ForegroundColorSpan(this.resources.getColor(R.color.common_green))
                        spannableString.setSpan(highlightSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                    }
                }
                text = spannableString
            }
            Glide.with(context).load(moduleItem.icon).placeholder(R.drawable.menu_default).into(holder.icon)
            holder.edit.fillInvisible(editable)
            holder.edit.isSelected = selected
            // The listener captures selected and position as they were at bind time.
            holder.itemView.setOnClickListener {
                editable.matchBoolean({
                    // The callback receives the proposed new state, and its Boolean result is
                    // passed to matchTrue before the item is flipped and redrawn.
                    onItemSelectChanged?.invoke(moduleItem, !selected) matchTrue {
                        moduleItem.isSelected = !selected
                        notifyItemChanged(position)
                    }
                }, {
                    onItemClick?.invoke(moduleItem)
                })
            }
            if (!editable) {
                //设置角标
                val badgeCount: Int = moduleItem.badgeCount
                if (badgeCount > 0) { //优先显示角标
                    val string = (badgeCount > 99).matchValue("99+", badgeCount.toString())
                    holder.btnBadge.text = string
                    holder.btnBadge.fillVisible(true)
                    holder.redHot.fillVisible(false)
                } else {
                    holder.btnBadge.fillVisible(false)
                    //显示红点
                    val daoSession = AppInstance.getInstance().daoSession
                    // Every stored click record is loaded on each bind of a row without a badge.
                    val itemClickTimeList = daoSession.itemClickTimeDao.loadAll()
                    val current = System.currentTimeMillis() / 1000
                    // A null active_time becomes 0, so current minus it far exceeds the
                    // 604800-second (7-day) window and the dot is hidden.
                    val activeTime = moduleItem.active_time ?: 0L
                    // Both sides are in seconds: currentTimeMillis is divided by 1000 above.
                    if (current - activeTime < 7 * 24 * 3600) { //最近7天有更新
                        if (!isFromSearch) { //非搜索界面默认显示红点
                            holder.redHot.fillVisible(true)
                        }
                        // A click record with a matching code hides the dot again, even within the
                        // 7-day window.
                        for (clickTime in itemClickTimeList) {
                            if (clickTime.itemCode.equals(moduleItem.code)) {
                                holder.redHot.fillVisible(false)
                                break
                            }
                        }
                    } else {
                        holder.redHot.fillVisible(false)
                    }
                }
            } else {
                //恢复隐藏所有可隐藏的控件
                holder.redHot.fillVisible(false)
                holder.btnBadge.fillVisible(false)
            }
        }
    }

    /**
     * Looks up each row's views once. The casts throw if the layout's ids point to views of other
     * types.
     */
    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val name: TextView
        val icon: ImageView
        val edit: ImageView
        val btnBadge: QMUIRoundButton
        val redHot: QMUIRoundButton

        init {
            name = view.findViewById<View>(R.id.text_name) as TextView
            icon = view.findViewById<View>(R.id.image_icon) as ImageView
            edit = view.findViewById<View>(R.id.image_edit) as ImageView
            btnBadge = view.findViewById<View>(R.id.btn_badge) as QMUIRoundButton
            redHot = view.findViewById<View>(R.id.red_hot) as QMUIRoundButton
        }
    }
}
