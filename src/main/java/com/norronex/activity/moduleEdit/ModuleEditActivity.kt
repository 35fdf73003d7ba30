/*
 * Shows the user's favourite modules in a head card above all modules, which are grouped into one
 * card per group, and switches the screen between browse and edit modes. Data flows from the view
 * model's LiveData into the views, but only while not editing. In edit mode, selections change the
 * head card directly and are mirrored across every group card. When edit mode ends without a
 * cancel, the head card's list is sent to `updateFavoriteModules`. The `commited` result then
 * writes that list back into `favoriteValue` and shows a toast.
 */
package com.norronex.activity.moduleEdit

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.norronex.activity.BaseActivity
import com.norronex.activity.extension.AsyncLooper
import com.norronex.activity.extension.fillVisible
import com.norronex.activity.extension.matchTrue
import com.norronex.activity.extension.matchValue
import com.norronex.activity.superSearch.SuperSearchActivity
import com.norronex.commonview.DelayLoadingDialog
import com.norronex.dao.SPDao
import com.norronex.entity.FavoriteModuleItem
import com.norronex.entity.ModuleItem
import com.norronex.entity.MutableModule
import com.norronex.eventtracking.EventTracking
import com.norronex.eventtracking.TrackingEvent
import com.umeng.analytics.MobclickAgent
import com.aldemex.wyguide.R

import java.util.ArrayList
import java.util.HashMap

class ModuleEditActivity : BaseActivity() {

    private val viewModel: ModuleEditVModel by lazy { ViewModelProviders.of(this).get(ModuleEditVModel::class.java) }

    /**
     * Rebuilt on every `allModuleValue` emission; used to mirror select, unselect and editable
     * state across all group cards.
     */
    private val moduleCardViews = ArrayList<ModuleCard>()

    private val delayLoadingDialog: DelayLoadingDialog by lazy { DelayLoadingDialog(loadingDialog) }

