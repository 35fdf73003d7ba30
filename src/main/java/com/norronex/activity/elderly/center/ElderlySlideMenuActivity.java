/*
 * Shows the elderly-mode side menu with three parts. The profile (avatar, name and job roles)
 * comes from cached preferences. Today's task count and a salary figure come from the server. A
 * list of function groups completes the screen. onCreate runs initView, initData and then
 * initViewModel. The last obtains the ViewModel through the shared factory, starts both requests
 * and observes their LiveData. The close button and the back key both finish with the left
 * animations. Right-edge swipe-back is enabled in initView and set again in onResume.
 */
package com.norronex.activity.elderly.center;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.norronex.AppInstance;
import com.norronex.activity.mainPage.feigetask.center.PersonCenterResult;
import com.norronex.activity.user.mode.SwitchModeActivity;
import com.norronex.commonview.CircleImageView;
import com.norronex.dao.SharedPreferenceDao;
import com.norronex.eventtracking.EventTracking;
import com.norronex.eventtracking.EventTrackingMap;
import com.norronex.eventtracking.TrackingEvent;
import com.norronex.retrofit.core.HttpUiTips;
import com.norronex.retrofit.result.newregister.JobsBean;
import com.norronex.retrofit.result.newregister.MeResult;
import com.norronex.serverapi.HttpApiConfig;
import com.norronex.serverapi.host.FeigeHost;
import com.norronex.task.bean.FanctionDetailBean;
import com.norronex.task.swipeback.SwipeBackLayout;
import com.norronex.task.swipeback.app.SwipeBackActivity;
import com.norronex.widget.CommonDialog;
import com.aldemex.wyguide.R;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class ElderlySlideMenuActivity  extends SwipeBackActivity {

    private ElderlySlidingMenuAdapter mAdapter;
    /**
     * This same list instance is handed to the adapter, so the observer clears and refills it
     * instead of replacing it.
     */
    private List<FanctionDetailBean.Classes> mList = new ArrayList<>();
    private ElderlyFeigeSlidingMenuViewModel mViewModel;

    private CircleImageView headIv;                 // 头像
    private TextView nameTv;                        // 姓名
    private TextView jobTv;                         // 岗位
    private RecyclerView mRecyclerView;
    private SwipeBackLayout mSwipeBackLayout;
    private TextView tvTaskNum;
    private TextView tvTodaySalary;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_elderly_slide_menu);
        // initView must run first, because initData writes into the views it finds and the
        // observers use mAdapter.
        initView();
        initData();
        initViewModel();
    }

    private void initViewModel() {
       mViewModel = ViewModelProviders.of(ElderlySlideMenuActivity.this,ElderlyFeigeSlidingMenuFactory.getInstance(AppInstance.getInstance())).get(ElderlyFeigeSlidingMenuViewModel.class);
       mViewModel.getPersonCenterData(ElderlySlideMenuActivity.this);
        mViewModel.getCenterResultLiveData().observe(ElderlySlideMenuActivity.this, new Observer<PersonCenterResult>() {
            @Override
            public void onChanged(PersonCenterResult personCenterResult) {
              // The task count is shown as a plain number.
              long totayTaskTotal =  personCenterResult.getTotayTaskTotal();
              tvTaskNum.setText(String.valueOf(totayTaskTotal));
              BigDecimal todaySalary = personCenterResult.getTodaySalary();
                // The salary is shown after getTodaySalary's division and rounding, for example
                // 125 becomes 2.08.
                tvTodaySalary.setText(String.valueOf(getTodaySalary(todaySalary)));
            }
        });
        mViewModel.getFunctionDetails();
       mViewModel.getSlidingMenuBeanLiveData().observe(ElderlySlideMenuActivity.this, new Observer<List<FanctionDetailBean.Classes>>() {
           @Override
           public void onChanged(List<FanctionDetailBean.Classes> classes) {
               // Any progress dialog that HttpUiTips shows for this activity is closed when the
               // menu groups arrive.
               HttpUiTips.dismissDialog(ElderlySlideMenuActivity.this);
               // A null result leaves mList empty, which shows an empty menu.
               mList.clear();
               if (classes != null) {
                   mList.addAll(classes);
               }
               mAdapter.setList(mList);
               mAdapter.notifyDataSetChanged();
           }
       });
    }

    private Double getTodaySalary(BigDecimal todaySalary) {
        // The value is divided by 60 and rounded half up to two decimals. For example, 125 / 60 =
        // 2.0833… gives 2.08, and 100 / 60 = 1.666… gives 1.67.
        double toYuan = todaySalary.doubleValue() / 60d;
        // 四舍五入保留两位
        BigDecimal b = new BigDecimal(toYuan);
        toYuan = b.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
        return toYuan;
    }

    private void initData() {
        SharedPreferenceDao dao = SharedPreferenceDao.getInstance(ElderlySlideMenuActivity.this);

        MeResult me = dao.getStaffMe();

        List<JobsBean> jobs = dao.getMyNewJobs();
        // A missing or empty job list shows the fixed placeholder text instead of roles.
        if (jobs != null && jobs.size() > 0) {
            setJobs(jobs);
        } else {
            jobTv.setText("暂无岗位");
        }
        // Without a cached staff record, the avatar and name keep their layout defaults.
        if (me != null) {
            Glide.with(ElderlySlideMenuActivity.this)
                    .load(me.getAvatar_url())
                    .placeholder(R.drawable.head_default)
                    .into(headIv);
            nameTv.setText(me.getFullname());
        }
    }

    private void initView() {
        headIv = ElderlySlideMenuActivity.this.findViewById(R.id.headIv);
        nameTv = ElderlySlideMenuActivity.this.findViewById(R.id.nameTv);
        jobTv = ElderlySlideMenuActivity.this.findViewById(R.id.jobTv);
        tvTaskNum = ElderlySlideMenuActivity.this.findViewById(R.id.tvTaskNum);
        tvTodaySalary = ElderlySlideMenuActivity.this.findViewById(R.id.tvTodaySalary);
        mRecyclerView = ElderlySlideMenuActivity.this.findViewById(R.id.recyclerView);
        mAdapter = new ElderlySlidingMenuAdapter(mList);
        mRecyclerView.setAdapter(mAdapter);
        // The close button finishes the screen with the same left animations that the back key
        // uses.
        findViewById(com.valletra.R.id.right).setOnClickListener(view->{
            finish();
            ElderlySlideMenuActivity.this.overridePendingTransition(R.anim.enter_left, R.anim.exit_left);
        });
        mSwipeBackLayout = getSwipeBackLayout();
        // Only a swipe from the right edge triggers swipe-back.
        mSwipeBackLayout.setEdgeTrackingEnabled(SwipeBackLayout.EDGE_RIGHT);

        // The mode-switch screen is opened with key_elderly_easy set to true.
        ElderlySlideMenuActivity.this.findViewById(R.id.viewSwitch).setOnClickListener(view->{
            Intent intent = new Intent(ElderlySlideMenuActivity.this , SwitchModeActivity.class);
            intent.putExtra("key_elderly_easy",true);
            startActivity(intent);
        });
    }

    /**
     * Joins the roles with "、" and drops the trailing separator, so roles A and B become "A、B".
     * The caller passes only a non-empty list, so the empty-builder return is reached only if the
     * loop appends nothing.
     */
    private void setJobs(List<JobsBean> jobs) {
        StringBuilder sb = new StringBuilder();
        for (JobsBean s : jobs
        ) {
            sb.append(s.getRole())
                    .append("、");
        }
        if (sb.length() <= 0) {
            return;
        }
        sb.deleteCharAt(sb.length() - 1);
        jobTv.setText(sb.toString());
    }


    @Override
    protected void onResume() {
        super.onResume();
        restoreTrackingMode();
    }

    private void restoreTrackingMode() {
        // The right-edge setting is applied again each time the screen resumes.
        mSwipeBackLayout.setEdgeTrackingEnabled(SwipeBackLayout.EDGE_RIGHT);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key, so the default back handling does not also run
        // after this finish.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            ElderlySlideMenuActivity.this.overridePendingTransition(R.anim.enter_left, R.anim.exit_left);
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Asks for confirmation first. Only the positive button records the logout tracking event and
     * calls loginOut, and the negative button just closes the dialog.
     */
    public void onLoginOut(View view) {
        new CommonDialog(ElderlySlideMenuActivity.this, true).setTitle("提示").setMessage("确定退出登陆")
                .setNegtive("取消").setPositive("确定").setOnClickBottomListener(new CommonDialog.OnClickBottomListener() {
            @Override
            public void onPositiveClick() {
                EventTrackingMap eventTrackingMap = new EventTrackingMap();
                eventTrackingMap.put(TrackingEvent.TrackingEventKey.EVENTKEY_EVENTID,TrackingEvent.FeigeEventId.LOGOUT);
                EventTracking.eventTrackingMoke(eventTrackingMap);
                mViewModel.loginOut(ElderlySlideMenuActivity.this);
            }

            @Override
            public void onNegtiveClick() {

            }
        }).show();
    }

    /**
     * 任务统计
     * @param view
     */
    public void onGoTaskStatistic(View view) {
        // Opens the task-statistics web page without a bar. Nothing happens when no staff record
        // is cached. For staff id 42, the URL is the Feige host followed by
        // "feige/info/taskStatistic?oldVersion=true&source=zyt&staffId=42".
        SharedPreferenceDao dao = SharedPreferenceDao.getInstance(this);
        MeResult me = dao.getStaffMe();
        if (me != null) {
            int staffId = me.getId();
            String url = HttpApiConfig.getHost(FeigeHost.class) + "feige/info/taskStatistic?oldVersion=true&source=zyt&staffId=" + staffId;
            gotoWebWithoutBar(url);
        }
    }

}
