/*
 * Hosts the top-level task screen: a tab pager of task lists plus menu, scan, filter and search
 * controls, each click logged to MobclickAgent under task_click. init() fills the shared title and
 * fragment lists once. It chooses three tabs in old mode, or otherwise four, with a nested
 * SubTaskContainerFragment for in-progress work and a "my reports" page. viewsInit builds the
 * adapter over those same lists. The static workOrderFilteringBean holds the current filter across
 * instances. The filter dialog replaces it and, when the selection changed, sends the local
 * broadcast new_search_data_filter.
 */
package com.norronex.activity.mainPage.task;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.material.tabs.TabLayout;
import com.google.zxing.integration.android.IntentIntegrator;
import com.norronex.AppInstance;
import com.norronex.activity.common.qrcode.QrcodeActivity;
import com.norronex.adapter.TabCommonAdapter;
import com.norronex.commonview.dialog.WorkOrderFilteringBean;
import com.norronex.commonview.dialog.WorkOrderFilteringDialog;
import com.norronex.component.TabLayoutComponent;
import com.norronex.task.SlidingMenuActivity;
import com.norronex.task.TaskHashMap;
import com.norronex.task.TaskSearchActivity;
import com.umeng.analytics.MobclickAgent;
import com.aldemex.wyguide.R;

import java.util.ArrayList;
import java.util.List;

public class TaskContainerFragment extends BaseLazyFragment {

