/*
 * Hosts two swipeable tabs, a house list and a resident list, each a fragment driven by its own
 * presenter, and lets the user open the search screen only once both lists have loaded. onCreate
 * builds the fragments and wires them into the pager and the tab strip through the inner adapter.
 * It then creates the presenters, and the house presenter receives the resident presenter. The
 * options menu supplies the search item, whose reference is kept so showNoPrivilegesView can hide
 * it.
 */
package com.norronex.activity.resident.view;

import android.content.Intent;
import android.os.Bundle;
import com.google.android.material.tabs.TabLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norronex.activity.BaseActivity;
import com.norronex.activity.IActivityToolbar;
import com.norronex.activity.resident.model.source.HousesRepository;
import com.norronex.activity.resident.model.source.ResidentRepository;
import com.norronex.activity.resident.presenter.HousesPresenter;
import com.norronex.activity.resident.presenter.ResidentsPresenter;
import com.aldemex.wyguide.R;

import es.dmoral.toasty.Toasty;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ResidentListActivity2 extends BaseActivity implements IActivityToolbar {

    @BindView(R.id.viewpager)
    ViewPager viewpager;
    @BindView(R.id.tabLayout)
    TabLayout tabLayout;
    /**
     * Pages in order, where each fragment's index is its pager position, so the order must match
     * listTitle: house first, resident second.
     */
    private List<Fragment> listFragment = new ArrayList<>();
    private FragmentAdapter fAdapter;
    private List<String> listTitle = Arrays.asList("房屋","住户");
    private MenuItem searchIcon;
    private ResidentsPresenter residentsPresenter;
    private HousesPresenter housesPresenter;

    @BindView(R.id.block_no_privileges)
    View noPrivilegesView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Layout and view binding come before super.onCreate, so the bound views already exist
        // while the base class's onCreate runs.
        setContentView(R.layout.act_resident_list2);
        ButterKnife.bind(this);
        super.onCreate(savedInstanceState);
        HouseFragment houseFragment = HouseFragment.newInstance();
        listFragment.add(houseFragment);
        ResidentFragment residentFragment = ResidentFragment.newInstance();
        listFragment.add(residentFragment);
        // With two pages the limit is 2, so neither fragment is torn down when the user swipes
        // between tabs.
        viewpager.setOffscreenPageLimit(listFragment.size());
        fAdapter = new FragmentAdapter(getSupportFragmentManager());
        viewpager.setAdapter(fAdapter);
        tabLayout.setupWithViewPager(viewpager);

        residentsPresenter = new ResidentsPresenter(residentFragment, ResidentRepository.getInstance());
        // The resident presenter is handed to the house presenter, and only the house presenter is
        // subscribed here.
        housesPresenter = new HousesPresenter(houseFragment, HousesRepository.getInstance(),residentsPresenter);
        housesPresenter.subscribe();
        // The starting page comes from the pageIndex extra and defaults to 0, the house tab; 1
        // selects the resident tab.
        viewpager.setCurrentItem(getIntent().getIntExtra("pageIndex",0));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Expects onCreateOptionsMenu to have run already, since searchIcon is assigned only there.
     */
    public void showNoPrivilegesView(){
        searchIcon.setVisible(false);
        tabLayout.setVisibility(View.GONE);
        noPrivilegesView.setVisibility(View.VISIBLE);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.search, menu);
        searchIcon = menu.findItem(R.id.action_search);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {

            case R.id.action_search:
                // Search opens only after the house presenter reports all houses loaded and the
                // resident presenter reports residents loaded; otherwise a short info toast asks
                // the user to wait.
                if (housesPresenter.isAllHouseLoaded() && residentsPresenter.isResidentLoaded()) {
                    startActivity(new Intent(this, ResidentSearchActivity2.class));
                }else {
                    Toasty.info(getApplicationContext(),"房屋/住户索引生成中,请稍候",Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                break;
        }
        // The base result is returned even when the search item was handled above.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Maps each pager position straight onto listFragment and listTitle, and getCount follows
     * listFragment's size.
     */
    private class FragmentAdapter extends FragmentPagerAdapter {

        public FragmentAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return listFragment.get(position);
        }

        @Override
        public int getCount() {
            return listFragment.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return listTitle.get(position);
        }
    }
}
