/*
 * Shows one calendar's header (colour, name, description, creator and subscriber count) and its
 * list of schedules. The actions it offers change with the viewer's relation to the calendar.
 * initView must run before initData, because initData colours the adapter, and initViewModel must
 * run before any load, because loadData calls the view model. Every onResume reloads the detail
 * and the schedules, and LiveData observers then redraw the header, buttons and list. A successful
 * subscribe or unsubscribe sets RESULT_OK and reloads, and an OK return from the edit screens
 * closes this screen with OK.
 */
package com.norronex.programme.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.norronex.AppInstance;
import com.norronex.activity.BaseActivity;
import com.norronex.programme.AddProgrammeActivity;
import com.norronex.programme.adapter.CalenderDetaiAdapter;
import com.norronex.programme.entitiy.CalenderDetailCountBean;
import com.norronex.programme.entitiy.CanlenderHomeBean;
import com.norronex.programme.entitiy.ScheduleByCalenderIdBean;
import com.norronex.programme.factory.CalenderDetailFactory;
import com.norronex.programme.viewmodel.CalenderDetailViewModel;
import com.norronex.programme.widget.ScheduleCancelBottomSheet;
import com.norronex.util.itemdecoration.ItemDecorationUtil;
import com.aldemex.wyguide.R;

import java.util.ArrayList;
import java.util.List;

public class CalenderDetailActivity extends BaseActivity {

    private RecyclerView mRecyclerView;

    private CalenderDetaiAdapter mAdapter;

    /**
     * The adapter shares this list, and the schedule observer refills it in place.
     */
    private List<ScheduleByCalenderIdBean> mList = new ArrayList<ScheduleByCalenderIdBean>();

    private CalenderDetailViewModel mViewModel;

    private ConstraintLayout headLayout;

    private TextView calenderName;

    private TextView canlenderDes;

    private TextView canlenderTime;

    private ImageView more;

    private ImageView rightArrow;

    private RelativeLayout rvButtom;

    /**
     * Calendar passed in at launch; when it is absent, calendar id 0 and the default green are
     * used.
     */
    private CanlenderHomeBean bean;

    private Button save;

    /**
     * Latest detail from the view model; it stays null until the first response arrives, and the
     * click handlers check for that.
     */
    private CalenderDetailCountBean calenderDetailCountBean;

