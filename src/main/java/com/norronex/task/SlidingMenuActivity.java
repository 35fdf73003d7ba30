/*
 * Shows a slide-in menu screen that closes by a right-edge swipe, the back key or the right
 * button. The button and the back key also play the left exit animation. On create it binds the
 * views and then asks the view model to load work-order statistics and locally stored menu
 * entries, with a progress dialog showing. The statistics observer rebuilds the tabs as
 * property-service and value-added fragments, and the menu observer refills a four-column grid.
 * goDetail sends the latest statistics as JSON to SeviceDetailActivity, and tab selections and the
 * detail button log analytics events built on TaskHashMap.
 */
package com.norronex.task;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.view.KeyEvent;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.norronex.AppInstance;
import com.norronex.adapter.TabCommonAdapter;
import com.norronex.component.TabLayoutComponent;
import com.norronex.retrofit.core.HttpUiTips;
import com.norronex.statusbar.StatusBarUtil;
import com.norronex.task.adapter.SlidingMenuAdapter;
import com.norronex.task.bean.FanctionDetailBean;
import com.norronex.task.bean.WorkorderStatistics;
import com.norronex.task.factory.SlidingMenuFactory;
import com.norronex.task.swipeback.SwipeBackLayout;
import com.norronex.task.swipeback.app.SwipeBackActivity;
import com.norronex.task.viewmodel.SlidingMenuViewModel;
import com.umeng.analytics.MobclickAgent;
import com.aldemex.wyguide.R;

import java.util.ArrayList;
import java.util.List;

