/*
 * Hosts the knowledge area as a tabbed pager with a knowledge-space tab and a recently-viewed tab,
 * plus a back button and a search button that routes to the knowledge search page. onCreate
 * injects routing arguments, sets the layout, builds the views and tabs, obtains the view model
 * and wires the listeners. That order matters because the listeners use views found in initView.
 * It also passes a page-view event id and label to the tracking helper on creation.
 */
package com.norronex.activity.knowledge;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.norronex.AppInstance;
import com.norronex.activity.BaseActivity;
import com.norronex.activity.knowledge.factory.KnowledgeHomeFactory;
import com.norronex.activity.knowledge.fragment.KnowledgeSpaceFragment;
import com.norronex.activity.knowledge.fragment.RecentlyViewedFragment;
import com.norronex.activity.knowledge.viewmodel.KnowledgeHomeViewModel;
import com.norronex.adapter.TabCommonAdapter;
import com.norronex.component.TabLayoutComponent;
import com.norronex.eventtracking.EventTracking;
import com.norronex.eventtracking.TrackingEvent;
import com.norronex.statusbar.StatusBarUtil;
import com.aldemex.libvanke.router.Router;
import com.aldemex.wyguide.R;

import java.util.ArrayList;
import java.util.List;

public class KnowledgeHomeActivity extends BaseActivity {
    private KnowledgeHomeViewModel mKnowledgeHomeViewModel;
    /**
     * Parallel to listTitle: the title at index i labels the fragment at index i, so both lists
     * must be filled in the same order.
     */
    private List<Fragment> fragmentList = new ArrayList<>();
    private List<String> listTitle = new ArrayList<>();
    private TabCommonAdapter tabCommonAdapter;
    private TabLayout mTabLayout;
    private ImageView mBack;
    private ViewPager mViewpager;
    private ImageView mImSearch;
    /**
     * Position of the last selected tab, updated by the tab listener; it starts at the first tab.
     */
    private int tabIndex = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Router.getInstance().inject(this);
        // Must precede initView, whose findViewById calls would otherwise return null.
        setContentView(R.layout.activity_knowledge_home);
        StatusBarUtil.setRootViewFitsSystemWindows(this, true);
        initView();
        initViewModel();
        initListner();
        EventTracking.commonEventTrackingMokePV(TrackingEvent.EventIdPV.ZYT_MY_KNOWLEDGE_PV, "知识库");
    }

    private void initListner() {
        mBack.setOnClickListener(view -> { finish();});
        mImSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //  知识搜索
                Router.getInstance().build("/user/knowledge/search") .start();
            }
        });
    }

    private void initViewModel() {
        // The view model is scoped to this activity and built by the factory from the application
        // instance, so it survives configuration changes of this activity.
        mKnowledgeHomeViewModel = ViewModelProviders.of(this, KnowledgeHomeFactory.getInstance(AppInstance.getInstance()))
                .get(KnowledgeHomeViewModel.class);
    }

    private void initView() {
       //  返回
        mBack = findViewById(io.rong.imkit.R.id.back);
        mImSearch = findViewById(R.id.im_search);
        mTabLayout = findViewById(R.id.tab_layout);
        mViewpager = findViewById(R.id.viewpager);
        listTitle.add("知识空间");
        listTitle.add("最近浏览");
        fragmentList.add(KnowledgeSpaceFragment.newInstance("KnowledgeSpaceFragment"));
        fragmentList.add(RecentlyViewedFragment.newInstance("RecentlyViewedFragment"));
        // The adapter receives the two lists built above and pairs fragments with titles by index,
        // so the pager shows two pages.
        tabCommonAdapter=new TabCommonAdapter(getSupportFragmentManager(),fragmentList,listTitle);
        // The component is given the tab layout and pager ids together with the adapter. The
        // indicator height and offscreen limit are then set through it rather than on the views
        // directly.
        TabLayoutComponent component = new TabLayoutComponent(this, R.id.tab_layout, R.id.viewpager, tabCommonAdapter);
        component.setSelectedTabIndicatorHeight(6);
        component.setOffscreenPageLimit(0);
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                tabIndex = tab.getPosition();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }
}
