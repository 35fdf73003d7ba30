/*
 * Shows the screen titled 打赏记录 as a tabbed pager with one tab, titled "未答", whose page is a
 * RedPackageFragmentList created with "doing". viewsInit fills the title list and the fragment
 * list, and the inner adapter reads both by position, so they must stay the same length and order.
 * setupWithViewPager then rebuilds the tabs from the adapter's page titles.
 */
package com.norronex.activity.wallet;

import android.graphics.Color;
import android.os.Bundle;
import com.google.android.material.tabs.TabLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;
import androidx.appcompat.widget.Toolbar;
import android.view.View;

import com.norronex.activity.BaseActivity;
import com.aldemex.wyguide.R;

import java.util.ArrayList;
import java.util.List;

public class RedPackageListActivity extends BaseActivity implements TabLayout.OnTabSelectedListener {

    private Toolbar toolbar;
    private TabLayout layoutTab;
    private ViewPager viewPager;
    /**
     * Pages and titles are matched by index, so adding a page means adding its title at the same
     * index.
     */
    private List<Fragment> fragmentList = new ArrayList<>();
    private List<String> listTitle = new ArrayList<>();
    private RedPackagePageAdapter redPackagePageAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_redpackage_list);
        viewsInit();
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // Only position 0 moves the pager; with one tab there is no other position to handle.
        switch (tab.getPosition()) {
            case 0:
                viewPager.setCurrentItem(0);
                break;
        }
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    private void viewsInit() {
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("打赏记录");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ///布局
        layoutTab = findViewById(R.id.layout_tab);
        layoutTab.setTabMode(TabLayout.MODE_FIXED); //模式
        listTitle.add("未答"); //标题
        //设置默认
        layoutTab.addTab(layoutTab.newTab().setText(listTitle.get(0)));
        layoutTab.setOnTabSelectedListener(this); //tab的点击监听事件会在这里响应
        layoutTab.setSelectedTabIndicatorColor(Color.WHITE); //指示器颜色
        layoutTab.setSelectedTabIndicatorHeight(6); //下划线的高度
        //将页面列表放置到容器中
        fragmentList.add(RedPackageFragmentList.newInstance("doing"));

        viewPager = findViewById(R.id.viewpager);
        // Keeps every page in memory; with one fragment the limit is 1.
        viewPager.setOffscreenPageLimit(fragmentList.size());
        redPackagePageAdapter = new RedPackagePageAdapter(getSupportFragmentManager());
        viewPager.setAdapter(redPackagePageAdapter); //加载到ViewPager
        // Must come after setAdapter, because the tabs are built from the adapter's count and
        // titles.
        layoutTab.setupWithViewPager(viewPager);
    }

    @Override
    public void onBack(View view) {
        finish();
    }

    //Tab标签页容器
    private class RedPackagePageAdapter extends FragmentPagerAdapter {

        public RedPackagePageAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the same instance each time; FragmentPagerAdapter asks for it only when the
            // fragment manager does not already hold that page.
            return fragmentList.get(position);
        }

        @Override
        public int getCount() {
            return fragmentList.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // The modulo keeps the index inside listTitle even when there are more pages than
            // titles; with one title every position maps to "未答".
            return listTitle.get(position % listTitle.size());
        }
    }
}
