/*
 * Lets the user pick one calendar from two view-model-supplied sections and returns that choice to
 * the caller. The caller's current calendar id arrives as an intent extra, and each section's
 * observer marks the matching rows when its data arrives. Tapping a row in either section re-marks
 * both sections so that only rows with that id are checked. After half a second it sets result
 * code 99 with the chosen bean and finishes. Each LiveData observer owns one backing list, one
 * adapter and one container, and both adapters share the same click handling through changeUi.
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
import com.norronex.programme.AddProgrammeActivity;
import com.norronex.programme.adapter.SelectCalenderAdapter;
import com.norronex.programme.entitiy.CanlenderHomeBean;
import com.norronex.programme.factory.CalenderHomeFactory;
import com.norronex.programme.viewmodel.CalenderHomeViewModel;
import com.norronex.statusbar.StatusBarUtil;
import com.norronex.util.itemdecoration.ItemDecorationUtil;
import com.aldemex.wyguide.R;

import java.util.ArrayList;
import java.util.List;

public class SelectCalenderActivity extends BaseActivity {

    private LinearLayout llCalender1,llCalender2,llCalender3;
    private RecyclerView recyclerView1,recyclerView2;
    private SelectCalenderAdapter mAdapter1,mAdapter2;
    private CalenderHomeViewModel mViewModel;
    /**
     * Id of the caller's current calendar, read in initView. It is -1 when the extra is absent,
     * which checks a row only if a calendar actually has id -1.
     */
    private int calenderId;
    private ArrayList<CanlenderHomeBean> mySubcribeList=new ArrayList<>();
    /**
     * Backing list for the first section, filled by the observer of getCanlenderMyLiveData. The
     * checked flags of its beans are edited in place and drawn by mAdapter1.
     */
    private ArrayList<CanlenderHomeBean> list1=new ArrayList<>();
    /**
     * Backing list for the second section, filled by the observer of getCanlenderEditLiveData and
     * drawn by mAdapter2.
     */
    private ArrayList<CanlenderHomeBean> list2=new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_calender);
        StatusBarUtil.setRootViewFitsSystemWindows(this,true);
        // initView must come first, because the observers registered next write to the adapters
        // and compare rows against calenderId, and both are set up in initView.
        initView();
        initViewModel();
        mViewModel.loadData();
        // Click listeners are attached to the adapters created in initView.
        initListner();

    }

    private void initListner() {
        mAdapter1.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                CanlenderHomeBean bean= (CanlenderHomeBean) adapter.getItem(position);
                changeUi(bean);
            }
        });
        mAdapter2.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                CanlenderHomeBean bean= (CanlenderHomeBean) adapter.getItem(position);
                changeUi(bean);
            }
        });
    }

    /**
     * Matches rows by calendarId rather than by object, so a calendar listed in both sections ends
     * up checked in both. For example, picking id 5 sets checked only on rows with id 5 and clears
     * every other row in both lists.
     */
    private void changeUi(CanlenderHomeBean bean) {
        for (int i = 0; i < list1.size(); i++) {
            if(bean.calendarId==list1.get(i).calendarId) {
                list1.get(i).checked=true;
            }else {
                list1.get(i).checked=false;
            }
        }
        mAdapter1.notifyDataSetChanged();
        for (int i = 0; i < list2.size(); i++) {
            if(bean.calendarId==list2.get(i).calendarId) {
                list2.get(i).checked=true;
            }else {
                list2.get(i).checked=false;
            }
        }
        mAdapter2.notifyDataSetChanged();

        // Runs after a 500 ms delay, so the new check marks stay on screen before the activity
        // finishes. The bean is sent as a Serializable under the key CALENDER with result code 99,
        // which the caller has to match.
        llCalender1.postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intent=new Intent();
                intent.setClass(SelectCalenderActivity.this, AddProgrammeActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("CALENDER", bean);
                intent.putExtras(bundle);
                setResult(99,intent);
                finish();
            }
        },500);
    }

    private void initViewModel() {
        mViewModel = ViewModelProviders.of(this, CalenderHomeFactory.getInstance(AppInstance.getInstance())).get(CalenderHomeViewModel.class);
        mViewModel.getCanlenderMyLiveData().observe(this, new Observer<List<CanlenderHomeBean>>() {
            @Override
            public void onChanged(List<CanlenderHomeBean> canlenderHomeBeans) {
                // The contents are replaced in place, so list1 stays the same object that changeUi
                // walks.
                list1.clear();
                list1.addAll(canlenderHomeBeans);
                if (list1!=null && list1.size()>0){
                    // This loop only sets flags to true and never clears any, so a bean keeps
                    // whatever checked value it arrived with. For example, with calenderId 7 and
                    // rows with ids 3 and 7, the second row becomes checked.
                    for (int i = 0; i < list1.size(); i++) {
                        if (calenderId==list1.get(i).calendarId){
                            list1.get(i).checked=true;
                        }
                    }
                    // The section's container is shown only when the list has rows and is hidden
                    // otherwise.
                    llCalender1.setVisibility(View.VISIBLE);
                }else {
                    llCalender1.setVisibility(View.GONE);
                }
                mAdapter1.setNewData(list1);
            }
        });
        // Same handling as the first observer, but for the second section: it uses list2,
        // mAdapter2 and llCalender2.
        mViewModel.getCanlenderEditLiveData().observe(this, new Observer<List<CanlenderHomeBean>>() {
            @Override
            public void onChanged(List<CanlenderHomeBean> canlenderHomeBeans) {
                list2.clear();
                list2.addAll(canlenderHomeBeans);
                if (list2!=null && list2.size()>0){
                    for (int i = 0; i < list2.size(); i++) {
                        if (calenderId==list2.get(i).calendarId){
                            list2.get(i).checked=true;
                        }
                    }
                    llCalender2.setVisibility(View.VISIBLE);
                }else {
                    llCalender2.setVisibility(View.GONE);
                }
                mAdapter2.setNewData(list2);
            }
        });

    }


    private void initView() {
        findViewById(R.id.back).setOnClickListener(view -> finish());
        llCalender1 = (LinearLayout) findViewById(R.id.llCalender1);
        llCalender2 = (LinearLayout) findViewById(R.id.llCalender2);
        llCalender3 = (LinearLayout) findViewById(R.id.llCalender3);
        recyclerView1 = (RecyclerView) findViewById(R.id.recyclerView1);
        recyclerView2 = (RecyclerView) findViewById(R.id.recyclerView2);

        mAdapter1=new SelectCalenderAdapter();
        mAdapter2=new SelectCalenderAdapter();
        recyclerView1.addItemDecoration(ItemDecorationUtil.getItemDecorationLeftMargin(this,0));
        recyclerView2.addItemDecoration(ItemDecorationUtil.getItemDecorationLeftMargin(this,0));
        recyclerView1.setAdapter(mAdapter1);
        recyclerView2.setAdapter(mAdapter2);
        // The extra key is spelled CALENDRER_ID, and a sender must use exactly that spelling.
        calenderId=getIntent().getIntExtra("CALENDRER_ID",-1);

    }
}
