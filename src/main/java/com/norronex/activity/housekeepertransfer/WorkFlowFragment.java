/*
 * Shows a tab strip with one page per entry in the navbar bean's application_procedure list: an
 * entry whose bar key equals HandoverType.cc gets a WorkFlowSubCCFragment, and every other entry
 * gets a WorkFlowSubFragment built with its bar key. Titles and page fragments sit in two parallel
 * field lists that the inner pager adapter reads by position, and the TabLayout is linked to the
 * ViewPager. While the view exists, the fragment listens on the RxBus and jumps to the second page
 * when an EventMsg with code 1 arrives. onDestroyView disposes of that subscription.
 */
package com.norronex.activity.housekeepertransfer;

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
import com.norronex.util.DensityUtil;
import com.norronex.util.rxbus.EventMsg;
import com.norronex.util.rxbus.RxBus;
import com.aldemex.wyguide.R;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;

public class WorkFlowFragment extends BaseFragment {

    private static final String ARG_PARAM1 = "param1";
    private TabLayout tabLayout;
    private ViewPager viewPager;
    /**
     * Filled in viewsInit in the same order as listTitle, so index i of each list describes the
     * same page.
     */
    private List<Fragment> fragmentList = new ArrayList<>();//页卡视图
    private List<String> listTitle = new ArrayList<>();//tab名的列表
    private MyPageAdapter myPageAdapter;
    private Disposable busDisposable;
    private TabResult.NavbarBottomBean navbarBottomBean;


    public WorkFlowFragment() {
        // Required empty public constructor
    }

    /**
     * The bean goes into the arguments Bundle, so it is restored when the system recreates the
     * fragment.
     */
    public static WorkFlowFragment newInstance(TabResult.NavbarBottomBean navbarBottomBean) {
        WorkFlowFragment fragment = new WorkFlowFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARG_PARAM1, navbarBottomBean);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // viewsInit dereferences this bean, so the fragment must be created through
            // newInstance with a non-null bean.
            navbarBottomBean = getArguments().getParcelable(ARG_PARAM1);
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_housekeeper_flow, container, false);
        viewsInit(view);
        return view;
    }


    private void viewsInit(View view) {
        //初始化TabLayout
        tabLayout = view.findViewById(R.id.layout_tab);
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);

        // The first child of a TabLayout is the strip that holds the tab views, so the divider
        // drawable is drawn between neighbouring tabs, inset by 16dp converted to pixels.
        LinearLayout linearLayout = (LinearLayout) tabLayout.getChildAt(0);
        linearLayout.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        linearLayout.setDividerDrawable(ContextCompat.getDrawable(getContext(),
                R.drawable.housekeeper_tab_line_h));
        linearLayout.setDividerPadding(DensityUtil.dip2px(16));

        tabLayout.setSelectedTabIndicatorColor(Color.BLACK);
        // A height of 0 means no selection underline is drawn.
        tabLayout.setSelectedTabIndicatorHeight(0);
        //初始化ViewPager
        viewPager = view.findViewById(R.id.viewpager);
        //添加页卡标题
        List<TabResult.NavbarBottomBean.ApplicationProcedureBean> applicationProcedureBeans = navbarBottomBean
                .getApplication_procedure();
        // These lists are fields that outlive the view, so clearing them stops entries from being
        // added twice when onCreateView runs again for the same fragment instance.
        listTitle.clear();
        fragmentList.clear();
        // With a null or empty list, no tabs are added and the pager gets an adapter with zero
        // pages.
        if (applicationProcedureBeans != null && applicationProcedureBeans.size() > 0) {
            for (TabResult.NavbarBottomBean.ApplicationProcedureBean applicationProcedureBean : applicationProcedureBeans) {
                listTitle.add(applicationProcedureBean.getBar_title());
                tabLayout.addTab(tabLayout.newTab().setText(applicationProcedureBean.getBar_title()));
                // The bar key must not be null, because equals is called on it.
                if (applicationProcedureBean.getBar_key().equals(HandoverType.cc.toString())) {
                    fragmentList.add(
                            WorkFlowSubCCFragment.newInstance(applicationProcedureBean.getBar_key()));
                } else {
                    fragmentList.add(
                            WorkFlowSubFragment
                                    .newInstance(applicationProcedureBean.getBar_key()));
                }
            }
            // Keeps up to two pages on each side of the current one alive, so with three tabs none
            // is destroyed while the middle tab is shown.
            viewPager.setOffscreenPageLimit(2);
        }

        myPageAdapter = new MyPageAdapter(getChildFragmentManager());
        viewPager.setAdapter(myPageAdapter);
        //将TabLayout和ViewPager关联起来；
        tabLayout.setupWithViewPager(viewPager);
        // Every object posted on the bus is cast to EventMsg, so this stream expects only EventMsg
        // instances on the bus.
        busDisposable = RxBus.getInstance().toObservable().map(new Function<Object, EventMsg>() {
            @Override
            public EventMsg apply(Object o) throws Exception {
                return (EventMsg) o;
            }
        }).subscribe(new Consumer<EventMsg>() {
            @Override
            public void accept(EventMsg msg) throws Exception {
                // Code 1 selects index 1, which is the second tab. The size check skips the switch
                // when no pages were built.
                if (msg != null && msg.getCode() == 1) {
                    if (fragmentList.size() > 0) {
                        viewPager.setCurrentItem(1);
                    }
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        // Disposing stops the callback from touching viewPager once the view is gone. Because
        // viewsInit subscribes again on every new view, each view gets its own subscription.
        if (busDisposable != null) {
            busDisposable.dispose();
            busDisposable = null;
        }
        super.onDestroyView();
    }

    /**
     * Reads fragmentList and listTitle directly, so any change to those lists only shows after
     * notifyDataSetChanged.
     */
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
            // The modulo keeps the index inside the title list. For example, with 2 titles,
            // position 3 reads title 1.
            return listTitle.get(position % listTitle.size());
        }
    }


    /**
     * Only the titles are replaced, and the page fragments stay as they are. A null or empty list
     * keeps the old titles. Because setupWithViewPager linked the tabs to this adapter,
     * notifyDataSetChanged makes the TabLayout read the new titles again from getPageTitle.
     */
    public void updateTabTitle(TabResult.NavbarBottomBean navbarBottomBean) {
        List<TabResult.NavbarBottomBean.ApplicationProcedureBean> applicationProcedureBeans = navbarBottomBean
                .getApplication_procedure();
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


}
