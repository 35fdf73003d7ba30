/*
 * Shows a paged, pull-to-refresh list of brief records for one project code and status, fetched
 * from the remote API. initViewsAndEvents wires the refresh layout and adapter and then fires the
 * first load. Every load goes through loadData: on success it passes the page to updatePageData
 * and advances currentPage, and when the request ends it stops both the refresh and load-more
 * indicators. Tapping an item's action button routes to the profile screen with the record id and
 * status.
 */
package com.norronex.activity.keeper.delivery

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager

import com.norronex.activity.extension.fillVisible
import com.norronex.activity.keeper.delivery.adapter.BriefInfoAdapter
import com.norronex.retrofit.core.HttpCall
import com.aldemex.baseui.ui.BaseCommonFragment
import com.aldemex.baseui.widget.SmartRefreshLayout
import com.aldemex.libvanke.model.HttpResultNew
import com.aldemex.libvanke.net.netimpl.RxSubscriber
import com.aldemex.libvanke.router.Router
import com.aldemex.libvanke.util.DisplayUtil
import com.aldemex.wyguide.R
import kotlinx.android.synthetic.main.frg_brief_info.*
import kotlinx.android.synthetic.main.include_common_empty_view.view.*

class BriefInfoFragment : BaseCommonFragment() {

    private lateinit var briefAdapter: BriefInfoAdapter
    // Falls back to 2 only when no arguments were set; a bundle that lacks the key yields 0 from
    // getInt.
    val status: Int by lazy { arguments?.getInt(STATUS) ?: 2 }
    // Null when there are no arguments and empty when the bundle lacks the key; either value goes
    // unchanged into the list request.
    val projectCode: String? by lazy { arguments?.getString("projectCode", "") }

    // Reloads page 1; call it only after initViewsAndEvents, because the response callbacks use
    // briefAdapter.
    fun refresh() {
        loadData(1, 2)
    }

    companion object {
        const val STATUS = "STATUS"
        @JvmStatic
        fun newInstance(projectCode: String, status: Int): BriefInfoFragment {
            val fragment = BriefInfoFragment()
            val bundle = Bundle()
            bundle.putString("projectCode", projectCode)
            bundle.putInt(STATUS, status)
            fragment.arguments = bundle
            return fragment
        }
    }

    // Page size sent with each request; updatePageData compares against the server's perPage
    // instead.
    private val pageCount = 20
    // Next page for load-more: after page 1 succeeds it becomes 2, and a failed request leaves it
    // unchanged so the same page is requested again.
    private var currentPage = 1

    override fun initViewsAndEvents() {
        val activity = activity ?: return
        initRefresh(refresh_layout)
        refresh_layout.setEnableRefresh(true)
        refresh_layout.setOnRefreshListener {
            loadData(1, 2)
        }
        briefAdapter = BriefInfoAdapter(status)
        briefAdapter.addChildClickViewIds(R.id.btn_action)
        briefAdapter.emptyView = createEmptyView()
        briefAdapter.setEnableLoadMore(true)
        // Fires for the btn_action child registered above; rows whose item is not a BriefItem are
        // ignored.
        briefAdapter.setOnItemChildClickListener { adapter, _, position ->
            val item = adapter.getItem(position) as? BriefItem ?: return@setOnItemChildClickListener
            Router.getInstance().build("/keeper/delivery/profile_info")
                    .withInt("data", item.recordId)
                    .withInt("extra", status)
                    .start()
        }
        briefAdapter.setOnLoadMoreListener({
            loadData(currentPage, 2)
        }, recycler_info)
        recycler_info.layoutManager = LinearLayoutManager(activity)
        recycler_info.adapter = briefAdapter
        // The initial load passes load type 0, while refresh and load-more pass 2.
        loadData(1, 0)

    }

    private fun loadData(page: Int, type: Int) {
        val api = HttpCall.getRmApiService()
                .getBriefInfoList(projectCode, status, page, pageCount)
        mRxManager.addSubscription(api, object : RxSubscriber<HttpResultNew<BriefInfo>>(this) {
            override fun getLoadType(): Int = type
            override fun onEnd() {
                super.onEnd()
                refresh_layout.finishRefresh()
                briefAdapter.loadMoreComplete()
            }

            override fun onSuccess(result: HttpResultNew<BriefInfo>?) {
                val pagination = result?.data?.pagination
                // A missing body or item list counts as an empty page, and missing pagination
                // gives totals of 0, so updatePageData then decides from the page size alone.
                val data = result?.data?.items ?: ArrayList()
                briefAdapter.updatePageData(data, pagination?.totalCount ?: 0, pagination?.perPage ?: 0, page)
                currentPage = page + 1
            }

            override fun onFail(throwable: Throwable) {
            }
        })
    }

    // Replaces the data on the first page, appends otherwise, then updates the load-more state
    fun BriefInfoAdapter.updatePageData(data: List<BriefItem>, totalCount: Int, pageCount: Int, page: Int) {
        if (page == 1) {
            setNewData(data)
        } else {
            addData(data)
        }
        // Counts all rows the adapter now holds, not just this page.
        val count = this.data.size
        // Without a total, a short page ends paging: with perPage 20 and 7 items returned,
        // loadMoreEnd is called; a perPage of 0 never ends it.
        if (totalCount <= 0) {
            if (data.size < pageCount) {
                loadMoreEnd()
            } else {
                loadMoreComplete()
            }
        } else {
            // With a total, paging ends once the held rows reach it: a total of 45 ends after
            // pages of 20, 20 and 5.
            if (count >= totalCount) {
                loadMoreEnd()
            } else {
                loadMoreComplete()
            }
        }


    }

    private fun createEmptyView(): View {
        val emptyView = layoutInflater.inflate(R.layout.include_common_empty_view, null, false)
        emptyView.layout_root_empty.fillVisible(true)
        emptyView.layout_root_empty.gravity = Gravity.CENTER_HORIZONTAL
        // The cast below requires image_empty to sit directly in a LinearLayout; its 72dp top
        // margin pushes the icon down.
        emptyView.image_empty.setImageResource(R.drawable.icon_house_empty)
        (emptyView.image_empty.layoutParams as LinearLayout.LayoutParams)
                .setMargins(0, DisplayUtil.dp2px(72f), 0, 0)
        emptyView.text_empty_tip.setText(R.string.delivery_nothing_to_do)
        emptyView.text_empty_tip.textSize = 14f
        emptyView.text_empty_tip.setTextColor(ContextCompat.getColor(emptyView.context, R.color.delivery_secondary_text_color))
        return emptyView
    }

    override fun getContentViewLayoutID(): Int {
        return R.layout.frg_brief_info
    }

    override fun getLoadingTargetView(): SmartRefreshLayout {
        return refresh_layout
    }
}
