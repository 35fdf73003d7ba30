/*
 * Serves pages by position from the list given to it, and the page count is the list size.
 */
package com.norronex.activity.login;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 任务看板的两页：个人、部门
 */
public class TaskPaneViewPagerAdapter extends FragmentPagerAdapter {

    private final List<Fragment> list;

    public TaskPaneViewPagerAdapter(FragmentManager fm, List<Fragment> list) {
        super(fm);
        this.list = list;
    }

    /**
     * FragmentPagerAdapter calls this only for a position that has no fragment yet, so changing
     * the list later does not replace pages already created.
     */
    @Override
    public Fragment getItem(int position) {
        return list.get(position);
    }

    @Override
    public int getCount() {
        return list.size();
    }
}
