/*
 * Sets up a pull-to-refresh list of decoration status rows and opens the status detail screen when
 * a row is tapped. The layout from getContentViewLayoutID supplies refreshLayout and
 * contentRecyclerView through synthetic properties, so initViewsAndEvents relies on that view
 * already being inflated. The four empty subclasses shown inherit all of this unchanged.
 */
package com.norronex.activity.common.decoration.fragment

import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.norronex.activity.common.decoration.DecorationStatusDetailActivity
import com.norronex.activity.common.decoration.adapter.DecorationStatusAdapter
import com.norronex.activity.common.decoration.model.DecorationStatus
import com.norronex.util.DisplayUtil
import com.norronex.util.FirstHorizontalDividerItemDecoration
import com.aldemex.baseui.ui.BaseCommonFragment
import com.aldemex.wyguide.R
import kotlinx.android.synthetic.main.decoration_list_page.*

open class BaseDecorationListFragment : BaseCommonFragment() {
    override fun initViewsAndEvents() {
        initRefresh(refreshLayout)
        // The refresh ends at once, so the spinner hides right after each pull.
        refreshLayout.setOnRefreshListener { layout -> layout.finishRefresh() }
        var adapter = DecorationStatusAdapter()
        var decorationStatusList =ArrayList<DecorationStatus>()
        // The divider also draws one above the first row and is 10 dp thick.
        contentRecyclerView.addItemDecoration(FirstHorizontalDividerItemDecoration.Builder(context).showTopDivider(true).color(resources.getColor(R.color.V4_F4)).size(DisplayUtil.dp2px(context,10f)).build())
        contentRecyclerView.layoutManager = LinearLayoutManager(context)
        contentRecyclerView.adapter = adapter
        adapter.addData(decorationStatusList)
        adapter.setOnItemClickListener { adapter, view, position ->
            val intent = Intent(context, DecorationStatusDetailActivity::class.java)
            // The intent carries no extras, so the detail screen receives neither the row nor its
            // position.
            startActivity(intent)
        }
    }

    override fun getLoadingTargetView(): View {
        return this.contentRecyclerView

    }

    override fun getContentViewLayoutID(): Int {
        return R.layout.decoration_list_page
    }

}
