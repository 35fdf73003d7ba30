/*
 * Hosts three tabs (in progress, offline, completed) for one task package; the package id, a JSON
 * records object and a starting tab arrive in the launch intent. initData creates the
 * activity-scoped TaskStatusListViewModel that the tab fragments also fetch, and initView builds
 * the pager. Each onResume asks the model to reload through taskPackageList, and the fragments
 * observe its lists and call updateNum to show counts in the tab titles. A local feige_task_update
 * broadcast also triggers a reload and jumps to the offline tab, while onNewIntent switches tabs
 * when the activity is reused.
 */
package com.norronex.activity.mainPage.feigetask.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.norronex.AppInstance;
import com.norronex.activity.BaseActivity;
import com.norronex.activity.mainPage.feigetask.bean.FeigeTaskListResult;
import com.norronex.activity.mainPage.feigetask.bean.TaskStatusListBean;
import com.norronex.activity.mainPage.feigetask.viewmodel.TaskStatusListViewModel;
import com.norronex.adapter.TabCommonAdapter;
import com.norronex.component.TabLayoutComponent;
import com.norronex.statusbar.StatusBarUtil;
import com.norronex.util.LogUtil;
import com.aldemex.wyguide.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class TaskStatusListActivity extends BaseActivity {

    private ImageView mBack;
    private TabLayout mTabLayout;
    private ViewPager mViewpager;
    private TextView tvTitle;
    private List<Fragment> fragmentList = new ArrayList<>();
    private List<String> listTitle = new ArrayList<>();
    /**
     * Package id from the intent; it is passed to all three fragments and to every reload.
     */
    public String taskPackageId;
    /**
     * Raw JSON from the intent; it is stored in the model and parsed into recordsBeans.
     */
    String recordsBean;
    public TaskStatusListViewModel mViewModel;
    private TabCommonAdapter tabCommonAdapter;
    private int tabIndex = 0;
    /**
     * Starting tab index from the intent's tab extra; it is 0 when the extra is absent.
     */
    private int tab;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task_status_list);
        StatusBarUtil.setRootViewFitsSystemWindows(this, true);
        // The order matters. initData sets taskPackageId and recordsBeans, which initView uses.
        // The receiver is registered last, so mViewpager is already set before any broadcast can
        // reach it.
        initData();
        initView();
        initBroadcast();
    }

    private void initBroadcast() {
        // Registered with the application's LocalBroadcastManager, so only in-process broadcasts
        // arrive; onDestroy unregisters this same instance.
        taskBroadcastReceiver = new TaskBroadcastReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("feige_task_update");
        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(AppInstance.getInstance());
        localBroadcastManager.registerReceiver(taskBroadcastReceiver, intentFilter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(AppInstance.getInstance());
        localBroadcastManager.unregisterReceiver(taskBroadcastReceiver);
    }

    private TaskBroadcastReceiver taskBroadcastReceiver;

    class TaskBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (TextUtils.isEmpty(action)) {
                return;
            }
            switch (action) {
                // Reloads every list and shows tab 1, the offline tab, without a page animation.
                case "feige_task_update":
                    LogUtil.e("wft ", " 离线列表页刷新 ");
                    mViewModel.taskPackageList(taskPackageId, TaskStatusListActivity.this);
                    mViewpager.setCurrentItem(1, false);
                    break;
            }
        }

    }

    private void initData() {
        // The launch intent must carry extras, because getExtras is dereferenced directly for
        // taskPackageId, recordsBean and tab.
        taskPackageId = getIntent().getExtras().getString("taskPackageId");
        recordsBean = getIntent().getExtras().getString("recordsBean");
        tab = getIntent().getExtras().getInt("tab");

        mViewModel = new ViewModelProvider(this).get(TaskStatusListViewModel.class);
        mViewModel.getmRecordsBean().setValue(recordsBean);
        // LiveData delivers only once the activity is started, which happens after initView has
        // assigned tvTitle. The loaded package name then replaces the initial title.
        mViewModel.getmTaskStatusListBean().observe(this, new Observer<TaskStatusListBean>() {
            @Override
            public void onChanged(TaskStatusListBean taskStatusListBean) {
                tvTitle.setText(taskStatusListBean.taskPackageName);
            }
        });
        // Parsed so that initView can show a title before the package has loaded.
        recordsBeans = new Gson().fromJson(recordsBean, FeigeTaskListResult.RecordsBean.class);
    }

    FeigeTaskListResult.RecordsBean recordsBeans;

    private void initView() {
        mBack = findViewById(io.rong.imkit.R.id.back);
        mTabLayout = findViewById(R.id.tabLayout);
        mViewpager = findViewById(R.id.viewpager);
        tvTitle = findViewById(com.aldemex.baseui.R.id.tvTitle);

        listTitle.add("进行中");
        listTitle.add("离线操作");
        listTitle.add("已完成");
        // The page order fixes the indices: 0 is in progress, 1 is offline and 2 is completed.
        // These match the positions the fragments pass to updateNum and the broadcast's jump to 1.
        fragmentList.add(TaskStatusInProgressFragment.newInstance(taskPackageId));
        fragmentList.add(TaskStatusOutFragment.newInstance(taskPackageId));
        fragmentList.add(TaskStatusFinishFragment.newInstance(taskPackageId));
        tabCommonAdapter = new TabCommonAdapter(getSupportFragmentManager(), fragmentList, listTitle);
        TabLayoutComponent component = new TabLayoutComponent(this, R.id.tabLayout, R.id.viewpager, tabCommonAdapter);
        component.setSelectedTabIndicatorHeight(6);

        try {
            // Shows the first task's name until the loaded package name arrives. Any exception
            // here, such as one from a null parse result or an empty taskList, is ignored and
            // leaves the title unchanged.
            tvTitle.setText(recordsBeans.taskList.get(0).taskName);
        } catch (Exception e) {

        }

        component.setOffscreenPageLimit(0);

        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                tabIndex = tab.getPosition();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });


        // Opens on the tab from the intent, without animation.
        mViewpager.setCurrentItem(tab, false);

        mBack.setOnClickListener(v -> finish());
    }


    /**
     * Writes the count into the title of the tab at position, capped at 99+: 5 at position 0 gives
     * 进行中(5), and 150 at position 2 gives 已完成(99+). Other positions change no title but still
     * refresh the adapter. Nothing happens until tabCommonAdapter exists.
     */
    public void updateNum(int position, int num) {
        String countText = num + "";
        if (num > 99) {
            countText = "99+";
        }
        if (tabCommonAdapter != null) {
            if (position == 0) {
                tabCommonAdapter.setPageTitle(position, String.format(Locale.CHINESE, "进行中(%s)", countText));
            } else if (position == 1) {
                tabCommonAdapter.setPageTitle(position, String.format(Locale.CHINESE, "离线操作(%s)", countText));
            } else if (position == 2) {
                tabCommonAdapter.setPageTitle(position, String.format(Locale.CHINESE, "已完成(%s)", countText));
            }
            tabCommonAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onResume() {
        // Runs on first show and on every return to this screen, so the lists reload after a
        // detail page closes.
        super.onResume();
        //触发数据的刷新
        mViewModel.taskPackageList(taskPackageId, this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // This local tab shadows the field, so the field keeps its launch value; a missing extra
        // selects tab 0.
        int tab = intent.getIntExtra("tab", 0);
        mViewpager.setCurrentItem(tab, false);

    }
}
