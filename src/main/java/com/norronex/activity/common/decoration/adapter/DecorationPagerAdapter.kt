/*
 * Serves a fixed list of fragments to a ViewPager, one page per entry, in list order.
 */
package com.norronex.activity.common.decoration.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

class DecorationPagerAdapter(var fm: FragmentManager, var mFragments: ArrayList<Fragment>) : FragmentPagerAdapter(fm) {
    override fun getItem(position: Int): Fragment {

        // Position indexes the list directly, and getCount bounds it.
        return mFragments[position]
    }

    override fun getCount(): Int {
        return mFragments.size
    }
}