    /**
     * Cleared when the viewer has none of the known roles, which stops schedule rows from opening.
     */
    private boolean canPreview = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calender_detail);
        initView();
        initData();
        initViewModel();
        initListner();
    }

    private void initListner() {
        more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The sheet's delete action cancels the subscription to this calendar, and the
                // unsubscribe observer then reloads.
                new ScheduleCancelBottomSheet(CalenderDetailActivity.this).setOnItemClickListner(new ScheduleCancelBottomSheet.OnItemClickListner() {
                    @Override
                    public void ondelete() {
                        mViewModel.cancelSubscribe(bean == null ? 0 : bean.calendarId);
                    }
                }).show(getSupportFragmentManager(), "scheduleCancel");
            }
        });

        rightArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Type 2 calendars open CreateCalenderActivity with the calendar id. Every other
                // case, including before the detail has loaded, opens EditMyCalenderActivity with
                // the whole detail. Both use request 100.
                if (calenderDetailCountBean != null && calenderDetailCountBean.calendarType == 2) {
                    Intent intent = new Intent(CalenderDetailActivity.this, CreateCalenderActivity.class);
                    intent.putExtra("CALENDERID", calenderDetailCountBean == null ? 0 : calenderDetailCountBean.id);
                    startActivityForResult(intent, 100);
                } else {
                    Intent intent = new Intent(CalenderDetailActivity.this, EditMyCalenderActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("CalenderDetailCountBean", calenderDetailCountBean);
                    intent.putExtras(bundle);
                    startActivityForResult(intent, 100);
                }
            }
        });

        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                ScheduleByCalenderIdBean item = (ScheduleByCalenderIdBean) adapter.getItem(position);
                // Only data rows open, and only while canPreview allows it; other item types
                // ignore clicks.
                if (item.getItemType() == ScheduleByCalenderIdBean.TYPE_DATA && canPreview) {
                    Intent intent = new Intent(CalenderDetailActivity.this, CheckProgrameActivity.class);
                    intent.putExtra("scheduleId", item.id);
                    startActivityForResult(intent, 101);
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 101 (a viewed or added schedule) reloads in place. Any other OK result, such as
        // request 100 from the edit screens, ends this screen with OK.
        if (resultCode == RESULT_OK) {
            if (requestCode == 101) {
                loadData();
            } else {
                Intent intent = new Intent();
                setResult(RESULT_OK, intent);
                finish();
            }
        }

    }

    private void initData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            bean = (CanlenderHomeBean) bundle.getSerializable("CanlenderHomeBean");
        }
        // Falls back to green "#31CD7C" when no calendar was passed.
        mAdapter.setColor(bean == null ? "#31CD7C" : bean.colour);
    }

    private void loadData() {
        // The two requests are independent, so the header and the list can update in either order.
        mViewModel.subscriberCount(bean == null ? 0 : bean.calendarId);
        mViewModel.queryByCalendarId(bean == null ? 0 : bean.calendarId);

    }

    private void initViewModel() {
        // The view model is scoped to this activity and built by the factory from the application
        // instance, so it outlives configuration changes.
        mViewModel = ViewModelProviders.of(this, CalenderDetailFactory.getInstance(AppInstance.getInstance())).get(CalenderDetailViewModel.class);

        mViewModel.getScheduleByCalenderIdBeanLiveData().observe(this, new Observer<List<ScheduleByCalenderIdBean>>() {
            @Override
            public void onChanged(List<ScheduleByCalenderIdBean> scheduleByCalenderIdBeanList) {
                mList.clear();
                mList.addAll(scheduleByCalenderIdBeanList);
                mAdapter.setList(mList);
                mAdapter.notifyDataSetChanged();
            }
        });

        mViewModel.getCalenderDetailCountBeanLiveData().observe(this, new Observer<CalenderDetailCountBean>() {
            @Override
            public void onChanged(CalenderDetailCountBean calenderDetailCountBean) {
                CalenderDetailActivity.this.calenderDetailCountBean = calenderDetailCountBean;
                try {
                    // An unparsable or missing colour makes parseColor throw, and the header falls
                    // back to the default green.
                    headLayout.setBackgroundColor(Color.parseColor(CalenderDetailActivity.this.calenderDetailCountBean.colour));
                } catch (Exception e) {
                    headLayout.setBackgroundColor(Color.parseColor("#31CD7C"));
                }

                calenderName.setText(CalenderDetailActivity.this.calenderDetailCountBean.name);
                canlenderDes.setText(CalenderDetailActivity.this.calenderDetailCountBean.description);
                // For example, creator "A" with 3 subscribers shows "A创建 · 3位同事订阅".
                canlenderTime.setText(CalenderDetailActivity.this.calenderDetailCountBean.fullname + "创建" + " · " + CalenderDetailActivity.this.calenderDetailCountBean.subscriberCount + "位同事订阅");

                canPreview = true;

                // Calendar type 0 is checked before any role. Role 1 shows the edit arrow, role 2
                // hides it, and role 3 swaps the bottom bar for the more menu. Any other role,
                // such as 0, falls to the final branch.
                if (CalenderDetailActivity.this.calenderDetailCountBean.calendarType == 0) {
                    more.setVisibility(View.GONE);
                    rvButtom.setVisibility(View.VISIBLE);
                    save.setText("添加日程");
                    rightArrow.setVisibility(View.VISIBLE);
                    // INVISIBLE hides the creator line but keeps its space in the layout.
                    canlenderTime.setVisibility(View.INVISIBLE);
                } else if (CalenderDetailActivity.this.calenderDetailCountBean.role == 1) {
                    more.setVisibility(View.GONE);
                    rvButtom.setVisibility(View.VISIBLE);
                    save.setText("添加日程");
                    rightArrow.setVisibility(View.VISIBLE);
                } else if (CalenderDetailActivity.this.calenderDetailCountBean.role == 2) {
                    more.setVisibility(View.GONE);
                    rvButtom.setVisibility(View.VISIBLE);
                    save.setText("添加日程");
                    rightArrow.setVisibility(View.GONE);
                } else if (CalenderDetailActivity.this.calenderDetailCountBean.role == 3) {
                    more.setVisibility(View.VISIBLE);
                    rvButtom.setVisibility(View.GONE);
                    save.setText("添加日程");
                    rightArrow.setVisibility(View.GONE);
                } else {//未订阅
                    canPreview = false;
                    more.setVisibility(View.GONE);
                    rvButtom.setVisibility(View.VISIBLE);
                    save.setText("订阅查看完整日历");
                    rightArrow.setVisibility(View.GONE);
                }
            }
        });

        mViewModel.getUnSubscribeSucLiveData().observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer integer) {
                // Only the result is set here; the screen stays open and refreshes.
                setResult(RESULT_OK);
                loadData();
            }
        });

        mViewModel.getSubscribeSucLiveData().observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer integer) {
                setResult(RESULT_OK);
                loadData();
            }
        });


    }

    private void initView() {
        mRecyclerView = findViewById(R.id.recyclerView);
        headLayout = findViewById(R.id.head_layout);
        calenderName = findViewById(R.id.calenderName);
        canlenderDes = findViewById(R.id.canlenderDes);
        canlenderTime = findViewById(R.id.canlenderTime);
        more = findViewById(R.id.more);
        rightArrow = findViewById(R.id.right_arrow);
        rvButtom = findViewById(R.id.rvButtom);
        save = findViewById(R.id.save);
        mAdapter = new CalenderDetaiAdapter(mList);
        mRecyclerView.setAdapter(mAdapter);

        // The back view is looked up with an id from another library's R class.
        findViewById(io.rong.imkit.R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        mRecyclerView.addItemDecoration(ItemDecorationUtil.getItemDecorationLeftMargin(this, 20));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on first display and on every return. After request 101 with OK, onActivityResult
        // has already reloaded, so the data loads twice.
        loadData();
    }

    public void save(View view) {
        // Subscribes only for a type 2 calendar where the role is 0. Every other case, including
        // before the detail loads, opens AddProgrammeActivity with the detail (possibly null)
        // under request 101.
        if (calenderDetailCountBean != null && calenderDetailCountBean.calendarType == 2 && calenderDetailCountBean.role == 0) {//订阅
            mViewModel.subscribe(calenderDetailCountBean == null ? 0 : calenderDetailCountBean.id);
        } else {//添加日程
            Intent intent = new Intent(this, AddProgrammeActivity.class);
            intent.putExtra("CalenderDetailCountBean", calenderDetailCountBean);
            startActivityForResult(intent, 101);
        }
    }
}
