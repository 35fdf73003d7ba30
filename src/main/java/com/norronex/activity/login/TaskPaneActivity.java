/*
 * Hosts two boards in a ViewPager, the personal one at index 0 and the department one at index 1,
 * and keeps two tab buttons and two indicator images in step with the shown page. initView builds
 * both fragments in that order and hands the list to TaskPaneViewPagerAdapter with the support
 * fragment manager. It then registers the activity as both page-change and click listener. A tap
 * calls setCurrentItem and a swipe changes the page directly, and both end in onPageSelected,
 * which recolors the indicators.
 */
package com.norronex.activity.login;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.norronex.activity.BaseActivity;
import com.norronex.util.LogUtil;
import com.aldemex.wyguide.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 看板界面
 */

public class TaskPaneActivity extends BaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {
    private ViewPager viewPager;
    private LinearLayout mineButton, allButton;
    private ImageView mineIv, allIv;

    private TaskPaneViewPagerAdapter taskPaneViewPagerAdapter;
    private MineTaskPaneFragment mineTaskPaneFragment;
    private TaskPaneFragment taskPaneFragment;
    /**
     * Index order is fixed here: 0 is the personal board and 1 is the department board. Both
     * onClick and onPageSelected depend on those two indices.
     */
    private List<Fragment> list = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_task_pane);
        initView();
    }

    private void initView() {
        viewPager = findViewById(R.id.task_pane_viewPager);
        mineButton = findViewById(R.id.mine_button);
        allButton = findViewById(R.id.all_button);
        mineIv = findViewById(R.id.mine_iv);
        allIv = findViewById(R.id.all_iv);

        list.add(MineTaskPaneFragment.newInstance());
        list.add(TaskPaneFragment.newInstance());

        taskPaneViewPagerAdapter = new TaskPaneViewPagerAdapter(getSupportFragmentManager(), list);
        viewPager.setAdapter(taskPaneViewPagerAdapter);
        viewPager.addOnPageChangeListener(this);

        mineButton.setOnClickListener(this);
        allButton.setOnClickListener(this);

        // The pager does not report its starting page through onPageSelected, so page 0's
        // highlight is set by hand to match it.
        mineIv.setBackgroundColor(ContextCompat.getColor(TaskPaneActivity.this, R.color.golden));
        allIv.setBackgroundColor(ContextCompat.getColor(TaskPaneActivity.this, R.color.gray_new));
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Called on every scroll frame, and it only logs.
        LogUtil.d("--position1=" + position);
    }

    @Override
    public void onPageSelected(int position) {
        LogUtil.d("--position2=" + position);
        // Every position other than 0 is treated as the department page, which holds only because
        // the list has exactly two fragments.
        if (position == 0) {
            mineIv.setBackgroundColor(ContextCompat.getColor(TaskPaneActivity.this, R.color.golden));
            allIv.setBackgroundColor(ContextCompat.getColor(TaskPaneActivity.this, R.color.gray_new));
        } else {
            mineIv.setBackgroundColor(ContextCompat.getColor(TaskPaneActivity.this, R.color.gray_new));
            allIv.setBackgroundColor(ContextCompat.getColor(TaskPaneActivity.this, R.color.golden));
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }


    @Override
    public void onClick(View v) {
        // Only the two tab button ids are handled, and clicks from any other view do nothing.
        switch (v.getId()) {
            case R.id.mine_button:
                // Changing the page here fires onPageSelected, so the indicator colors are not set
                // in this method.
                viewPager.setCurrentItem(0);
                break;
            case R.id.all_button:
                viewPager.setCurrentItem(1);
                break;
        }
    }
}
