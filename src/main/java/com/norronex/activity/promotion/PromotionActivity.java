/*
 * Shows promotions in two swipeable pages, current ones first and expired ones second, with a tab
 * bar above them. onCreate calls initControls, which builds one list fragment per status, the
 * matching tab titles and a pager adapter, then links the tabs to the pager. The adapter reads
 * listFragment and listTitle by the same index, so both lists must be filled, in the same order,
 * before setAdapter runs. Tab selection moves the pager to the tapped page, and reselecting a tab
 * only writes a log line.
 */
package com.norronex.activity.promotion;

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

/**
 * 促销列表（进行中 / 已过期）
 */
public class PromotionActivity extends BaseActivity implements TabLayout.OnTabSelectedListener {
    private ViewPager vpMessage;
    private PromotionFragmentAdapter fAdapter;
    private TabLayout tabLayout;

    private List<Fragment> listFragment;
    private List<String> listTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_promotion);
        setTitle(getString(R.string.title_promotion));
        setRightBtnText("");

        initControls();
    }

    private void initControls() {
        vpMessage = (ViewPager) findViewById(R.id.vp_message);
        tabLayout = (TabLayout) findViewById(R.id.layout_tab);

        listFragment = new ArrayList<>();
        listFragment.add(PromotionFragmentRecyclerView.newInstance(UNEXPIRED));
        listFragment.add(PromotionFragmentRecyclerView.newInstance(EXPIRED));
        // The limit equals the page count (2), so both pages stay alive and switching tabs never
        // recreates a list or repeats its first request.
        vpMessage.setOffscreenPageLimit(listFragment.size());

        listTitle = new ArrayList<>();
        listTitle.add("进行中");
        listTitle.add("已过期");

        tabLayout.setTabMode(TabLayout.MODE_FIXED);    // 设置TAB的模式，默认为TabLayout.MODE_FIXED固定，TabLayout.MODE_SCROLLABLE标签可以滚动

        // setupWithViewPager below rebuilds the tabs from the adapter's getPageTitle, so the
        // visible labels come from listTitle through the adapter.
        tabLayout.addTab(tabLayout.newTab().setText(listTitle.get(0)));
        tabLayout.addTab(tabLayout.newTab().setText(listTitle.get(1)));

        fAdapter = new PromotionFragmentAdapter(getSupportFragmentManager());
        vpMessage.setAdapter(fAdapter);

        tabLayout.setupWithViewPager(vpMessage);
        tabLayout.setOnTabSelectedListener(this);
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // Positions 0 and 1 follow the order of listFragment; any other position is ignored.
        switch (tab.getPosition()) {
            case 0:
                vpMessage.setCurrentItem(0);
                break;
            case 1:
                vpMessage.setCurrentItem(1);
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

    /**
     * tabLayout适配器
     */
    private class PromotionFragmentAdapter extends FragmentPagerAdapter {

        public PromotionFragmentAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Index order matches listTitle: 0 is the unexpired list and 1 is the expired list.
            return listFragment.get(position);
        }

        @Override
        public int getCount() {
            // The page count is taken from listTitle, so each title needs a fragment at the same
            // index, or getItem throws IndexOutOfBoundsException for the extra page.
            return listTitle.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // For positions below getCount the modulo changes nothing; with 2 titles, position 3
            // would map to index 1.
            return listTitle.get(position % listTitle.size());
        }
    }

    /** 已过期的促销，未过期的促销*/
    public static final String EXPIRED="expired", UNEXPIRED="unexpired";


}
