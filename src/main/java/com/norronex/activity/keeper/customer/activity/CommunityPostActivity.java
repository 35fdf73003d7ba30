/*
 * Shows two tabs of CommunityPostFragment pages for the id passed in the intent. SlidingTabLayout
 * binds them to the ViewPager, with tab titles from array_my_post.
 */
package com.norronex.activity.keeper.customer.activity;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.flyco.tablayout.SlidingTabLayout;
import com.norronex.activity.keeper.customer.fragment.CommunityPostFragment;
import com.aldemex.baseui.ui.BaseTopBarActivity;
import com.aldemex.wyguide.R;

import java.util.ArrayList;

public class CommunityPostActivity extends BaseTopBarActivity {
    @BindView(R.id.view_pager)
    ViewPager mViewPager;
    @BindView(R.id.tab_layout)
    SlidingTabLayout mTabLayout;
    

    @Override
    protected int getChildContentViewLayoutID() {
        return R.layout.act_community_post;
    }

    @Override
    public CharSequence getTopTitle() {
        return getResources().getString(R.string.community_record);
    }

    @Override
    protected void initViewsAndEvents(Bundle savedInstanceState) {
        mHelper.setBackgroundDividerEnabled(false);
        // If the "id" extra is missing this is null, and it is passed unchanged to both fragments.
        String text = getIntent().getStringExtra("id");
        String[] record = getResources().getStringArray(R.array.array_my_post);
        ArrayList<Fragment> mFragmentList = new ArrayList<>();
        // Type 2 comes first here, so the first title in array_my_post labels the type 2 page.
        mFragmentList.add(CommunityPostFragment.newInstance(2, text));
        mFragmentList.add(CommunityPostFragment.newInstance(1, text));
        mTabLayout.setViewPager(mViewPager, record, this, mFragmentList);
        // Replaces the close icon with the back arrow drawable.
        mCloseView.setImageResource(R.drawable.top_back);
    }


}
