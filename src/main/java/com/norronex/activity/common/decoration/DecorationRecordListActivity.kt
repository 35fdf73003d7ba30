/*
 * Lists decoration records in four tabbed pages. The pager adapter gets the four fragments, and
 * the tab strip is bound to the same pager with four matching titles. The top bar's add action
 * opens DecorationApplyActivity.
 */
package com.norronex.activity.common.decoration

import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import com.norronex.activity.common.decoration.adapter.DecorationPagerAdapter
import com.norronex.activity.common.decoration.fragment.DecorationFragment
import com.norronex.activity.common.decoration.fragment.FinishDecorationFragment
import com.norronex.activity.common.decoration.fragment.StartDecorationFragment
import com.norronex.activity.common.decoration.fragment.WaitToIdeaFragment
import com.aldemex.baseui.ui.BaseTopBarActivity
import com.aldemex.wyguide.R
import kotlinx.android.synthetic.main.act_decoration_recordlist.*

class DecorationRecordListActivity : BaseTopBarActivity(){

    override fun getChildContentViewLayoutID(): Int {
        return R.layout.act_decoration_recordlist
    }

    override fun initViewsAndEvents(savedInstanceState: Bundle?) {
        showRightTvMenu(R.string.add, R.color.V4_F1) {
            startActivity(Intent(this, DecorationApplyActivity::class.java))
        }

        // The order of this list is the page order: pending first, then not started, in progress
        // and finished.
        val fragmentList = ArrayList<Fragment>()
        fragmentList.add(WaitToIdeaFragment())
        fragmentList.add(StartDecorationFragment())
        fragmentList.add(DecorationFragment())
        fragmentList.add(FinishDecorationFragment())

        val pagerAdapter = DecorationPagerAdapter(supportFragmentManager, fragmentList)
        contentViewPager.adapter = pagerAdapter

        // Titles pair with fragmentList by index, so adding or reordering a page means changing
        // both lists together.
        val titles = arrayOf("待处理", "未开始", "装修中", "装修完")
        tab_layout.setViewPager(contentViewPager, titles, this, fragmentList)
        // A zero divider width removes the lines drawn between tabs.
        tab_layout.dividerWidth = 0f
        tab_layout.setBackgroundColor(resources.getColor(com.aldemex.baseui.R.color.white))

    }
    override fun getTopTitle(): CharSequence {
        return getString(R.string.decoration_record)
    }
}
