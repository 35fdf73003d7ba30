/*
 * Shows a grid of favorite module items that can be reordered by drag and reports taps and deletes
 * to its owner. moduleList is the one list the adapter reads, so each edit here changes it first
 * and then tells the adapter which rows changed. Setting editable turns on both the adapter's edit
 * mode and dragging. A drag reports its positions back through the drag callback, which moves the
 * rows on screen and reorders moduleList to match.
 */
package com.norronex.activity.moduleEdit

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.norronex.AppInstance
import com.norronex.activity.extension.change
import com.norronex.activity.extension.fillVisible
import com.norronex.entity.FavoriteModuleItem
import com.aldemex.wyguide.R

class HeadModuleCard @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr) {


    private val moduleList = ArrayList<FavoriteModuleItem>()

    /**
     * Passes the flag to both the adapter and the drag callback, so edit mode and dragging stay in
     * step.
     */
    var editable: Boolean = false
        set(value) {
            field = value
            moduleAdapter.editable = value
            tabDragHelperCallback.setDragEnable(value)
        }

    private val moduleAdapter: ModuleEditAdapter by lazy {
        ModuleEditAdapter(context, moduleList)
    }

    var titleVisible: Boolean = false
        set(value) {
            field = value
            textModuleName.fillVisible(value)
        }

    private val textModuleName: TextView by lazy {
        findViewById(R.id.textModuleName)
    }
    private val recyclerModule: RecyclerView by lazy {
        findViewById(R.id.rv_modules)
    }

    private val contentView: ConstraintLayout by lazy {
        findViewById(R.id.contentView)
    }

    /**
     * Returns a copy, so callers see the current order, including drag moves, but cannot change
     * the backing list.
     */
    val dataList: List<FavoriteModuleItem>
        get() = moduleList.toList()


    var onItemClick: ((FavoriteModuleItem) -> Unit)? = null
    var onItemDelete: ((FavoriteModuleItem) -> Unit)? = null




    private val tabDragHelperCallback by lazy {
        DragItemTouchHelper(context)
    }

    init {
        // The layout must be inflated before initView, because the lazy views are found with
        // findViewById on first use.
        View.inflate(context, R.layout.layout_module_part, this)
        initView()
    }

    private fun initView() {
        val dragItemTouchHelper = ItemTouchHelper(tabDragHelperCallback)
        dragItemTouchHelper.attachToRecyclerView(recyclerModule)
        moduleAdapter.onItemClick = {
            onItemClick?.invoke(it)
        }
        moduleAdapter.onItemDelete = {
            onItemDelete?.invoke(it)
        }
        textModuleName.setText(R.string.module_edit_frequently_title_text)
        textModuleName.fillVisible(titleVisible)

        // Old mode uses a wider layout with 2 columns instead of 4.
        val spanCount = if (AppInstance.getInstance().isOldMode) {
            2
        } else {
            4
        }
        recyclerModule.layoutManager = GridLayoutManager(recyclerModule.context, spanCount)
        recyclerModule.adapter = moduleAdapter
        tabDragHelperCallback.setOnChangeListener(object : DragItemTouchHelper.OnChangeListener {
            override fun onChange(fromPosition: Int, toPosition: Int) {
                // The adapter is notified and moduleList is updated together, so the list order
                // follows what the user sees.
                moduleAdapter.notifyItemMoved(fromPosition, toPosition)
                moduleList.change(fromPosition, toPosition)

            }
        })
    }

    fun setContentPadding(left: Int, top: Int, right: Int, bottom: Int) {
        contentView.setPadding(left, top, right, bottom)
    }


    /**
     * Replaces the whole contents and redraws every row.
     */
    fun updateDataList(items: List<FavoriteModuleItem>) {
        moduleList.clear()
        moduleList.addAll(items)
        moduleAdapter.notifyDataSetChanged()
    }

    /**
     * Returns false and leaves the list unchanged once it holds MAX_MODULE_COUNT (999) items.
     * Items are not checked for duplicates, so the same code can be added twice.
     */
    fun addItem(item: FavoriteModuleItem): Boolean {
        var flag = false
        if (moduleList.size < MAX_MODULE_COUNT) {
            flag = true
            moduleList.add(item)
            moduleAdapter.notifyItemInserted(moduleList.size - 1)
        }
        return flag
    }


    /**
     * Matches by code rather than by instance. Only the first match is removed, and nothing
     * happens when no item has that code.
     */
    fun removeItem(item: FavoriteModuleItem) {
        val removeIndex = moduleList.indexOfFirst {
            it.code == item.code
        }
        if (removeIndex == -1) {
            return
        }
        moduleList.removeAt(removeIndex)

        moduleAdapter.notifyItemRemoved(removeIndex)
    }


    companion object {
        private const val MAX_MODULE_COUNT = 999
    }

}
