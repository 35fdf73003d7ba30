/*
 * Shows the application-procedure sub-tabs inside the mentor home screen's work-flow page.
 * newInstance parcels the bottom-navbar data into the arguments, onCreate reads it back, and
 * viewsInit builds one tab and one child page per procedure entry on a pager run by the child
 * fragment manager. updateTabTitle, called by the home activity when statistics arrive, swaps only
 * the titles and asks the adapter to refresh, which rebuilds the tab labels. The inner adapter
 * serves pages from fragmentList and titles from listTitle.
 */
package com.norronex.activity.mentor;

import android.graphics.Color;
import android.os.Bundle;
import com.google.android.material.tabs.TabLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.norronex.activity.BaseFragment;
import com.norronex.activity.handover.HandoverType;
import com.norronex.activity.housekeepertransfer.TabResult;
import com.norronex.util.DensityUtil;
import com.aldemex.wyguide.R;

import java.util.ArrayList;
import java.util.List;

public class MentorWorkFlowFragment extends BaseFragment {
    // the fragment initialization parameters, e.g. ARG_PARAM1
    private static final String ARG_PARAM1 = "param1";
    private TabLayout tabLayout;
    private ViewPager viewPager;

    /**
     * Read from the arguments in onCreate; viewsInit dereferences it, so the fragment must be
     * created through newInstance.
     */
    private TabResult.NavbarBottomBean navbarBottomBean;
    private List<Fragment> fragmentList = new ArrayList<>();
    private MyPageAdapter myPageAdapter;
    private List<String> listTitle = new ArrayList<>();

    public MentorWorkFlowFragment() {
    }

    public static MentorWorkFlowFragment newInstance(TabResult.NavbarBottomBean navbarBottomBean) {
        MentorWorkFlowFragment fragment = new MentorWorkFlowFragment();
        Bundle args = new Bundle();
        // Stored in the arguments so the data comes back when the framework recreates the
        // fragment.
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

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_housekeeper_flow, container, false);
        viewsInit(view);
        return view;
    }

    private void viewsInit(View view) {
        tabLayout = view.findViewById(R.id.layout_tab);
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        // The first child of the TabLayout is the strip holding the tab views; dividers set on it
        // appear between adjacent tabs, inset by 16dp converted to pixels.
        LinearLayout linearLayout = (LinearLayout) tabLayout.getChildAt(0);
        linearLayout.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        linearLayout.setDividerDrawable(ContextCompat.getDrawable(getContext(), R.drawable.housekeeper_tab_line_h));
        linearLayout.setDividerPadding(DensityUtil.dip2px(16f));
        tabLayout.setSelectedTabIndicatorColor(Color.BLACK);
        // A height of 0 hides the selection indicator.
        tabLayout.setSelectedTabIndicatorHeight(0);
        viewPager = view.findViewById(R.id.viewpager);
        List<TabResult.NavbarBottomBean.ApplicationProcedureBean> applicationProcedureBeans = navbarBottomBean.getApplication_procedure();
        if (applicationProcedureBeans != null && applicationProcedureBeans.size() > 0) {
            for (TabResult.NavbarBottomBean.ApplicationProcedureBean applicationProcedureBean : applicationProcedureBeans) {
                listTitle.add(applicationProcedureBean.getBar_title());
                tabLayout.addTab(tabLayout.newTab().setText(applicationProcedureBean.getBar_title()));
                // getBar_key must be non-null here; the key matching HandoverType.cc gets the CC
                // page, all others the general page, each given its key.
                if (applicationProcedureBean.getBar_key().equals(HandoverType.cc.toString())) {
                    fragmentList.add(MentorWorkFlowSubCCFragment.newInstance(applicationProcedureBean.getBar_key()));
                } else {
                    fragmentList.add(MentorWorkFlowSubFragment.newInstance(applicationProcedureBean.getBar_key()));
                }
            }
            viewPager.setOffscreenPageLimit(2);
        }
        // Child fragment manager, since these pages are nested inside this fragment.
        myPageAdapter = new MyPageAdapter(getChildFragmentManager());
        viewPager.setAdapter(myPageAdapter);
        tabLayout.setupWithViewPager(viewPager);
        // Opens on the second sub-tab when there are at least two pages; a single page stays on
        // the first.
        if (fragmentList.size() > 1) {
            tabLayout.getTabAt(1).select();
        }
    }

    /**
     * Replaces titles only, leaving the pages as they are; a null or empty list is ignored, and
     * the adapter check covers a call made before the view exists.
     */
    public void updateTabTitle(TabResult.NavbarBottomBean navbarBottomBean) {
        List<TabResult.NavbarBottomBean.ApplicationProcedureBean> applicationProcedureBeans = navbarBottomBean.getApplication_procedure();
        if (applicationProcedureBeans != null && applicationProcedureBeans.size() > 0) {
            listTitle.clear();
            for (TabResult.NavbarBottomBean.ApplicationProcedureBean applicationProcedureBean : applicationProcedureBeans) {
                listTitle.add(applicationProcedureBean.getBar_title());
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
            // Wraps like the home adapter: 3 pages with 2 titles give page 2 title 0.
            return listTitle.get(position % listTitle.size());
        }
    }
}
