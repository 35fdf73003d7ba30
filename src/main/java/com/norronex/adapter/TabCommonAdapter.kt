/*
 * Supplies a fixed list of fragments to a pager, with page titles read from a separate mutable
 * list that can be edited at runtime.
 */
package com.norronex.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

class TabCommonAdapter(val fm: FragmentManager, private val fragments: List<Fragment>, private val titles: MutableList<String>) :
    FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
    override fun getItem(position: Int): Fragment {
        return fragments[position]
    }

    override fun getCount(): Int {
        return fragments.size
    }

    override fun getPageTitle(position: Int): String? {
        // Titles wrap by modulo: with 2 titles, position 3 gets titles[1].
        return titles.getOrNull(position % titles.size)
    }

    fun setPageTitle(position: Int, title: String) {
        // Out-of-range positions are ignored silently, and no refresh is requested.
        if (position in titles.indices) {
            titles[position] = title
            notifyDataSetChanged()
        }
    }
}
