/*
 * Shows a horizontal strip of selected smart tags above a paged, pull-to-refresh customer list,
 * with both driven by LiveData from SmartTagViewModel. The top bar's right menu item opens
 * TagFilterActivity. Pull-to-refresh and load-more both call loadUsers with the current tag ids
 * and a page size of 20. The filterUsers observer replaces or appends rows and advances
 * currentPage, so the listeners and the observer share that counter.
 */
package com.norronex.activity.keeper.customer.activity

import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.norronex.activity.extension.fillVisible
import com.norronex.activity.extension.matchValue
import com.norronex.activity.keeper.customer.AccountRepository
import com.norronex.activity.keeper.customer.SmartTag
import com.norronex.activity.keeper.customer.adapter.CustomerAdapter
import com.norronex.activity.keeper.customer.adapter.SmartTagAdapter
import com.norronex.activity.keeper.customer.viewmodel.SmartTagViewModel
import com.norronex.commonview.DelayLoadingDialog
import com.norronex.util.SpaceItemDecoration
import com.norronex.util.itemdecoration.ItemDecorationUtil
import com.umeng.analytics.MobclickAgent
import com.aldemex.baseui.ui.BaseTopBarActivity
import com.aldemex.libvanke.util.DisplayUtil
import com.aldemex.wyguide.R

class SmartTagActivity : BaseTopBarActivity() {

    /**
     * Created lazily on first use; tapping outside does not dismiss it, so only the loadingDialog
     * observer closes it.
     */
    private val delayLoadingDialog by lazy {
        DelayLoadingDialog(this).apply { setCanceledOnTouchOutside(false) }
    }

    /**
     * Next page to request. Refresh resets it to 1, the filterUsers observer sets it to the
     * returned page plus one, and the load-more listener reads it.
     */
    private var currentPage = 1

    private lateinit var customerAdapter: CustomerAdapter

    override fun initViewsAndEvents(savedInstanceState: Bundle?) {
        mHelper.setBackgroundDividerEnabled(false)

        mRightMenuTv.fillVisible(true)
        mRightMenuTv.text = getString(R.string.smartTag_filter_text)
        mRightMenuTv.setOnClickListener {
            MobclickAgent.onEvent(it.context, "tag_search_customer")
            startActivity(Intent(this, TagFilterActivity::class.java))
        }
        customerAdapter = CustomerAdapter()
        // Placeholder view the adapter shows when the customer list has no rows.
        customerAdapter.emptyView = TextView(this).apply {
            setTextColor(ContextCompat.getColor(this@SmartTagActivity, R.color.include_empty_text_color))
            textSize = 16f
            text = "暂无数据"
            gravity = Gravity.CENTER
        }
        val viewModel = ViewModelProviders.of(this).get(SmartTagViewModel::class.java)
        findViewById<SwipeRefreshLayout>(R.id.refresh_users).run {
            setColorSchemeResources(R.color.common_green)
            this.setOnRefreshListener {
                // Resetting to 1 makes the response come back as page 1, so the observer replaces
                // the list instead of appending to it.
                currentPage = 1
                viewModel.loadUsers(viewModel.tagIds.value.orEmpty(), page = currentPage, size = 20)
            }
        }
        val tagItems = arrayListOf<SmartTag>()
        val tagAdapter = SmartTagAdapter(this, tagItems)
        tagAdapter.enable = false
        // Requests whatever page the last filterUsers result left in currentPage, using the same
        // size of 20 as the end-of-data check below.
        customerAdapter.setOnLoadMoreListener({
            viewModel.loadUsers(viewModel.tagIds.value.orEmpty(), page = currentPage, size = 20)
        }, findViewById(R.id.recycler_users))
        findViewById<RecyclerView>(R.id.recycler_tags).run {
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            adapter = tagAdapter
            addItemDecoration(SpaceItemDecoration(DisplayUtil.dp2px(10f), DisplayUtil.dp2px(20f), DisplayUtil.dp2px(20f)))
        }
        findViewById<RecyclerView>(R.id.recycler_users).run {
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
            adapter = customerAdapter
            addItemDecoration(ItemDecorationUtil.getItemDecorationWithRes(
                    this@SmartTagActivity,
                    com.aldemex.baseui.R.color.V4_F5,
                    R.dimen.home_item_border)
            )
        }
        viewModel.tags.observe(this) {
            val list = it.orEmpty()
            tagItems.clear()
            tagItems.addAll(list)
            tagAdapter.notifyDataSetChanged()
            // The menu label switches between the plain filter text and a text carrying the tag
            // count, depending on whether the tag list is empty.
            mRightMenuTv.text = list.isEmpty().matchValue(
                    getString(R.string.smartTag_filter_text),
                    getString(R.string.smartTag_filter_with_count_text, list.size)
            )
            // The tag strip is visible only while at least one tag is selected.
            findViewById<FrameLayout>(R.id.layout_tags).fillVisible(list.isNotEmpty())
        }
        viewModel.filterUsers.observe(this) {
            // Both the refresh spinner and the load-more state are cleared before the null check,
            // so a null result still stops both indicators.
            findViewById<SwipeRefreshLayout>(R.id.refresh_users).isRefreshing = false
            customerAdapter.loadMoreComplete()
            it ?: return@observe
            val pagination = it.pagination
            val dataList = it.items
            // Page 1 replaces the rows and any later page appends. For example, a result for page
            // 3 appends its rows and sets currentPage to 4.
            if (pagination.page == 1) {
                customerAdapter.setNewData(dataList)
            } else {
                customerAdapter.addData(dataList)
            }
            currentPage = pagination.page + 1
            // A page shorter than the requested 20 is treated as the last one. For example, 13
            // rows ends load-more, while exactly 20 allows another request.
            if (dataList.size < 20) {
                customerAdapter.loadMoreEnd()
            }
        }
        viewModel.totalCount.observe(this) {
            findViewById<TextView>(R.id.text_count).text = getString(R.string.smartTag_result_count, it?.toString())
        }
        viewModel.tagIds.observe(this) {
            // Non-empty tag ids turn the refresh spinner on; the next filterUsers result turns it
            // off.
            findViewById<SwipeRefreshLayout>(R.id.refresh_users).isRefreshing = !it.isNullOrEmpty()
        }
        viewModel.loadingDialog.observe(this) {
            // Only an explicit true shows the dialog; false or null dismisses it.
            if(it == true) {
                delayLoadingDialog.show()
            } else {
                delayLoadingDialog.dismiss()
            }
        }

        // The first load runs with no tag ids from page 1. The tag strip starts hidden until the
        // tags observer reports a non-empty list.
        viewModel.loadUsers(emptyList(), page = currentPage, size = 20)
        findViewById<FrameLayout>(R.id.layout_tags).fillVisible(false)

        // Open the tag filter screen right away
        mRightMenuTv.performClick()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clears the shared AccountRepository state when this screen is destroyed.
        AccountRepository.clear()
    }

    override fun getTopTitle(): String {
        return getString(R.string.smartTag_title)
    }

    override fun getChildContentViewLayoutID(): Int {
        return R.layout.activity_smart_tag
    }

}
