/*
 * Builds a tab bar and a ViewPager of sub-fragments from the NavbarBottomBean passed to
 * newInstance. onCreate reads the bean from the arguments, and viewsInit turns each
 * application_procedure item into a title and a page: the cc key gets MentorWorkFlowSubCCFragment
 * and every other key gets MentorWorkFlowSubFragment. MyPageAdapter serves those two lists to the
 * pager, and updateTabTitle later replaces only the titles.
 */
package com.norronex.activity.keeper.mentor;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.norronex.activity.BaseFragment;
import com.norronex.activity.handover.HandoverType;
import com.norronex.activity.keeper.housekeepertransfer.TabResult;
import com.norronex.util.DensityUtil;
import com.aldemex.wyguide.R;

import java.util.ArrayList;
import java.util.List;

public class MentorWorkFlowFragment extends BaseFragment {
    private static final String ARG_PARAM1 = "param1";
    private ViewPager viewPager;
    private TabLayout tabLayout;
    private List<Fragment> fragmentList = new ArrayList<>();

    private List<String> listTitle = new ArrayList<>();
    private MyPageAdapter myPageAdapter;

    /**
     * Set in onCreate from the arguments and read in viewsInit, so onCreate must run first.
     */
    private TabResult.NavbarBottomBean navbarBottomBean;


    public static MentorWorkFlowFragment newInstance(TabResult.NavbarBottomBean navbarBottomBean) {
        MentorWorkFlowFragment fragment = new MentorWorkFlowFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARG_PARAM1, navbarBottomBean);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            navbarBottomBean = getArguments().getParcelable(ARG_PARAM1);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_housekeeper_flow, container, false);
        viewsInit(view);
        return view;
    }

    private void viewsInit(View view) {
        tabLayout = view.findViewById(R.id.layout_tab);
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);


        // The tab strip is the TabLayout's first child, a LinearLayout, so the dividers between
        // tabs are set on it directly.
        LinearLayout linearLayout = (LinearLayout) tabLayout.getChildAt(0);
        linearLayout.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        //设置分割线的样式
        linearLayout.setDividerDrawable(ContextCompat.getDrawable(getContext(), R.drawable.housekeeper_tab_line_h));
        //设置分割线的间隔
        linearLayout.setDividerPadding(DensityUtil.dip2px(16));

        //设置被选中的tab指示器的颜色
        tabLayout.setSelectedTabIndicatorColor(Color.BLACK);
        //设置被选中的指示器的高度
        tabLayout.setSelectedTabIndicatorHeight(0);
        viewPager = (ViewPager) view.findViewById(R.id.viewpager);
        List<TabResult.NavbarBottomBean.ApplicationProcedureBean> application_procedure = navbarBottomBean.getApplication_procedure();
        // With a null or empty list no pages or titles are added and the adapter reports zero
        // pages.
        if (application_procedure != null && application_procedure.size() > 0) {

            for (TabResult.NavbarBottomBean.ApplicationProcedureBean item : application_procedure) {
                listTitle.add(item.getBar_title());
                tabLayout.addTab(tabLayout.newTab().setText(item.getBar_title()));
                // Keys are compared with HandoverType.cc as a string; a match gets the CC
                // sub-fragment.
                if (item.getBar_key().equals(HandoverType.cc.toString())) {
                    fragmentList.add(MentorWorkFlowSubCCFragment.newInstance(item.getBar_key()));
                } else fragmentList.add(MentorWorkFlowSubFragment.newInstance(item.getBar_key()));
            }
            //缓存过多的界面
            viewPager.setOffscreenPageLimit(2);
        }

        // The child fragment manager keeps the sub-fragments inside this fragment.
        myPageAdapter = new MyPageAdapter(getChildFragmentManager());
        viewPager.setAdapter(myPageAdapter);


        // setupWithViewPager rebuilds the tabs from the adapter's page titles, so the titles shown
        // come from listTitle.
        tabLayout.setupWithViewPager(viewPager);
        // Starts on the second tab when there are at least two pages: with three procedure items,
        // tab index 1 is selected.
        if (fragmentList.size() > 1)
            tabLayout.getTabAt(1).select();
    }

    /**
     * Only titles are replaced; the pages and their count stay as built in viewsInit. A null or
     * empty list leaves everything unchanged, and notifyDataSetChanged makes the tabs read the
     * titles again.
     */
    public void updateTabTitle(TabResult.NavbarBottomBean navbarBottomBean) {

        List<TabResult.NavbarBottomBean.ApplicationProcedureBean> application_procedure = navbarBottomBean.getApplication_procedure();
        if (application_procedure != null && application_procedure.size() > 0) {
            listTitle.clear();
            for (TabResult.NavbarBottomBean.ApplicationProcedureBean item : application_procedure) {
                listTitle.add(item.getBar_title());
            }
            if (myPageAdapter != null) {
                myPageAdapter.notifyDataSetChanged();
            }
        }


    }


    private class MyPageAdapter extends FragmentPagerAdapter {

        public MyPageAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * Returns the prebuilt instance for a position; the pager calls this only when its manager
         * has no fragment there yet.
         */
        @Override
        public Fragment getItem(int position) {
            return fragmentList.get(position);
        }

        @Override
        public int getCount() {
            return fragmentList.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {

            // The modulo wraps when there are fewer titles than pages: with three pages and two
            // titles after an update, page 2 shows title 0. listTitle is never empty while pages
            // exist, so the divisor is never zero.
            return listTitle.get(position % listTitle.size());
        }
    }
}
