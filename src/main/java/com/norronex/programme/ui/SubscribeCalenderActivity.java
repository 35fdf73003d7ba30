/*
 * Lists subscribable public calendars page by page from a view model, and lets the user subscribe,
 * unsubscribe after a confirmation, open a calendar's detail screen or create a calendar. The page
 * field drives each request. The list observer replaces the rows for page 1 and appends them
 * otherwise, then advances page and tells the adapter whether more rows can load. Successful
 * subscribes and unsubscribes come back as calendar ids on their own LiveData, and each one flips
 * that row's role locally. Each user action is logged as a common_calendar_click analytics event,
 * and returning from a child screen with RESULT_OK reloads from page 1.
 */
package com.norronex.programme.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.norronex.AppInstance;
import com.norronex.activity.BaseActivity;
import com.norronex.programme.adapter.SubscribeCalenderAdapter;
import com.norronex.programme.entitiy.CanlenderHomeBean;
import com.norronex.programme.entitiy.SubscribeCalenderBean;
import com.norronex.programme.factory.SubscribeCalenderFactory;
import com.norronex.programme.viewmodel.SubscribeCalenderViewModel;
import com.norronex.statusbar.StatusBarUtil;
import com.norronex.util.itemdecoration.ItemDecorationUtil;
import com.norronex.widget.CommonDialog;
import com.umeng.analytics.MobclickAgent;
import com.aldemex.wyguide.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SubscribeCalenderActivity extends BaseActivity {
    private RecyclerView mRecyclerView;
    private SubscribeCalenderAdapter mAdapter;
    private SubscribeCalenderViewModel mViewModel;
    private SwipeRefreshLayout mRefreshLayout;
    /**
     * Next page to request, starting at 1. It is reset to 1 on pull-to-refresh and on an OK
     * result, and the list observer increments it after each delivered page.
     */
    private int page=1;
    /**
     * Mirror of every row loaded so far, kept in step with the adapter. updateUI searches it by
     * calendarId.
     */
    private List<SubscribeCalenderBean> mList = new ArrayList<>();
    /**
     * A page with fewer rows than this is treated as the last page.
     */
    private static final int DEFALT_PAGE_SIZE = 100;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subscribe_calender);
        StatusBarUtil.setRootViewFitsSystemWindows(this,true);
        initView();
        initViewModel();
        initData();
        initListner();

    }

    private void initListner() {
        mAdapter.setOnClickListner(new SubscribeCalenderAdapter.OnClickListner() {

            @Override
            public void onSubcribe(SubscribeCalenderBean bean) {
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("first_module", "订阅公共日历");
                MobclickAgent.onEvent(SubscribeCalenderActivity.this, "common_calendar_click", map);
                mViewModel.subscribe(bean.calendarId);
            }

            @Override
            public void onCancelSubscribe(SubscribeCalenderBean bean) {
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("first_module", "取消订阅公共日历");
                MobclickAgent.onEvent(SubscribeCalenderActivity.this, "common_calendar_click", map);
                // Subscribing above happens at once, but unsubscribing first asks for
                // confirmation.
                showContinuDialog(bean);
            }
        });
        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("first_module", "查看公共日历");
                MobclickAgent.onEvent(SubscribeCalenderActivity.this, "common_calendar_click", map);
                SubscribeCalenderBean bean= (SubscribeCalenderBean) adapter.getItem(position);
                // Only calendarId and colour are copied into the bean passed to the detail screen.
                CanlenderHomeBean canlenderHomeBean=new CanlenderHomeBean();
                canlenderHomeBean.calendarId=bean.calendarId;
                canlenderHomeBean.colour=bean.colour;
                goCalenderDetail(canlenderHomeBean);
            }
        });
    }

    private void goCalenderDetail(CanlenderHomeBean bean) {
        Intent intent=new Intent(SubscribeCalenderActivity.this, CalenderDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("CanlenderHomeBean", bean);
        intent.putExtras(bundle);
        // Request code 111. onActivityResult ignores the request code and reloads on any
        // RESULT_OK.
        startActivityForResult(intent,111);
    }


    private void initData() {
        // Requested before observing. LiveData hands the latest value to the observer once it
        // attaches, so an early response is not lost.
        // A value still held from before this activity was recreated is not a response to this
        // request and is ignored.
        final List<SubscribeCalenderBean> replayedList = mViewModel.getSubscribeCalenderBeanLiveData().getValue();
        mViewModel.getSubscribableList(page);
        mViewModel.getSubscribeCalenderBeanLiveData().observe(this, new Observer<List<SubscribeCalenderBean>>() {
            @Override
            public void onChanged(List<SubscribeCalenderBean> subscribeCalenderBeans) {
                // The comparison is by reference, so only that same held instance is skipped.
                if (subscribeCalenderBeans == replayedList) {
                    return;
                }
                mRefreshLayout.setRefreshing(false);
                // page still holds the number that was just requested. After a refresh it is 1 and
                // the rows are replaced; it is advanced only below.
                if (page==1){
                    mList.clear();
                    mList.addAll(subscribeCalenderBeans);
                    mAdapter.setNewData(subscribeCalenderBeans);
                }else {
                    mList.addAll(subscribeCalenderBeans);
                    mAdapter.addData(subscribeCalenderBeans);
                }
                page=page+1;
                // For example, 100 rows keeps load-more open for the next page, while 40 rows ends
                // it.
                if (subscribeCalenderBeans.size() < DEFALT_PAGE_SIZE) {
                    mAdapter.loadMoreEnd();
                } else {
                    mAdapter.loadMoreComplete();
                }
            }
        });
        mViewModel.getSubscribeSucLiveData().observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer calenderId) {
                updateUI(calenderId);
            }
        });
        mViewModel.getUnSubscribeSucLiveData().observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer calenderId) {
                updateUI(calenderId);
            }
        });
    }

    /**
     * Every row with the given id has its role toggled: role 3 becomes 0, and any other role
     * becomes 3. The same toggle handles both subscribe and unsubscribe success.
     */
    private void updateUI(Integer calenderId) {
        for (int i = 0; i < mList.size(); i++) {
            if (mList.get(i).calendarId==calenderId){
                if (mList.get(i).role==3){
                    mList.get(i).role=0;
                }else{
                    mList.get(i).role=3;
                }
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    private void initViewModel() {
         mViewModel = ViewModelProviders.of(this, SubscribeCalenderFactory.getInstance(AppInstance.getInstance())).get(SubscribeCalenderViewModel.class);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode==Activity.RESULT_OK){
            // Resetting page to 1 makes the observer replace the rows instead of appending them.
            page=1;
            mViewModel.getSubscribableList(page);
        }
    }

    private void initView() {
        mRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh);
        mRefreshLayout.setEnabled(true);
        mRefreshLayout.setColorSchemeResources(R.color.common_green);
        // Resetting page before the request makes the response replace the list.
        mRefreshLayout.setOnRefreshListener(() -> {
            mRefreshLayout.setRefreshing(true);
            page=1;
            mViewModel.getSubscribableList(page);
        });
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Posted so it runs after the current pass of the main thread. The list observer's
        // setRefreshing(false) turns the spinner off once a page arrives.
        mRefreshLayout.post(()->{
            mRefreshLayout.setRefreshing(true);
        });
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);

        mAdapter=new SubscribeCalenderAdapter();
        mRecyclerView.addItemDecoration(ItemDecorationUtil.getItemDecorationLeftMargin(this,0));
        mRecyclerView.setAdapter(mAdapter);
        // Load-more requests the current page, which the observer has already moved past the last
        // delivered page.
        mAdapter.setOnLoadMoreListener(() -> {
            mViewModel.getSubscribableList(page);
        });
    }

    /**
     * Public with a single View parameter, the signature that a layout onClick handler needs. It
     * uses request code 1001 and reloads on RESULT_OK, like the detail screen.
     */
    public void createCalender(View view) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("first_module", "创建公共日历");
        MobclickAgent.onEvent(this, "common_calendar_click", map);
        startActivityForResult(new Intent(this,CreateCalenderActivity.class),1001);
    }

    private void showContinuDialog(SubscribeCalenderBean bean) {
        new CommonDialog(this)
                .setMessage("取消订阅，将无法参与相关日程")
                .setNegtive("取消").setPositive("不再订阅")
                .setOnClickBottomListener(new CommonDialog.OnClickBottomListener() {
                    @Override
                    public void onPositiveClick() {
                        // Runs only on the positive button. The negative button does nothing, and
                        // the row stays subscribed.
                        mViewModel.cancelSubscribe(bean.calendarId);
                    }

                    @Override
                    public void onNegtiveClick() {
                    }
                })
                .show();
    }
}
