/*
 * Hosts a two-tab pager for houses and residents. onCreate builds both fragments and gives each
 * its own presenter; the houses presenter also receives the residents presenter. Only the houses
 * presenter is subscribed here. TabLayoutComponent links the tabs and pager and opens the page
 * given by the Intent. The search menu item opens the search screen only after both presenters
 * report loaded data. onDestroy unsubscribes both presenters.
 */
package com.norronex.activity.common.resident.view;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.tabs.TabLayout;
import com.norronex.activity.BaseActivity;
import com.norronex.activity.IActivityToolbar;
import com.norronex.activity.common.resident.model.source.HousesRepository;
import com.norronex.activity.common.resident.model.source.ResidentRepository;
import com.norronex.activity.common.resident.presenter.HousesPresenter;
import com.norronex.activity.common.resident.presenter.ResidentsPresenter;
import com.norronex.adapter.TabCommonAdapter;
import com.norronex.component.TabLayoutComponent;
import com.norronex.statusbar.StatusBarUtil;
import com.aldemex.wyguide.R;

import es.dmoral.toasty.Toasty;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ResidentListActivity2 extends BaseActivity implements IActivityToolbar {

    @BindView(R.id.tabLayout)
    TabLayout tabLayout;
    @BindView(R.id.viewpager)
    ViewPager viewpager;
    /**
     * Fragment order must match listTitle: index 0 is houses and index 1 is residents.
     */
    private List<Fragment> listFragment = new ArrayList<>();

    private ResidentsPresenter residentsPresenter;
    private HousesPresenter housesPresenter;
    private TabCommonAdapter fAdapter;
    @BindView(R.id.block_no_privileges)
    View noPrivilegesView;
    /**
     * Assigned in onCreateOptionsMenu. It is null until the options menu has been created.
     */
    private MenuItem searchIcon;

    private List<String> listTitle = Arrays.asList("房屋", "住户");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.act_resident_list2);
        ButterKnife.bind(this);
        super.onCreate(savedInstanceState);
        StatusBarUtil.setStatusBarColor(this, Color.WHITE);

        HouseFragment houseFragment = HouseFragment.newInstance();
        listFragment.add(houseFragment);

        ResidentFragment residentFragment = ResidentFragment.newInstance();
        listFragment.add(residentFragment);

        fAdapter = new TabCommonAdapter(getSupportFragmentManager(), listFragment, listTitle);

        residentsPresenter = new ResidentsPresenter(residentFragment, ResidentRepository.getInstance());
        // The houses presenter is given the residents presenter. Only housesPresenter.subscribe is
        // called in this activity.
        housesPresenter = new HousesPresenter(houseFragment, HousesRepository.getInstance(), residentsPresenter);
        housesPresenter.subscribe();

        TabLayoutComponent component = new TabLayoutComponent(this, R.id.tabLayout, R.id.viewpager, fAdapter);
        // A limit of 2 keeps both pages alive when switching between them.
        component.setOffscreenPageLimit(2);
        // The "pageIndex" extra picks the initial tab and defaults to 0, the houses tab.
        component.setShowIndex(getIntent().getIntExtra("pageIndex",0));

        // Replaces the bound field with the component's tab layout, which later visibility changes
        // act on.
        tabLayout = component.getTabLayout();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null checks cover an onCreate that did not reach presenter creation.
        if (housesPresenter != null) {
            housesPresenter.unsubscribe();
        }
        if (residentsPresenter != null) {
            residentsPresenter.unsubscribe();
        }
    }

    public void showNoPrivilegesView() {
        // Needs searchIcon, so this works only after onCreateOptionsMenu has run.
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
        switch (item.getItemId()) {
            case R.id.action_search:
                // Search opens only when both the houses and residents data are loaded. Otherwise
                // a short toast asks the user to wait while the index is built.
                if (housesPresenter.isAllHouseLoaded() && residentsPresenter.isResidentLoaded()) {
                    Intent intent = new Intent(this, ResidentSearchActivity2.class);
                    startActivity(intent);
                } else {
                    Toasty.info(getApplicationContext(), "房屋/住户索引生成中,请稍候", Toast.LENGTH_SHORT).show();
                }
                break;
        }

        // Every item, search included, is then passed to the superclass handler.
        return super.onOptionsItemSelected(item);
    }
}