    private var localToast: Toast? = null
    /**
     * Set by the cancel button just before edit mode is switched off, so the `isEdit` observer
     * skips saving; that observer clears it again.
     */
    private var isCancel = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_module_edit)

        findViewById<TextView>(R.id.title_bar_cancel).setOnClickListener {
            val attributes = HashMap<String, String>()
            attributes["first_module"] = "返回"
            MobclickAgent.onEvent(mContext, "edit_module_click", attributes)
            // Must be set before `upgradeValue(false)`, because the `isEdit` observer reads it
            // when the false value arrives.
            isCancel = true
            viewModel.isEdit().upgradeValue(false)
            ModuleRepository.refreshAll(false)
        }

        findViewById<TextView>(R.id.title_bar_done).setOnClickListener {
            val attributes = HashMap<String, String>()
            attributes["first_module"] = "完成"
            MobclickAgent.onEvent(mContext, "edit_module_click", attributes)
            EventTracking.commonEventTrackingMokeClick(TrackingEvent.EventIdClick.ZYT_HOME_ALL_APP_FINISH_CLICK, "工作台-全部应用-完成")

            // No save call here: with `isCancel` still false, the `isEdit` observer sends the head
            // card's list when edit mode turns off.
            viewModel.isEdit().upgradeValue(false)
        }

        findViewById<TextView>(R.id.text_edit).setOnClickListener {
            val attributes = HashMap<String, String>()
            attributes["first_module"] = "编辑"
            MobclickAgent.onEvent(mContext, "all_module_click", attributes)
            EventTracking.commonEventTrackingMokeClick(TrackingEvent.EventIdClick.ZYT_HOME_ALL_APP_EDIT_CLICK, "工作台-全部应用-编辑")

            viewModel.isEdit().upgradeValue(true)
        }

        findViewById<ImageView>(R.id.image_search).setOnClickListener {

            val attributes = HashMap<String, String>()
            attributes["first_module"] = "搜索"
            MobclickAgent.onEvent(mContext, "all_module_click", attributes)

            startActivity(Intent(mContext, SuperSearchActivity::class.java))
        }
        findViewById<TextView>(R.id.text_module_title).text =
                SPDao.getInstance().getData("KEY_MY_APP_MODULE", "我的应用", String::class.java)

        val refreshLayout = findViewById<SwipeRefreshLayout>(R.id.refresh_root)
        refreshLayout.setColorSchemeResources(R.color.common_green)
        refreshLayout.setOnRefreshListener {
            viewModel.refreshing.upgradeValue(true)
            ModuleRepository.refreshAll(true)
            // The spinner is cleared after a fixed 500 ms, not when the repository finishes
            // loading.
            AsyncLooper.handler.postDelayed({ viewModel.refreshing.upgradeValue(false) }, 500)
        }

        val headModuleCard = findViewById<HeadModuleCard>(R.id.view_cardHead)
        headModuleCard.setContentPadding(0, 0, 0, 0)
        headModuleCard.onItemClick = { ModuleItemClickAdapter.onItemClick(it, this, 1) }
        // A deletion in the head card also unselects the item with the same code in every group
        // card, so the two views stay consistent.
        headModuleCard.onItemDelete = {
            findViewById<HeadModuleCard>(R.id.view_cardHead).removeItem(it)
            moduleCardViews.forEach { card ->
                card.unSelectItem(it.code)
            }
            adaptDivider()
        }

        val onItemClick: (ModuleItem) -> Unit = {
            val attributes = HashMap<String, String>()
            attributes["name"] = it.name
            MobclickAgent.onEvent(mContext, "all_module_click", attributes)
            ModuleItemClickAdapter.onItemClick(it, this, 1)
        }

        // The returned Boolean tells the `ModuleCard` whether the selection change was accepted.
        // Selecting returns false when `addItem` refuses the item, and the max-count toast is
        // shown instead. Deselecting always returns true.
        val onItemSelected: (ModuleItem, Boolean) -> Boolean = { it, selected ->
            if (selected) {
                ModuleItemClickAdapter.newItemRecordClicked(it.code, it.active_time)
                val adaptResult = headModuleCard.addItem(it.toFavoriteItem())
                if (adaptResult) {
                    val attributes = HashMap<String, String>()
                    attributes["first_module"] = "添加"
                    MobclickAgent.onEvent(mContext, "edit_module_click", attributes)

                    // Each group card is told to select the item, so an item that appears in
                    // several groups shows as selected in all of them.
                    moduleCardViews.forEach { card ->
                        card.selectItem(it)

                    }
                } else {
                    getToast().apply {
                        setText(R.string.module_edit_count_max_tip)
                        show()
                    }
                }

                adaptDivider()

                adaptResult
            } else {
                val attributes = HashMap<String, String>()
                attributes["first_module"] = "移除"
                MobclickAgent.onEvent(mContext, "edit_module_click", attributes)

                headModuleCard.removeItem(it.toFavoriteItem())
                adaptDivider()
                true
            }

        }

        viewModel.favoriteValue.observe(this, Observer {
            if (it == null)
                return@Observer
            // Updates that arrive while editing are ignored so they cannot overwrite the user's
            // in-progress changes in the head card.
            if (viewModel.isEdit().value == true)
                return@Observer

            // `dropLast(1)` removes the final element, so this branch relies on the
            // "add_application" placeholder being the last item in the list.
            if (it.contains(FavoriteModuleItem("add_application", "添加应用", " ", "add_application", null, null, "0"))) {
                headModuleCard.updateDataList(it.dropLast(1))
            } else {
                headModuleCard.updateDataList(it)
            }

            adaptDivider()
        })

        viewModel.allModuleValue.observe(this, Observer {
            if (it == null)
                return@Observer
            if (viewModel.isEdit().value == true)
                return@Observer

            // The old cards are removed and the list is cleared before rebuilding, so no stale
            // card keeps receiving select or editable updates.
            findViewById<LinearLayout>(R.id.layout_mutable_module).removeAllViews()
            moduleCardViews.clear()

            // `groupBy` keeps groups in order of first appearance. For example, items in groups A,
            // B, A produce two cards: A with two items, then B with one.
            it.groupBy { moduleItem -> moduleItem.groupName }.forEach { entry ->
                val mutableModule = MutableModule("", entry.key, entry.value)
                ModuleCard(this).apply {
                    this.mutableModule = mutableModule
                    this.onItemClick = onItemClick
                    this.onItemSelectChanged = onItemSelected

                    this@ModuleEditActivity.findViewById<LinearLayout>(R.id.layout_mutable_module).addView(this)
                    moduleCardViews.add(this)
                }
            }
        })

        viewModel.isEdit().observe(this, Observer {
            if (it == null)
                return@Observer

            // `matchValue` is used with the edit-mode value first and the browse-mode value
            // second, as in the title and tips lines here.
            findViewById<TextView>(R.id.title_bar_title).setText(it.matchValue(R.string.module_edit_title_edit_text, R.string.module_edit_title_text))

            // 是否需要显示搜索框
            findViewById<ImageView>(R.id.image_search).visibility = it.matchValue(View.GONE, View.VISIBLE)

            // 取消
            findViewById<TextView>(R.id.title_bar_cancel).fillVisible(it)

            // 确定
            findViewById<TextView>(R.id.title_bar_done).fillVisible(it)

            // 返回
            findViewById<View>(R.id.rv_back).fillVisible(!it)

            findViewById<TextView>(R.id.text_action_tips).setText(it.matchValue(R.string.module_edit_status_edit_tips, R.string.module_edit_status_normal_tips))

            findViewById<TextView>(R.id.text_edit).fillVisible(!it)

            // Pull-to-refresh is disabled while editing, so a refresh cannot start during an edit.
            findViewById<SwipeRefreshLayout>(R.id.refresh_root).isEnabled = !it

            // Editable state is pushed into every group card and the head card, so all cards enter
            // and leave edit mode together.
            moduleCardViews.forEach { card ->
                card.editable = it
            }
            findViewById<HeadModuleCard>(R.id.view_cardHead).editable = it

            // Entering edit mode, or leaving it through cancel, skips the save. Any other switch
            // to browse mode submits the head card's current list.
            if (isCancel || it) {
                isCancel = false
            } else {
                viewModel.updateFavoriteModules(findViewById<HeadModuleCard>(R.id.view_cardHead).dataList)
            }
        })

        viewModel.commited.observe(this, Observer {
            if (it == null)
                return@Observer

            // On success, `favoriteValue` is set to the head card's list so the observed data
            // matches what was saved. The toast is shown for both success and failure.
            it.matchTrue { viewModel.favoriteValue.setValue(findViewById<HeadModuleCard>(R.id.view_cardHead).dataList) }

            getToast().apply {
                setText(it.matchValue(R.string.module_edit_update_success, R.string.module_edit_update_failed))
                show()
            }

        })

        viewModel.loadingDialog.observe(this, Observer {
            if (it == true) {
                delayLoadingDialog.show()
            } else {
                // Dismissal is delayed by 600 ms after loading ends.
                AsyncLooper.handler.postDelayed({ delayLoadingDialog.dismiss() }, 600)
            }
        })

        viewModel.refreshing.observe(this, Observer { findViewById<SwipeRefreshLayout>(R.id.refresh_root).isRefreshing = it == true })

        if (intent.getBooleanExtra("isEdit", false)) {
            // When started with the "isEdit" extra, edit mode is switched on after a 300 ms delay
            // rather than immediately.
            AsyncLooper.handler.postDelayed({ viewModel.isEdit().upgradeValue(true) }, 300)
        }

    }

    /**
     * The previous toast is cancelled first, so quick successive messages replace each other
     * instead of queueing.
     */
    private fun getToast(): Toast {
        localToast?.cancel()

        localToast = Toast.makeText(this, "", Toast.LENGTH_SHORT)
        return localToast!!
    }

    private fun adaptDivider() {
    }

    override fun onRestart() {
        super.onRestart()
        // Data is reloaded each time the activity returns to the foreground after being stopped,
        // for example when coming back from the search screen.
        ModuleRepository.refreshAll(false)
    }

    override fun onResume() {
        super.onResume()
        // Badges are reloaded on every resume, including the first one.
        ModuleRepository.loadBadge()
    }
}

/**
 * Only these six fields are copied; any other `FavoriteModuleItem` fields keep the values set by
 * its no-argument constructor.
 */
private fun ModuleItem.toFavoriteItem() = FavoriteModuleItem().apply {
    code = this@toFavoriteItem.code
    name = this@toFavoriteItem.name
    icon = this@toFavoriteItem.icon
    actionId = this@toFavoriteItem.actionId
    actionType = this@toFavoriteItem.actionType
    badgeColor = this@toFavoriteItem.badgeColor
}
