/*
 * Wires a TabLayout to a ViewPager found under a root view, then offers setters that push paging
 * and indicator settings straight to those widgets. Both widgets are looked up lazily, but the
 * init block touches them at once, so both ids must already exist in the view at construction.
 */
package com.norronex.component

import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout

class TabLayoutComponent(
    val view: View,
    val tabLayoutId: Int,
    val viewPagerId: Int,
    val adapter: FragmentPagerAdapter,
    val tabMode: Int = TabLayout.MODE_FIXED,
    val defaultIndex: Int = 0
) {

    val tabLayout: TabLayout by lazy {
        view.findViewById<TabLayout>(tabLayoutId)
    }

    val viewPager: ViewPager by lazy {
        view.findViewById<ViewPager>(viewPagerId)
    }

    /**
     * The stored value is not applied to the ViewPager until this property is first assigned.
     */
    var offscreenPageLimit: Int = 1
        set(value) {
            viewPager.offscreenPageLimit = value
            field = value
        }

    var showIndex: Int = 0
        set(value) {
            // Clamps into the adapter's page range: with 3 pages, 5 becomes 2 and -1 becomes 0.
            field = when {
                value < 0 -> 0
                value > adapter.count -1 -> adapter.count -1
                else -> value
            }
            viewPager.currentItem = field
        }

    var selectedTabIndicatorHeight: Int = 0
        set(value) {
            tabLayout.setSelectedTabIndicatorHeight(value)
            field = value
        }

    constructor(
        context: FragmentActivity,
        tabLayoutId: Int,
        viewPagerId: Int,
        adapter: FragmentPagerAdapter
    ) : this(context.findViewById<View>(android.R.id.content), tabLayoutId, viewPagerId, adapter)

    init {
        viewPager.apply {
            this.adapter = this@TabLayoutComponent.adapter
            if (defaultIndex >= 0 && defaultIndex < this@TabLayoutComponent.adapter.count) {
                currentItem = defaultIndex
            }
        }
        tabLayout.apply {
            tabMode = this@TabLayoutComponent.tabMode
            // Called after the adapter is set, so the tabs are built from its pages.
            setupWithViewPager(viewPager)
        }
    }
}
