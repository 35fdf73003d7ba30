/*
 * Shows one named group of module items, but lists only the items not yet selected. Setting
 * mutableModule copies its modules into dataList and builds filterList from the unselected ones.
 * filterList is the list the adapter displays. selectItem flags an item and drops its row, and
 * unSelectItem clears the flag and rebuilds filterList from dataList. The empty tip is shown
 * whenever filterList is empty.
 */
package com.norronex.activity.moduleEdit

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.norronex.AppInstance
import com.norronex.activity.extension.fillVisible
import com.norronex.activity.extension.matchTrue
import com.norronex.entity.ModuleItem
import com.norronex.entity.MutableModule
import com.aldemex.wyguide.R

class ModuleCard @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Assigning null keeps the previous contents on screen. Example: a group of 5 modules with 2
     * selected shows 3 rows and hides the empty tip.
     */
    var mutableModule: MutableModule? = null
        set(value) {
            field = value
            value?.let {
                textModuleName.setText(it.name)
                dataList.clear()
                dataList.addAll(it.modules)
                filterList.clear()
                filterList.addAll(dataList.filter {
                    it.selected.not()
                })
                textEmptyTips.fillVisible(filterList.isEmpty())
                moduleAdapter.notifyDataSetChanged()

            }
        }
    private val dataList = ArrayList<ModuleItem>()
    private val filterList = ArrayList<ModuleItem>()


    var editable: Boolean = false
        set(value) {
            field = value
            moduleAdapter.editable = value
        }


    private val moduleAdapter: ModuleSelectAdapter by lazy {
        ModuleSelectAdapter(context, filterList)
    }


    private val textModuleName: TextView by lazy {
        findViewById(R.id.textModuleName)
    }
    private val textEmptyTips: TextView by lazy {
        findViewById(R.id.text_empty_tips)
    }
    private val recyclerModule: RecyclerView by lazy {
        findViewById(R.id.rv_modules)
    }


    var onItemClick: ((ModuleItem) -> Unit)? = null
    var onItemSelectChanged: ((ModuleItem, selected: Boolean) -> Boolean)? = null

    init {
        View.inflate(context, R.layout.layout_module_part, this)
        initView()
    }

    private fun initView() {

        moduleAdapter.onItemClick = {
            onItemClick?.invoke(it)
        }
        // Reports false when no listener is set.
        moduleAdapter.onItemSelectChanged = { item, selected ->
            onItemSelectChanged?.invoke(item, selected) ?: false
        }

        val spanCount = if (AppInstance.getInstance().isOldMode) {
            2
        } else {
            4
        }
        recyclerModule.layoutManager = GridLayoutManager(recyclerModule.context, spanCount)
        recyclerModule.adapter = moduleAdapter
    }

    /**
     * Searches the full dataList, because a selected item is no longer in filterList. Rebuilding
     * filterList from dataList puts the item back in its original order. At least this item is now
     * visible, so the tip is hidden.
     */
    fun unSelectItem(code: String) {
        val index = dataList.indexOfFirst { it.code == code }
        if (index == -1) {
            return
        }

        val data = dataList.getOrNull(index)
        data?.selected = false
        filterList.clear()
        filterList.addAll(dataList.filter {
            it.selected.not()
        })
        moduleAdapter.notifyDataSetChanged()
        textEmptyTips.fillVisible(false)

    }

    /**
     * Flags the item passed in and removes the matching row by position, so only that row is
     * animated out.
     */
    fun selectItem(item: ModuleItem) {
        val index = filterList.indexOfFirst { it.code == item.code }
        if (index == -1) {
            return
        }
        item.selected = true
        filterList.removeAt(index)

        moduleAdapter.notifyItemRemoved(index)

        // Shows the empty tip when the last visible item has been selected.
        filterList.isEmpty().matchTrue {
            textEmptyTips.fillVisible(true)
        }
    }


}
