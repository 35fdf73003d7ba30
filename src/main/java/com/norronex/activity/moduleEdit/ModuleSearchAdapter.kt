/*
 * Shows module items as rows with a name, an icon, an add/remove label and either a numeric badge
 * or a "hot" dot. Favorite state comes from the favorite DAO once at construction and again only
 * when updateFavourite is called, so callers must call it and then rebind after changing
 * favorites. Clicks on the label and on the row are handed out through the two callback
 * properties; the adapter itself never writes favorites. Switching editable rebinds every row,
 * showing the edit icon and hiding badges and dots.
 */
package com.norronex.activity.moduleEdit

import android.content.Context
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.norronex.AppInstance
import com.norronex.activity.extension.fillInvisible
import com.norronex.activity.extension.fillVisible
import com.norronex.activity.extension.matchValue
import com.norronex.entity.FavoriteModuleItem
import com.norronex.entity.ModuleItem
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton
import com.aldemex.wyguide.R

class ModuleSearchAdapter(val context: Context, val data: List<ModuleItem>) : RecyclerView.Adapter<ModuleSearchAdapter.ViewHolder>() {

    /**
     * Any assignment, even to the current value, rebinds the whole list.
     */
    var editable = false
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    /**
     * Setting this does not notify the adapter, so rows change only when next bound.
     */
    var highlightKey : String? = null


//    点击添加 移除
    var onItemSelectChanged : ((FavoriteModuleItem) -> Unit)? = null
    var onItemClick : ((ModuleItem) -> Unit)? = null

    private val inflater = LayoutInflater.from(context)
    /**
     * When true, binding never turns the hot dot on.
     */
    private var isFromSearch = false

    fun setFromSearch(isFromSearch: Boolean) {
        this.isFromSearch = isFromSearch
    }

    private val favoriteItemDao by lazy {
        AppInstance.getInstance().daoSession.favoriteModuleItemDao
    }

    /**
     * Read here at construction, which also forces the lazy DAO to resolve at that point.
     */
    private var favoriteModuleItem = favoriteItemDao.loadAll()

    fun updateFavourite(){
        favoriteModuleItem = favoriteItemDao.loadAll()
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val name = view.findViewById<TextView>(R.id.text_name)
        val icon = view.findViewById<ImageView>(R.id.image_icon)
        val edit = view.findViewById<ImageView>(R.id.image_edit)
        val btnBadge = view.findViewById<QMUIRoundButton>(R.id.btn_badge)
        val redHot = view.findViewById<QMUIRoundButton>(R.id.red_hot)
        val textTips = view.findViewById<TextView>(R.id.text_tips)
        val adapterItem = view.findViewById<ConstraintLayout>(R.id.item)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = inflater.inflate(R.layout.adapter_item_module_search, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount() = data.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = data.getOrNull(position) ?: return
        val isSelected = item.isSelected
        holder.name.apply {
            val spanStr = SpannableString(item.name)
            highlightKey?.let {
                // Matching is case-sensitive, and only the first occurrence is coloured: name
                // "Leave apply" with key "apply" colours indices 6 to 11.
                if (it.isNotEmpty() && spanStr.contains(it)){
                    val start = spanStr.indexOf(it)
                    val end = start + it.length
                    spanStr.setSpan(ForegroundColorSpan(resources.getColor(R.color.common_green)),start ,end,SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE)
                }
            }
            text = spanStr
        }
        Glide.with(context).load(item.icon).placeholder(R.drawable.menu_default).into(holder.icon)
        holder.edit.fillInvisible(editable)
        holder.edit.setSelected(isSelected)
        // Defaults are reset on every bind because recycled holders may still show "remove"
        // styling from another item.
        holder.textTips.text = "添 加"
        holder.textTips.setBackgroundResource(R.drawable.shape_new_btn_green_style_calender)
        holder.textTips.setTextColor(context.resources.getColor(R.color.common_green))
        // An item counts as a favorite if any stored favorite has the same code.
        favoriteModuleItem.forEach {
            if (it.code == item.code){
                holder.textTips.text = "移 除"
                holder.textTips.setBackgroundResource(R.drawable.shape_btn_gray_style_calender)
                holder.textTips.setTextColor(context.resources.getColor(R.color.txt_color_1))
            }
        }
        holder.textTips.setOnClickListener {
            // A fresh favorite is built from the row's item on each click; the listener decides
            // whether to add or remove it.
            val favoriteModuleItem = FavoriteModuleItem(
                item.code,
                item.name,
                item.icon,
                item.actionType,
                item.actionUrl,
                item.actionId,
                item.badgeColor
            )
            onItemSelectChanged?.invoke(favoriteModuleItem)
        }
        holder.adapterItem.setOnClickListener {
            onItemClick?.invoke(item)
        }

        if (!editable){
            if (item.badgeCount>0){
                // Chooses between "99+" and the plain count depending on whether the count exceeds
                // 99.
                holder.btnBadge.text = (item.badgeCount > 99).matchValue("99+",item.badgeCount.toString())
                holder.btnBadge.fillVisible(true)
                holder.redHot.fillVisible(false)
            }else{
                // Every click record is loaded on each bind of a row without a badge.
                val itemClickTimeDao = AppInstance.getInstance().daoSession.itemClickTimeDao
                val itemClickTimes = itemClickTimeDao.loadAll()
                val lastActiveTime = item.active_time ?: 0
                // active_time is compared in seconds against 7 days (604800 s); a null time
                // becomes 0 and so counts as old. Activity two days ago (172800 s) shows the dot.
                if (System.currentTimeMillis() /1000 - lastActiveTime < 7*24*60*60){
                    if (!isFromSearch) holder.redHot.fillVisible(true)
                    itemClickTimes.forEach {
                        if (it.itemCode.equals(item.code)){
                            holder.redHot.fillVisible(false)
                            // Returning ends the whole bind, which is safe only because nothing
                            // follows this block.
                            return
                        }
                    }
                } else {
                    holder.redHot.fillVisible(false)
                }
            }

        }else{
            // Edit mode hides both the badge and the hot dot.
            holder.redHot.fillVisible(false)
            holder.btnBadge.fillVisible(false)
        }


    }

    fun unSelectItem(item: ModuleItem) {
        // Matches by code, so the argument may be a different object from the stored element.
        val index = data.indexOfFirst { it.code == item.code }
        if (index == -1) return
        // The stored element receives the inverse of the argument's flag; when both are the same
        // object, this simply toggles it.
        data.getOrNull(index)?.isSelected = !item.isSelected
        notifyItemChanged(index)
    }
}
