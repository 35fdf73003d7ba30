/*
 * Builds a nested tab pager that splits in-progress tasks into four status pages: not started,
 * processing, awaiting acceptance and awaiting rating. Each page is a BaseTaskFragment keyed by a
 * TaskListType.TASK_TYPE value. The adapter is created over the shared title and fragment lists
 * while they are still empty. Both lists are then filled and the adapter notified, so titles and
 * fragments must be added in matching order. Each tab selection is reported to MobclickAgent with
 * the tab text.
 */
package com.norronex.activity.mainPage.task;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.norronex.adapter.TabCommonAdapter;
import com.norronex.component.TabLayoutComponent;
import com.norronex.task.TaskHashMap;
import com.umeng.analytics.MobclickAgent;
import com.aldemex.wyguide.R;

import java.util.ArrayList;
import java.util.List;

public class SubTaskContainerFragment extends BaseLazyFragment {

    public static SubTaskContainerFragment newInstance() {

        Bundle args = new Bundle();

        SubTaskContainerFragment fragment = new SubTaskContainerFragment();
        fragment.setArguments(args);
        return fragment;
    }
    /**
     * Entry i of listTitle labels entry i of fragmentList; both lists are handed to the adapter in
     * viewsInit and only filled afterwards.
     */
    private List<Fragment> fragmentList = new ArrayList<>();
    private List<String> listTitle = new ArrayList<>();
    private TabCommonAdapter myPageAdapter;

    public SubTaskContainerFragment() {}
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.sub_fragment_task_container, container, false);
        viewsInit(view);
        return view;
    }

    private void viewsInit(View view) {
        if (view == null) return;
        myPageAdapter = new TabCommonAdapter(getChildFragmentManager(), fragmentList, listTitle);
        TabLayoutComponent tabLayoutComponent = new TabLayoutComponent(view, R.id.layout_tab, R.id.viewpager, myPageAdapter, 1, 0);
        tabLayoutComponent.getTabLayout().addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Tabs without text are not reported; otherwise the trimmed title is sent as
                // first_module of the task_ongoing_click event.
                if(tab!=null&&tab.getText()!=null){
                    String s=tab.getText().toString().trim();
                    TaskHashMap taskHashMap = new TaskHashMap();
                    taskHashMap.put("first_module", "" + s);
                    MobclickAgent.onEvent(SubTaskContainerFragment.this.getActivity(), "task_ongoing_click", taskHashMap);
                }

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        ViewPager myPage = tabLayoutComponent.getViewPager();

        // Titles are added in the same order as the fragments below, so index 0 (not started)
        // pairs with W_START and index 3 (awaiting rating) with W_SCORE.
        listTitle.add("未开始");
        listTitle.add("处理中");
        listTitle.add("待验收");
        listTitle.add("待评价");
        fragmentList.add(BaseTaskFragment.newInstance(TaskListType.TASK_TYPE.W_START));
        fragmentList.add(BaseTaskFragment.newInstance(TaskListType.TASK_TYPE.PROGRESS));
        fragmentList.add(BaseTaskFragment.newInstance(TaskListType.TASK_TYPE.W_CHECK));
        fragmentList.add(BaseTaskFragment.newInstance(TaskListType.TASK_TYPE.W_SCORE));

        // With four pages, a limit of 3 keeps every created page alive whichever one is on screen,
        // e.g. from page 0 pages 1 to 3 are all retained.
        myPage.setOffscreenPageLimit(3);

        // The adapter was built before the lists were filled, so without this call the pager would
        // not pick up the four pages.
        myPageAdapter.notifyDataSetChanged();
    }

    /**
     * Nothing is deferred to lazyInit; all setup happens in onCreateView.
     */
    @Override
    public void lazyInit() {

    }

}
