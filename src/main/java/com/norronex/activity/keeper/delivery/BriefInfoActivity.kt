package com.norronex.activity.keeper.delivery

import android.os.Bundle
import android.view.View

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager

import com.google.android.material.tabs.TabLayout
import com.norronex.activity.BaseCommonTopBarActivity
import com.aldemex.wyguide.R

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The owner profiles of one project to check, a tab per review status (to be reviewed, passed,
 * rejected). A ValidationRefresh, posted when a profile is reviewed, reloads every tab.
 */
class BriefInfoActivity : BaseCommonTopBarActivity() {

    private val projectCode: String by lazy { intent.getStringExtra("projectCode") ?: "" }
    private val fragments = ArrayList<BriefInfoFragment>()

    override fun isBindEventBusHere(): Boolean {
        return true
    }

    override fun getTopTitle(): CharSequence {
        return getString(R.string.delivery_brief_info_title)
    }

    override fun getChildContentViewLayoutID(): Int {
        return R.layout.activity_brief_info
    }

    override fun getLoadingTargetView(): View? {
        return findViewById<ViewPager>(R.id.view_pager)
    }

    override fun initViewsAndEvents(state: Bundle?) {
        val titles = arrayOf(
            getString(R.string.delivery_status_to_be_reviewed),
            getString(R.string.delivery_status_passed),
            getString(R.string.delivery_status_rejected)
        )
        // The statuses that BriefInfoAdapter labels, in tab order.
        intArrayOf(2, 3, 4).forEach { fragments.add(BriefInfoFragment.newInstance(projectCode, it)) }
        val viewPager = findViewById<ViewPager>(R.id.view_pager)
        // All tabs stay created, so a refresh reaches each of them.
        viewPager.offscreenPageLimit = fragments.size
        viewPager.adapter = object : FragmentPagerAdapter(supportFragmentManager) {
            override fun getItem(position: Int): Fragment = fragments[position]

            override fun getCount(): Int = fragments.size

            override fun getPageTitle(position: Int): CharSequence = titles[position]
        }
        findViewById<TabLayout>(R.id.tab_layout).setupWithViewPager(viewPager)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun reload(any: ValidationRefresh) {
        fragments.forEach { it.refresh() }
    }
}
