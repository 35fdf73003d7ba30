/*
 * Shows three lists of calendar entries, tagged in analytics as my calendars, calendars shared
 * with me and my subscribed calendars, each in its own RecyclerView. A view model supplies each
 * list through its own LiveData stream. onCreate builds the views and adapters, then subscribes to
 * the view model, then attaches listeners. Each onResume asks the view model to reload, and the
 * observers refill the lists. Tapping a row logs an analytics event and opens the detail screen.
 * Toggling a row's checked state passes the calendar id back to the view model.
 */
package com.norronex.programme.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.norronex.AppInstance;
import com.norronex.activity.BaseActivity;
import com.norronex.programme.adapter.CalenderHomeAdapter;
import com.norronex.programme.entitiy.CanlenderHomeBean;
import com.norronex.programme.factory.CalenderHomeFactory;
import com.norronex.programme.viewmodel.CalenderHomeViewModel;
import com.norronex.statusbar.StatusBarUtil;
import com.norronex.util.itemdecoration.ItemDecorationUtil;
import com.umeng.analytics.MobclickAgent;
import com.aldemex.libvanke.router.Router;
import com.aldemex.wyguide.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 日历首页
 */
public class CalenderHomeActivity extends BaseActivity {

    /**
     * Fields come in three parallel groups: suffix 1, 2 and 3 pair a RecyclerView, its adapter,
     * its container layout and one backing list with one LiveData stream.
     */
    private RecyclerView recyclerView1;
    private RecyclerView recyclerView2;
    private RecyclerView recyclerView3;
    private CalenderHomeAdapter mAdapter1;
    private CalenderHomeAdapter mAdapter2;
    private CalenderHomeAdapter mAdapter3;

    private LinearLayout llCalender1;
    private LinearLayout llCalender2;
    private LinearLayout llCalender3;

    private CalenderHomeViewModel mViewModel;

    /**
     * These lists are kept for the activity's lifetime and passed to the adapters by setNewData,
     * so the observers refill them in place instead of replacing them.
     */
    private ArrayList<CanlenderHomeBean> myListList = new ArrayList<>();
    private ArrayList<CanlenderHomeBean> editListList = new ArrayList<>();
    private ArrayList<CanlenderHomeBean> mySubcribeList = new ArrayList<>();

