/*
 * Runs a module search screen: every edit of the input field is trimmed and pushed into
 * SearchViewModel.searchKey, and the view model's filterList, showEmpty, searchKey and refreshing
 * values drive the result list, the empty view, the hint text and the refresh spinner. The adapter
 * reads from dataList, which only the filterList observer refills in place. Pull-to-refresh sets
 * refreshing to true and asks ModuleRepository to reload, and the next non-null filterList clears
 * it again. Toggling a favourite in a row goes through the view model, which reports success back
 * through a callback.
 */
package com.norronex.activity.superSearch

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.norronex.activity.BaseActivity
import com.norronex.activity.extension.clear
import com.norronex.activity.extension.fillVisible
import com.norronex.activity.extension.matchFalse
import com.norronex.activity.extension.matchTrue
import com.norronex.activity.moduleEdit.ModuleItemClickAdapter
import com.norronex.activity.moduleEdit.ModuleRepository
import com.norronex.activity.moduleEdit.ModuleSearchAdapter
import com.norronex.component.EmptyViewComponent
import com.norronex.entity.ModuleItem
import com.norronex.statusbar.StatusBarUtil
import com.norronex.util.DensityUtil
import com.aldemex.wyguide.R
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration
import io.rong.imkit.R as ImkitR

class SuperSearchActivity : BaseActivity() {

    /**
     * Holds the last trimmed input. It stays null until the first text change and is never null
     * after it, because a null CharSequence becomes an empty string.
     */
    var searchKey: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_super_search)
        StatusBarUtil.setRootViewFitsSystemWindows(this, true)
        val component = EmptyViewComponent(this).apply {
            setEmptyImage(ImkitR.drawable.ic_empty_content)
            setEmptyContentRes(R.string.super_search_empty_tip)
        }
        // The adapter is given this list and reads it directly, so the filterList observer must
        // change its contents in place rather than replace the list.
        val dataList = ArrayList<ModuleItem>()
        val searchViewModel =
            ViewModelProviders.of(this).get(SearchViewModel::class.java)

        val adapter = ModuleSearchAdapter(this, dataList).apply {
            onItemClick = {
                ModuleItemClickAdapter.onItemClick(it, this@SuperSearchActivity, 1)
            }
            // On success the favourites are refreshed and every row is redrawn. The failure branch
            // does nothing, so the row shows no change.
            onItemSelectChanged = {
                searchViewModel.updateFavorites(
                    it,
                    this@SuperSearchActivity.mContext
                ) { success ->
                    success.matchTrue {
                        updateFavourite()
                        notifyDataSetChanged()
                    }
                    success.matchFalse {
                    }
                }
            }
            setFromSearch(true)
        }
        findViewById<RecyclerView>(R.id.recycler_modules).apply {
            layoutManager = LinearLayoutManager(this@SuperSearchActivity)
            this.adapter = adapter
        }
        // Adds a 2px divider in bg_common, inset 55dp on the left and 3dp on the right, with dp
        // converted to pixels for the current screen.
        findViewById<RecyclerView>(R.id.recycler_modules).addItemDecoration(
            HorizontalDividerItemDecoration.Builder(applicationContext)
                .color(ContextCompat.getColor(applicationContext, R.color.bg_common)).size(2)
                .margin(
                    DensityUtil.dip2px(applicationContext, 55f),
                    DensityUtil.dip2px(applicationContext, 3f)
                ).build()
        )

        findViewById<TextView>(R.id.text_cancel).setOnClickListener {
            finish()
        }
        findViewById<ImageView>(R.id.image_delete).setOnClickListener {
            findViewById<EditText>(R.id.edit_search_input).clear()
        }
        findViewById<EditText>(R.id.edit_search_input).addTextChangedListener(object :
            TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Leading and trailing spaces are dropped, so "  map " is searched as "map" and a
                // space-only input is searched as an empty key.
                searchKey = s?.toString()?.trim()?.toString() ?: ""
                // The previous line always assigns a non-null value, so the !! here cannot fail.
                searchViewModel.searchKey.upgradeValue(searchKey!!)
            }

            override fun afterTextChanged(s: Editable?) {

            }

        })
        findViewById<SwipeRefreshLayout>(R.id.refresh_root).apply {
            setColorSchemeResources(R.color.common_green)
            setOnRefreshListener {
                // Sets the flag before the reload starts, so the spinner stays visible until the
                // observer on filterList sets it back to false.
                searchViewModel.refreshing.upgradeValue(true)
                ModuleRepository.loadAllModules(true)
            }
        }

        searchViewModel.filterList.observe(this, Observer {
            // A null list is skipped, and then the data, the highlight and the refreshing flag all
            // stay as they were.
            if (it == null) {
                return@Observer
            }
            dataList.clear()
            dataList.addAll(it)
            // The highlight key is set before notifyDataSetChanged, so the rebound rows mark the
            // current key.
            searchViewModel.searchKey.getValue()?.let { adapter.highlightKey = it }
            adapter.notifyDataSetChanged()
            searchViewModel.refreshing.upgradeValue(false)
        })
        searchViewModel.showEmpty.observe(this) {
            if (it == true) {
                component.showEmptyView()
            } else {
                component.hideEmptyView()
            }
        }
        searchViewModel.searchKey.observe(this) {
            // The flag is true when the key is null or empty.
            findViewById<TextView>(R.id.text_empty_hint).fillVisible(it.isNullOrEmpty())
        }
        searchViewModel.refreshing.observe(this) {
            // A null value counts as false and stops the spinner.
            findViewById<SwipeRefreshLayout>(R.id.refresh_root).isRefreshing = it == true
        }
    }

    override fun onResume() {
        super.onResume()
        // Focus moves back to the search field on every resume, not only on the first start.
        findViewById<EditText>(R.id.edit_search_input).requestFocus()
    }
}
