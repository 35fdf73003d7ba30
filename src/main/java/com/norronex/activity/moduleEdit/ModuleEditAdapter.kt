/*
 * Shows the favorite modules as tiles whose look and tap behavior depend on an editable flag.
 * Setting editable rebinds every row, which toggles the edit icon, hides badges and switches taps
 * between onItemDelete and onItemClick. The host supplies the list and both callbacks.
 */
package com.norronex.activity.moduleEdit

import android.annotation.SuppressLint
import android.content.Context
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
import com.norronex.activity.extension.matchValue
import com.norronex.entity.FavoriteModuleItem
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton
import com.aldemex.wyguide.R

@SuppressLint("NotifyDataSetChanged")
class ModuleEditAdapter(
    val context: Context,
    val data: List<FavoriteModuleItem>
) : RecyclerView.Adapter<ModuleEditAdapter.ViewHolder>() {
    private val inflater = LayoutInflater.from(context)

    var editable = false
        set(value) {
            field = value
            // A full rebind is needed because editable affects every visible row; this call is why
            // the class suppresses the NotifyDataSetChanged lint.
            notifyDataSetChanged()
        }

    /**
     * Left null, a tap in the matching mode does nothing.
     */
    var onItemDelete: ((FavoriteModuleItem) -> Unit)? = null
    var onItemClick: ((FavoriteModuleItem) -> Unit)? = null

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val name: TextView = view.findViewById(R.id.text_name)
        val icon: ImageView = view.findViewById(R.id.image_icon)
        val edit: ImageView = view.findViewById(R.id.image_edit)
        val btnBadge: QMUIRoundButton = view.findViewById(R.id.btn_badge)
    }

    override fun onCreateViewHolder(parent: ViewGroup, type: Int): ModuleEditAdapter.ViewHolder {
        // The layout is picked when a holder is created, so existing holders keep their layout if
        // the mode changes later; both layouts must contain the four ids ViewHolder looks up.
        return if (AppInstance.getInstance().isOldMode) {
            val view = inflater.inflate(R.layout.adapter_item_module_editable_oldable, parent, false)
            ViewHolder(view)
        } else {
            val view = inflater.inflate(R.layout.adapter_item_module_editable, parent, false)
            ViewHolder(view)
        }

    }

    override fun getItemCount(): Int {
        return data.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Shadows the list with this row's item; an out-of-range position leaves the holder
        // unbound.
        val data = data.getOrNull(position) ?: return
        holder.name.text = data.name
        ("more" == data.code).matchBoolean({
            Glide.with(context).load(R.drawable.ic_more).into(holder.icon)
        }) {
            Glide.with(context).load(data.icon).placeholder(R.drawable.menu_default).into(holder.icon)
        }
        // Runs after the load above, so for add_application this later Glide request into the same
        // ImageView replaces it and uses its own placeholder.
        if ("add_application" == data.code) {
            Glide.with(context).load(data.icon).placeholder(R.drawable.add_application).into(holder.icon)
        }
        holder.edit.fillInvisible(editable)
        holder.itemView.setOnClickListener {
            // editable is read when the tap happens, not at bind time, and chooses which callback
            // receives the item.
            editable.matchBoolean(
                {
                    onItemDelete?.invoke(data)
                }, {
                    onItemClick?.invoke(data)
                })
        }

        // Badges show only outside edit mode with a positive count, and counts above 99 become
        // 99+; for example, 150 shows 99+ and 7 shows 7.
        if (!editable && data.badgeCount > 0) {
            (data.badgeCount > 99).matchValue("99+", data.badgeCount.toString()).apply {
                holder.btnBadge.text = this
            }
            holder.btnBadge.fillVisible(true)
        } else {
            holder.btnBadge.fillVisible(false)
        }
    }


}
