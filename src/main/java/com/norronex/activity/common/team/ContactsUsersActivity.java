/*
 * Hosts two ContactsUsersFragment pages for the same house code in a ViewPager with fixed tabs,
 * registered users first and CRM users second. listFragment and listTitle are parallel lists:
 * index i of one goes with index i of the other, and the adapter takes its count from listTitle.
 */
package com.norronex.activity.common.team;

import android.os.Bundle;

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

public class ContactsUsersActivity extends BaseActivity {

    public static final String CRM = "CRM";
    public static final String REGISTERED = "REGISTERED";
    /**
     * Intent extra key for the house code passed to both pages; a missing extra gives null.
     */
    public static final String INTENT_HOUSE_CODE = "houseCode";
    private FragmentAdapter fAdapter;
    private ViewPager viewPager;
    private TabLayout tabLayout;
    private List<Fragment> listFragment;
    private List<String> listTitle;
    private String houseCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_contacts_users);

        houseCode = getIntent().getStringExtra(INTENT_HOUSE_CODE);
        initControls();
    }

    private void initControls() {
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        viewPager = (ViewPager) findViewById(R.id.viewpager);
        tabLayout = (TabLayout) findViewById(R.id.layout_tab);

        listFragment = new ArrayList<>();
        listFragment.add(ContactsUsersFragment.newInstance(REGISTERED, houseCode));
        listFragment.add(ContactsUsersFragment.newInstance(CRM, houseCode));

        // A limit equal to the page count keeps both fragments' views from being destroyed and
        // recreated on tab switches, which would run their delayed refresh again.
        viewPager.setOffscreenPageLimit(listFragment.size());
        listTitle = new ArrayList<>();

        listTitle.add("已注册");
        listTitle.add(CRM);
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        tabLayout.addTab(tabLayout.newTab().setText(listTitle.get(0)));
        tabLayout.addTab(tabLayout.newTab().setText(listTitle.get(1)));
        fAdapter = new FragmentAdapter(getSupportFragmentManager());
        viewPager.setAdapter(fAdapter);
        // setupWithViewPager rebuilds the tabs from the adapter's getPageTitle values, so the
        // titles shown come from listTitle.
        tabLayout.setupWithViewPager(viewPager);
    }

    private class FragmentAdapter extends FragmentPagerAdapter {

        public FragmentAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public androidx.fragment.app.Fragment getItem(int position) {
            return listFragment.get(position);
        }

        @Override
        public int getCount() {
            return listTitle.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Position is always below the size here, so the modulo leaves it unchanged, e.g. 1 %
            // 2 = 1.
            return listTitle.get(position % listTitle.size());
        }
    }
}