public class SlidingMenuActivity extends SwipeBackActivity {
    private SlidingMenuAdapter mAdapter;
    private SwipeBackLayout mSwipeBackLayout;
    private RecyclerView mRecyclerView;
    private TabLayout mTabLayout;
    private List<Fragment> fragmentList = new ArrayList<>();
    private List<String> listTitle = new ArrayList<>();
    private TabCommonAdapter tabCommonAdapter;
    private ConstraintLayout contentTop;
    private SlidingMenuViewModel mViewModel;
    /**
     * The same list instance is handed to mAdapter in initView. The menu observer clears and
     * refills it in place, then passes it back through setList.
     */
    private List<FanctionDetailBean.Classes> mList = new ArrayList<>();
    /**
     * Holds the last value the statistics observer received. It is null until the first emission,
     * and goDetail serializes whatever is here at tap time.
     */
    private WorkorderStatistics mWorkorderStatistics;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sliding_menu);
        // initView must come first. The observers registered in initViewModel use mAdapter and
        // contentTop, and LiveData can call an observer right away if it already holds a value.
        initView();
        initViewModel();
    }

    private void initViewModel() {
        mViewModel = ViewModelProviders.of(this, SlidingMenuFactory.getInstance(AppInstance.getInstance())).get(SlidingMenuViewModel.class);
        // Only the menu-list observer dismisses this dialog. Statistics arriving alone leave it
        // showing.
        HttpUiTips.showDialog(this, "");
        // The loads are started before the observers attach. LiveData still delivers its latest
        // value to an observer when it attaches, so no result is lost.
        mViewModel.workorderStatistics();
        mViewModel.getFunctionDetailsFromLocal();
        mViewModel.getWorkorderStatisticsLiveData().observe(this, new Observer<WorkorderStatistics>() {
            @Override
            public void onChanged(WorkorderStatistics workorderStatistics) {
                SlidingMenuActivity.this.mWorkorderStatistics = workorderStatistics;
                dealWorkorderStatistics(workorderStatistics);
            }
        });
        mViewModel.getSlidingMenuBeanLiveData().observe(this, new Observer<List<FanctionDetailBean.Classes>>() {
            @Override
            public void onChanged(List<FanctionDetailBean.Classes> slidingMenuBeanList) {
                HttpUiTips.dismissDialog(SlidingMenuActivity.this);
                mList.clear();
                // A null list leaves mList empty, so the grid shows no items.
                if (slidingMenuBeanList != null) {
                    mList.addAll(slidingMenuBeanList);
                }
                mAdapter.setList(mList);
                mAdapter.notifyDataSetChanged();
            }
        });
    }


    private void dealWorkorderStatistics(WorkorderStatistics workorderStatistics) {
        // The top area is hidden only when the view model's isRealData is true and there is
        // nothing to show. That means null statistics, or no property category and no increment.
        // Example: all three sub-objects null with isRealData true hides the top and leaves the
        // tabs untouched. With isRealData false the method continues, so the top is shown even if
        // no tab gets added.
        if (mViewModel.isRealData && (workorderStatistics == null || ((workorderStatistics.propertySalary == null && workorderStatistics.propertyNonSalary == null) && workorderStatistics.increment == null))) {
            //设置状态栏高度
            StatusBarUtil.setRootViewFitsSystemWindows(this, true);
            //上面隐藏
            contentTop.setVisibility(View.GONE);
            return;
        }
        // Clearing first keeps a later emission from appending a second copy of each tab. A fresh
        // TabCommonAdapter is then built over the rebuilt lists.
        fragmentList.clear();
        listTitle.clear();
        contentTop.setVisibility(View.VISIBLE);
        if (workorderStatistics != null) {
            // Tabs follow a fixed order. Example: salaried data plus increment gives two tabs,
            // property services first and value-added second. Increment alone gives one
            // value-added tab.
            if (workorderStatistics.propertySalary != null || workorderStatistics.propertyNonSalary != null) {
                listTitle.add("物业服务");
                fragmentList.add(PropertyServicesFragment.newInstance(workorderStatistics));
            }
            if (workorderStatistics.increment != null) {
                listTitle.add("增值服务");
                fragmentList.add(VolumeUpServicesFragment.newInstance(workorderStatistics));
            }
        }
        tabCommonAdapter = new TabCommonAdapter(getSupportFragmentManager(), fragmentList, listTitle);
        TabLayoutComponent component = new TabLayoutComponent(this, R.id.tabLayout, R.id.viewpager, tabCommonAdapter);
        component.setSelectedTabIndicatorHeight(6);
        component.setOffscreenPageLimit(0);
        //tab点击事件上报
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if (tab != null && tab.getText() != null) {
                    // The trimmed tab title is wrapped in a SpannableString, and concatenating it
                    // with "" turns it back into plain text. It becomes the first_module value of
                    // the task_more_click event, next to the user_id and time that TaskHashMap
                    // adds.
                    String product_name = tab.getText().toString().trim();
                    SpannableString first_module = new SpannableString(product_name);
                    TaskHashMap map = new TaskHashMap();
                    map.put("first_module", "" + first_module);
                    MobclickAgent.onEvent(SlidingMenuActivity.this, "task_more_click", map);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    private void initView() {
        mTabLayout = (TabLayout) findViewById(R.id.tabLayout);
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        contentTop = findViewById(R.id.contentTop);
        mAdapter = new SlidingMenuAdapter(mList);
        mRecyclerView.setAdapter(mAdapter);
        ViewPager viewPager = findViewById(R.id.viewpager);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                viewPager.requestLayout();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        findViewById(R.id.right).setOnClickListener(v -> {
            finish();
            overridePendingTransition(R.anim.enter_left, R.anim.exit_left);
        });
        // Only a drag from the right edge closes the screen, which matches the menu sliding in
        // from that side.
        mSwipeBackLayout = getSwipeBackLayout();
        mSwipeBackLayout.setEdgeTrackingEnabled(SwipeBackLayout.EDGE_RIGHT);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Applies the same right-edge setting as initView again each time the screen returns to
        // the foreground.
        restoreTrackingMode();
    }

    private void restoreTrackingMode() {
        mSwipeBackLayout.setEdgeTrackingEnabled(SwipeBackLayout.EDGE_RIGHT);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is handled here so it closes with the same exit animation as the right button.
        // Returning true consumes the key, and every other key goes to the default handling.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            finish();
            overridePendingTransition(R.anim.enter_left, R.anim.exit_left);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Logs the detail click and then starts the detail screen. If no statistics have arrived yet,
     * toJson writes "null", which the detail screen turns into hidden sections.
     */
    public void goDetail(View view){
        TaskHashMap map = new TaskHashMap();
        map.put("first_module","查看明细");
        MobclickAgent.onEvent(SlidingMenuActivity.this, "task_more_click", map);
        Intent intent = new Intent(this,SeviceDetailActivity.class);
        intent.putExtra("data",new Gson().toJson(mWorkorderStatistics));
        startActivity(intent);
    }
}
