/*
 * Shows a tipping-record screen whose tab strip is bound to a ViewPager. The pages come from two
 * parallel lists, fragmentList for pages and listTitle for titles, which the inner adapter reads
 * directly. Both lists are filled before the adapter is attached. Currently the pager holds one
 * RedPackageFragmentList page created with "doing".
 */
package com.norronex.activity.user.wallet;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.norronex.activity.BaseActivity;
import com.aldemex.wyguide.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Description  :我的打赏记录
 */
public class RedPackageListActivity extends BaseActivity implements TabLayout.OnTabSelectedListener {

    private Toolbar toolbar;

    private TabLayout layoutTab;
    private ViewPager viewPager;
    private RedPackagePageAdapter redPackagePageAdapter;

    /**
     * Pages in position order. Each must be added before the adapter is set, because getCount and
     * getItem read this list live.
     */
    private List<Fragment> fragmentList = new ArrayList<>();
    /**
     * Titles parallel to fragmentList. getPageTitle wraps the index with modulo, so a shorter
     * title list repeats its titles.
     */
    private List<String> listTitle = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_redpackage_list);

        viewsInit();
    }


    /**
     * The toolbar must be installed with setSupportActionBar before getSupportActionBar is used,
     * or that call returns null.
     */
    private void viewsInit() {
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("打赏记录");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // tab
        layoutTab = findViewById(R.id.layout_tab);

        layoutTab.setTabMode(TabLayout.MODE_FIXED);
        //设置tab选项
        listTitle.add("未答");
        // setupWithViewPager at the end of this method rebuilds the tabs from the adapter's page
        // titles, replacing this manually added tab.
        layoutTab.addTab(layoutTab.newTab().setText(listTitle.get(0)));

        //给添加tablayout导航设置监听事件
        layoutTab.setOnTabSelectedListener(this);
        layoutTab.setSelectedTabIndicatorColor(Color.WHITE);
        // The indicator height is given in pixels, not dp.
        layoutTab.setSelectedTabIndicatorHeight(6);

        fragmentList.add(RedPackageFragmentList.newInstance("doing"));

        // 向ViewPage 中放置Fragment
        viewPager = findViewById(R.id.viewpager);
        // The limit equals the page count, here 1, so every page stays alive when it is off
        // screen.
        viewPager.setOffscreenPageLimit(fragmentList.size());

        redPackagePageAdapter = new RedPackagePageAdapter(getSupportFragmentManager());
        viewPager.setAdapter(redPackagePageAdapter);
        layoutTab.setupWithViewPager(viewPager);
    }


    @Override
    public void onBack(View view){
        finish();
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // Only position 0 is handled; selecting any other tab leaves the pager where it is.
        if (tab.getPosition() == 0) {
            viewPager.setCurrentItem(0);
        }
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }


    private class RedPackagePageAdapter extends FragmentPagerAdapter {

        public RedPackagePageAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragmentList.get(position);
        }

        @Override
        public int getCount() {
            return fragmentList.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // With one title, positions 0 and 1 both give 1 % 1 or 0 % 1 = 0, so they show the
            // same title.
            return listTitle.get(position % listTitle.size());
        }

    }


}
