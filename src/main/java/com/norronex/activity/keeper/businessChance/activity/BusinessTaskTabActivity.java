/*
 * Shows business-task lists in three pages, one BusinessTaskTabFragment per title loaded from
 * resources. A single setViewPager call on the SlidingTabLayout ties the titles, the pager and the
 * fragments together. The screen has no refresh layout.
 */
package com.norronex.activity.keeper.businessChance.activity;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.flyco.tablayout.SlidingTabLayout;
import com.norronex.activity.keeper.businessChance.fragment.BusinessTaskTabFragment;
import com.aldemex.baseui.ui.BaseTopBarActivity;
import com.aldemex.wyguide.R;

import java.util.ArrayList;

/**
 * 商业任务
 */
public class BusinessTaskTabActivity extends BaseTopBarActivity {
    @BindView(R.id.trip_tab)
    SlidingTabLayout mTabLayout;
    @BindView(R.id.trip_viewPager)
    ViewPager mViewPager;
    @Override
    protected View getLoadingTargetView() {
        return mViewPager;
    }

    @Override
    protected void initViewsAndEvents(Bundle savedInstanceState) {
        initView();
    }

    private void initView() {
        mHelper.setBackgroundDividerEnabled(false);
        // The order of the titles fixes the page order: fragment 0 gets title 0, and so on.
        String[] mTitleArray = new String[]{getResources().getString(R.string.business_chance_undo), getResources().getString(R.string.business_chance_do),
                getResources().getString(R.string.business_chance_doing)};
        ArrayList<Fragment> mFragments = new ArrayList<>();
        mFragments.add(BusinessTaskTabFragment.newInstance(mTitleArray[0]));
        mFragments.add(BusinessTaskTabFragment.newInstance(mTitleArray[1]));
        mFragments.add(BusinessTaskTabFragment.newInstance(mTitleArray[2]));
        // Titles and fragments are passed as parallel sequences of the same length (three each),
        // with this activity as the host of the fragments.
        mTabLayout.setViewPager(mViewPager, mTitleArray, this, mFragments);
    }


    @Override
    protected boolean containRefreshLayout() {
        return false;
    }

    @Override
    protected int getChildContentViewLayoutID() {
        return R.layout.act_business_task_tab;
    }


    @Override
    public CharSequence getTopTitle() {
        return "商业任务";
    }
}