    /**
     * 创建方法
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calender_home);
        StatusBarUtil.setRootViewFitsSystemWindows(this, true);
        // initView must run first because the observers and listeners registered next dereference
        // the adapters and container layouts it assigns; without it they would still be null.
        initView();
        initViewModel();
        initListner();
    }

    /**
     * 点击绑定
     */
    private void initListner() {
        // All three lists handle a click the same way, differing only in the first_module label
        // sent with the calendar_click event.
        mAdapter1.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                //友盟统计
                HashMap<String, String> baiduData = new HashMap<String, String>();
                baiduData.put("first_module", "我的日历");
                MobclickAgent.onEvent(CalenderHomeActivity.this, "calendar_click", baiduData);

                // getItem reads from the adapter's current data, which is myListList once the
                // first observer update has run.
                CanlenderHomeBean canlenderHomeBean = (CanlenderHomeBean) adapter.getItem(position);
                goCalenderDetail(canlenderHomeBean);
            }
        });
        mAdapter1.setOnCheckedListner(new CalenderHomeAdapter.OnCheckedListner() {
            @Override
            public void onChangeChecked(CanlenderHomeBean canlenderHomeBean) {
                // Only the calendar id is forwarded; the local list and adapter are not changed
                // here.
                mViewModel.changeShow(canlenderHomeBean.calendarId);
            }
        });

        mAdapter2.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                //友盟统计
                HashMap<String, String> baiduData = new HashMap<String, String>();
                baiduData.put("first_module", "共享给我的日历");
                MobclickAgent.onEvent(CalenderHomeActivity.this, "calendar_click", baiduData);

                CanlenderHomeBean canlenderHomeBean = (CanlenderHomeBean) adapter.getItem(position);
                goCalenderDetail(canlenderHomeBean);
            }
        });

        mAdapter2.setOnCheckedListner(new CalenderHomeAdapter.OnCheckedListner() {
            @Override
            public void onChangeChecked(CanlenderHomeBean canlenderHomeBean) {
                mViewModel.changeShow(canlenderHomeBean.calendarId);
            }
        });

        mAdapter3.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                //友盟统计
                HashMap<String, String> baiduData = new HashMap<String, String>();
                baiduData.put("first_module", "我订阅的日历");
                MobclickAgent.onEvent(CalenderHomeActivity.this, "calendar_click", baiduData);

                CanlenderHomeBean canlenderHomeBean = (CanlenderHomeBean) adapter.getItem(position);
                goCalenderDetail(canlenderHomeBean);
            }
        });

        mAdapter3.setOnCheckedListner(new CalenderHomeAdapter.OnCheckedListner() {
            @Override
            public void onChangeChecked(CanlenderHomeBean canlenderHomeBean) {
                mViewModel.changeShow(canlenderHomeBean.calendarId);
            }
        });

    }

    private void goCalenderDetail(CanlenderHomeBean canlenderHomeBean) {
        // The bean travels as a Serializable extra, so CalenderDetailActivity must read it under
        // this exact key.
        Intent intent = new Intent(CalenderHomeActivity.this, CalenderDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("CanlenderHomeBean", canlenderHomeBean);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    private void initViewModel() {
        // ViewModelProviders.of scopes the view model to this activity, so the same instance is
        // returned across configuration changes; the factory is built from the application
        // instance.
        mViewModel = ViewModelProviders.of(this, CalenderHomeFactory.getInstance(AppInstance.getInstance())).get(CalenderHomeViewModel.class);

        mViewModel.getCanlenderMyLiveData().observe(this, new Observer<List<CanlenderHomeBean>>() {
            @Override
            public void onChanged(List<CanlenderHomeBean> canlenderBeans) {
                // Clearing and refilling keeps the same list object the adapter already holds. A
                // null value from the LiveData would make addAll throw.
                myListList.clear();
                myListList.addAll(canlenderBeans);
                mAdapter1.setNewData(myListList);
                mAdapter1.notifyDataSetChanged();
            }
        });
        mViewModel.getCanlenderEditLiveData().observe(this, new Observer<List<CanlenderHomeBean>>() {
            @Override
            public void onChanged(List<CanlenderHomeBean> canlenderBeans) {
                editListList.clear();
                editListList.addAll(canlenderBeans);
                // The second section is hidden when it has no entries; for example, zero shared
                // calendars sets llCalender2 to GONE. llCalender1 is not toggled anywhere in this
                // class, so the first section keeps its layout-defined visibility.
                if (editListList != null && editListList.size() > 0) {
                    llCalender2.setVisibility(View.VISIBLE);
                } else {
                    llCalender2.setVisibility(View.GONE);
                }
                mAdapter2.setNewData(editListList);
                mAdapter2.notifyDataSetChanged();
            }
        });
        mViewModel.getCanlenderSubcribeLiveData().observe(this, new Observer<List<CanlenderHomeBean>>() {
            @Override
            public void onChanged(List<CanlenderHomeBean> canlenderBeans) {
                mySubcribeList.clear();
                mySubcribeList.addAll(canlenderBeans);
                // The same show-or-hide rule applies to the third section through llCalender3.
                if (mySubcribeList != null && mySubcribeList.size() > 0) {
                    llCalender3.setVisibility(View.VISIBLE);
                } else {
                    llCalender3.setVisibility(View.GONE);
                }
                mAdapter3.setNewData(mySubcribeList);
                mAdapter3.notifyDataSetChanged();
            }
        });
        mViewModel.getCanlenderLiveData().observe(this, new Observer<List<CanlenderHomeBean>>() {
            @Override
            public void onChanged(List<CanlenderHomeBean> canlenderBeans) {
            }
        });
    }

    private void initView() {
        // The back view's id comes from the io.rong.imkit R class rather than the app's own;
        // tapping it simply finishes the activity.
        findViewById(io.rong.imkit.R.id.back).setOnClickListener(view -> finish());
        llCalender1 = findViewById(R.id.llCalender1);
        llCalender2 = findViewById(R.id.llCalender2);
        llCalender3 = findViewById(R.id.llCalender3);
        recyclerView1 = findViewById(R.id.recyclerView1);
        recyclerView2 = findViewById(R.id.recyclerView2);
        recyclerView3 = findViewById(R.id.recyclerView3);
        // All three adapters inflate the same row layout, so the sections look alike and differ
        // only in their data.
        mAdapter1 = new CalenderHomeAdapter(R.layout.item_calender_home);
        mAdapter2 = new CalenderHomeAdapter(R.layout.item_calender_home);
        mAdapter3 = new CalenderHomeAdapter(R.layout.item_calender_home);
        // Each list gets the same divider decoration with a left margin of 0.
        recyclerView1.addItemDecoration(ItemDecorationUtil.getItemDecorationLeftMargin(this, 0));
        recyclerView2.addItemDecoration(ItemDecorationUtil.getItemDecorationLeftMargin(this, 0));
        recyclerView3.addItemDecoration(ItemDecorationUtil.getItemDecorationLeftMargin(this, 0));
        recyclerView1.setAdapter(mAdapter1);
        recyclerView2.setAdapter(mAdapter2);
        recyclerView3.setAdapter(mAdapter3);
    }

    /**
     * 订阅公共日历
     */
    public void subscribeCalender(View view) {
        //友盟统计
        HashMap<String, String> baiduData = new HashMap<String, String>();
        // The method has the public, single-View signature that an android:onClick attribute in a
        // layout requires.
        baiduData.put("first_module", "订阅公共日历");
        MobclickAgent.onEvent(CalenderHomeActivity.this, "calendar_click", baiduData);

        // Navigation goes through the router by path; no result comes back to this screen.
        Router.getInstance().build("/user/kalendar/subscribe").start();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // loadData runs on every resume, including the first one after onCreate, so the lists are
        // fetched at start and fetched again after returning from the detail or subscribe screens.
        mViewModel.loadData();
    }
}
