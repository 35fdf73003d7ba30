/*
 * Hosts two tabs, each backed by its own fragment in a ViewPager: CommerceWaitFragment first and
 * CommerceDoneFragment second. initControls builds a fragment list and a title list in parallel,
 * and the pager adapter reads both by position. The TabLayout is linked to the pager, and the
 * activity also listens for tab selection and moves the pager to the matching page.
 */
package com.norronex.activity.commerce;

import android.os.Bundle;
import com.google.android.material.tabs.TabLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.util.Log;

import com.norronex.activity.BaseActivity;
import com.aldemex.wyguide.R;

import java.util.ArrayList;
import java.util.List;

public class CommerceActivity extends BaseActivity implements TabLayout.OnTabSelectedListener {

    private ViewPager vp_message;
    private TabLayout layout_tab;
    private List<Fragment> list_fragment;//定义要装fragment的列表
    private CommerceFragmentAdapter fAdapter;//fragment列表的adapter
    private List<String> list_title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_commerce);
        setTitle(getString(R.string.commerce_activity_title));
        initControls();
    }

    private void initControls() {
        vp_message = (ViewPager) findViewById(R.id.vp_message);
        layout_tab = (TabLayout) findViewById(R.id.layout_tab);

        Fragment f0 = new CommerceWaitFragment();
        Fragment f1 = new CommerceDoneFragment();

        list_fragment = new ArrayList<Fragment>();
        list_fragment.add(f0);
        list_fragment.add(f1);
        // The offscreen limit equals the fragment count, so both pages are kept alive and neither
        // is rebuilt when switching tabs.
        vp_message.setOffscreenPageLimit(list_fragment.size());

        list_title = new ArrayList<String>();
        list_title.add("待处理");
        list_title.add("处理过");

        layout_tab.setTabMode(TabLayout.MODE_FIXED);
        // These hand-added tabs are replaced once setupWithViewPager runs, because that call
        // rebuilds the tabs from the adapter's page titles.
        layout_tab.addTab(layout_tab.newTab().setText(list_title.get(0)));
        layout_tab.addTab(layout_tab.newTab().setText(list_title.get(1)));

        //创建fragment的adapter并关联viewpager
        fAdapter = new CommerceFragmentAdapter(getSupportFragmentManager());

        vp_message.setAdapter(fAdapter);
        layout_tab.setupWithViewPager(vp_message);
        // Registered after setupWithViewPager, so this listener runs alongside the syncing that
        // call installs.
        layout_tab.setOnTabSelectedListener(this);
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // Only positions 0 and 1 are handled, matching the two pages.
        switch (tab.getPosition()) {
            case 0:
                vp_message.setCurrentItem(0);
                break;
            case 1:
                vp_message.setCurrentItem(1);
                break;
        }
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
        switch (tab.getPosition()) {
            case 0:
                break;
            case 1:
                break;
        }
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
        Log.i("info", "重新选中--" + tab.getPosition());
    }

    private class CommerceFragmentAdapter extends FragmentPagerAdapter {
        public CommerceFragmentAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the prebuilt instance from the list rather than creating a new fragment for
            // each call.
            return list_fragment.get(position);
        }

        @Override
        public int getCount() {
            // The count comes from the title list, while getItem indexes the fragment list. The
            // two lists must stay the same length, or getItem goes out of range.
            return list_title.size();
        }


        @Override
        public CharSequence getPageTitle(int position) {
            // 生成ViewPagerTab的时候，调用PagerAdapter的getPageTitle()方法获取标题
            return list_title.get(position % list_title.size());
        }
    }
}
