/*
 * Pager adapter that serves fragments from a list by position, with optional tab titles from a
 * parallel list. It also reports each fragment's current index, so that notifyDataSetChanged moves
 * fragments or drops them.
 */
package com.norronex.activity.elderly.view;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FragmentTabAdapter extends FragmentPagerAdapter {

    private final List<Fragment> tabFragments;
    private List<String> titles;

    public FragmentTabAdapter(FragmentManager fm, List<Fragment> fragments, List<String> titles) {

        // With this behavior only the page on screen reaches RESUMED, and the other pages stay at
        // STARTED.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);

        this.tabFragments = fragments;
        this.titles = titles;
    }

    /**
     * Titles stay null here, so getPageTitle always falls back to the superclass result.
     */
    public FragmentTabAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);

        this.tabFragments = fragments;
    }

    public FragmentTabAdapter(FragmentManager fm, Fragment[] fragments) {

        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);

        // The array is copied into a new ArrayList, so later changes to that list leave the
        // caller's array alone.
        this.tabFragments = new ArrayList<>(Arrays.asList(fragments));
    }

    @Override
    public Fragment getItem(int position) {
        return tabFragments.get(position);
    }

    @Override
    public int getItemPosition(Object object) {
        Fragment fragment = (Fragment) object;
        // Giving back the fragment's new index lets the pager move pages after the list is
        // reordered; POSITION_NONE makes it remove a fragment that is no longer in the list.
        int index = tabFragments.indexOf(fragment);
        if (index >= 0) {
            return index;
        }

        return POSITION_NONE;
    }

    @Override
    public int getCount() {
        // A null list counts as zero pages.
        return tabFragments == null ? 0 : tabFragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {

        // If there are fewer titles than pages, the extra pages use the default title.
        if (titles != null && position < titles.size()) {
            return titles.get(position);
        }

        return super.getPageTitle(position);
    }

}