    public static TaskContainerFragment newInstance() {

        Bundle args = new Bundle();

        TaskContainerFragment fragment = new TaskContainerFragment();
        fragment.setArguments(args);
        return fragment;
    }
    public TaskContainerFragment() {}
    private TabCommonAdapter myPageAdapter;
    private List<Fragment> fragmentList = new ArrayList<>();
    private List<String> listTitle = new ArrayList<>();
    private TabLayoutComponent tabLayoutComponent;
    /**
     * Static and public, so the chosen filter outlives this fragment instance and is shared by
     * every instance.
     */
    public static WorkOrderFilteringBean workOrderFilteringBean = new WorkOrderFilteringBean();//筛选的bean对象
    /**
     * Set at the end of init so repeated calls do not append duplicate titles and fragments.
     */
    boolean isInit=false;
    public void init() {
        if (isInit) return;
        // Old mode shows three tabs, the other mode adds a fourth "my reports" tab; these titles
        // must match the order of the fragments built below.
        if (AppInstance.getInstance().isOldMode) {
            listTitle.add("待领");
            listTitle.add("进行中");
            listTitle.add("已完成");
        } else {
            listTitle.add("待领");
            listTitle.add("进行中");
            listTitle.add("已完成");
            listTitle.add("我的报事");
        }

        // The waiting-to-claim page receives whatever adapter exists at call time, which is null
        // if init runs before onCreateView.
        BaseTaskFragment waitReceiveFragment = BaseTaskFragment.newInstance(TaskListType.TASK_TYPE.GRAB);
        waitReceiveFragment.setPageAdapter(myPageAdapter);
        fragmentList.add(waitReceiveFragment);
        // In the new mode the second tab is the nested status pager rather than a single
        // in-progress list.
        if (!AppInstance.getInstance().isOldMode) {
            fragmentList.add(SubTaskContainerFragment.newInstance());
        } else {

            fragmentList.add(BaseTaskFragment.newInstance(TaskListType.TASK_TYPE.PROGRESS));

        }
        fragmentList.add(BaseTaskFragment.newInstance(TaskListType.TASK_TYPE.FINISH));
        if (!AppInstance.getInstance().isOldMode) {
            fragmentList.add(BaseTaskFragment.newInstance(TaskListType.TASK_TYPE.ME));
        }

        // When the view already exists the adapter must be told about the appended pages; when
        // init runs first, the adapter created later in viewsInit sees the lists already filled.
        if (myPageAdapter != null) {
            myPageAdapter.notifyDataSetChanged();
        }
        isInit=true;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_task_container, container, false);
        viewsInit(view);
        return view;
    }

    private void viewsInit(View view) {

        // The adapter shares fragmentList and listTitle with init, so pages added there appear
        // once the adapter is notified.
        myPageAdapter = new TabCommonAdapter(getChildFragmentManager(), fragmentList, listTitle);
        tabLayoutComponent = new TabLayoutComponent(view, R.id.layout_tab, R.id.viewpager, myPageAdapter, 1, 0);
        // Old mode passes 2 instead of 1 as the fourth argument to TabLayoutComponent; the other
        // arguments are identical.
        if (AppInstance.getInstance().isOldMode) {
            tabLayoutComponent = new TabLayoutComponent(view, R.id.layout_tab, R.id.viewpager, myPageAdapter, 2, 0);
        } else {
            tabLayoutComponent = new TabLayoutComponent(view, R.id.layout_tab, R.id.viewpager, myPageAdapter, 1, 0);
        }
        // A limit of 3 keeps every one of the up to four top-level pages alive once created.
        tabLayoutComponent.getViewPager().setOffscreenPageLimit(3);
        tabLayoutComponent.getTabLayout().addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // On selection the title is rewrapped in a bold span and the plain trimmed text is
                // logged as second_module; onTabUnselected undoes the styling with a NORMAL span.
                if(tab!=null&&tab.getText()!=null){
                    String s=tab.getText().toString().trim();
                    SpannableString customTitle=new SpannableString(s);
                    // The span runs from 0 to s.length() and so covers the whole title, e.g. 0 to
                    // 3 for 进行中.
                    customTitle.setSpan(new StyleSpan(Typeface.BOLD),0,s.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    tab.setText(customTitle);
                    TaskHashMap taskHashMap = new TaskHashMap();
                    taskHashMap.put("second_module", "" + s);
                    MobclickAgent.onEvent(TaskContainerFragment.this.getActivity(), "task_click", taskHashMap);
                }

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                if(tab!=null&&tab.getText()!=null){
                    String s=tab.getText().toString().trim();
                    SpannableString customTitle=new SpannableString(s);
                    customTitle.setSpan(new StyleSpan(Typeface.NORMAL),0,s.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    tab.setText(customTitle);
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        // Opens the sliding menu with a left slide animation; overridePendingTransition must
        // follow startActivity to apply to that transition.
        view.findViewById(R.id.image_menu).setOnClickListener(v -> {
            TaskHashMap taskHashMap = new TaskHashMap();
            taskHashMap.put("first_module", "更多");
            MobclickAgent.onEvent(getActivity(), "task_click", taskHashMap);
            startActivity(new Intent(getActivity(), SlidingMenuActivity.class));
            getActivity().overridePendingTransition(R.anim.enter_left, R.anim.exit_left);
        });

        view.findViewById(R.id.image_scan).setOnClickListener(v ->{
            TaskHashMap taskHashMap = new TaskHashMap();
            taskHashMap.put("first_module", "扫一扫");
            MobclickAgent.onEvent(getActivity(), "task_click", taskHashMap);
            // IntentIntegrator is built with getActivity() rather than this fragment, so the scan
            // result goes to the host activity's onActivityResult.
            IntentIntegrator intentIntegrator = new IntentIntegrator(getActivity());
            intentIntegrator.setCaptureActivity(QrcodeActivity.class);
            intentIntegrator.initiateScan();
        });
        final ImageView filterImage=(ImageView)view.findViewById(R.id.image_filter);
        // The icon is highlighted when isSelected is true or timeOption is non-zero, so a filter
        // kept in the static bean shows its state when the view is recreated.
        boolean displayColorfulFilter=workOrderFilteringBean.isSelected||workOrderFilteringBean.timeOption!=0;
        filterImage.setImageDrawable(getActivity().getResources().getDrawable(displayColorfulFilter?R.drawable.filter_selected:R.drawable.filter));
        filterImage.setOnClickListener(v ->{
            TaskHashMap taskHashMap = new TaskHashMap();
            taskHashMap.put("first_module", "筛选");
            MobclickAgent.onEvent(getActivity(), "task_click", taskHashMap);
            WorkOrderFilteringDialog dialog=new WorkOrderFilteringDialog(getActivity());
            // The dialog is prefilled from the current static filter; the callback parameter
            // shadows the static field, so the icon set here depends only on the new bean's
            // isSelected, not its timeOption.
            dialog.setFilteringData(workOrderFilteringBean.timeOption,workOrderFilteringBean.plannedStartTime,workOrderFilteringBean.plannedEndTime,workOrderFilteringBean.workType).setOnSelectTaskListner((WorkOrderFilteringBean workOrderFilteringBean) -> {
                filterImage.setImageDrawable(getActivity().getResources().getDrawable(workOrderFilteringBean.isSelected?R.drawable.filter_selected:R.drawable.filter));
                // Replacing the static reference makes the new filter visible to every reader of
                // the field.
                TaskContainerFragment.workOrderFilteringBean=workOrderFilteringBean;
                // The broadcast is sent only when the dialog reports a change, so confirming an
                // unchanged filter sends nothing.
                if(workOrderFilteringBean.isChanged)
                    LocalBroadcastManager.getInstance(AppInstance.getInstance()).sendBroadcast(new Intent("new_search_data_filter"));
            }).show();
        });

        EditText etSearchInput=(EditText) view.findViewById(R.id.common_search_input);
        // Made non-focusable so a tap never opens the keyboard here; the field acts only as a
        // button that opens TaskSearchActivity.
        etSearchInput.setFocusable(false);
        etSearchInput.setHint("输入任务名称/编号");
        etSearchInput.setOnClickListener(v -> {
            TaskHashMap taskHashMap = new TaskHashMap();
            taskHashMap.put("first_module", "搜索");
            MobclickAgent.onEvent(getActivity(), "task_click", taskHashMap);
            startActivity(new Intent(getContext(),TaskSearchActivity.class));
        });
    }

    /**
     * Deprecated and empty; setup runs in init and onCreateView instead.
     */
    @Override
    @Deprecated
    public void lazyInit() {

    }
}
