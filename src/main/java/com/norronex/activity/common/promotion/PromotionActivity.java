/*
 * Shows promotions on two tabs backed by a ViewPager with two PromotionFragmentRecyclerView pages:
 * unexpired first, expired second. onCreate sets the layout and title, blanks the right button,
 * then calls initControls. initControls fills listFragment and listTitle before the inner adapter
 * is attached, because that adapter reads both lists. Selecting a tab moves the pager to the page
 * with the same index.
 */
package com.norronex.activity.common.promotion;

import android.os.Bundle;
import android.util.Log;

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
 * 促销活动 Activity
 * 提供展示进行中和已过期活动列表视图
 */
public class PromotionActivity extends BaseActivity implements TabLayout.OnTabSelectedListener {

    /** FragmentAdapter */
    private PromotionFragmentAdapter fAdapter;
    /** ViewPager */
    private ViewPager vpMessage;
    /** TabLayout */
    private TabLayout tabLayout;
    /** Fragments */
    private List<Fragment> listFragment;
    /** Tab标题 */
    private List<String> listTitle;
    /**
     * These status strings go to each page through newInstance, and the page sends them as the
     * request's status parameter.
     */
    public static final String EXPIRED = "expired";
    public static final String UNEXPIRED = "unexpired";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_promotion);
        setTitle(getString(R.string.title_promotion));
        // 右侧不显示按钮
        setRightBtnText("");

        initControls();
    }

    /**
     * 初始化
     */
    private void initControls() {
        vpMessage = (ViewPager) findViewById(R.id.vp_message);
        tabLayout = (TabLayout) this.findViewById(R.id.layout_tab);

        listFragment = new ArrayList<>();
        // 进行中
        listFragment.add(PromotionFragmentRecyclerView.newInstance(UNEXPIRED));
        // 已过期
        listFragment.add(PromotionFragmentRecyclerView.newInstance(EXPIRED));
        // 设置缓存个数为Fragment的个数
        vpMessage.setOffscreenPageLimit(listFragment.size());
        listTitle = new ArrayList<>();
        listTitle.add("进行中");
        listTitle.add("已过期");
        // Fixed mode spreads both tabs across the full width instead of scrolling.
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        tabLayout.addTab(tabLayout.newTab().setText(listTitle.get(0)));
        tabLayout.addTab(tabLayout.newTab().setText(listTitle.get(1)));

        fAdapter = new PromotionFragmentAdapter(getSupportFragmentManager());
        vpMessage.setAdapter(fAdapter);
        tabLayout.setupWithViewPager(vpMessage);
        // From here on, tab selection reaches the pager through onTabSelected below.
        tabLayout.setOnTabSelectedListener(this);
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // Tab index maps straight to page index, so 0 shows the unexpired list and 1 the expired
        // one; any other position is ignored.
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
        int position = tab.getPosition();
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
        // Reselecting a tab only writes a log line; the pager is left as it is.
        Log.i("info", "重新选中--" + tab.getPosition());
    }

    /**
     * 设置适配器
     */
    private class PromotionFragmentAdapter extends FragmentPagerAdapter {

        /**
         * Pages are the fragments prebuilt in listFragment, handed out by index rather than
         * created on demand.
         */
        public PromotionFragmentAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return listFragment.get(position);
        }

        @Override
        public int getCount() {
            // The count comes from listTitle, so listTitle and listFragment must stay the same
            // length (two here), or getItem would index past listFragment.
            return listTitle.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // The modulo keeps the index inside listTitle; for the two valid positions, 0 % 2 = 0
            // and 1 % 2 = 1, so the title matches the position.
            return listTitle.get(position % listTitle.size());
        }
    }
}
