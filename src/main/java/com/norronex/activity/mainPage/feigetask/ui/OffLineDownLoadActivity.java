/*
 * Hosts two tabs, not downloaded and downloaded, over a view pager, and starts the view model's
 * fetch of downloadable tasks when created. Leaving by the back button or the back key goes
 * through goOut, which looks at the view model's not-started list and asks for confirmation when
 * any record's first task has download status 1 or 2. Confirming sets the view model's cancel flag
 * before finishing. updateNum lets callers put a count, capped at 99+, into either tab title.
 */
package com.norronex.activity.mainPage.feigetask.ui;

import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.norronex.activity.BaseActivity;
import com.norronex.activity.mainPage.feigetask.bean.FeigeTaskListResult;
import com.norronex.activity.mainPage.feigetask.viewmodel.OffLineDownLoadViewModel;
import com.norronex.adapter.TabCommonAdapter;
import com.norronex.component.TabLayoutComponent;
import com.norronex.statusbar.StatusBarUtil;
import com.norronex.widget.CommonDialog;
import com.aldemex.wyguide.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class OffLineDownLoadActivity extends BaseActivity {

    private ImageView mBack;
    private TabLayout mTabLayout;
    private ViewPager mViewpager;
    /**
     * Never assigned here, so it stays 0 and the pager opens on the first tab.
     */
    private int tab;
    private OffLineDownLoadViewModel mViewModel;

    private List<Fragment> fragmentList = new ArrayList<>();
    private List<String> listTitle = new ArrayList<>();
    /**
     * Tracks the selected tab position through the listener below.
     */
    private int tabIndex = 0;
    private TabCommonAdapter tabCommonAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_off_line_down_load);
        StatusBarUtil.setRootViewFitsSystemWindows(this, true);
        initData();
        initView();
    }

    private void initData() {
        // Scoped to this activity, so the same instance is returned to any later request through
        // this activity's provider.
        mViewModel = new ViewModelProvider(this).get(OffLineDownLoadViewModel.class);
        mViewModel.getDownLoadTask(OffLineDownLoadActivity.this);
    }

    private void initView() {
        mBack = findViewById(R.id.back);
        mTabLayout = findViewById(R.id.tl);
        mViewpager = findViewById(R.id.viewpager);
        listTitle.add("未下载");
        listTitle.add("已下载");
        // Fragment order matches the titles: index 0 is not downloaded and index 1 is downloaded,
        // the same indices updateNum uses.
        fragmentList.add(UnStartFragment.newInstance());
        fragmentList.add(DownLoadFragment.newInstance());
        tabCommonAdapter = new TabCommonAdapter(getSupportFragmentManager(), fragmentList, listTitle);
        TabLayoutComponent tabLayoutComponent = new TabLayoutComponent(this, R.id.tl, R.id.viewpager, tabCommonAdapter);
        tabLayoutComponent.setSelectedTabIndicatorHeight(6);
        tabLayoutComponent.setOffscreenPageLimit(0);
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                //获取当前导航的下标位置值（从0开始）
                tabIndex = tab.getPosition();

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });

        mViewpager.setCurrentItem(tab, false);

        mBack.setOnClickListener(view -> {
            goOut();
        });
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is sent to goOut, and the default handling in super.onKeyDown is skipped
        // for it.
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            goOut();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void goOut() {
        boolean canExit = true;
        // Before the fetch delivers anything the value can be null, and exit is then allowed at
        // once.
        List<FeigeTaskListResult.RecordsBean> list = mViewModel.getmUnstartListLiveData().getValue();

        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                // Only each record's first task is checked; status 1 or 2 on any of them is enough
                // to block an immediate exit.
                if (list.get(i).taskList.get(0).downLoadStatus == 1 || list.get(i).taskList.get(0).downLoadStatus == 2) {
                    canExit = false;
                    break;
                }
            }
        }

        if (canExit) {
            finish();
        } else {
            new CommonDialog(OffLineDownLoadActivity.this)
                    .setTitle("提示")
                    .setMessage("文件正在下载中，离开当前页面会中断下载进程。是否确认退出当前页面？")
                    .setNegtive("取消")
                    .setPositive("确定").setOnClickBottomListener(new CommonDialog.OnClickBottomListener() {
                @Override
                public void onPositiveClick() {
                    mViewModel.setCancle(true);
                    finish();
                }

                @Override
                public void onNegtiveClick() {

                }
            }).show();
        }

    }

    /**
     * 设置Tab标题以及数量
     *
     * @param tab
     * @param num
     */
    public void updateNum(int tab, int num) {
        // For example num 5 gives "未下载(5)" on tab 0, while num 150 gives "99+".
        String mNum = "" +num;

        if (num > 99) {
            mNum = "99+";
        }
        // Before initView the adapter is null and nothing changes; tab values other than 0 or 1
        // set no title but still refresh the adapter.
        if (tabCommonAdapter != null) {
            if (tab == 0) {
                tabCommonAdapter.setPageTitle(tab, String.format(Locale.CHINESE, "未下载(%s)", mNum));
            } else if (tab == 1) {
                tabCommonAdapter.setPageTitle(tab, String.format(Locale.CHINESE, "已下载(%s)", mNum));
            }
            tabCommonAdapter.notifyDataSetChanged();
        }
    }
}
