/*
 * Builds a tabbed pager of workflow lists from the navigation bean passed in through newInstance.
 * onCreate reads the bean back from the arguments, and onCreateView hands the inflated view to
 * viewsInit. viewsInit makes one tab per application procedure, using WorkFlowSubCCFragment for
 * the cc key and WorkFlowSubFragment for every other key. fragmentList and listTitle are passed to
 * the adapter's constructor and are refilled in place before notifyDataSetChanged. An RxBus event
 * with code 1 moves the pager to its second page, and updateTabTitle later swaps only the tab
 * titles.
 */
package com.norronex.activity.keeper.housekeepertransfer;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.norronex.activity.BaseFragment;
import com.norronex.activity.handover.HandoverType;
import com.norronex.adapter.TabCommonAdapter;
import com.norronex.component.TabLayoutComponent;
import com.norronex.util.DensityUtil;
import com.norronex.util.rxbus.EventMsg;
import com.norronex.util.rxbus.RxBus;
import com.aldemex.wyguide.R;
import com.trello.rxlifecycle3.android.FragmentEvent;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;

/**
 * 管家交接—工作流页面
 */
public class WorkFlowFragment extends BaseFragment {

    /**
     * Filled in step with listTitle, one entry per procedure, so index i of both lists describes
     * the same tab.
     */
    private List<Fragment> fragmentList = new ArrayList<>();
    private List<String> listTitle = new ArrayList<>();
    private TabCommonAdapter myPageAdapter;

    private static final String ARG_PARAM1 = "param1";

    /**
     * Set only in onCreate from the arguments; viewsInit reads it without a check, so the fragment
     * has to be made through newInstance.
     */
    private TabResult.NavbarBottomBean navbarBottomBean;

    /**
     * The bean travels in the arguments Bundle rather than a field, so Android can restore it when
     * it recreates the fragment.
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
        if (view == null) {
            return;
        }
        // Uses the child fragment manager, so the tab pages are nested inside this fragment rather
        // than the activity.
        myPageAdapter = new TabCommonAdapter(getChildFragmentManager(), fragmentList, listTitle);

        TabLayoutComponent tabLayoutComponent = new TabLayoutComponent(view, R.id.layout_tab,
                R.id.viewpager, myPageAdapter, 1, 0);
        tabLayoutComponent.setSelectedTabIndicatorHeight(0);
        TabLayout tabLayout = tabLayoutComponent.getTabLayout();
        ViewPager viewPager = tabLayoutComponent.getViewPager();

        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        tabLayout.setSelectedTabIndicatorColor(Color.BLACK);
        //设置分割线
        LinearLayout linearLayout = (LinearLayout) tabLayout.getChildAt(0);
        linearLayout.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        linearLayout.setDividerDrawable(ContextCompat.getDrawable(getContext(), R.drawable.housekeeper_tab_line_h));
        linearLayout.setDividerPadding(DensityUtil.dip2px(16));

        List<TabResult.NavbarBottomBean.ApplicationProcedureBean> application_procedure = navbarBottomBean.getApplication_procedure();
        // Both lists are emptied before refilling; a view rebuilt after onDestroyView would
        // otherwise repeat every tab.
        listTitle.clear();
        fragmentList.clear();
        if (application_procedure != null && application_procedure.size() > 0) {
            for (TabResult.NavbarBottomBean.ApplicationProcedureBean applicationProcedureBean : application_procedure) {
                listTitle.add(applicationProcedureBean.getBar_title());
                // For example, procedures with keys cc, create and another key give three tabs:
                // one copy-to list and two generic lists, each picking its request from its key.
                if (applicationProcedureBean.getBar_key().equals(HandoverType.cc.toString())) {
                    fragmentList.add(WorkFlowSubCCFragment.newInstance(applicationProcedureBean.getBar_key()));
                } else {
                    fragmentList.add(WorkFlowSubFragment.newInstance(applicationProcedureBean.getBar_key()));
                }
            }
            // Keeps two pages on each side of the current one alive, so with three tabs none of
            // them is torn down when the user swipes.
            viewPager.setOffscreenPageLimit(2);
            myPageAdapter.notifyDataSetChanged();
        }

        // Every bus event is cast to EventMsg. The subscription is disposed together with this
        // view.
        RxBus.getInstance().toObservable()
                .map(new Function<Object, EventMsg>() {
                    @Override
                    public EventMsg apply(Object o) throws Exception {
                        return (EventMsg) o;
                    }
                })
                .compose(this.<EventMsg>bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                .subscribe(new Consumer<EventMsg>() {
                    @Override
                    public void accept(EventMsg eventMsg) throws Exception {
                        // Index 1 is the second tab, so the jump depends on the procedures being
                        // in the order the server sends.
                        if (eventMsg != null && eventMsg.getCode() == 1 && fragmentList.size() > 0) {
                            viewPager.setCurrentItem(1);
                        }

                    }
                });

    }


    /**
     * 及时更新审核条数显示
     *
     * @param navbarBottomBeanNew
     */

    public void updateTabTitle(TabResult.NavbarBottomBean navbarBottomBeanNew) {
        // Only the titles are replaced and the page fragments stay, so the new bean needs the same
        // procedures in the same order. An empty or null list leaves the old titles. If this runs
        // before the view exists, viewsInit later clears these titles and rebuilds them from the
        // original bean.
        List<TabResult.NavbarBottomBean.ApplicationProcedureBean> application_procedure = navbarBottomBeanNew.getApplication_procedure();
        if (application_procedure != null && application_procedure.size() > 0) {
            listTitle.clear();
            for (TabResult.NavbarBottomBean.ApplicationProcedureBean applicationProcedureBean : application_procedure) {
                listTitle.add(applicationProcedureBean.getBar_title());
            }
            if (myPageAdapter != null) {
                myPageAdapter.notifyDataSetChanged();
            }

        }
    }


}
