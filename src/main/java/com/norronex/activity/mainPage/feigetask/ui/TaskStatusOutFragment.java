/*
 * Shows the offline task groups of the current staff member and opens the detail screen for a
 * tapped group. onCreate gets the activity-scoped TaskStatusListViewModel and observes its offline
 * list. Each emission replaces the contents of taskGroupRspList, refreshes the adapter and reports
 * the count to the host through updateNum(1, n). onCreateView builds the RecyclerView over that
 * same list instance. A row tap looks up stored FeigeTaskDetail rows for the staff id before
 * launching TaskDetailActivity. The host must be a TaskStatusListActivity, since it is cast to one
 * both in the observer and in the click handler.
 */
package com.norronex.activity.mainPage.feigetask.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.google.gson.Gson;
import com.norronex.AppInstance;
import com.norronex.activity.BaseFragment;
import com.norronex.activity.mainPage.feigetask.adapter.TaskStatusListAdapter;
import com.norronex.activity.mainPage.feigetask.bean.TaskStatusListBean;
import com.norronex.activity.mainPage.feigetask.db.FeigeTaskDetail;
import com.norronex.activity.mainPage.feigetask.factory.TaskStatusListFactory;
import com.norronex.activity.mainPage.feigetask.viewmodel.TaskStatusListViewModel;
import com.norronex.dao.SharedPreferenceDao;
import com.norronex.entity.dbMaster.DaoSession;
import com.norronex.entity.dbMaster.FeigeTaskDetailDao;
import com.norronex.retrofit.result.newregister.MeResult;
import com.norronex.util.DensityUtil;
import com.norronex.util.LogUtil;
import com.aldemex.wyguide.R;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

/**
 * 离线任务
 */
public class TaskStatusOutFragment extends BaseFragment{


    /**
     * Bundle key under which newInstance stores its argument and onCreate reads it back.
     */
    private static final String ARG_PARAM1 = "param1";

    private RecyclerView mRecyclerView;
    private TaskStatusListAdapter mAdapter;
    /**
     * The adapter is given this exact instance, so updates must clear and refill it in place;
     * assigning a new list would leave the adapter showing the old one.
     */
    private List<TaskStatusListBean.TaskGroupRspList> taskGroupRspList = new ArrayList<>();



    private String mParam1;

    private TaskStatusListViewModel mViewModel;

    public TaskStatusOutFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_taskstatus_inprogress, container, false);
        initView(view);
        return view;
    }

    private void initView(View view) {
        mRecyclerView = view.findViewById(R.id.recyclerView);
        mRecyclerView.addItemDecoration(
                new HorizontalDividerItemDecoration.Builder(getActivity())
                        .colorResId(com.aldemex.baseui.R.color.divider_color).size(2)
                        .margin(DensityUtil.dip2px(16), 0).build());
        MeResult staffMe = SharedPreferenceDao.getInstance(AppInstance.getInstance()).getStaffMe();
        // With no stored profile the id falls back to 0, so the later query only finds rows saved
        // with StaffId 0.
        int staffId = staffMe != null ? staffMe.getId() : 0;
        mAdapter = new TaskStatusListAdapter(taskGroupRspList);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                Intent intent = new Intent(getActivity(),TaskDetailActivity.class);
                DaoSession daoSession = AppInstance.getInstance().getDaoSession();
                if(daoSession != null){
                    // Queries the local database on every tap, limited to the current staff
                    // member's rows.
                    List<FeigeTaskDetail> list = daoSession.getFeigeTaskDetailDao().queryBuilder().where(FeigeTaskDetailDao.Properties.StaffId.eq(staffId)).list();
                    for (int i = 0;i < list.size();i++){
                        // Concatenating with an empty string turns the row's taskId into text so
                        // it can be compared with the stored string id; a taskId of 42 becomes
                        // "42". Each stored row that matches starts the activity once.
                        if(list.get(i).taskId.equals("" + taskGroupRspList.get(position).taskId)){
                            intent.putExtra("taskId",list.get(i).taskId);
                            // The package id is read from a field of the host activity.
                            intent.putExtra("packageTaskId",((TaskStatusListActivity)getActivity()).taskPackageId);
                            startActivity(intent);
                        }
                    }
                }
            }
        });
        setEmptyView(mAdapter);
    }

    /**
     * BaseQuickAdapter shows this view in place of rows while the list is empty.
     */
    private void setEmptyView(TaskStatusListAdapter adapter) {
        View view = getLayoutInflater().inflate(R.layout.include_common_empty_view,null);
        view.setVisibility(View.VISIBLE);
        view.findViewById(R.id.emptyImg).setVisibility(View.VISIBLE);
        TextView emptyTxt = view.findViewById(R.id.emptyTextTV);
        emptyTxt.setText("暂无数据");
        adapter.setEmptyView(view);
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @return A new instance of fragment TaskStatusOutFragment.
     */
    public static TaskStatusOutFragment newInstance(String param1) {
        TaskStatusOutFragment fragment = new TaskStatusOutFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
        }


        // Scoping the ViewModel to the activity lets sibling fragments in the same activity share
        // one instance and its data.
        mViewModel = ViewModelProviders.of(getActivity(), TaskStatusListFactory.getInstance(AppInstance.getInstance())).get(TaskStatusListViewModel.class);
        // This observer is registered in onCreate, before onCreateView has built the adapter, and
        // it is tied to the activity's lifecycle rather than the fragment's view.
        mViewModel.getmOfflineTaskStatusList().observe(getActivity(), new Observer<List<TaskStatusListBean.TaskGroupRspList>>() {
            @Override
            public void onChanged(List<TaskStatusListBean.TaskGroupRspList> taskGroupRspLists) {
                LogUtil.e("wft ", " 收到数据 --- Offline " + new Gson().toJson(taskGroupRspLists));

                // Clearing first means a null emission leaves the list empty rather than keeping
                // stale rows.
                taskGroupRspList.clear();
                if(taskGroupRspLists != null){
                    taskGroupRspList.addAll(taskGroupRspLists);
                }
                // The guard covers emissions that arrive before onCreateView has created the
                // adapter.
                if(mAdapter != null){
                    mAdapter.notifyDataSetChanged();
                }
                ((TaskStatusListActivity)getActivity()).updateNum(1, taskGroupRspLists == null ? 0 : taskGroupRspLists.size());
            }
        });
    }
}
