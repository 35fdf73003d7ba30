/*
 * Search screen that pages between house, phone, plate, ID card and name search fragments in a
 * ViewPager linked to a TabLayout. onCreate builds the tabs and pages, marks KEY_IS_MAYBE_SEARCH
 * true and starts SyncHouseCustomService. It also fires the search_uc and blur_search_uc analytics
 * events once per username, remembered through SPDao. The toolbar menu item sets
 * KEY_IS_MAYBE_SEARCH back to false and opens another search screen chosen from the user's stored
 * house type. The child fragments cast their host to this class to call closeInputMethod.
 */
package com.norronex.searchmore;

import android.content.Intent;
import android.os.Bundle;
import com.google.android.material.tabs.TabLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;
import androidx.appcompat.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.norronex.activity.BaseActivity;
import com.norronex.activity.common.login.NewHomeActivity;
import com.norronex.activity.search.DisposeSearch;
import com.norronex.dao.SPDao;
import com.norronex.dao.SharedPreferenceDao;
import com.norronex.service.SyncHouseCustomService;
import com.umeng.analytics.MobclickAgent;
import com.aldemex.wyguide.R;

import java.util.ArrayList;
import java.util.List;

public class SearchMoreListActivity extends BaseActivity implements TabLayout.OnTabSelectedListener {
    /**
     * Five fragments and five titles, matched by index: listTitle at position i labels
     * fragmentList at position i.
     */
    private List<Fragment> fragmentList = new ArrayList<>();
    private List<String> listTitle = new ArrayList<>();
    private Toolbar toolbar;
    private TabLayout layoutTab;
    private ViewPager viewPager;
    private MyPageAdapter myPageAdapter;

    /**
     * Returns true for every item, so all toolbar item clicks count as handled.
     */
    private Toolbar.OnMenuItemClickListener onMenuItemClick = menuItem -> {
        switch (menuItem.getItemId()) {
            case R.id.action_other_search:
                SPDao.getInstance().saveData("KEY_IS_MAYBE_SEARCH", false);
                String username = SharedPreferenceDao.getInstance(this).getSafe("username");
                // -1 when no house type is stored for the user. The value is passed unchanged to
                // DisposeSearch.getSearchIntent, which picks the screen to open.
                int keyHouseType = SPDao.getInstance().getData(username + "KEY_HOUSE_TYPE", -1, Integer.class).intValue();
                Intent intent = DisposeSearch.getSearchIntent(this, keyHouseType);
                startActivity(intent);
                break;
        }
        return true;
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_search_more);
        viewsInit();
        closeInputMethod();
        SPDao.getInstance().saveData("KEY_IS_MAYBE_SEARCH", true);//首先标记本次为搜索搜索方式
        //开启后台关联服务
        Intent intent = new Intent(this, SyncHouseCustomService.class);
        startService(intent);
        String username = SharedPreferenceDao.getInstance(this).getSafe("username");
        // Each flag is saved right after its event is sent, so each username triggers each event
        // at most once.
        if (!SPDao.getInstance().getData(username + "search_uc", false, Boolean.class).booleanValue()) {
            MobclickAgent.onEvent(mContext, "search_uc");
            SPDao.getInstance().saveData(username + "search_uc", true);
        }
        if (!SPDao.getInstance().getData(username + "blur_search_uc", false, Boolean.class).booleanValue()) {
            MobclickAgent.onEvent(mContext, "blur_search_uc");
            SPDao.getInstance().saveData(username + "blur_search_uc", true);
        }
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // The action bar title is the selected tab's title with a suffix, so tab 1 gives the
        // phone-number title.
        getSupportActionBar().setTitle(listTitle.get(tab.getPosition()) + "搜索");
        closeInputMethod();
        // Only positions 0 to 3 are handled here; other page changes come from the TabLayout and
        // ViewPager link set up by setupWithViewPager.
        switch (tab.getPosition()) {
            case 0:
                viewPager.setCurrentItem(0);
                break;
            case 1:
                viewPager.setCurrentItem(1);
                break;
            case 2:
                viewPager.setCurrentItem(2);
                break;
            case 3:
                viewPager.setCurrentItem(3);
                break;
        }
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }


    private class MyPageAdapter extends FragmentPagerAdapter {
        public MyPageAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public androidx.fragment.app.Fragment getItem(int position) {

            return fragmentList.get(position);
        }

        @Override
        public int getCount() {

            return fragmentList.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {

            // With five titles and five pages the modulo leaves each index unchanged; for example,
            // 4 % 5 = 4. It only matters if pages ever outnumber titles.
            return listTitle.get(position % listTitle.size());
        }
    }

    private void viewsInit() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setOnMenuItemClickListener(onMenuItemClick);
        getSupportActionBar().setTitle("手机号搜索");
        layoutTab = (TabLayout) findViewById(R.id.layout_tab);
        layoutTab.setTabMode(TabLayout.MODE_FIXED);
        listTitle.add("房号");
        listTitle.add("手机号");
        listTitle.add("车牌号");
        listTitle.add("身份证");
        listTitle.add("姓名");
        // These four tabs are removed when setupWithViewPager runs below, which rebuilds one tab
        // per adapter page, five in all, from getPageTitle.
        layoutTab.addTab(layoutTab.newTab().setText(listTitle.get(0)));
        layoutTab.addTab(layoutTab.newTab().setText(listTitle.get(1)));
        layoutTab.addTab(layoutTab.newTab().setText(listTitle.get(2)));
        layoutTab.addTab(layoutTab.newTab().setText(listTitle.get(3)));
        layoutTab.setOnTabSelectedListener(this);
        layoutTab.setSelectedTabIndicatorHeight(5);
        fragmentList.add(HouseSearchFragment.newInstance());
        fragmentList.add(PhoneSearchFragment.newInstance());
        fragmentList.add(CarSearchFragment.newInstance());
        fragmentList.add(IDCardSearchFragment.newInstance());
        fragmentList.add(NameSearchFragment.newInstance());
        ViewPager viewPager = (ViewPager) findViewById(R.id.viewpager);
        // A limit equal to the page count keeps all five fragments created, so each keeps its
        // views and broadcast receiver while off-screen.
        viewPager.setOffscreenPageLimit(fragmentList.size());
        this.viewPager = viewPager;
        myPageAdapter = new MyPageAdapter(getSupportFragmentManager());
        viewPager.setAdapter(myPageAdapter);
        layoutTab.setupWithViewPager(viewPager);
        closeInputMethod();
    }

    @Override
    public void onBack(View view) {
        // Opens NewHomeActivity explicitly and then finishes, rather than relying on the back
        // stack.
        Intent intent = new Intent(this, NewHomeActivity.class);
        startActivity(intent);
        //关闭该页面
        this.finish();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.search_more_menu, menu);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        MenuItem menuItem = menu.findItem(R.id.action_other_search);
        // The item is forced visible each time the menu is prepared.
        menuItem.setVisible(true);
        return true;
    }
}
